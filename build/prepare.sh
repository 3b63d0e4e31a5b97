#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, then makes R and the resource table
# with Debian's aapt (shared/BUILD.md), and the key pair of the stand-in server (stubs/server) with
# the trust store the tests use. Run by the build in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(); pkgs=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar-x/$n
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  case $n in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ $n != androidx.test* ]]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}:app.consent.dialog:com.sytetor.galleryui")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sytetor.wordbreakerfull
P
if [ ! -f "$T/stubs/truststore.p12" ]; then
  mkdir -p "$T/stubs"; rm -f "$T/stubs/server.p12"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
    -ext SAN=dns:localhost,dns:dictionaries.example,dns:dictionary-api.example,dns:data.ocr-server.example,dns:ws.example \
    -keystore "$T/stubs/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -rfc -alias stub -keystore "$T/stubs/server.p12" -storepass changeit -file "$T/stubs/server.pem" 2>/dev/null
  keytool -importcert -noprompt -alias stub -file "$T/stubs/server.pem" -keystore "$T/stubs/truststore.p12" \
    -storetype PKCS12 -storepass changeit 2>/dev/null
fi
