# Unpacks the AARs into target/classes, links the resources with Debian's aapt and writes every R.
dpkg -s aapt android-framework-res >/dev/null 2>&1 || { apt-get -qq update; apt-get -qqy install aapt android-framework-res; }
cd target; rm -rf classes test-classes
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  sed -Ei 's/<id name=/<item type="id" name=/;s/<attr format="[^"]*" name="android:/<attr name="android:/g;s/"@id\//"@+id\//g' $d/res/*/*.xml 2>/dev/null || continue
  S="$S -S $d/res" P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
mkdir -p r classes/com/android/tools
aapt package -fm -M ../src/main/AndroidManifest.xml -S ../src/main/res $S --auto-add-overlay --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -F res.apk -J r &&
javac -nowarn -d classes $(find r -name R.java) &&
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $PWD/res.apk ${PWD%/*}/src/main/AndroidManifest.xml > classes/com/android/tools/test_config.properties
