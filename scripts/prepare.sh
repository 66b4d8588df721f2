#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpacks the AARs that copy-dependencies put in
# target/aars (classes onto the class paths, res to aapt), compiles the resources with Debian's aapt v1 into
# target/resources.ap_ (read by Robolectric) and writes org.quararo.R plus an R for each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAR=$T/aar
mkdir -p $T/classes $T/test-classes

# 1. AARs: unpacked once per set of AARs
stamp="$(ls $T/aars/all | md5sum | cut -c1-32)"
if [ "$(cat $AAR/.stamp 2>/dev/null)" != "$stamp" ]; then
    rm -rf $AAR && mkdir -p $AAR
    for f in $T/aars/all/*.aar; do
        name=$(basename "$f" .aar)
        d=$AAR/$name
        unzip -q -o "$f" -d "$d"
        if [ -f "$T/aars/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] || continue
            if [ "$name" = library-1.2.0 ]; then
                # swipelayout, built for the old support library: rewritten to androidx by jetifier
                java -cp "$(cat $T/aars/test.classpath)" scripts/Jetify.java "$PWD/$jar" "$PWD/$jar.jetified.jar"
                mv "$jar.jetified.jar" "$jar"
            fi
            unzip -qq -o "$jar" -d $out
        done
        # aapt v1 knows no aapt2-only syntax
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g' {} +
        fi
    done
    echo "$stamp" > $AAR/.stamp
fi

# 2. the app's res: navigation/ becomes xml/, as aapt v1 knows no navigation type
RES=$T/res-app
rm -rf $RES $T/res-ids && mkdir -p $T/res-ids/values
cp -r src/main/res $RES
nav=""
if [ -d $RES/navigation ]; then
    nav=$(ls $RES/navigation | sed 's/\.xml$//')
    mkdir -p $RES/xml && mv $RES/navigation/* $RES/xml/ && rmdir $RES/navigation
    { grep -rl '@navigation/' $RES || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fi

# 3. every @+id declared up front, as aapt v1 wants @id/x declared before use
libres=()
for d in $AAR/*/res; do libres+=(-S "$d"); done
{
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' $RES $AAR/*/res 2>/dev/null | sed 's#@+id/##' | sort -u \
        | sed 's#.*#<item type="id" name="&"/>#'
    echo '</resources>'
} > $T/res-ids/values/ids.xml

# 4. aapt
GEN=$T/generated-sources/r
rm -rf $GEN && mkdir -p $GEN
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S $RES "${libres[@]}" -S $T/res-ids "${assets[@]}" \
    -J $GEN -F $T/resources.ap_ --output-text-symbols $T

# 5. R: not final, so that an R per library package can extend its nested classes; R.navigation = R.xml's ids
R=$GEN/org/quararo/R.java
sed -i -e 's/^public final class R {/public class R {/' -e 's/public static final class \([a-z]*\) {/public static class \1 {/' $R
if [ -n "$nav" ]; then
    body=$(for n in $nav; do echo "        public static final int $n = xml.$n;"; done)
    sed -i '$ d' $R
    printf '%s\n' "    public static class navigation {" "$body" "    }" "}" >> $R
fi
kinds=$(grep -oE 'public static class [a-z]+ ' $R | awk '{print $4}')
for m in $AAR/*/AndroidManifest.xml; do
    pkg=$(grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && [ "$pkg" != org.quararo ] || continue
    f=$GEN/${pkg//.//}/R.java
    [ -f "$f" ] && continue
    mkdir -p "$(dirname "$f")"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for k in $kinds; do echo "    public static final class $k extends org.quararo.R.$k {}"; done
        echo "}"
    } > "$f"
done
