#!/usr/bin/env bash
# Run by Maven in generate-sources with the AARs' paths joined by ':'. Unpacks each AAR's classes
# into target/classes, makes its resources readable for Debian's aapt, and compiles the app's and
# every AAR's resources in one call: R classes into target/r, the resource package for Robolectric
# into target/res.ap_.
set -euo pipefail
out=target/aar
rm -rf "$out" target/r
mkdir -p "$out" target/r target/classes target/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
IFS=: read -ra aars <<< "$1"
for aar in "${aars[@]}"; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    rm -rf "$dir"/res/*-v3[0-9]*
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
        -e 's|(<attr[^>]*name="android:[^"]*")[^>]*format="[^"]*"|\1|g' \
        -e 's|(<attr[^>]*)format="[^"]*"([^>]*name="android:)|\1\2|g' \
        -e 's|<dimen name="([^"]*)">([^<]*%)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/res.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/res.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.magicla.photo.editor.filter.frame
PROPS
