#!/usr/bin/env bash
# Builds the bundles with Maven and starts the Eclipse 4.30 IDE workbench with them (on $DISPLAY):
#   ./run.sh start   the browser bundle, the stand-in model server (stubs/) and the example view (example/)
#   ./run.sh test    the same plus the tests (tests/), which run inside the workbench and close it;
#                    prints "N passed, N failed" and exits non-zero when a test fails
set -euo pipefail
cd "$(dirname "$0")"
mode=${1:-start}
mvn -B -q package -DskipTests
root=$PWD/target
platform=$root/platform
mkdir -p "$root/wrapped"

# Plain jars from Maven Central that the workbench needs as bundles: file, name, version, exports
while read -r jar bsn version exports; do
  out=$root/wrapped/$bsn-$version.jar
  [ -f "$out" ] && continue
  printf 'Bundle-SymbolicName: %s\nBundle-Version: %s\nExport-Package: %s\nImport-Package: *;resolution:=optional\n' \
    "$bsn" "$version" "$exports" > "$root/wrapped/$bsn.bnd"
  java -jar "$root/tools/biz.aQute.bnd.jar" wrap -p "$root/wrapped/$bsn.bnd" -o "$out" "$platform/$jar"
done <<'JARS'
batik-constants-1.17.jar org.apache.batik.constants 1.17.0 org.apache.batik.constants;version=1.17.0
batik-i18n-1.17.jar org.apache.batik.i18n 1.17.0 org.apache.batik.i18n;version=1.17.0
batik-util-1.17.jar org.apache.batik.util 1.17.0 org.apache.batik.*;version=1.17.0
batik-css-1.17.jar org.apache.batik.css 1.17.0 org.apache.batik.css.*;version=1.17.0
xmlgraphics-commons-2.9.jar org.apache.xmlgraphics 2.9.0 org.apache.xmlgraphics.*;version=2.9.0
xml-apis-ext-1.3.04.jar org.eclipse.orbit.xml-apis-ext 1.0.0 org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0,org.w3c.dom.smil;version=1.0.1,org.w3c.dom.svg;version=1.1.0
commons-jxpath-1.3.jar org.apache.commons.jxpath 1.3.0 org.apache.commons.jxpath.*;version=1.3.0
JARS

bundles=()
for jar in "$platform"/*.jar; do
  case $(basename "$jar") in
    org.eclipse.osgi-*|org.eclipse.equinox.launcher-*|batik-*|xmlgraphics-commons-*|xml-apis-ext-*|commons-jxpath-*|animal-sniffer-*) ;;
    org.apache.felix.scr-*) bundles+=("reference:file:$jar@2:start") ;;
    *) bundles+=("reference:file:$jar") ;;
  esac
done
for jar in "$root"/wrapped/*.jar bundle/target/*.jar example/target/*.jar; do
  bundles+=("reference:file:$(realpath "$jar")")
done
bundles+=("reference:file:$(realpath stubs/target/*.jar)@start")
workspace=$root/workspace
if [ "$mode" = test ]; then
  for jar in tests/target/*.jar "$root"/junit/*.jar; do bundles+=("reference:file:$(realpath "$jar")"); done
  workspace=$root/test-workspace
  rm -rf "$workspace"
fi

config=$root/config-$mode
rm -rf "$config"
mkdir -p "$config"
{
  echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.ignoreApp=false"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
} > "$config/config.ini"

launch=(java -Dosgi.framework=file:"$(ls "$platform"/org.eclipse.osgi-*.jar)"
  -cp "$(ls "$platform"/org.eclipse.equinox.launcher-*.jar)" org.eclipse.equinox.launcher.Main
  -install "$root" -configuration "$config" -data "$workspace"
  -application org.eclipse.ui.ide.workbench -consoleLog -nosplash -clean)
if [ "$mode" != test ]; then
  exec "${launch[@]}"
fi
timeout 900 "${launch[@]}" 2>&1 | tee "$root/test.log"
summary=$(grep -E '^[0-9]+ passed, [0-9]+ failed$' "$root/test.log" | tail -1)
[ -n "$summary" ] || { echo "The tests did not finish"; exit 1; }
[[ $summary == *" 0 failed" ]]
