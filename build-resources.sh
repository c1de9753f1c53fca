#!/usr/bin/env bash
# Run by the pom before compiling: puts the classes of the AndroidX AARs and jars that
# maven-dependency-plugin copied into target/aar on the class paths, and makes R and the resource
# package (target/resources.ap_) with Debian's aapt2 for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/res" && mkdir -p "$t/res/flat" "$t/res/gen" "$t/res/lstar/res/values" "$t/test-classes/com/android/tools"
overlays=() packages=()

unpack() { # $1: folder under target/aar, $2: class folder
    for f in "$t/aar/$1"/*; do
        name=$(basename "$f"); name=${name%.*}
        if [[ $f == *.jar ]]; then unzip -qo "$f" -d "$2"; continue; fi
        d=$t/res/aar/$name; mkdir -p "$d"
        unzip -qo "$f" -d "$d"
        unzip -qo "$d/classes.jar" -d "$2"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
        if [ "$1" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            aapt2 compile --dir "$d/res" -o "$t/res/flat/$name.zip"
            overlays+=(-R "$t/res/flat/$name.zip")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack main "$t/classes"
unpack test "$t/test-classes"

# androidx.core uses android:attr/lStar (API 31), which Debian's framework-res.apk lacks: a tiny
# extra "android" package declares it under its real public id.
cat > "$t/res/lstar/res/values/attrs.xml" <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101063b"/></resources>
XML
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$t/res/lstar/AndroidManifest.xml"
aapt2 compile --dir "$t/res/lstar/res" -o "$t/res/lstar.zip"
aapt2 link -x --manifest "$t/res/lstar/AndroidManifest.xml" -o "$t/res/lstar.apk" "$t/res/lstar.zip"

aapt2 compile --dir src/main/res -o "$t/res/flat/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk -I "$t/res/lstar.apk" \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay "${overlays[@]}" -R "$t/res/flat/app.zip" \
    --java "$t/res/gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$t/resources.ap_"
javac -nowarn -d "$t/classes" $(find "$t/res/gen" -name R.java)

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.dictationathome
PROPS
