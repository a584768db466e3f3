#!/bin/sh
# Builds the C stand-in of the game's native library for this machine's architecture.
# Usage: build.sh OUTPUT  (e.g. build.sh target/native/libcocos2dcpp.so; load it with
# -Djava.library.path=target/native and System.loadLibrary("cocos2dcpp"), or System.load(OUTPUT)).
set -e
out=$1
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$(dirname "$out")"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out" "$(dirname "$0")/cocos_channel.c"
