#!/usr/bin/env bash
# Stand-in for the hotspot's client devices: runs CMD in a new network namespace where wlan0
# (192.168.43.1/24, one end of a veth pair) has two permanent neighbour entries, so
# /proc/net/arp lists 192.168.43.2 and 192.168.43.3 on wlan0 and nothing else.
# Usage (as root): stubs/hotspot-clients.sh CMD ARGS...
set -euo pipefail

if [ "$#" -eq 0 ]; then
    echo "usage: $0 CMD ARGS..." >&2
    exit 2
fi

exec unshare -n bash -c '
    set -euo pipefail
    ip link set lo up
    ip link add wlan0 type veth peer name wlan0p
    ip addr add 192.168.43.1/24 dev wlan0
    ip link set wlan0 up
    ip link set wlan0p up
    ip neigh add 192.168.43.2 lladdr 02:00:00:00:00:02 dev wlan0 nud permanent
    ip neigh add 192.168.43.3 lladdr 02:00:00:00:00:03 dev wlan0 nud permanent
    exec "$@"
' bash "$@"
