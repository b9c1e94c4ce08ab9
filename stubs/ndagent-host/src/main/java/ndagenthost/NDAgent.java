// Stand-in host for 003_ndagent (not part of the product): the instrumenting Java agent's part only.
// premain registers a ClassFileTransformer that passes the classes whose methods the adapter's injected
// code fits (redis/clients/jedis/BinaryJedis and Jedis, com/mongodb/ classes) through
// com.dorrerio.ndagent.NoSQLAdapter. The adapter and the ndutils helpers are on the boot
// class path (Boot-Class-Path in this jar's manifest).
package ndagenthost;

import com.dorrerio.ndagent.NoSQLAdapter;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

public class NDAgent {

	public static void premain(String args, Instrumentation inst) {
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
				if (loader == null || name == null || !(name.equals("redis/clients/jedis/BinaryJedis") || name.equals("redis/clients/jedis/Jedis") || name.startsWith("com/mongodb/")))
					return null;
				try {
					ClassReader cr = new ClassReader(bytes);
					ClassWriter cw = new ClassWriter(cr, ClassWriter.COMPUTE_FRAMES) {
						@Override
						protected ClassLoader getClassLoader() {
							return loader; // common super classes of driver types are found through the driver's loader
						}
					};
					cr.accept(new NoSQLAdapter(Opcodes.ASM9, cw), ClassReader.EXPAND_FRAMES);
					return cw.toByteArray();
				}
				catch (Throwable t) {
					System.err.println("ndagent-host: " + name + " not instrumented: " + t);
					return null;
				}
			}
		});
	}
}
