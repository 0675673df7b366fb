#!/usr/bin/env bash
# Starts the program on this machine: builds it when the sources are newer than the last build,
# starts the server stand-ins on loopback (stubs/start-standins.sh) and then the client,
# com.fenmetor.pro.ui.UIContext, with key=value launch parameters that point it at them.
#
#   ./run.sh [key=value ...]     extra launch parameters are passed on, and win over the defaults
#
# Environment: PRICE_PORT (default 9006), WEB_PORT (default 8086), TRADE_PORT (default 9994), JAVA_OPTS (extra JVM options).
# The program keeps its files under $HOME/DFN/DFN; start with -Duser.home=<folder> in JAVA_OPTS to
# use another folder (a new folder shows the licence agreement again).
set -euo pipefail

root="$(cd "$(dirname "$0")" && pwd)"
cd "$root"
price_port="${PRICE_PORT:-9006}"
web_port="${WEB_PORT:-8086}"
trade_port="${TRADE_PORT:-9994}"

# Build when nothing is built yet or a source, resource or pom.xml is newer than the last build.
stamp=target/.run-built
if [ ! -f "$stamp" ] || [ -n "$(find pom.xml src stubs -newer "$stamp" -print -quit)" ]; then
    mvn -q -B -DskipTests compile
    mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/run-classpath.txt
    touch "$stamp"
fi
classpath="target/classes:$(cat target/run-classpath.txt)"

# The stand-ins run until this script ends.
stubs/start-standins.sh "$price_port" "$web_port" "$trade_port" &
standins=$!
trap 'kill "$standins" 2>/dev/null || true; wait "$standins" 2>/dev/null || true' EXIT INT TERM

# Wait until both stand-ins listen (at most 60 s).
for _ in $(seq 120); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$price_port") 2>/dev/null && (exec 3<>"/dev/tcp/127.0.0.1/$web_port") 2>/dev/null; then
        break
    fi
    sleep 0.5
done

web="http://127.0.0.1:$web_port"
java ${JAVA_OPTS:-} -Dfile.encoding=UTF-8 \
    --add-exports java.desktop/sun.swing=ALL-UNNAMED \
    --add-exports java.desktop/sun.swing.table=ALL-UNNAMED \
    --add-exports java.desktop/sun.awt.image=ALL-UNNAMED \
    --add-exports java.desktop/sun.font=ALL-UNNAMED \
    --add-exports java.desktop/sun.awt=ALL-UNNAMED \
    --add-opens java.desktop/java.awt=ALL-UNNAMED \
    --add-opens java.desktop/java.awt.color=ALL-UNNAMED \
    --add-opens jdk.management/com.sun.management.internal=ALL-UNNAMED \
    -cp "$classpath" com.fenmetor.pro.ui.UIContext \
    MODE=WS PRODUCT=DFN PRODUCT_ID=40 RELEASE_CODE=DFN LANGUAGE_ID=EN THEME=Black IS_GA_ENABLED=false \
    VERSION=1.0 CODE_BASE="$web/" \
    REALTIME_CONNECTION_IP=127.0.0.1 REALTIME_CONNECTION_PORT="$price_port" \
    MIX_URL="$web/mix" MIX_AUTH_SERVER_URL="$web/auth" MIX_TRADE_AUTH_SERVER_URL="$web/auth" \
    MIX_PROFILE_SERVICE="$web/profile" AUTHORIZATION_SERVICE="$web/auth" ARCHIVE_SERVICE_URL="$web/archive/" \
    TRADE_CONNECTION_IP=127.0.0.1 TRADE_CONNECTION_PORT="$trade_port" \
    IS_TRADING_ENABLE=true IS_TRADE_NON_SSO_ENABLED=true IS_TRADE_DIRECT_QS_AUTH_ENABLED=true \
    "$@"
