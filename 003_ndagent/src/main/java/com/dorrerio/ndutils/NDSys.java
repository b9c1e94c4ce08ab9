package com.dorrerio.ndutils;

/**
 * Agent system settings asked by the bytecode that NoSQLAdapter injects.
 */
public class NDSys {

	/**
	 * True when an exception caught by the injected try/catch is to be recorded as a call-out
	 * exception (NDSQLProcessor). On by default; -DND_TRYCATCH_MODE=false turns it off.
	 */
	public static boolean isEnableTrycatchMode() {
		return !"false".equalsIgnoreCase(System.getProperty("ND_TRYCATCH_MODE"));
	}
}
