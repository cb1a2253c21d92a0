#!/usr/bin/env bash
# Run by Maven before compiling: fetches android-deps.txt non-transitively, puts each library's
# classes on the class paths and links the resources with aapt for Robolectric.
set -e
t=$PWD/target; d=$t/deps
if [ ! $t/.android -nt android-deps.txt ]; then
  rm -rf $d; mkdir -p $d/x $t/gen $t/classes $t/test-classes/com/android/tools
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>d</groupId><artifactId>d</artifactId><version>1</version><dependencies>'
    grep -v '^#' android-deps.txt | while read -r c s; do IFS=: read -r g a v p <<< "$c"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${p:-jar}</type><scope>${s:-compile}</scope><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'; } > $d/pom.xml
  mvn -q -f $d/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -Dmdep.useSubDirectoryPerScope=true -DoutputDirectory=$d
  for f in $d/compile/* $d/test/*; do
    o=$t/classes; [[ $f == */test/* ]] && o=$t/test-classes
    if [[ $f == *.aar ]]; then
      x=$d/x/$(basename $f .aar); unzip -qo $f -d $x
      for j in $x/classes.jar $x/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $o; done
    else unzip -qo $f -d $o; fi
  done
  # aapt 10 knows neither the short <id/> form nor android:lStar (API 31).
  sed -i -e 's/<id name=/<item type="id" name=/' -e 's/name="android:lStar"/format="float" name="android_lStar"/' $d/x/*/res/values*/*.xml
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.talnolor.simpleappblock\n' \
    $PWD/src/main/AndroidManifest.xml $t/resources.ap_ > $t/test-classes/com/android/tools/test_config.properties
  touch $t/.android
fi
res=(-S src/main/res); pk=
for x in $d/x/*; do
  [ -z "$(ls $x/res 2> /dev/null)" ] || res+=(-S $x/res)
  pk+=:$(grep -o 'package="[^"]*"' $x/AndroidManifest.xml | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -J $t/gen --extra-packages ${pk#:} -F $t/resources.ap_
# The app's R and androidx.viewpager.R are hand-written in src/main/java.
rm -f $t/gen/com/talnolor/simpleappblock/R.java $t/gen/androidx/viewpager/R.java
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
