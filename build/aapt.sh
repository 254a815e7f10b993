#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aars: classes.jar into target/classes,
#     res/ into target/aar-res/<name>/; the AARs named in the 4th argument (pom property aar.res) give their
#     res/ to aapt below, so AAR code that reads its own R works (Debian's aapt can't read every AAR's res);
#  2. runs Debian's aapt over src/main/res (and the AARs' res) to make R.java for every package the code
#     imports R from, and target/resources.ap_ for Robolectric;
#     test-only AARs (copied to target/test-aars) give their classes.jar to target/test-classes;
#  3. writes com/android/tools/test_config.properties so Robolectric reads that manifest, APK and assets.
set -euo pipefail
base=$1; out=$2; extra=$3; resaars=" ${4:-} "
cd "$base"
mkdir -p "$out/classes" "$out/aar-res" "$out/generated-sources/r" "$out/test-classes/com/android/tools" src/main/assets
aarpkgs=""
res_args=(-S src/main/res)
for aar in "$out"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/aar-res/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    # androidx.core's res names the API-31 attribute android:lStar, unknown to Debian's framework-res.
    [ -f "$dir/res/values/values.xml" ] && sed -i '/<attr name="android:lStar"\/>/d' "$dir/res/values/values.xml"
    touch "$dir/.done"
  fi
  if [[ "$resaars" == *" $name "* ]]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    res_args+=(-S "$dir/res"); aarpkgs="$aarpkgs:$pkg"
  fi
done
# Test-only AARs (androidx.test, which Robolectric loads): classes into target/test-classes.
for aar in "$out"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  [ -e "$out/aars/$name.aar" ] && continue
  dir="$out/test-aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir" "$out/test-classes"
    unzip -q -o "$aar" classes.jar -d "$dir" || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/test-classes" -x 'META-INF/*'
    touch "$dir/.done"
  fi
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra$aarpkgs" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.lantanex.app.lanlan
PROPS
