#!/usr/bin/env bash
# Starts the server stand-ins on loopback: the price feed (stubs/standin/pricefeed, data stubs/data/price),
# the web services (stubs/standin/web, data stubs/data/web) and trading (stubs/standin/trade, data
# stubs/data/trade), and prints the launch parameters that
# point the client at them. Both run until this script is stopped (Ctrl-C), which stops them too.
#
#   stubs/start-standins.sh [price port] [web port] [trade port]   (defaults 9006, 8086, 9994; JDK 17 on the PATH)
set -euo pipefail

root="$(cd "$(dirname "$0")/.." && pwd)"
price_port="${1:-9006}"
web_port="${2:-8086}"
trade_port="${3:-9994}"
cd "$root"

java stubs/standin/pricefeed/PriceFeedServer.java "$price_port" stubs/data/price &
price_pid=$!
java stubs/standin/web/WebServicesServer.java "$web_port" stubs/data/web &
web_pid=$!
java stubs/standin/trade/TradeServer.java "$trade_port" stubs/data/trade &
trade_pid=$!
trap 'kill "$price_pid" "$web_pid" "$trade_pid" 2>/dev/null || true' EXIT INT TERM

web="http://127.0.0.1:$web_port"
cat <<EOF
Stand-ins starting: price feed 127.0.0.1:$price_port (pid $price_pid), web services $web (pid $web_pid), trading 127.0.0.1:$trade_port (pid $trade_pid).
Client launch parameters (key=value arguments of com.fenmetor.pro.ui.UIContext):
  MODE=WS REALTIME_CONNECTION_IP=127.0.0.1 REALTIME_CONNECTION_PORT=$price_port MIX_URL=$web/mix MIX_AUTH_SERVER_URL=$web/auth MIX_TRADE_AUTH_SERVER_URL=$web/auth MIX_PROFILE_SERVICE=$web/profile AUTHORIZATION_SERVICE=$web/auth ARCHIVE_SERVICE_URL=$web/archive/ TRADE_CONNECTION_IP=127.0.0.1 TRADE_CONNECTION_PORT=$trade_port
Users: alice / alice123 (current), bob / bob123 (expired).
EOF
wait
