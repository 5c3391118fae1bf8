#!/usr/bin/env bash
# Build step (run by Maven in generate-sources, with the build folder as $1): unpacks the AARs that
# Maven copied, puts their classes where javac and surefire see them, and makes R.java for the app
# and every library with resources, and the resource package Robolectric reads, with aapt.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=${1:-target}
mkdir -p "$out/classes" "$out/test-aar-classes" "$out/gen"

# unpack AAR $1 and copy its classes into folder $2
unpack() {
    local dir="${1%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}

res=()
packages=()
for aar in "$out"/aars/*.aar; do
    unpack "$aar" "$out/classes"
    dir="${aar%.aar}"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$out"/test-aars/*.aar; do
    if [ ! -f "$out/aars/$(basename "$aar")" ]; then unpack "$aar" "$out/test-aar-classes"; fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$out/gen" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F "$out/resources.ap_"
