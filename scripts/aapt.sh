#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes) and
# target/test-aars (classes into target/test-classes), then runs aapt once over the app's
# res and the AARs' res: R.java for every package into target/generated-sources/r and
# the resource table into target/resources.ap_. $1: the build folder (target).
set -euo pipefail
shopt -s nullglob
t=$1
res=()
pkgs=com.xyz.clean:com.gallarel.linker:com.zendanex.base.utils

unpack() { # AAR $1 into $t/aar/<name>, its jars' classes into $2; once, as builds may overlap
  d=$t/aar/$(basename "$1" .aar)
  if [ -d "$d" ]; then return; fi
  mkdir -p "$d" "$2"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -qo "$j" -d "$2"
  done
}

for a in $t/aars/*.aar; do
  unpack "$a" $t/classes
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=:$(grep -om1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
for a in $t/test-aars/*.aar; do
  unpack "$a" $t/test-classes
done

mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$pkgs" -J $t/generated-sources/r -F $t/resources.ap_
