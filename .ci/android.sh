#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips the AARs that copy-dependencies left in target/aars,
# puts their classes on the class path, makes R with Debian's aapt from src/main/res and the AARs'
# resources, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
BASE=$(pwd)
T=$BASE/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

RES_ARGS=()
PKGS=()
for d in "$T"/aars/*/; do
    n=$(basename "$d")
    x=$T/aar-x/$n
    if [ ! -f "$x/.done" ]; then
        rm -rf "$x"; mkdir -p "$x"
        unzip -qo "$d"/*.aar -d "$x"
        # aapt v1 can't read some aapt2-era library resources: rewrite them once
        [ -d "$x/res" ] && python3 "$BASE/.ci/aapt_compat.py" "$x/res"
        touch "$x/.done"
    fi
    dest=$T/classes
    case $n in monitor-*|tracing-*) dest=$T/test-classes ;; esac
    if [ ! -f "$dest/.aar-$n" ]; then
        for j in "$x/classes.jar" "$x"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'module-info.class' 'META-INF/*' 2>/dev/null || true
        done
        touch "$dest/.aar-$n"
    fi
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        RES_ARGS+=(-S "$x/res")
    fi
    p=$(python3 -c 'import re,sys; print(re.search(r"package=\"([^\"]+)\"", open(sys.argv[1]).read()).group(1))' "$x/AndroidManifest.xml")
    case " ${PKGS[*]-} " in *" $p "*) ;; *) PKGS+=("$p") ;; esac
done

OLD=$(find "$T/generated-sources/r" -name R.java -exec cat {} + 2>/dev/null | md5sum)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -A "$BASE/src/main/assets" \
    --extra-packages "$EXTRA" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
NEW=$(find "$T/generated-sources/r" -name R.java -exec cat {} + | md5sum)
# app classes inline R constants: a changed R needs a full recompile
[ "$OLD" = "$NEW" ] || rm -rf "$T/maven-status/maven-compiler-plugin"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=driver.cab.com
EOF
