#!/bin/bash
# Makes R (the app's and the library R classes the code names) and the resource package
# Robolectric loads, with Debian's aapt; puts each AAR's classes.jar on the class paths.
# Called by Maven in generate-sources: resources.sh <basedir> <target> <framework-res.apk>
set -e
base="$1"; target="$2"; framework="$3"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# unzip each AAR (copied by Maven into aars/ and test-aars/) into a folder of its own
for zip in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -f "$zip" ] || continue
  dir="${zip%.aar}"
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "$zip")
done

res_args=(-S "$base/src/main/res")
packages="android.support.v4:android.support.design:android.support.constraint"
for aar in "$target"/aars/*/; do
  if [ -f "$aar/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$aar/classes.jar" && rm -rf META-INF)
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  --extra-packages "$packages" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.galtenex.mobile.android.cds.simone
PROPS
