#!/usr/bin/env bash
# The app's start: runs the stand-in server from stubs/ on this machine (the address that
# R.string.server_url names), then starts the launcher screen under Robolectric (tools/start).
cd "$(dirname "$0")/.."
java stubs/StubServer.java 8765 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 50); do
    (exec 3<>/dev/tcp/localhost/8765) 2>/dev/null && break
    sleep 0.2
done
mvn -q -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v 'Robolectric\] WARN\|^Invalid ID'
