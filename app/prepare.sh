#!/bin/sh
# prepare.sh R_PACKAGES BUILD_DIR NOT_BUILT_LIST
# Copies the sources that the list does not name into BUILD_DIR/src, then makes R (for the manifest's
# package and every R package the code imports) and the resource apk that Robolectric reads, from ../src/main/res and the unpacked AARs' res. aapt v1 needs a few
# rewrites of the unpacked copies: <id name=".."/>, android: attrs redeclared with a format, and
# material layouts that refer to ids before they are made.
set -e
out=$2; list=$(realpath $3)
rm -rf $out/src && mkdir -p $out/src $out/generated-sources/r
(cd ../src/main/java && find . -type f | sed 's#^\./##' | grep -vxF -f $list | tar -cf - -T -) | tar -xf - -C $out/src
aar=../aars/target/aar
for d in $aar/*/res; do
  sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' $d/values/values.xml 2>/dev/null || true
done
sed -i 's#"@id/#"@+id/#g' $aar/material-*/res/layout*/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r -F $out/resources.ap_ \
  -A ../src/main/assets -S ../src/main/res $(for d in $aar/*/res; do printf -- '-S %s ' $d; done) \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/*/AndroidManifest.xml | sort -u | paste -sd:):$1
# arouter-compiler for androidx: the support-library Fragment name in its classes becomes androidx's.
if [ -f $out/apt/arouter-compiler-1.5.2.jar ]; then
  rm -rf $out/apt/x && mkdir -p $out/apt/x && (cd $out/apt/x && jar xf ../arouter-compiler-1.5.2.jar)
  find $out/apt/x -name '*.class' -exec perl -0777 -pi -e 's/\x01\x00\x1fandroid\.support\.v4\.app\.Fragment/\x01\x00\x1eandroidx.fragment.app.Fragment/g' {} +
  (cd $out/apt/x && jar cf ../arouter-compiler-androidx.jar .)
fi
# The game engine's native library (a C stand-in, stubs/native) for this machine.
sh ../stubs/native/build.sh $out/native/libcocos2dcpp.so
