#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it on this machine
# (localhost, port 3306) and creates the database and user that the default config.yml names.
# Running it again is harmless.
set -e
if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mysqladmin ping --silent >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mysqld_safe --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
	for i in $(seq 60); do mysqladmin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS itemtracker;
DROP USER IF EXISTS ''@'localhost';
CREATE USER IF NOT EXISTS 'itemtracker'@'localhost' IDENTIFIED BY 'itemtracker';
CREATE USER IF NOT EXISTS 'itemtracker'@'%' IDENTIFIED BY 'itemtracker';
GRANT ALL ON itemtracker.* TO 'itemtracker'@'localhost', 'itemtracker'@'%';
SQL
