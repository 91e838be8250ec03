#!/bin/bash
# Compile app + AAR resources with Debian's aapt (aapt1) against API 29 framework-res.
# usage: aapt-res.sh <dir-of-unpacked-aars> <AndroidManifest.xml> <app-res-dir> <out-dir> <app-package> [app-assets-dir]
# Writes: <out>/r-src (R.java for the app package and every AAR package), <out>/resources.ap_ (resource apk,
#         assets included), <out>/aar-res (fixed-up copies of the AAR res dirs), <out>/assets (merged assets),
#         <out>/test-config/com/android/tools/test_config.properties (read by Robolectric)
set -euo pipefail
AARS=$1; MANIFEST=$2; APPRES=$3; OUT=$4; APPPKG=$5; APPASSETS=${6:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$OUT/aar-res" "$OUT/r-src" "$OUT/assets" "$OUT/test-config"
mkdir -p "$OUT/aar-res" "$OUT/r-src" "$OUT/assets" "$OUT/test-config/com/android/tools"
pkgs=(); sargs=()
for d in "$AARS"/*/; do
  name=$(basename "$d")
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
  pkg=$(perl -ne 'if (/\bpackage="([^"]+)"/) { print $1; exit }' "$d/AndroidManifest.xml")
  # an R class for every AAR whose code may use one (it has res, or a non-empty R.txt)
  if [ -s "$d/R.txt" ] || { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; }; then
    [ "$pkg" != "$APPPKG" ] && pkgs+=("$pkg")
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$OUT/aar-res/$name"
  sargs+=(-S "$OUT/aar-res/$name")
done
# 0) drop resource dirs qualified for API >= 30 (-v30, -v31, ...): they use attrs/colors that the
#    API 29 framework-res lacks (android:lStar, @android:color/system_*); base variants remain.
for r in "$OUT"/aar-res/*/*/; do
  v=$(basename "$r" | perl -ne 'print $1 if /-v(\d+)(-|$)/')
  if [ -n "$v" ] && [ "$v" -ge 30 ]; then rm -rf "$r"; fi
done
# --- fix-ups for aapt1 (AAPT2-only syntax in AAR res) ---
# 1) <id name="x"/> (bare id tag) -> <item type="id" name="x"/>
# 2) android: attrs re-declared with a format inside <declare-styleable> -> drop the format
#    <dimen name="x">30%</dimen> (fraction in a dimen tag) -> <item type="dimen" name="x">30%</item>
#    <attr name="android:lStar"/> (API 31) in declare-styleable ColorStateListItem (core) -> removed;
#    R field ColorStateListItem_android_lStar is re-added below as an alias of ColorStateListItem_lStar
# 3) <macro name="m">v</macro> (AAPT2 macros, material >= 1.9) -> removed, @macro/m replaced by v
VALUES=$(find "$OUT/aar-res" -path '*/values*/*.xml')
perl -0pi -e 's#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
  s#<dimen\s+name="([^"]+)"\s*>([0-9.]+%p?)</dimen>#<item name="$1" type="dimen">$2</item>#g;
  s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g;
  s#\s*<attr\s+name="android:lStar"\s*/>##g;
  s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"#<attr name="$1"#g' $VALUES
perl -ne 'print "$1\t$2\n" while /<macro\s+name="([^"]+)"\s*>([^<]*)<\/macro>/g' $VALUES > "$OUT/macros.tsv"
if [ -s "$OUT/macros.tsv" ]; then
  perl -0pi -e 's#\s*<macro\s+name="[^"]+"\s*>[^<]*</macro>##g' $VALUES
  find "$OUT/aar-res" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
    BEGIN { local $/ = "\n"; open my $f, "<", "'"$OUT"'/macros.tsv" or die; while (<$f>) { chomp; my ($k,$v)=split /\t/,$_,2; $m{$k}=$v } }
    for my $i (1..5) { s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : "\@macro/$1"#ge }'
fi
# 4) forward references @id/x in layouts etc. (aapt1 wants the id declared first) -> @+id/x
find "$OUT/aar-res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 perl -pi -e 's#"\@id/#"\@+id/#g'
if [ -n "$APPASSETS" ] && [ -d "$APPASSETS" ]; then cp -r "$APPASSETS/." "$OUT/assets/"; fi
extra=$(IFS=:; echo "${pkgs[*]}" | tr ':' '\n' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$APPRES" "${sargs[@]}" -I "$FW" \
  -J "$OUT/r-src" --custom-package "$APPPKG" --extra-packages "$extra" \
  -A "$OUT/assets" -F "$OUT/resources.ap_"
# Strip aapt's javadoc from R.java (~90 MB -> ~19 MB for ~35 packages; javac 14 s -> ~3 s), and
# alias R.styleable.ColorStateListItem_android_lStar, which androidx.core bytecode references.
find "$OUT/r-src" -name R.java -print0 | xargs -0 -P4 -n8 perl -0pi -e 's#/\*\*.*?\*/##sg; s#\n\s*\n#\n#g'
find "$OUT/r-src" -name R.java -print0 | xargs -0 perl -pi -e \
  's#^(\s*)(public static (?:final )?int ColorStateListItem_lStar\s*=\s*\d+;)#$1$2\n$1public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#'
# Robolectric (4.18.1 DefaultManifestFactory) reads these three keys; assets are inside the apk.
abs() { (cd "$(dirname "$1")" && echo "$PWD/$(basename "$1")"); }
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(abs "$MANIFEST")
android_resource_apk=$(abs "$OUT/resources.ap_")
android_custom_package=$APPPKG
PROPS
