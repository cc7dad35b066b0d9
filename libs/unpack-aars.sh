#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied into target/aars:
# classes.jar (and libs/*.jar) into target/classes, res/ into target/aar-res/NAME/res,
# and each library's package name (from its manifest) into target/aar-res/NAME/package.
set -euo pipefail
target=$1
cd "$target"
mkdir -p classes aar-res
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp=$(mktemp -d)
  unzip -qo "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qo "$jar" -d classes -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
      # Kotlin finds top-level functions (lifecycleScope, viewModelScope...) through the module files.
      unzip -qo "$jar" 'META-INF/*.kotlin_module' -d classes >/dev/null 2>&1 || [ $? -eq 11 ]
    fi
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    rm -rf "aar-res/$name"; mkdir -p "aar-res/$name"
    cp -r "$tmp/res" "aar-res/$name/res"
    # Debian's aapt (Android 10's) knows <item type="id"> but not the newer <id> tag.
    find "aar-res/$name/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 > "aar-res/$name/package"
  fi
  rm -rf "$tmp"
done
