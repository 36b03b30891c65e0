#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes where javac and surefire see them,
# and makes the R classes (app and every AAR package) and target/resources.ap_ with Debian's aapt.
set -e
framework=$1
mkdir -p target/aar target/classes target/generated-sources/r
res=(); pkgs=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; rm -rf target/classes/META-INF; fi
    # this aapt wants <item type="id"> where some libraries write <id>
    if [ -d "$dir/res" ]; then grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'; fi
  fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
