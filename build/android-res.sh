#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources.
#   target/aars/*.aar      (copied by maven-dependency-plugin, compile+runtime scope)
#   target/test-aars/*.aar (copied by maven-dependency-plugin, test scope: androidx.test:monitor ...)
# 1. unpacks each AAR; its classes.jar (+ libs/*.jar) go into target/classes or target/test-classes
# 2. compiles src/main/res + every AAR's res with Debian's aapt (v1) into
#    target/resources.ap_ and R.java (app package + every AAR package + extra packages given as args)
# 3. writes com/android/tools/test_config.properties so Robolectric finds manifest + resources
# Usage: android-res.sh <basedir> [extra R package ...]
set -euo pipefail
base=$(cd "$1" && pwd); shift
out=$base/target
fw=/usr/share/android-framework-res/framework-res.apk   # Debian: apt-get install aapt android-framework-res
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() { # <dir with .aar files> <class output dir>
  local a x j
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    x=${a%.aar}; rm -rf "$x"; mkdir -p "$x"
    unzip -qo "$a" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do   # libs/: e.g. emoji2's repackaged.jar
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi  # keeps META-INF/*.kotlin_module, which kotlinc needs
    done
  done
}
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-classes"

# aapt v1 does not know the <id name="x"/> shorthand that aapt2-era AARs use
# nor a format on an android: attribute inside a declare-styleable (constraintlayout)
find "$out/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +

# Debian's framework-res.apk is API 29; androidx.core >= 1.7 references android:attr/lStar (API 31).
# A stub "android" package defines it with its real, fixed id so aapt can link against it.
# (id = android.R.attr.lStar: javap -constants -cp android-all-*.jar 'android.R$attr' | grep lStar)
stub=$out/android-stub
mkdir -p "$stub/res/values"
echo '<manifest package="android"/>' > "$stub/AndroidManifest.xml"
cat > "$stub/res/values/attrs.xml" <<'EOF'
<resources>
    <attr name="lStar" format="float" />
    <public type="attr" name="lStar" id="0x01010647" />
</resources>
EOF
aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$stub/lstar.apk"

res=(-S "$base/src/main/res")   # first -S wins over the later (library) ones
pkgs=("$@")
for x in "$out"/aars/*/; do
  [ -d "$x/res" ] && res+=(-S "$x/res")
  if [ -s "$x/R.txt" ]; then    # library classes reference <its package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# 'ResourceType W ... beyond type entryCount' lines come from the lStar stub and are harmless
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$fw" -I "$stub/lstar.apk" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  ${extra:+--extra-packages "$extra"} \
  2> >(grep -v '^ResourceType W' >&2)

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
EOF
