#!/bin/bash
# Unpacks each AAR that Maven copied into target/aar: its classes go into target/classes, its res/
# into aapt's overlay. Then Debian's aapt compiles src/main/res with the manifest, writes R for the
# app's packages and for every library package, and tells Robolectric where the resource table is.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar-unpacked $T/gen $T/classes $T/aar-classes $T/test-classes/com/android/tools
packages=com.scmagic.footish:com.brivatix.ui:butterknife
resources=""
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 takes no format on an attribute of the android namespace that a styleable reuses.
    [ -d "$dir/res/values" ] && sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' "$dir"/res/values/*.xml
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resources="$resources -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$package"
  fi
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resources $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen --extra-packages "$packages" \
  -F $T/resources.ap_
# R is compiled beside the AAR classes; all of them go into target/classes (javac's and the tests'
# class path) and stay in target/aar-classes too, for Kotlin, which leaves its output off its own.
find $T/gen -name R.java > $T/r-sources.txt
javac -nowarn -encoding UTF-8 -d $T/aar-classes @$T/r-sources.txt
cp -r $T/aar-classes/. $T/classes/
# The sources that are built: src/main/java less the files that build/excluded.txt names (one path a
# line, relative to src/main/java; # starts a comment).
rm -rf $T/src
cp -al src/main/java $T/src
# A hand-written _ViewBinding stays out with its class.
grep -v '^\s*\(#\|$\)' build/excluded.txt | while read -r path; do rm -f "$T/src/$path" "$T/src/${path%.java}_ViewBinding.java"; done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ccvideo
PROPS
