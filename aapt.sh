#!/bin/bash
# aapt.sh TARGET_DIR -- run by exec-maven-plugin in generate-sources, after
# dependency:build-classpath has written TARGET_DIR/aars.txt (':'-separated .aar paths).
#  1. unzip each AAR to TARGET/aar/NN-name/; its classes.jar (+ libs/*.jar) -> TARGET/classes
#     (target/classes is on both the compile and the test class path)
#  2. patch aapt2-only syntax in the AAR resources so that aapt v1 accepts them
#  3. aapt v1: app res + AAR res (left-most wins) -> TARGET/resources.ap_ (binary resources for
#     Robolectric) and R.java for the app package and for every AAR package that has an R.txt
set -euo pipefail
T="$1"
B="$(cd "$(dirname "$0")" && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
GEN="$T/generated-sources/r"
rm -rf "$GEN" "$T/aar" && mkdir -p "$GEN" "$T/aar" "$T/classes"

res=(-S "$B/src/main/res")
pkgs=()
i=0
IFS=: read -r -a aars < "$T/aars.txt" || true   # no trailing newline
for f in "${aars[@]}"; do
  i=$((i + 1))
  d="$T/aar/$(printf %02d $i)-$(basename "$f" .aar)"
  unzip -q "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # <id name="x"/> -> <item type="id" name="x"/>; drop format= on android: attrs in declare-styleable
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;' {} +
    # aapt v1 rejects @id/x used before the @+id/x that declares it
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then   # the AAR's code uses its own R class
    pkgs+=("$(grep -oE '\bpackage="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
assets=()
if [ -d "$B/src/main/assets" ]; then assets=(-A "$B/src/main/assets"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$extra" \
  -F "$T/resources.ap_"
echo "aapt.sh: ${#aars[@]} AARs, $(( ${#res[@]} / 2 )) res dirs, R for com.evdatix.staff:$extra"
