#!/bin/bash
# Stand-in for the mail server's configuration commit: the program runs it as /opt/msys/etc/commit.sh
# after writing the DKIM files. It lists the DKIM conf files it would commit and records the commit.
conf_dir="${MMT_CONF_DIR:-/tmp/momentumconsumer/conf}"
for conf in "$conf_dir"/*-dkim-selector.conf; do
	[ -e "$conf" ] && echo "committing $conf"
done
commit_log="${MMT_COMMIT_LOG:-/tmp/momentumconsumer/commits.log}"
mkdir -p "$(dirname "$commit_log")"
echo "$(date -u +%FT%TZ) committed" >> "$commit_log"
