package com.dorrerio.ndagent;

import static org.junit.jupiter.api.Assertions.*;

import com.mongodb.DBCursor;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.ServerAddress;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import redis.clients.jedis.Jedis;

/**
 * Passes the real Jedis 3.x and mongo-java-driver 3.12 classes through ClassReader -> NoSQLAdapter ->
 * ClassWriter, as the instrumenting agent does, runs them and reads the call-outs that the injected
 * calls record. No server is needed: nothing listens on the port used.
 */
class NoSQLAdapterTest {

	@TempDir
	Path dir;
	Path log;
	int freePort;

	@BeforeEach
	void setUp() throws Exception {
		log = dir.resolve("callouts.log");
		System.setProperty("ND_CALLOUT_LOG", log.toString());
		try (ServerSocket s = new ServerSocket(0)) {
			freePort = s.getLocalPort();
		}
	}

	@Test
	void jedisCallOutIsRecordedAndItsExceptionSwallowed() throws Exception {
		assertNull(runInstrumented(JedisGet.class)); // the connection failure is caught, get returns null

		List<String> lines = Files.readAllLines(log);
		String redis = "|redis 127.0.0.1:" + freePort + "|";
		assertTrue(lines.stream().anyMatch(l -> l.contains(redis + "checkIsInMultiOrPipeline|") && l.endsWith("|-")), lines::toString);
		assertTrue(lines.stream().anyMatch(l -> l.contains(redis + "get|") && l.contains("JedisConnectionException")), lines::toString);
	}

	@Test
	void mongoFindCallOutIsRecorded() throws Exception {
		assertEquals("com.mongodb.DBCursor", runInstrumented(MongoFind.class));

		List<String> find = Files.readAllLines(log).stream().filter(l -> l.contains("|find|")).collect(Collectors.toList());
		assertEquals(1, find.size());
		assertTrue(find.get(0).startsWith(Thread.currentThread().getName() + "|mongodb shop.orders|find|") && find.get(0).endsWith("|-"), find::toString);
	}

	public static class JedisGet implements IntFunction<Object> {
		public Object apply(int port) {
			try (Jedis jedis = new Jedis("127.0.0.1", port)) {
				return jedis.get("k");
			}
		}
	}

	public static class MongoFind implements IntFunction<Object> {
		public Object apply(int port) {
			// a required replica set name gives a known cluster type, so getAddress() answers without a server
			MongoClientOptions options = MongoClientOptions.builder().requiredReplicaSetName("rs0").build();
			MongoClient client = new MongoClient(new ServerAddress("127.0.0.1", port), options);
			try {
				DBCursor cursor = client.getDB("shop").getCollection("orders").find();
				return cursor.getClass().getName();
			}
			finally {
				client.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Object runInstrumented(Class<?> caller) throws Exception {
		Class<?> c = new InstrumentingLoader(caller.getName()).loadClass(caller.getName());
		return ((IntFunction<Object>) c.getConstructor().newInstance()).apply(freePort);
	}

	/** Loads the driver classes (and the caller) itself, child first, driver classes through NoSQLAdapter. */
	private static final class InstrumentingLoader extends ClassLoader {
		private final String caller;

		InstrumentingLoader(String caller) {
			super(NoSQLAdapterTest.class.getClassLoader());
			this.caller = caller;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (!name.equals(caller) && !name.startsWith("redis.clients.") && !name.startsWith("com.mongodb.") && !name.startsWith("org.bson."))
				return super.loadClass(name, resolve);
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c != null)
					return c;
				try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
					if (in == null)
						throw new ClassNotFoundException(name);
					byte[] b = in.readAllBytes();
					if (name.startsWith("redis.clients.jedis.") || name.startsWith("com.mongodb.")) {
						ClassReader cr = new ClassReader(b);
						ClassWriter cw = new ClassWriter(cr, ClassWriter.COMPUTE_FRAMES) {
							@Override
							protected ClassLoader getClassLoader() {
								return InstrumentingLoader.this;
							}
						};
						cr.accept(new NoSQLAdapter(Opcodes.ASM9, cw), ClassReader.EXPAND_FRAMES);
						b = cw.toByteArray();
					}
					return defineClass(name, b, 0, b.length);
				}
				catch (java.io.IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		}
	}
}
