#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
# copy-dependencies put under target/aars, puts their classes on the class paths, and runs
# Debian's aapt to make R for the app and for every library, and the resource APK
# (target/resources.ap_, with the assets) that Robolectric reads.
set -euo pipefail
t=target
u=$t/aars/unpacked
rm -rf "$u"
mkdir -p "$u" $t/classes $t/test-classes $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dest=$t/classes
    if [[ $aar == */test/* ]]; then
        # Test-only AARs (Robolectric's androidx.test ones) go to the test class path.
        [ -e "$t/aars/main/$name.aar" ] && continue
        dest=$t/test-classes
    fi
    d=$u/$name
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ "$dest" = "$t/classes" ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
    fi
    pkgs+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J $t/generated-sources/r \
    -F $t/resources.ap_
