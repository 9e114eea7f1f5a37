#!/usr/bin/env bash
# Build step run by Maven (initialize phase): unpacks the AARs onto the class path, links the
# source files that build/left-out.txt does not name into target/src-farm, packs the resources
# with aapt (R for the app, the code's R packages and every AAR) and writes Robolectric's
# test_config.properties.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/classes-aar $T/aar $T/generated-sources/r $T/test-classes/com/android/tools

# 1. AARs: classes.jar (and libs/*.jar) into target/classes-aar, copied into target/classes (on\n#    javac's, kotlinc's and surefire's class path); res kept per AAR.
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes-aar -x 'META-INF/*' 'module-info.class' 2>/dev/null || true
    # Kotlin's module files name the top-level functions of the AARs' Kotlin code (e.g. LiveData.map).
    [ -f "$jar" ] && unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d $T/classes-aar 2>/dev/null || true
  done
  if [ -d "$dir/res" ]; then
    python3 build/fix_aar_res.py "$dir/res"
    rm -rf "$dir"/res/*-v3[0-9] "$dir"/res/*-v3[0-9]-*
  fi
  touch "$dir/.done"
done
cp -r $T/classes-aar/. $T/classes/

# 2. The source farm: every file under src/main/java that the leave-out list does not name.
python3 build/farm.py

# 3. Resources.
res_args=(-S src/main/res)
pkgs="com.tencent.gamehelper.battlerecord:com.tencent.gamehelper.tga:com.tencent.gamehelper.core"
pkgs+=":com.tencent.gamehelper.module_externally:com.tencent.gamehelper.tencentlib"
pkgs+=":com.tencent.gamehelper.module_infofeeds:com.tencent.gamehelper.ui.oasis"
pkgs+=":com.tencent.gamehelper.module_assets:com.tencent.gamehelper.appWidget"
pkgs+=":com.tencent.gamehelper.subway_assets:com.tencent.gamehelper.commonui"
pkgs+=":com.tencent.gamehelper.video:com.tencent.gamehelper.ui.campbag:com.tencent.gamehelper.login"
pkgs+=":com.tencent.gamehelper.ui.shop:com.tencent.tga.plugin:com.tencent.res"
pkgs+=":com.tencent.wegame.framework_videoplayer:com.tencent.wegame.game_data:com.tencent.camerasdk"
pkgs+=":com.tencent.wegame.res:com.tencent.glide.ninepatch:com.tencent.gamehelper.utils"
pkgs+=":com.tencent.wegame.common:com.tencent.wegame.pubg.profile"
for dir in $T/aar/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=":$p"
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package com.tencent.gamehelper \
  -M src/main/AndroidManifest.xml "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets) -I "$FRAMEWORK_RES" \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_
# API 31's android:lStar is not in Debian's framework-res (API 29), so fix_aar_res.py drops it; the
# libraries read ColorStateListItem_android_lStar, which is given the index of their own lStar.
find $T/generated-sources/r -name R.java -exec sed -i \
  's/^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

# 4. Robolectric reads the app's manifest and resources through this file.
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.tencent.gamehelper
EOF
