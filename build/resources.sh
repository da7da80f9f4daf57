#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt2 (writes R), unpacks the support AARs onto the class paths,
# and writes Robolectric's test_config.properties. Run by Maven in generate-sources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
pkg=com.galteria.education.teacher
mkdir -p "$t/classes" "$t/test-classes" "$t/flat" "$t/generated-sources/r" "$t/robolectric/com/android/tools"
for a in support-v4 recyclerview-v7 monitor; do
  rm -rf "$t/aar/$a"; mkdir -p "$t/aar/$a"; (cd "$t/aar/$a" && unzip -qo "../$a.aar")
done
for a in support-v4 recyclerview-v7; do
  for j in "$t/aar/$a/classes.jar" "$t/aar/$a"/libs/*.jar; do [ -f "$j" ] && (cd "$t/classes" && unzip -qo "$j" ); done
done
(cd "$t/test-classes" && unzip -qo "$t/aar/monitor/classes.jar" )
# The first commit's numbers: every "name=0x7f.." or "name=2131.." line of R.java, per type.
awk -v p="$pkg" '
  /static final class [a-z]+/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
  /static final int [A-Za-z0-9_]+ *= *(0x7f[0-9a-fA-F]+|[0-9]+) *;/ && type != "styleable" {
    line = $0; sub(/.*static final int /, "", line); sub(/;.*/, "", line); gsub(/ /, "", line)
    split(line, kv, "="); v = kv[2]
    if (v !~ /^0x/) v = sprintf("0x%08x", v + 0)
    print p ":" type "/" kv[1] " = " v
  }' "$base/src/main/java/com/galteria/education/teacher/R.java" > "$t/stable-ids.txt"
rm -f "$t/flat/"*.zip
aapt2 compile --dir "$t/aar/recyclerview-v7/res" -o "$t/flat/recyclerview.zip"
aapt2 compile --dir "$base/src/main/res" -o "$t/flat/app.zip"
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$base/src/main/AndroidManifest.xml" -o "$t/resources.ap_" \
  --java "$t/generated-sources/r" --auto-add-overlay \
  --extra-packages android.support.v7.recyclerview --stable-ids "$t/stable-ids.txt" \
  "$t/flat/recyclerview.zip" "$t/flat/app.zip"
cat > "$t/robolectric/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
P
