#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources): unpacks every AAR, puts its classes
# where an APK would bundle them (target/classes, test AARs into target/test-classes), merges the app's
# resources with the AARs' through Debian's aapt (R.java for the app and each library package, the
# resource APK) and writes Robolectric's test_config.properties.
# Usage: android-res.sh <target dir> <classes dir> <test-classes dir>
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=$1 classes=$2 testclasses=$3
app=com.evdetor.andorid.eyingxiao
mkdir -p "$classes" "$testclasses" "$target/generated-sources/r" "$base/src/main/assets"
res=() pkgs=()
unpack() { # aar dir, classes dir
    find "$1" -name '*.aar' 2>/dev/null | sort | while read -r aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
        rm -f "$2/META-INF/MANIFEST.MF"
    done
}
unpack "$target/aar" "$classes"
unpack "$target/aar-test" "$testclasses"
while read -r r; do
    [ -n "$(ls -A "$r")" ] || continue
    res+=(-S "$r")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$r")/AndroidManifest.xml" | head -n 1)")
done < <(find "$target/aar" -mindepth 1 -type d -name res -path '*/res' | sort)
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# the app's own Manifest.java holds the permission constant: keep it, drop aapt's copy
rm -f "$target/generated-sources/r/${app//.//}/Manifest.java"
mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS
