#!/usr/bin/env bash
# Stand-in for the tracker program's database: starts a throw-away PostgreSQL on 127.0.0.1 with
# schema.sql and hands.sql loaded into database "tracker" (user postgres, any password).
#   eval "$(bash stubs/tracker/start.sh)"    # exports TRACKER_DB_PORT and TRACKER_DB_DIR
#   bash stubs/tracker/start.sh stop          # stops the server in $TRACKER_DB_DIR, removes it
# Installs Debian's postgresql if it is missing. Only the export line goes to stdout.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"

as_postgres()
{
    if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}

find_bin()
{
    ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1
}

if [ "${1:-}" = stop ]; then
    dir="${2:-${TRACKER_DB_DIR:?TRACKER_DB_DIR is not set}}"
    as_postgres "$(find_bin)/pg_ctl" -D "$dir/data" -m fast -w stop >&2 || true
    rm -rf "$dir"
    exit 0
fi

bin="$(find_bin)"
if [ -z "$bin" ]; then
    sudo=""
    [ "$(id -u)" = 0 ] || sudo=sudo
    $sudo apt-get update -qq >&2
    DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq postgresql >&2
    bin="$(find_bin)"
fi

dir="$(mktemp -d "${TMPDIR:-/tmp}/tracker-db.XXXXXX")"
[ "$(id -u)" = 0 ] && chown postgres: "$dir"
as_postgres "$bin/initdb" -D "$dir/data" -U postgres -A trust -E UTF8 --locale=C --no-sync \
    >"$dir/initdb.log" 2>&1 || { cat "$dir/initdb.log" >&2; exit 1; }

# First free port from 54330 on; a port taken meanwhile makes pg_ctl fail, then the next is tried.
port=54330
while :; do
    if ! (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null \
        && as_postgres "$bin/pg_ctl" -D "$dir/data" -l "$dir/server.log" -w -s \
            -o "-c listen_addresses=127.0.0.1 -p $port -c unix_socket_directories=$dir" start >&2; then
        break
    fi
    port=$((port + 1))
    if [ "$port" -ge 54430 ]; then
        echo "no free port for PostgreSQL; see $dir/server.log" >&2
        exit 1
    fi
done

psql=("$bin/psql" -X -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p "$port" -U postgres)
"${psql[@]}" -d postgres -c 'create database tracker' >&2
"${psql[@]}" -d tracker -f "$here/schema.sql" -f "$here/hands.sql" >&2
echo "export TRACKER_DB_PORT=$port TRACKER_DB_DIR=$dir"
