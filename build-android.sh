#!/usr/bin/env bash
# Android resource step of the Maven build (called by exec-maven-plugin, argument: the build directory).
# Unpacks each copied AAR, puts its classes.jar and libs/*.jar onto target/classes, adjusts library XML that
# Debian's aapt v1 can't read, then runs aapt once: the app's R, every library's R, and the resource APK.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
out=${1:-$base/target}
mkdir -p "$out/aar" "$out/classes" "$out/r" "$out/test-classes/com/android/tools"

resdirs=()
pkgs=()
for a in "$out"/aars/*.aar; do
  name=$(basename "$a" .aar)
  d="$out/aar/$name"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out/classes" -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
      rm -rf "$d"/res/*-v3[0-9]*
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#"@id/#"@+id/#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resdirs+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done

# The quick-login stand-in (stubs/, its resources in stubs/res) reads them through its own R, as the real AAR does.
pkgs+=(com.netease.nis.quicklogin)
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$out/r"; mkdir -p "$out/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$base/stubs/res" "${resdirs[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/r" -F "$out/app.ap_"

echo "android_resource_apk=$out/app.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
