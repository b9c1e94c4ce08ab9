package com.dorrerio.ndutils;

/**
 * Agent-wide helper settings read by the instrumentation code (com.dorrerio.ndagent.NoSQLAdapter).
 * logLevel above 5 prints stack traces of errors met while instrumenting or recording
 * (set with -DND_LOG_LEVEL=n).
 */
public class NDHelper {

	public static int logLevel = Integer.getInteger("ND_LOG_LEVEL", 0);
}
