#!/bin/sh
# Run by Maven (generate-sources): puts the AARs' classes into target/classes and links the
# app's and the AARs' resources with aapt into target/app.ap_ plus the libraries' R classes.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x $T/r
mkdir -p $T/aar-x $T/classes $T/r
res=""
pkgs=""
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt v1 reads neither <id name="x"/> nor android:lStar
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_ -J $T/r --extra-packages "${pkgs#:}"
# The app keeps its own R.java; public.xml gives each resource its id there.
rm $T/r/com/example/omando/R.java
javac -nowarn -d $T/classes $(find $T/r -name R.java)
