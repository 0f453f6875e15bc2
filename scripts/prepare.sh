#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths, and has Debian's aapt make R and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=com.syvorio.nfmiddle.client
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

# 1. AARs: one folder each; classes.jar and libs/*.jar into the classes folder of their scope.
unpack() { # aar-dir classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
      done
      # aapt 0.2 can't read three things in current AAR res: fix the unpacked copies.
      if [ -d "$d/res" ]; then
        find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
          -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g'
        find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E -e 's#android:lStar="[^"]*"##g'
      fi
    fi
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes
# aapt 0.2 also wants a forward id reference in a layout written @+id (run on every build: idempotent).
find $T/aar -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r grep -lZ '"@id/' | xargs -0 -r sed -i 's#"@id/#"@+id/#g' || true

# 2. R and the resource apk: the app's res first so that it wins.
args=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  "${assets[@]}" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_

# 3. The app's R nested classes are made non-final; each library gets an R whose nested classes
#    extend the app's, so library code that reads its own R finds the same fields.
R=$T/generated-sources/r/${PKG//.//}/R.java
sed -i 's/public static final class/public static class/' "$R"
types=$(grep -oE 'public static class [a-z_]+' "$R" | awk '{print $4}')
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  lib=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
  [ -n "$lib" ] && [ "$lib" != "$PKG" ] || continue
  out=$T/generated-sources/r/${lib//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  { echo "package $lib;"; echo "public final class R {";
    for t in $types; do echo "  public static class $t extends $PKG.R.$t {}"; done
    echo "}"; } > "$out"
done

# 4. Robolectric reads the manifest and the resource apk from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(readlink -f $T)/resources.ap_
android_custom_package=$PKG
EOF
