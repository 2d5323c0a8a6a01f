#!/usr/bin/env bash
# Android part of the Maven build (called by the pom in generate-sources):
# unpacks the AARs Maven copied to target/aar, puts their classes on the class paths,
# runs Debian's aapt over src/main/res and the libraries' res to make R and the
# resources apk, and writes the test_config.properties Robolectric reads.
set -euo pipefail
target=${1:?target dir}
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar, where its classes go
  local dir="$target/aar/unpacked/$(basename "$1" .aar)"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    touch "$dir/.done"
  fi
  echo "$dir"
}

res_args=() packages=() assets=()
for aar in "$target"/aar/main/*.aar; do
  dir=$(unpack "$aar" "$target/classes")
  case $(basename "$aar") in androidx.*|com.google.*) continue ;; esac
  # Android's build merges the libraries' assets (materialdatetimepicker's fonts) with the app's.
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  [ -d "$dir/res" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  res_args+=(-S "$dir/res")
  # The first commit holds com.microsoft.azure.android's R.
  [ "$package" = com.microsoft.azure.android ] || packages+=("$package")
done
for aar in "$target"/aar/test/*.aar; do
  unpack "$aar" "$target/test-classes" >/dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets" "${assets[@]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ixbevia.teamkonnect
PROPS
