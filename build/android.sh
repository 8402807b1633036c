#!/usr/bin/env bash
# Android build steps Maven has no plugin for, run from pom.xml at generate-sources:
# unzips the AARs that maven-dependency-plugin copied, links the resources with Debian's aapt
# into the R classes and the resource APK that Robolectric reads, and builds the native library
# that AppCPPClass loads. Arguments: framework-res.apk, the JDK's home (for the JNI headers).
set -euo pipefail
framework_res=$1
java_home=$2
cd "$(dirname "$0")/.."
target=$PWD/target

rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" \
    "$target/generated-sources/r" "$target/native"
res_args=()
packages=()
unpack() { # $1: the AAR, $2: where its classes go
    local dir=$target/aar/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" "$target/test-classes"; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework_res" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    ${extra:+--extra-packages "$extra"}

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cs.hotspotmanager
CONFIG

g++ -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libnative-lib.so" src/main/cpp/native-lib.cpp
