package com.dorrerio.ndutils;

/**
 * Back-end call-out exception hooks. The try/catch(Throwable) that NoSQLAdapter puts around an
 * instrumented driver method calls exitOnBackendCallExceptionCase() and then
 * handleDBCallOutExceptionCase(t): the call-out that method opened is closed and written to the
 * call-out log with the exception.
 */
public class NDSQLProcessor {

	public static void exitOnBackendCallExceptionCase() {
		NDNoSQLProcessor.exitOnException();
	}

	public static void handleDBCallOutExceptionCase(Throwable t) {
		NDNoSQLProcessor.recordException(t);
	}
}
