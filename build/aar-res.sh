#!/usr/bin/env bash
# Build step run by maven-antrun in generate-sources: puts the AARs' classes on the class path,
# links the app's and the AARs' resources with Debian's aapt (v1) and writes R, the library R
# classes and the resource apk that Robolectric loads.
# Usage: aar-res.sh <basedir> <aapt> <framework-res.apk>
set -eEuo pipefail
trap 'echo "aar-res.sh: failed at line $LINENO: $BASH_COMMAND" >&2' ERR
base=$1; aapt=$2; fwres=$3
pkg=com.alvabex.news
t=$base/target
x=$t/aar-x
gen=$t/generated-sources/aapt
mkdir -p "$x" "$gen" "$t/classes" "$t/test-classes"

unpack() { # aar -> dir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
classes_into() { # dir dest
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    if command -v unzip >/dev/null; then unzip -q -o "$j" -x 'META-INF/*' -d "$2"; else (cd "$2" && jar xf "$j"); fi
  done
}

resdirs=()
for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
  for aar in "$t/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$x/$name
    stamp=$d/.unpacked
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
      rm -rf "$d"; unpack "$aar" "$d"
      if [ -d "$d/res" ]; then
        # aapt2-only syntax, rewritten in the unpacked copy for aapt 1
        rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v3[0-9]
        find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar"[^>]*/>#<attr name="android_lStar" format="float"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"/>#<attr name="\1"/>#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
        ids=$( { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$d/res" || true; } | sed 's#@+id/##' | sort -u)
        if [ -n "$ids" ]; then
          mkdir -p "$d/res/values"
          { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
            for i in $ids; do echo "  <item type=\"id\" name=\"$i\"/>"; done
            echo '</resources>'; } > "$d/res/values/aapt1_ids.xml"
        fi
      fi
      touch "$stamp"
    fi
    classes_into "$d" "$dest"
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resdirs+=(-S "$d/res"); fi
  done
done

# app resources first: the first -S wins
mkdir -p "$base/src/main/assets"
"$aapt" package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$base/src/main/assets" -I "$fwres" -J "$gen" -F "$t/resources.ap_" --custom-package $pkg \
  2> >(grep -v 'nothing matches overlay file' >&2)

# the app R's inner classes are made non-final so that library R classes can extend them
r=$gen/${pkg//.//}/R.java
sed -i 's/public static final class /public static class /' "$r"
inner=$(grep -oE 'public static class [a-z]+' "$r" | awk '{print $4}')
for aar in "$t"/aar/main/*.aar; do
  d=$x/$(basename "$aar" .aar)
  [ -f "$d/AndroidManifest.xml" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
  lp=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
  [ -n "$lp" ] && [ "$lp" != $pkg ] || continue
  f=$gen/${lp//.//}/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $lp;"; echo "public final class R {"
    for c in $inner; do echo "  public static class $c extends $pkg.R.$c {}"; done
    echo "}"; } > "$f"
done

# what Robolectric's default resource mode reads
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
EOF
