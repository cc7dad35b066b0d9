#!/usr/bin/env bash
# Compiles src/main/res with the served libraries' res (unpacked by ../libs) using Debian's aapt:
# writes R.java for the app's packages and each library's package, and the packaged resources
# (resources.apk) that Robolectric reads through test_config.properties.
set -euo pipefail
target=$1
here=$(cd "$(dirname "$0")" && pwd)
main=$here/../src/main
aars=$here/../libs/target/aar-res
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
args=(-M "$main/AndroidManifest.xml" -S "$main/res")
pkgs=app:guide:com.zj.lib.zoe
for lib in $(ls "$aars"); do
  args+=(-S "$aars/$lib/res")
  pkgs+=":$(cat "$aars/$lib/package")"
done
[ -d "$main/assets" ] && args+=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -I /usr/share/android-framework-res/framework-res.apk \
  "${args[@]}" --extra-packages "$pkgs" -J "$gen" -F "$target/resources.apk"
