// Stand-in host for 003_ndagent (not part of the product): a tiny program to run under NDAgent.
// It makes a Jedis SET/GET and a GET on a connection taken from a JedisPool against redis-server on
// 127.0.0.1 (-Dredis.port, default 6379) and a
// MongoDB DBCollection.find() that needs no server, then prints the call-outs recorded meanwhile
// in the call-out log (-DND_CALLOUT_LOG, default nd_callouts.log in the working directory).
package ndagenthost;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.ServerAddress;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class NoSQLDemo {

	public static void main(String[] args) throws Exception {
		Path log = Paths.get(System.getProperty("ND_CALLOUT_LOG", "nd_callouts.log"));
		long start = Files.exists(log) ? Files.size(log) : 0;

		try (Jedis jedis = new Jedis("127.0.0.1", Integer.getInteger("redis.port", 6379))) {
			System.out.println("SET ndagent:demo -> " + jedis.set("ndagent:demo", "hello"));
			System.out.println("GET ndagent:demo -> " + jedis.get("ndagent:demo"));
		}
		try (JedisPool pool = new JedisPool("127.0.0.1", Integer.getInteger("redis.port", 6379)); Jedis jedis = pool.getResource()) {
			System.out.println("pooled GET ndagent:demo -> " + jedis.get("ndagent:demo"));
		}
		// a required replica set name gives the driver a known cluster type: find() needs no server
		MongoClient mongo = new MongoClient(new ServerAddress("127.0.0.1", 27017), MongoClientOptions.builder().requiredReplicaSetName("rs0").build());
		try {
			System.out.println("find demo.orders -> " + mongo.getDB("demo").getCollection("orders").find().getClass().getName());
		}
		finally {
			mongo.close();
		}

		System.out.println("call-outs recorded in " + log.toAbsolutePath() + ":");
		try (RandomAccessFile f = new RandomAccessFile(log.toFile(), "r")) {
			byte[] b = new byte[(int) (f.length() - start)];
			f.seek(start);
			f.readFully(b);
			System.out.print(new String(b, StandardCharsets.UTF_8));
		}
	}
}
