#!/usr/bin/env bash
# Android side of the Maven build (generate-sources): unpacks the AARs onto the class path,
# makes R with Debian's aapt from src/main/res and the AARs' res, writes BuildConfig, the
# source lists for kotlinc/javac (src/main/java and stubs/, less the pom's left-out list) and
# Robolectric's test_config.properties. The AARs named in the pom's build.jetify (built on the old
# support library) are first rewritten to AndroidX by jetifier (build/Jetify.java), as Gradle does.
set -euo pipefail
base=$1; pkg=$2; left_out=$3; fields=$4
jetify=${5-$(sed -n 's/.*<build.jetify>\(.*\)<\/build.jetify>.*/\1/p' "$base/pom.xml")}
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
fw=/usr/share/android-framework-res/framework-res.apk

unzip_q() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

fix_res() { # make an AAR's res readable by aapt v1
  local res=$1
  find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])([^0-9].*)?$' -exec rm -rf {} +
  find "$res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
    s{<dimen name="([^"]+)">([0-9.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
  # <macro>: put each value in place of its @macro/ uses, then drop the definitions
  find "$res" -name '*.xml' -print0 | xargs -0 -r perl -e '
    my %m; my @f = @ARGV; local $/;
    for (@f) { open my $h, "<", $_; my $c = <$h>; $m{$1} = $2 while $c =~ m{<macro name="([^"]+)">([^<]*)</macro>}g; }
    exit unless %m;
    for (@f) { open my $h, "<", $_; my $c = <$h>; close $h; my $o = $c;
      $c =~ s{\@macro/([A-Za-z0-9_]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge; $c =~ s{[ \t]*<macro name=[^\n]*</macro>\n?}{}g;
      if ($c ne $o) { open my $w, ">", $_; print $w $c; } }'
  find "$res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

jetified() { local n=$1 j; for j in $jetify; do [[ $n == "$j"-[0-9]* ]] && return 0; done; return 1; }
mkdir -p "$t/aar-jetified"; todo=()
for a in "$t"/aar-files/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar); o=$t/aar-jetified/$n.aar
  if jetified "$n" && { [ ! -f "$o" ] || [ "$a" -nt "$o" ]; }; then todo+=("$a" "$o"); fi
done
if [ ${#todo[@]} -gt 0 ]; then
  java -cp "$t/jetifier/*:$t/kotlinc/kotlin-stdlib.jar" "$base/build/Jetify.java" "${todo[@]}"
fi

extra=com.melsanor.comm_core:com.melsanor.melsanor_live_sdk:com.melsanor.mylibrary:com.yingshi.benke
resdirs=()
for a in "$t"/aar-files/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar); d=$t/aar/$n
  jetified "$n" && a=$t/aar-jetified/$n.aar
  if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip_q "$a" "$d"
    [ -d "$d/res" ] && fix_res "$d/res"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$t/classes" && unzip -qqo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' '*/module-info.class' 2>/dev/null) || true
    done
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
  [ -n "$p" ] && extra="$extra:$p"
done

# post-API-29 framework attributes that AAR styleables name (real ids from android-all 15)
fx=$t/fw-ext
if [ ! -f "$fx/fw-ext.apk" ]; then
  mkdir -p "$fx/res/values"
  printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$fx/AndroidManifest.xml"
  cat > "$fx/res/values/attrs.xml" <<'X'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
X
  aapt package -f -x -M "$fx/AndroidManifest.xml" -S "$fx/res" -I "$fw" -F "$fx/fw-ext.apk" >/dev/null
fi

r=$t/generated-sources/r
stamp=$t/resources.ap_
if [ ! -f "$stamp" ] || [ -n "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$t/aar-files" -newer "$stamp" -print -quit 2>/dev/null)" ]; then
  rm -rf "$r"; mkdir -p "$r"
  aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
    -I "$fw" -I "$fx/fw-ext.apk" -J "$r" --extra-packages "$extra" -F "$stamp.tmp" 2>&1 \
    | grep -v -e 'entry count inconsistent' -e 'inconsistent resource' -e 'is beyond type entryCount' || true
  [ -f "$stamp.tmp" ] || { echo "aapt failed"; exit 1; }
  mv "$stamp.tmp" "$stamp"
  find "$r" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g'
fi

# the native library stand-ins in stubs/ (*.c, empty), on the tests' java.library.path
mkdir -p "$t/native"
for c in $(find "$base/stubs" -name '*.c'); do
  so="$t/native/lib$(basename "$c" .c).so"; [ "$so" -nt "$c" ] || gcc -shared -fPIC -o "$so" "$c"
done

# BuildConfig
mkdir -p "$r/${pkg//.//}"
{ echo "package $pkg;"; echo "public final class BuildConfig {"
  IFS=';' read -ra fs <<<"$fields"
  for f in "${fs[@]}"; do ty=${f%% *}; rest=${f#* }; echo "  public static final $ty ${rest%%=*} = ${rest#*=};"; done
  echo "}"; } > "$r/${pkg//.//}/BuildConfig.java"

# source lists
lo=$(mktemp); tr ' \t' '\n\n' <<<"$left_out" | sed '/^$/d' | sed "s|^|$base/src/main/java/|" | sort -u > "$lo"
{ { find "$base/src/main/java" "$base/stubs" -type f \( -name '*.kt' -o -name '*.java' \) 2>/dev/null || true; } | sort | comm -23 - "$lo"
  find "$r" -name '*.java'; } > "$t/sources-main.txt"
grep '\.java$' "$t/sources-main.txt" > "$t/sources-main-java.txt"
rm -f "$lo"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<X
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
X
