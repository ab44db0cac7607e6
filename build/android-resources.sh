#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes where javac and the tests find them, and
# links the app's resources against Debian's framework-res.apk with aapt, which writes R.java for
# the app and for each AAR's package. Usage: android-resources.sh <build directory>
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

# Unzips each AAR in $1 below $2 and its classes.jar into $3.
unpack() {
  local aar name
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    rm -rf "$2/$name"
    mkdir -p "$2/$name" "$3"
    unzip -q -o "$aar" -d "$2/$name"
    if [ -f "$2/$name/classes.jar" ]; then
      unzip -q -o "$2/$name/classes.jar" -d "$3"
    fi
  done
}
unpack "$target/aars" "$target/aar" "$target/classes"
unpack "$target/test-aars" "$target/test-aar" "$target/test-aar-classes"

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M src/main/AndroidManifest.xml -S src/main/res -I "$framework"
      -J "$target/generated-sources/r" -F "$target/miwifi.ap_")
[ -d src/main/assets ] && args+=(-A src/main/assets)
# com.renledex.android.engine: the network engine reads its databases (res/raw) through its own R.
packages=(com.renledex.android.engine)
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
args+=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
mkdir -p "$target/generated-sources/r"
aapt "${args[@]}"
