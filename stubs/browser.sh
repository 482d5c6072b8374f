#!/bin/sh
# Stand-in for the web browser: prints the URL it is given (and appends it to the file named by
# TF_BROWSER_LOG, if set). Runs and tests point the system property tf.browser at this script.
echo "$1"
if [ -n "$TF_BROWSER_LOG" ]; then echo "$1" >> "$TF_BROWSER_LOG"; fi
