#!/usr/bin/env bash
# Run by the build (pom.xml) after maven-dependency-plugin copied the AARs into target/aars, since
# Maven puts no AAR on a class path: their classes go into target/classes, their resources are
# linked with the app's by Debian's aapt into target/res.apk, and every R class is compiled.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar r
mkdir -p aar r classes
res=(-S ../src/main/res)
packages=()
for file in aars/*.aar; do
    dir=aar/$(basename "$file" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$file")
    for classes in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$classes" ]; then (cd classes && jar xf "../$classes"); fi
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects the short <id name="x"/> form.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J r -F res.apk
javac -nowarn -d classes $(find r -name R.java)
