#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class path (target/classes), makes R for the app and
# for every library with resources using Debian's aapt, and writes the config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.performarkt.staysafevpn
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/assets"

# Unpack each AAR once, and copy its classes into the output folder when that folder is new.
stamp=$t/classes/.aar-classes
for aar in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt 1 rejects three forms that newer library resources use.
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
         s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b = $1; $b =~ s{(<attr\b[^>]*name="android:[^>]*>)}{ (my $a = $1) =~ s/\s+format="[^"]*"//; $a }ge; $b }gse' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    fi
  fi
  if [ ! -f "$stamp" ]; then
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
    for jar in "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
    done
  fi
done
touch "$stamp"
# AARs that only the tests use (androidx.test) go into the test output folder.
for aar in "$t"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  d=$t/aar-test/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/test-classes"
  fi
done

# Library resources, largest R.txt first; each library with resources gets its own R class.
res_args=()
packages=()
while read -r size dir; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ "$size" -gt 0 ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done < <(for d in "$t"/aar/*/; do
  d=${d%/}
  size=0; [ -f "$d/R.txt" ] && size=$(wc -c < "$d/R.txt")
  echo "$size $d"
done | sort -rn)

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$t/generated-sources/r" \
  --custom-package "$app_package" --extra-packages "$extra" \
  -F "$t/resources.ap_"
# Comments make up half of the generated R files; without them javac is twice as fast.
find "$t/generated-sources/r" -name R.java -exec perl -0pi -e 's!/\*.*?\*/!!gs; s!^\s*\n!!gm' {} +

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$app_package
PROPS
