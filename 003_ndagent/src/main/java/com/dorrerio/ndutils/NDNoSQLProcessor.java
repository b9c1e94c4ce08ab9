package com.dorrerio.ndutils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayDeque;

/**
 * Records NoSQL back-end call-outs (Redis through Jedis, MongoDB through the legacy driver API)
 * of driver classes instrumented by com.dorrerio.ndagent.NoSQLAdapter. The injected bytecode calls
 * the ...OnEntry / dumpJedisCalloutData methods when an instrumented method starts and the ...Exit
 * methods before it returns or throws. Each finished call-out is appended as one line
 *   thread|backend|method|entry time|exit time|elapsed ms|exception or -
 * to the call-out log: -DND_CALLOUT_LOG=file, default nd_callouts.log in the working directory.
 *
 * A call-out belongs to the stack frame of the instrumented method that opened it, so nested
 * instrumented calls (Jedis.get calling BinaryJedis.checkIsInMultiOrPipeline) each get their own line.
 */
public class NDNoSQLProcessor {

	private static final StackWalker WALKER = StackWalker.getInstance();
	private static final ThreadLocal<ArrayDeque<CallOut>> OPEN = ThreadLocal.withInitial(ArrayDeque::new);
	private static final ThreadLocal<CallOut> FAILED = new ThreadLocal<>();

	private static final class CallOut {
		final String backend;
		final String method;
		final int depth;
		final long entry = System.currentTimeMillis();
		long exit;

		CallOut(String backend, String method, int depth) {
			this.backend = backend;
			this.method = method;
			this.depth = depth;
		}
	}

	public static void dumpMongoDBInsertOnEntry(String collection, Object[] docs, Object server) {
		enter(mongo(server, collection), "insert " + (docs == null ? 0 : docs.length) + " doc(s)");
	}

	public static void dumpMongoDBUpdateOnEntry(String collection, Object query, Object server) {
		enter(mongo(server, collection), "update " + query);
	}

	public static void dumpMongoDBRemoveOnEntry(String collection, Object server) {
		enter(mongo(server, collection), "remove");
	}

	public static void dumpMongoDBFindOneOnEntry(String collection, Object server) {
		enter(mongo(server, collection), "findOne");
	}

	public static void dumpMongoDBFindOnEntry(String collection, Object server) {
		enter(mongo(server, collection), "find");
	}

	public static void dumpMongoDBcreateCollectionOnEntry(String collection, Object server) {
		enter(mongo(server, collection), "createCollection");
	}

	public static void dumpMongoDBExecuteEntry(Object server) {
		enter(mongo(server, null), "execute");
	}

	public static void dumpDBCallOutRecordForMongoDBExit() {
		exit();
	}

	public static void dumpJedisCalloutData(String host, int port, String method) {
		enter("redis " + host + ":" + port, method);
	}

	public static void dumpCallOutRecordForJedisExit() {
		exit();
	}

	private static String mongo(Object server, String collection) {
		return "mongodb" + (server == null ? "" : " " + server) + (collection == null ? "" : " " + collection);
	}

	private static void enter(String backend, String method) {
		OPEN.get().push(new CallOut(backend, method, depth()));
	}

	private static void exit() {
		CallOut c = close();
		if (c != null)
			write(c, null);
	}

	// exception case: close the call-out of the failing method; recordException writes it
	static void exitOnException() {
		FAILED.set(close());
	}

	static void recordException(Throwable t) {
		CallOut c = FAILED.get();
		FAILED.remove();
		if (c == null) {
			// the failing method had no call-out open (it had none, or closed it before its own throw)
			c = new CallOut("-", caller(), depth());
			c.exit = c.entry;
		}
		write(c, t);
	}

	// pops the call-out opened by the instrumented method (the first frame outside this package)
	private static CallOut close() {
		int depth = depth();
		ArrayDeque<CallOut> open = OPEN.get();
		while (!open.isEmpty() && open.peek().depth > depth)
			open.pop(); // left by deeper frames that unwound without an exit
		if (open.isEmpty() || open.peek().depth < depth)
			return null;
		CallOut c = open.pop();
		c.exit = System.currentTimeMillis();
		return c;
	}

	private static int depth() {
		return WALKER.walk(s -> (int) s.dropWhile(NDNoSQLProcessor::ours).count());
	}

	private static String caller() {
		return WALKER.walk(s -> s.dropWhile(NDNoSQLProcessor::ours).findFirst()
			.map(f -> f.getClassName() + "." + f.getMethodName()).orElse("-"));
	}

	private static boolean ours(StackWalker.StackFrame f) {
		return f.getClassName().startsWith("com.dorrerio.ndutils.");
	}

	private static synchronized void write(CallOut c, Throwable t) {
		String line = Thread.currentThread().getName() + "|" + c.backend + "|" + c.method + "|" + Instant.ofEpochMilli(c.entry)
			+ "|" + Instant.ofEpochMilli(c.exit) + "|" + (c.exit - c.entry) + "|" + (t == null ? "-" : t.toString().replace('\n', ' '));
		Path log = Paths.get(System.getProperty("ND_CALLOUT_LOG", "nd_callouts.log"));
		try {
			if (log.toAbsolutePath().getParent() != null)
				Files.createDirectories(log.toAbsolutePath().getParent());
			try (Writer w = new FileWriter(log.toFile(), true)) {
				w.write(line + System.lineSeparator());
			}
		}
		catch (IOException e) {
			if (NDHelper.logLevel > 5)
				e.printStackTrace();
		}
	}
}
