#!/usr/bin/env bash
# The start: starts the stub API server, boots the Application from the manifest and MainActivity
# inside Robolectric, prints the texts the screen shows and writes app/target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
