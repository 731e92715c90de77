#!/usr/bin/env bash
# Makes the backend replacement's self-signed certificate for every host in src/test/resources/hosts
# (target/tls/server.p12) and a trust store that holds it (target/tls/truststore.p12).
# Usage: tls.sh <basedir> <keytool>
set -euo pipefail
base=$1; kt=$2; d=$base/target/tls
hosts=$base/src/test/resources/hosts
[ -f "$d/truststore.p12" ] && [ "$d/truststore.p12" -nt "$hosts" ] && exit 0
rm -rf "$d"; mkdir -p "$d"
san=$(grep -v '^#' "$hosts" | awk 'NF>=2{printf "dns:%s,", $2}')ip:127.0.0.1
"$kt" -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "SAN=$san" -keystore "$d/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$kt" -exportcert -noprompt -alias server -keystore "$d/server.p12" -storetype PKCS12 -storepass changeit -file "$d/server.crt"
"$kt" -importcert -noprompt -alias server -file "$d/server.crt" -keystore "$d/truststore.p12" -storetype PKCS12 -storepass changeit
