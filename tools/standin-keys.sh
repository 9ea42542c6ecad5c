#!/usr/bin/env bash
# Build step for Maven (generate-test-resources): a self-signed certificate for the host names
# that the stand-in server (stubs/host) answers for, and the trust store that the runs name.
set -euo pipefail
cd "$(dirname "$0")/../target"
keytool=$1
[ -f standin/trust.p12 ] && exit 0
mkdir -p standin
"$keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -dname CN=tdx.transportdata.tw -ext SAN=dns:tdx.transportdata.tw,dns:api.openweathermap.org \
  -keystore standin/server.p12 -storepass standin -keypass standin
"$keytool" -exportcert -alias standin -keystore standin/server.p12 -storepass standin -file standin/server.crt
"$keytool" -importcert -noprompt -alias standin -file standin/server.crt -storetype PKCS12 \
  -keystore standin/trust.p12 -storepass standin
