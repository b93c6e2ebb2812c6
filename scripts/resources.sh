#!/usr/bin/env bash
# The resource step, run by Maven in generate-sources: puts the unpacked AARs' classes on the class
# path, makes wp.wpbeta.R and the AARs' R with Debian's aapt, and the .ap_ (with the app's assets) that
# Robolectric reads.
set -eu
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r" "$t/classes" "$t/test-classes" "$t/test-config/com/android/tools"
res=(-S src/main/res)
pkgs=()
# AARs built on the old support library are rewritten to AndroidX into aars/ first.
for a in "$t"/support-aars/*.aar; do
    [ -f "$a" ] && [ ! -f "$t/aars/${a##*/}" ] && java -cp "$t/jetifier/*" scripts/Jetify.java "$a" "$t/aars/${a##*/}"
done
for a in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
    d="${a%.aar}/"
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
for d in "$t"/aars/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*'
    done
    [ -d "${d}res" ] && res+=(-S "${d}res")
    pkg=$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # The first commit keeps its own com.mopub.mobileads.base.R (fixed ids): no second one is made.
    [ -n "$pkg" ] && [ "$pkg" != com.mopub.mobileads.base ] && pkgs+=("$pkg")
done
for d in "$t"/test-aars/*/; do
    [ -f "${d}classes.jar" ] && unzip -qo "${d}classes.jar" -d "$t/test-classes" -x 'META-INF/*'
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"
cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$t" && pwd)/resources.ap_
android_custom_package=wp.wpbeta
PROPS
