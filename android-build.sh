#!/usr/bin/env bash
# Called by the build (pom.xml) with the target folder and the app's package: unpacks the AARs
# that maven-dependency-plugin copied, puts their classes beside the app's, and runs Debian's aapt
# to make R for the app and each library and the resource APK that Robolectric reads.
set -euo pipefail
target=$1
app_package=$2
base=$(cd "$(dirname "$0")" && pwd)
cd "$target"
rm -rf aar-unpacked generated-sources/r
mkdir -p classes test-classes generated-sources/r
res_dirs=()
packages=()
for scope in main test; do
    [ -d aar/$scope ] || continue
    for aar in $(cd aar/$scope && find . -name '*.aar' | sort); do
        # A test AAR that main also has is unpacked once, for main.
        if [ $scope = test ] && [ -f aar/main/$aar ]; then continue; fi
        dir=aar-unpacked/$scope/$aar
        mkdir -p "$dir"
        unzip -qo aar/$scope/$aar -d "$dir"
        if [ $scope = main ]; then classes=classes; else classes=test-classes; fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d $classes; fi
        done
        if [ $scope = main ]; then
            if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J generated-sources/r \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A "$base/src/main/assets" -F resources.ap_ \
    --custom-package "$app_package" --extra-packages "$extra" \
    -S "$base/src/main/res" "${res_dirs[@]}"
