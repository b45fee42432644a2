#!/usr/bin/env bash
# Unpacks the AARs and the pull-to-refresh apklib that Maven copied to target/aars (their classes go to target/aar-classes, which
# javac and surefire put on the class path), then compiles the app's manifest and res together
# with every library's res into R classes (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/aar-classes" "$t/generated-sources/r" "$t/generated-sources/aa"
mkdir -p "$t/aar" "$t/aar-classes" "$t/generated-sources/r"
res=(-S src/main/res)
packages=(cn.evrotec.android.common com.baoyz.swipemenulistview)
add_library() { # folder holding AndroidManifest.xml and perhaps res/
    if [ -d "$1/res" ] && [ -n "$(ls -A "$1/res")" ]; then
        res+=(-S "$1/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$t"/aars/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/aar-classes"
    done
    add_library "$dir"
done
# The apklib holds sources and res; its unused web view (android.util.FloatMath, gone from the SDK)
# and the extra that extends it are left out.
rm -rf "$t/apklib"; mkdir -p "$t/apklib"
unzip -qo "$t/aars/pulltorefresh.apklib" -d "$t/apklib/pulltorefresh" -x '*/PullToRefreshWebView.java' '*/PullToRefreshWebView2.java'
add_library "$t/apklib/pulltorefresh"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
