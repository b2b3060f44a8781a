#!/usr/bin/env bash
# Android's part of the Maven build, which Maven has no plug-in for: unpacks the AARs that
# maven-dependency-plugin copied to target/aar, links their resources and src/main/res with
# Debian's aapt2 into target/android/resources.ap_ (the committed R ids kept by res/values/public.xml),
# writes the library R classes to target/android/r, the class paths to
# target/android/classpath.properties and Robolectric's test_config.properties.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
out="$base/target/android"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt2 >/dev/null && [ -f "$framework" ] || {
    echo "aapt2 and $framework are needed: apt-get install aapt android-framework-res" >&2
    exit 1
}
mkdir -p "$out/aar" "$out/flat" "$out/r"

jars=()
packages=()
for aar in "$base"/target/aar/*/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$out/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
        # android:lStar is newer than the API 29 framework that aapt2 links against.
        { grep -rl 'android:lStar' "$dir/res" 2>/dev/null || true; } | xargs -r sed -i '/android:lStar/d'
        if [ -d "$dir/res" ]; then
            aapt2 compile --dir "$dir/res" -o "$dir/res.flata"
            mkdir -p "$dir/flat" && { unzip -q -o "$dir/res.flata" -d "$dir/flat" 2>/dev/null || true; }
        fi
        touch "$dir/.done"
    fi
    [ -f "$dir/classes.jar" ] && jars+=("$dir/classes.jar")
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && jars+=("$lib"); done
    if [ -s "$dir/R.txt" ]; then
        package="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$package" ] && [ "$package" != coil3.core ] && packages+=("$package")
    fi
done

rm -rf "$out/flat" && mkdir -p "$out/flat"
aapt2 compile --dir "$base/src/main/res" -o "$out/app.flata"
unzip -q -o "$out/app.flata" -d "$out/flat"

args=(link -o "$out/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml"
      --java "$out/r.tmp" --auto-add-overlay --warn-manifest-validation)
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do args+=(--extra-packages "$package"); done
for flat in "$out"/aar/*/flat/*.flat; do args+=(-R "$flat"); done
for flat in "$out"/flat/*.flat; do args+=(-R "$flat"); done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
rm -rf "$out/r.tmp"
aapt2 "${args[@]}"
# The app's own R (and coil's) are committed with their ids; keep only the libraries' R classes.
rm -f "$out/r.tmp/cn/brilezo/showroom/R.java"
# androidx.core reads the styleable index of android:lStar, dropped above: give it lStar's.
find "$out/r.tmp" -name R.java -exec sed -i \
    's/^\(\s*public static \(final \)\?int ColorStateListItem_lStar\s*=\s*\([0-9]*\);\)/\1 public static int ColorStateListItem_android_lStar=\3;/' {} +
rm -rf "$out/r" && mv "$out/r.tmp" "$out/r"

mkdir -p "$out/test-config/com/android/tools"
cat > "$out/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=cn.brilezo.showroom
EOF
echo "aar.jars=$(IFS=,; echo "${jars[*]}")" > "$out/classpath.properties"
