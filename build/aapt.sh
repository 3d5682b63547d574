#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, and generates R.java
# for the app and every AAR, plus the resource package Robolectric loads.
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
