#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the support AARs (classes into target/classes, test-only
# ones into target/test-classes) and has Debian's aapt make R.java for the app and each library and
# the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aars target/generated-sources/r
mkdir -p target/aars target/classes target/test-classes target/generated-sources/r
res=()
packages=()
n=0
for aar in $(tr ':' ' ' < target/test-aars.txt); do
    n=$((n + 1))
    dir=target/aars/$n
    unzip -q -o "$aar" -d "$dir"
    out=target/test-classes
    if grep -qF "$aar" target/main-aars.txt; then
        out=target/classes
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
