#!/usr/bin/env bash
# Starts the service (002) here with its stand-ins: builds it if needed, starts the Oracle stand-in
# (H2, stubs OracleServer) and the ERP/API stand-in (stubs StubApiServer), prepares the run folder
# ./run, then runs the service there; on exit it stops what it started.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
jar=$root/002_winthosmarthube/target/winthosmarthube-1.0.0.jar
run=$root/run
DB_PORT=${DB_PORT:-1521}      # H2 TCP port, written into app.properties on the first start only
STUB_PORT=8889                # the WTA port: PORTAMOBILE in stubs/.../standin-rows.sql, port.wta default
DB_SID=WINT DB_USER=INTEGRACAO

[ -f "$jar" ] || (cd "$root" && mvn -q -B -DskipTests package -pl 002_winthosmarthube -am)

mkdir -p "$run"
cd "$run"
cp "$root/stubs/run/Winthor.ini" Winthor.ini
pass=$(sed -n "s/^$DB_USER=//p" Winthor.ini | tr -d '\r')
if [ ! -f app.properties ] && [ ! -f dbConfig.properties ]; then
  # First start: the service moves these into its parameter table and dbConfig.properties.
  cat > app.properties <<EOF
db.datasource.url=jdbc:oracle:thin:@localhost:$DB_PORT:$DB_SID
db.datasource.username=$DB_USER
db.datasource.password=$(printf %s "$pass" | md5sum | cut -c1-32 | tr a-f A-F)
path.winthor.ini=$run/Winthor.ini
EOF
fi

pids=()
# The service stops first, so it doesn't see its database go away while it runs.
stop() { for ((i=${#pids[@]}-1; i>=0; i--)); do { kill "${pids[i]}"; wait "${pids[i]}"; } 2>/dev/null || true; done; }
trap stop EXIT
trap 'exit 130' INT TERM
standin() { java -cp "$jar" -Dloader.main="br.com.welmeren.integracao.stubs.$1" \
  org.springframework.boot.loader.PropertiesLauncher "${@:2}" & pids+=($!); }
standin OracleServer "$DB_PORT" "$run/db" "$DB_SID" "$DB_USER" "$pass" \
  classpath:ddl/pcintegracao.sql classpath:standin-rows.sql classpath:standin-fetch.sql \
  classpath:standin-send.sql classpath:standin-sched.sql
standin StubApiServer "$STUB_PORT" "$run/stub-api-state.json"
for port in "$DB_PORT" "$STUB_PORT"; do
  until (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null; do kill -0 "${pids[@]}" || exit 1; sleep 0.5; done
done

# The service's console, also in the log file ConsoleLogger reads (its Windows path is, on Linux,
# one file name in the run folder).
log='C:\pcsist\produtos\winthor-integracao-core\logs\winthor-integracao-core.out.log'
export PATH=$root/stubs/bin:$PATH SC_STATE_DIR=$run/sc-state
java -jar "$jar" > >(tee -a "$log") 2>&1 & pids+=($!)
wait "${pids[-1]}"
