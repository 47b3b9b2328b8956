#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, from the project's folder. Maven puts no AAR on a
# class path: this unzips each AAR listed in target/aar/all.txt, puts its classes into
# target/classes (target/test-classes for the test-only ones, not in main.txt), and runs aapt once over src/main/res and the libraries' res/, writing R.java
# (app and library packages, but androidx.cardview, whose R is in src/main/java) and
# target/resources.ap_, which Robolectric reads.
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
NO_R_PACKAGES=" androidx.cardview "
T=target

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/generated-sources/r" "$T/aar/unpacked"
mkdir -p "$T/generated-sources/r" "$T/aar/unpacked" "$T/classes" "$T/test-classes"

res_args=(-S src/main/res)   # first -S wins: app resources override the libraries'
extra=()
while IFS= read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  d="$T/aar/unpacked/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  if tr ':' '\n' < "$T/aar/main.txt" | grep -qxF "$aar"; then out="$T/classes"; else out="$T/test-classes"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  if [ "$out" = "$T/classes" ] && [ -n "$(find "$d/res" -type f 2>/dev/null | head -n 1)" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case "$NO_R_PACKAGES" in *" $pkg "*) ;; *) extra+=("$pkg") ;; esac
  fi
done < <(tr ':' '\n' < "$T/aar/all.txt")

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
