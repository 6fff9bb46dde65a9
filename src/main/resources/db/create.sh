#!/usr/bin/env bash
# Drops and recreates the meta database (appplatform_meta) and the database of organisation 1
# (appplatform_org_1) on the local PostgreSQL (127.0.0.1:5432, user postgres, trust auth), then
# loads meta.sql and org.sql (schema + the rows a node needs to start).
# Usage: bash src/main/resources/db/create.sh
set -euo pipefail
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
export PGOPTIONS="-c client_min_messages=warning"
PSQL=(psql -h 127.0.0.1 -p 5432 -U postgres -v ON_ERROR_STOP=1 -q)

for DB in appplatform_meta appplatform_org_1; do
    "${PSQL[@]}" -d postgres -c "DROP DATABASE IF EXISTS ${DB} WITH (FORCE);"
    "${PSQL[@]}" -d postgres -c "CREATE DATABASE ${DB} ENCODING 'UTF8' TEMPLATE template0;"
done

"${PSQL[@]}" -d appplatform_meta  -1 -f "${DIR}/meta.sql"
"${PSQL[@]}" -d appplatform_org_1 -1 -f "${DIR}/org.sql"
echo "appplatform_meta and appplatform_org_1 created and loaded."
