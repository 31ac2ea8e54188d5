#!/usr/bin/env bash
# Unpacks the .aar libraries that Maven copied, makes R and the resource table with Debian's aapt (v1),
# and puts each library's classes where javac and the test JVM see them.
# Usage: android-resources.sh <basedir> <build directory>
set -euo pipefail
base=$1; out=$2
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes" "$out/test-classes"
res_args=(); packages=()
unpack() { # <aar> <classes dir>
  local name dir
  name=$(basename "$1" .aar); dir="$out/aar/$name"
  [ -d "$dir" ] && return 0
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  if [ -f "$dir/res/values/values.xml" ]; then
    # aapt v1 does not read two aapt2-only forms
    perl -0pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<attr format="[^"]*" name="(android:[^"]*)"\s*\/>/<attr name="$1"\/>/g' "$dir/res/values/values.xml"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in "$out"/aars/main/*.aar; do [ -f "$aar" ] && unpack "$aar" "$out/classes"; done
for aar in "$out"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$out/test-classes"; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$extra"
# src/main/java/androidx/fragment/R$id.java serves the fragment library's ids (pinned in public.xml)
perl -0pi -e 's/\n    public static final class id \{.*?\n    \}//s' "$out/generated-sources/r/androidx/fragment/R.java"
# javac skips writing it when a library class naming R$id is read first (source scan order), so it is built here too
javac --release 11 -d "$out/classes" "$base/src/main/java/androidx/fragment/R\$id.java"
