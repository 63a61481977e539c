#!/bin/bash
# Build step run by Maven at generate-sources: unpacks the AARs that Maven copied to target/aar,
# puts their classes into target/classes (javac and Robolectric find them there) and runs Debian's
# aapt over the app's and the AARs' resources, making R.java for every package and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r
res=(); pkgs=(com.ralvifen.common com.telvozo.community com.mx01.control com.android.libintercom com.talleno.cchenglib org.libsdl.app)
[ -f stubs/packages ] && pkgs+=($(cat stubs/packages))
for a in $T/aar/*.aar; do
  [ -e "$a" ] || continue
  d=$T/aar-x/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    # Debian's aapt cannot read <id name="x"/> in values.
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'
  done
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.ralvifen.ulife | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
stubres=(); [ -d stubs/res ] && stubres=(-S stubs/res)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${stubres[@]}" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
