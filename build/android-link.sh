#!/usr/bin/env bash
# Build step (Maven's generate-sources): lays out what the compilers and Robolectric read.
# - the libraries that build/android-libs.txt names are fetched with Maven; the classes of each
#   (an AAR's classes.jar) go into the build's classes folder, or test-classes for the [test] ones
#   (Maven puts no AAR on a class path);
# - the app's resources and the AARs' are linked by Debian's aapt (API 29) into one resources.ap_,
#   after taking out what API 29 cannot read (framework attributes it does not know), with the
#   assets (Robolectric reads them from there);
# - R classes for the app and for every library package, each holding every field its R.txt names;
# - Robolectric's test_config.properties points at the manifest, the linked resources and assets.
set -euo pipefail
T=$1; OFFLINE=${2:-offline=false}
B=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
A=$T/aars; OUT=$T/android; GEN=$T/generated-sources/r
rm -rf "$OUT" "$GEN" "$A"; mkdir -p "$A" "$OUT/libres" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

mkdir -p "$T/libs"
python3 "$B/build/android-libs-pom.py" "$B/build/android-libs.txt" "$T/libs" > "$T/libs/pom.xml"
offline=(); [ "$OFFLINE" = offline=true ] && offline=(-o)
mvn -q -B "${offline[@]}" -f "$T/libs/pom.xml" dependency:copy

resargs=(); pkgs=(); rtxts=()
for scope in main test; do
  classes=$T/classes; [ $scope = test ] && classes=$T/test-classes
  for f in "$T/libs/$scope"/*; do
    name=$(basename "$f"); d=$A/${name%.*}
    case $f in
      *.jar) unzip -qo "$f" -d "$classes"; continue ;;
      *) unzip -qo "$f" -d "$d" ;;
    esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes"; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      cp -r "$d/res" "$OUT/libres/$name"
      resargs+=(-S "$OUT/libres/$name")
    fi
    if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); rtxts+=("$pkg=$d/R.txt"); fi
  done
done

# Framework attributes newer than API 29 (android:lStar and the like) are unknown to this aapt.
python3 "$B/build/strip-new-attrs.py" "$FW" "$OUT/libres"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.garretec.vision | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${resargs[@]}" -A "$B/src/main/assets" \
  -J "$GEN" --extra-packages "$extra" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

python3 "$B/build/complete-r.py" "$GEN" "${rtxts[@]}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.garretec.vision
PROPS
