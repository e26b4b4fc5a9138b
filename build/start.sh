#!/usr/bin/env bash
# Starts the app here: the stub API server (stubs/api) as a process of its own on a free loopback port,
# then MainActivity under Robolectric pointed at it through the belvoto.api setting.
# Writes a screenshot of the first screen to target/screenshots/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
java -cp "target/test-classes:$(cat target/cp.txt)" belvoto.stub.StubServer 0 > target/stub.out &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for _ in $(seq 50); do [ -s target/stub.out ] && break; sleep 0.2; done
api=$(head -1 target/stub.out)
echo "stub API server: $api"
mvn -B -q surefire:test -Dtest=StartAppTest -Dbelvoto.api="$api"
echo "screenshot: $(pwd)/target/screenshots/start.png"
