#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the support library's AARs and the
# ViewPagerIndicator apklib, puts their classes on the class path, makes R and the compiled
# resources with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "../$name.aar")
    out=$T/classes; [ "$name" = monitor ] && out=$T/test-classes
    [ -f "$dir/classes.jar" ] && (cd $out && jar xf "../aar/$name/classes.jar" && rm -rf META-INF)
  fi
done
if [ ! -d $T/aar/viewpagerindicator ]; then
  mkdir -p $T/aar/viewpagerindicator && (cd $T/aar/viewpagerindicator && jar xf ../viewpagerindicator.apklib)
fi
libs=(appcompat-v7 support-compat support-core-ui support-core-utils support-fragment support-media-compat support-vector-drawable animated-vector-drawable)
res_args=(-S src/main/res)
for l in "${libs[@]}"; do [ -d $T/aar/$l/res ] && res_args+=(-S $T/aar/$l/res); done
res_args+=(-S $T/aar/viewpagerindicator/res)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.graphics.drawable:com.viewpagerindicator \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.norlevik.activity
PROPS
