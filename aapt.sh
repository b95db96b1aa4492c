#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, builds R and the resource package with
# Debian's aapt from src/main/res and every AAR's res, puts the AARs' classes on the class path
# (target/classes), and tells Robolectric where the manifest and the resource package are.
set -euo pipefail
cd "$(dirname "$0")"
target=target
res=(-S src/main/res)
packages=()
for file in "$target"/aar/*.aar; do
    aar="${file%.aar}"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt_package() {
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" "$@"
}
# The libraries' R classes, then the app's own with constant ids, which its switches need; both
# runs number the same resources alike.
aapt_package --non-constant-id --extra-packages "$(IFS=:; echo "${packages[*]}")"
aapt_package -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.dorvivio.tg
PROPS
