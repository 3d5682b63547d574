#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, and generates R.java
# for the app and every AAR, plus the resource package Robolectric loads; then builds and signs the
# update package of the stand-in backend.
# Usage: aapt.sh <dir of copied .aar files> <target dir> <framework-res.apk>
set -euo pipefail
aars=$1 target=$2 framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || python3 -m zipfile -e "$aar" "$dir"
  if [ -f "$dir/classes.jar" ]; then
    # androidx.test:monitor is a test dependency of Robolectric: its classes go to the tests only.
    case $(basename "$dir") in androidx.test.*) out=$target/test-classes ;; *) out=$target/classes ;; esac
    mkdir -p "$out" && (cd "$out" && python3 -m zipfile -e "$dir/classes.jar" .)
  fi
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
gen="$target/generated-sources/r"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" -F "$target/resources.ap_"

# The update package that the stand-in backend serves for its version 1.1.0 (code 2): this manifest
# and these resources, signed by jarsigner with a throwaway key that keytool makes in target/. The
# tests get that key's certificate (update-signer.cer: the installed app's signer on the device they
# play) and the same package signed by a second throwaway key (other-signer.apk).
keys=$target/update-keys.p12 apk=$target/classes/com/ralvatro/server/SmartRobot-2.apk tests=$target/test-classes
mkdir -p "$(dirname "$apk")" "$tests"
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" -I "$framework" \
  --version-code 2 --version-name 1.1.0 --replace-version -F "$apk"
cp "$apk" "$tests/other-signer.apk"
if [ ! -f "$keys" ]; then
  for alias in update other; do
    keytool -genkeypair -keystore "$keys" -storetype PKCS12 -storepass throwaway -alias $alias \
      -keyalg RSA -keysize 2048 -validity 365 -dname CN=$alias
  done
fi
jarsigner -keystore "$keys" -storepass throwaway "$apk" update >/dev/null
jarsigner -keystore "$keys" -storepass throwaway "$tests/other-signer.apk" other >/dev/null
keytool -exportcert -keystore "$keys" -storepass throwaway -alias update -file "$tests/update-signer.cer"
