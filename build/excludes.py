#!/usr/bin/env python3
"""Edits the pom's list of first-commit files not yet in the build.
   excludes.py set FILE...      the list becomes these (paths under src/main/java)
   excludes.py include FILE...  takes these off the list (they are in the build now)
   excludes.py list             prints the list"""
import re,sys,os
pom=os.path.join(os.path.dirname(os.path.abspath(__file__)),'..','pom.xml')
p=open(pom).read()
m=re.search(r'(<excludes>\n)(.*?)(\s*</excludes>)',p,re.S)
cur=re.findall(r'<exclude>(.*?)</exclude>',m.group(2))
norm=lambda f: f.split('src/main/java/')[-1]
cmd,args=sys.argv[1],[norm(a) for a in sys.argv[2:]]
if cmd=='list': print('\n'.join(cur)); sys.exit(0)
new=sorted(set(args)) if cmd=='set' else [c for c in cur if c not in set(args)]
body=''.join('            <exclude>%s</exclude>\n'%f for f in new)
p=p[:m.start(2)]+body+'          </excludes>'+p[m.end(3):]
open(pom+'.tmp','w').write(p); os.replace(pom+'.tmp',pom)
print(len(cur),'->',len(new),'excluded')
