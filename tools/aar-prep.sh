#!/usr/bin/env bash
# Android build step for plain Maven; run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin:copy-dependencies has copied the AAR dependencies to
#   target/aars/main/*.aar   (compile and runtime scope)
#   target/aars/test/*.aar   (test and provided scope)
# It
#   0. unzips each AAR to target/aars/{main,test}/exploded/<name>/ and rewrites two
#      aapt2-only spellings in its res/values*/ files that aapt v1 rejects;
#   1. unzips each AAR's classes.jar and libs/*.jar into target/classes (main AARs)
#      or target/test-classes (test AARs), so javac and surefire see them;
#   2. runs aapt v1 over src/main/res plus every main AAR's res/ into one resource
#      table: target/aapt/resources.ap_ (linked resource APK) and, in
#      target/generated-sources/aapt, the full R.java of the app package and of the
#      extra app packages given as argument 3 (colon-separated, aapt --extra-packages),
#      plus a small R.java for every AAR package with a non-empty R.txt (only the
#      symbols that R.txt lists, with the final ids);
#   3. writes target/test-classes/com/android/tools/test_config.properties, which
#      Robolectric reads to find that APK and the manifest.
# Usage: aar-prep.sh <basedir> <builddir> [pkg1:pkg2...]
set -euo pipefail

BASE=$(cd "$1" && pwd)
mkdir -p "$2"; OUT=$(cd "$2" && pwd)
EXTRA_APP_PKGS=${3:-}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/aapt
APK=$OUT/aapt/resources.ap_

command -v aapt >/dev/null || { echo "aar-prep: aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aar-prep: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "aar-prep: unzip missing: apt-get install -y unzip" >&2; exit 1; }

# --- 0. explode the AARs -------------------------------------------------------
# aapt v1 rejects <id name="x"/> (aapt2 shorthand), a format= on an android:
# attribute inside <declare-styleable> ("already been defined"), and a reference
# @id/x to an id that the same layout declares further down; the rewrites keep the
# meaning (@+id/x declares the id if needed and refers to it).
fix_res_for_aapt1() { # $1 = exploded AAR folder
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  find "$1/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}
explode() { # $1 = folder with *.aar; prints each exploded folder
  [ -d "$1" ] || return 0
  local a d
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=$1/exploded/$(basename "$a" .aar)
    if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$a" -d "$d"
      fix_res_for_aapt1 "$d"
      touch "$d/.done"
    fi
    echo "$d"
  done
}
mapfile -t MAIN_AARS < <(explode "$OUT/aars/main")
mapfile -t TEST_AARS < <(explode "$OUT/aars/test")

# --- 1. AAR classes onto the class path ---------------------------------------
extract_classes() { # $1 = class output folder, $2... = exploded AARs
  local dest=$1 d j; shift
  mkdir -p "$dest"
  for d in "$@"; do
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && [ "$(stat -c%s "$j")" -gt 22 ] || continue   # 22 bytes = empty zip
      unzip -qo "$j" -d "$dest" || [ $? -le 1 ]   # 1 = warning only (e.g. an empty classes.jar)
    done
  done
  # jar metadata that must not end up in a class folder
  rm -rf "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class" "$dest/META-INF/versions"
  rm -f "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA
}
extract_classes "$OUT/classes" ${MAIN_AARS[@]+"${MAIN_AARS[@]}"}
extract_classes "$OUT/test-classes" ${TEST_AARS[@]+"${TEST_AARS[@]}"}

# --- 2. aapt: R classes and the linked resource APK ---------------------------
manifest_pkg() { grep -o ' package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
app_pkg=$(manifest_pkg "$MANIFEST")
res_args=()
[ -d "$APP_RES" ] && res_args+=(-S "$APP_RES")
for d in ${MAIN_AARS[@]+"${MAIN_AARS[@]}"}; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args+=(-A "$APP_ASSETS")

rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
# The app package and the extra app packages get the full R (final ids, so switch/case works).
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  ${EXTRA_APP_PKGS:+--extra-packages "$EXTRA_APP_PKGS"} \
  --output-text-symbols "$(dirname "$APK")" \
  -J "$GEN" -F "$APK"

# Each AAR package gets an R class with just the symbols its R.txt lists, with the
# final ids taken from the app's R.txt (what the Android Gradle plugin does too).
gen_lib_r() { # $1 = package, stdin = R.txt lines of the library
  local dir=$GEN/${1//.//}
  mkdir -p "$dir"
  awk -v pkg="$1" -v app="$(dirname "$APK")/R.txt" '
    BEGIN { while ((getline l < app) > 0) { split(l, f, " "); val[f[2] " " f[3]] = l } }
    { k = $2 " " $3; if ((k in val) && !(k in done)) { done[k] = 1; l = val[k]; split(l, f, " ")
        t = f[2]; if (!(t in body)) order[++n] = t
        v = l; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
        body[t] = body[t] "    public static final " f[1] " " f[3] " = " v ";\n" } }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' > "$dir/R.java"
}
declare -A lib_rtxt=()
for d in ${MAIN_AARS[@]+"${MAIN_AARS[@]}"}; do
  [ -s "$d/R.txt" ] || continue
  p=$(manifest_pkg "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && lib_rtxt[$p]+="$d/R.txt "
done
for p in "${!lib_rtxt[@]}"; do
  [ -f "$GEN/${p//.//}/R.java" ] && continue   # an extra app package already has the full R
  cat ${lib_rtxt[$p]} | gen_lib_r "$p"
done

# --- 3. tell Robolectric where the linked resources are -----------------------
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
EOF
echo "aar-prep: ${#MAIN_AARS[@]} main AARs, ${#TEST_AARS[@]} test AARs, R classes for $app_pkg, ${EXTRA_APP_PKGS:-no extra app packages}, ${#lib_rtxt[@]} AAR packages"
