#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes into target/classes, and
# builds R (for the app, the packages in $3 and each AAR's package) and target/resources.ap_ with Debian's aapt.
# Usage: resources.sh <aar dir> <R source dir> <extra packages> <framework-res.apk>
set -e
aars=$1; rdir=$2; packages=$3; framework=$4
mkdir -p target/classes "$rdir"
res=()
for aar in "$aars"/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$packages" -J "$rdir" -F target/resources.ap_
