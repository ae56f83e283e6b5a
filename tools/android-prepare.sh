#!/usr/bin/env bash
# Maven runs this (exec-maven-plugin, generate-sources) once maven-dependency-plugin has copied the AARs to
# target/aar/{main,test}/ and jetifier to target/jetifier-lib/. It
#  1. jetifies non-AndroidX AARs (android.support.* -> androidx.*) and unzips each AAR into a folder;
#  2. unzips their classes.jar + libs/*.jar into target/classes (test AARs: target/test-classes), which
#     kotlinc, javac and surefire all have on their class path;
#  3. links app res/ + every AAR's res/ with aapt v1: the app's R.java, R.txt and target/android/resources.ap_
#     (Robolectric's android_resource_apk), then each library's R.java from its R.txt with the app's ids;
#  4. copies the app's sources, less those listed in tools/excluded.txt, and the library stand-ins
#     (stubs/*/, but not stubs/server) to target/generated-sources/app, which kotlinc and javac compile;
#  5. writes the view-binding classes of the layouts that have none in src/ (tools/GenBindings.java).
# usage: android-prepare.sh TARGET_DIR MANIFEST APP_RES FRAMEWORK_RES_APK BASEDIR EXCLUDED_LIST
set -euo pipefail
target=$1 manifest=$2 app_res=$3 framework=$4 basedir=$5 excluded_list=$6
tools=$(cd "$(dirname "$0")" && pwd)
for tool in aapt unzip java; do
  command -v $tool >/dev/null || { echo "no $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "no $framework: apt-get install -y android-framework-res" >&2; exit 1; }

# What aapt2 accepts and aapt v1 rejects, rewritten in our unzipped copy: <id name=x/>, format= on android:
# attrs in styleables, forward @id/x references in layouts, android:lStar (API 31; androidx.core >= 1.7).
aapt1_compat() { # LIB_DIR
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<attr name="android:lStar"[[:space:]]*/>##g' -e 's#[[:space:]]android:lStar="[^"]*"##g'
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
}

explode() { # AAR_DIR CLASSES_OUT   (files are groupId.artifactId-version.aar; folders are kept as a cache)
  local dir=$1 out=$2 aar lib src jetify=()
  mkdir -p "$out" "$dir/jetified"
  for lib in "$dir"/*/; do lib=${lib%/}; [[ $lib == */jetified || -e $lib.aar ]] || rm -rf "$lib"; done
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue; lib=${aar%.aar}
    [ -d "$lib" ] && [ ! "$aar" -nt "$lib" ] && continue
    case $(basename "$aar") in androidx.*|com.google.android.material.*) ;;
      *) jetify+=("$aar" "$dir/jetified/$(basename "$aar")") ;; esac
  done
  [ ${#jetify[@]} -eq 0 ] || java -cp "$target/jetifier-lib/*" "$tools/Jetify.java" "${jetify[@]}"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue; lib=${aar%.aar}
    if [ ! -d "$lib" ] || [ "$aar" -nt "$lib" ]; then
      src=$aar; [ -f "$dir/jetified/$(basename "$aar")" ] && src=$dir/jetified/$(basename "$aar")
      rm -rf "$lib"; unzip -q -o "$src" -d "$lib"; aapt1_compat "$lib"
    fi
    for jar in "$lib"/classes.jar "$lib"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"; done
  done
  return 0
}
explode "$target/aar/main" "$target/classes"
explode "$target/aar/test" "$target/test-classes"

res_args=(-S "$app_res")   # the first -S wins a clash: the app overrides its libraries
declare -A lib_symbols=()  # library package -> its R.txt files
for lib in "$target"/aar/main/*/; do
  lib=${lib%/}
  [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ] && res_args+=(-S "$lib/res")
  if [ -s "$lib/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && lib_symbols[$pkg]+="$lib/R.txt "
  fi
done
r_dir=$target/generated-sources/r
rm -rf "$r_dir"; mkdir -p "$r_dir" "$target/android"
# no --extra-packages: it would copy the app's whole R (2+ MB of source) once per library package
aapt package -f -m --auto-add-overlay --no-crunch -M "$manifest" -I "$framework" "${res_args[@]}" \
  -J "$r_dir" -F "$target/android/resources.ap_" --output-text-symbols "$target/android"

for pkg in "${!lib_symbols[@]}"; do
  out=$r_dir/${pkg//.//}; mkdir -p "$out"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FNR == NR {  # app R.txt lines: "int attr foo 0x7f010001", "int[] styleable Bar { 0x7f01.., 0x0101.. }"
      k = $2 " " $3; jt[k] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v
      if (!($2 in typeSeen)) { typeSeen[$2] = 1; types[++nt] = $2 }
      next
    }
    {  # library R.txt
      k = $2 " " $3; if (k in done) next; done[k] = 1
      if (!(k in val)) {  # X_android_lStar (attr unknown to aapt v1) -> its twin X_lStar
        alt = k; sub(/_android_/, "_", alt)
        if ($2 == "styleable" && (alt in val)) { val[k] = val[alt]; jt[k] = jt[alt] }
        else { if (++nmissing <= 3) missing = missing " " $2 "." $3; next }
      }
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= nt; i++) if (types[i] in body) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
      print "}"
      # symbols of older dependency versions the library was built with: harmless unless its code reads them
      if (nmissing) print "android-prepare: note: " pkg ".R lacks " nmissing " symbols of its R.txt, e.g." missing > "/dev/stderr"
    }' "$target/android/R.txt" ${lib_symbols[$pkg]} > "$out/R.java"
done
echo "android-prepare: linked $(( ${#res_args[@]} / 2 )) res folders; R.java for the app + ${#lib_symbols[@]} libraries"

# 4. the sources to compile: src/main/java less tools/excluded.txt (files that don't compile yet), plus stand-ins
app_src=$target/generated-sources/app
rm -rf "$app_src"; mkdir -p "$app_src"
cp -r "$basedir/src/main/java/." "$app_src/"
excluded=0
while IFS= read -r line; do
  line=${line%%#*}; line=${line//[[:space:]]/}
  [ -n "$line" ] || continue
  rm -f "$app_src/$line"; excluded=$((excluded + 1))
done < "$excluded_list"
for stub in "$basedir"/stubs/*/; do
  [ "$(basename "$stub")" = server ] && continue
  cp -r "$stub." "$app_src/"
done
echo "android-prepare: $excluded files of src/main/java left out of the build ($(basename "$excluded_list"))"

# 5. view bindings for layouts without a class in src/
bindings=$target/generated-sources/bindings
rm -rf "$bindings"
java "$tools/GenBindings.java" "$app_res" "$basedir/src/main/java/com/example/tanwanmaoproject/databinding" \
  "$bindings" com.example.tanwanmaoproject
