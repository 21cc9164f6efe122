#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, initialize phase) from the project folder, after
# maven-dependency-plugin has copied every AAR into target/aars. Unpacks each AAR into its own
# folder, puts its classes among the app's (as an APK's dex holds them), links its resources with
# the app's through Debian's aapt, and tells Robolectric where the linked resources are.
set -euo pipefail
target="$PWD/target"
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/app.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# src/main/java/com/dorrazo/sinhala/Manifest.java is the one copy that is compiled.
find "$target/generated-sources/r" -name Manifest.java -delete
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dorrazo.sinhala
PROPERTIES
