#!/usr/bin/env bash
# Stand-in for the NetStorm script ns_start_xpra.sh (host program, not rebuilt), which starts the
# user's recording browser in an XPRA display.
#   ns_start_xpra.sh <profile> <user> <port> <mode> <uuid> <passkey> <recordMode>
# Needs the recorder profile $NS_WDIR/.recordProfile/<profile>.prof; starts a process standing for the
# display, keeps its pid in $NS_WDIR/.pidfiles/.Xpra_<user>.pid and its display in
# $NS_WDIR/.tmp/xpra/<user>/xpra.disp, and prints the display id (:<100 + n>), or "Error:..." on failure.
wdir="${NS_WDIR:?NS_WDIR is not set}"
profile="$1" user="$2"
[ -f "$wdir/.recordProfile/$profile.prof" ] || { echo "Error: recorder profile $profile does not exist"; exit 1; }
mkdir -p "$wdir/.pidfiles" "$wdir/.tmp/xpra/$user"
n=$(ls "$wdir/.pidfiles" | grep -c '^\.Xpra_')
disp=":$((100 + n))"
setsid sleep 86400 >/dev/null 2>&1 < /dev/null &
echo $! > "$wdir/.pidfiles/.Xpra_$user.pid"
echo "$disp" > "$wdir/.tmp/xpra/$user/xpra.disp"
echo "$disp"
