#!/bin/sh
# Unpacks the AARs for javac and aapt, which writes R and the resources Robolectric reads.
set -e
cd target
for a in aar/*.aar; do
    d=aars/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
done
# aapt 1 reads no <id name=""/>, format on a framework attr or forward @id/
sed -i -E 's/<id name="([^"]+)" ?\/>/<item type="id" name="\1"\/>/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]+") format="[^"]*"/\1/g' aars/*/res/values*/*.xml
mkdir -p ids/values r
{ echo '<resources>'; sed -n 's/^int id \([^ ]*\) .*/<item type="id" name="\1"\/>/p' aars/*/R.txt | sort -u; echo '</resources>'; } > ids/values/ids.xml
packages=$(for d in aars/*; do [ -d "$d/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"; done | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S ../src/main/res $(for r in aars/*/res; do echo "-S $r"; done) -S ids -J r --extra-packages "$packages" -F resources.ap_
mkdir -p test-classes/com/android/tools && echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
