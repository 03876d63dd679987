#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto target/classes), makes R.java and
# target/resources.ap_ with Debian's aapt, and the stand-in server's TLS keystore and trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/generated-sources/r $T/stub
res=() pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -f "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
if [ ! -f $T/stub/truststore.p12 ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=games.example \
    -ext SAN=dns:games.example,dns:games-api.example,dns:api.example,dns:admin-host.example,dns:fcm.googleapis.com \
    -storetype PKCS12 -keystore $T/stub/keystore.p12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore $T/stub/keystore.p12 -storepass changeit -file $T/stub/stub.crt
  keytool -importcert -noprompt -alias stub -file $T/stub/stub.crt -storetype PKCS12 \
    -keystore $T/stub/truststore.p12 -storepass changeit
fi
