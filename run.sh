#!/usr/bin/env bash
# Starts the app in its host here, Robolectric, and prints the texts each screen shows.
#   ./run.sh        from the launcher, the way Android starts it (licence check first)
#   ./run.sh main   MainActivity directly, behind the licence gate
set -euo pipefail
cd "$(dirname "$0")"
exec mvn -B --no-transfer-progress -pl app -am test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.start="${1:-launcher}"
