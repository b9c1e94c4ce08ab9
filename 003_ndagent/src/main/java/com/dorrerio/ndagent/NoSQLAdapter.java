/*
 * Instruments bytecode, as an ASM class visitor, so that selected Redis (Jedis) and MongoDB driver
 * methods report to NDNoSQLProcessor when they are entered and when they leave. visitMethod sets
 * the shared static mname and matches the dotted class name plus method name and descriptor
 * against fixed prefixes. It then wraps the downstream MethodVisitor in one of two
 * LocalVariablesSorter subclasses. Each wrapper emits an entry callout at the start of the body
 * and an exit callout before every return or athrow. In visitMaxs it wraps the whole body in a
 * Throwable handler that ends by returning a default value.
 */
package com.dorrerio.ndagent;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.LocalVariablesSorter;
import com.dorrerio.ndutils.NDHelper;

public class NoSQLAdapter extends ClassVisitor implements Opcodes {

	/**
	 * Class name in dotted form, set in visit; it prefixes every fully qualified method name that
	 * visitMethod builds.
	 */
	private String class_name;
	private String className;  //set in visit method
        /**
         * Static and shared by every adapter instance; holds name+descriptor of the method most
         * recently passed to visitMethod, which DBMethodProcessorForJedis.visitCode reads back.
         */
        private static String mname = ""; 
	private int startTime;

        /**
         * Return kinds that decide which default-value return the exception handler emits; the
         * value 5 is used for void and any unrecognised descriptor, giving a plain RETURN.
         */
        private static final int RTYPE_OBJECT = 0;
	private static final int RTYPE_INT_CHAR_BYTE_SHORT_BOOL = 1;
	private static final int RTYPE_LONG = 2;
	private static final int RTYPE_FLOAT = 3;
	private static final int RTYPE_DOUBLE = 4;
  
	public NoSQLAdapter(int api, final ClassVisitor cv) {
		super(api, cv);
	}

  
	@Override
	public void visit(final int version, final int access, final String name,
			final String signature, final String superName,
			final String[] interfaces) {      
		cv.visit(version, access, name, signature, superName, interfaces);
		// Descriptors and prefix tests in visitMethod work on dotted names, so internal names like
		// redis/clients/jedis/Jedis become redis.clients.jedis.Jedis here.
		class_name = name.replace('/', '.');
		className = name;    
	}
  
	@Override
	public MethodVisitor visitMethod(final int access, final String name, final String desc, final String signature, final String[] exceptions) {
		// The method is always forwarded first, so uninstrumented methods pass through unchanged
		// and instrumented ones only gain a wrapper in front of the downstream visitor.
		MethodVisitor methodVisitor = cv.visitMethod(access, name, desc, signature, exceptions);
		// Must be set before a Jedis processor is built, because that processor's visitCode checks
		// mname rather than its own method name.
		mname = name + desc;
		String fqname = class_name + "." + mname;
		// Plain prefix match on the dotted fully qualified name, e.g.
		// redis.clients.jedis.Jedis.get(Ljava/lang/String;)Ljava/lang/String;; constructors and
		// static initialisers are excluded for Jedis.
		if (fqname.startsWith("redis.clients.jedis.Jedis") && !mname.contains("<init>(") && !mname.startsWith("<clinit>")) {
			methodVisitor = new DBMethodProcessorForJedis(fqname, name, access, desc, methodVisitor );
		}
		else if (fqname.startsWith("redis.clients.jedis.BinaryJedis") && !mname.contains("<init>(") && !mname.startsWith("<clinit>")) {
			methodVisitor = new DBMethodProcessorForJedis(fqname, name, access, desc, methodVisitor );
		}
		else if ( (fqname.startsWith("com.mongodb.DBCollection.insert([Lcom/mongodb/DBObject;Lcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;") 
			|| fqname.startsWith("com.mongodb.DBCollection.find()Lcom/mongodb/DBCursor;") 
			|| fqname.startsWith("com.mongodb.DBCollection.update(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;ZZLcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;") 
			|| fqname.startsWith("com.mongodb.DBCollection.remove(Lcom/mongodb/DBObject;Lcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;")
			|| fqname.startsWith("com.mongodb.DBCollection.findOne(Lcom/mongodb/DBObject;)Lcom/mongodb/DBObject;")
			|| fqname.startsWith("com.mongodb.Mongo.execute(")
			|| fqname.startsWith("com.mongodb.DB"))
                        && !mname.contains("<init>(")) {
       			// The last prefix, com.mongodb.DB, also matches DBCollection, DBCursor and other
       			// classes starting with DB. Those methods get the try/handler wrapper but, unless
       			// listed in visitCode and visitInsn, no entry or exit callout. Only constructors
       			// are excluded here.
       			methodVisitor = new DBMethodProcessorForMongoDBQueries(fqname, name, access, desc, methodVisitor );
		}
		// Either the downstream visitor itself or the wrapper that forwards to it.
		return methodVisitor;
	}

  
	@Override
	public void visitEnd() {
    		cv.visitEnd();
	}


	// Inner class -- instruments MongoDB driver methods

	private class DBMethodProcessorForMongoDBQueries extends LocalVariablesSorter {

		/**
		 * Labels mark the start and end of the region the injected Throwable handler covers, the
		 * handler entry, and the point after the handler where the default return is emitted.
		 */
		private final Label dTryBlockStart = new Label();
		private final Label dTryBlockEnd = new Label();
		private final Label dhandler = new Label();
		private final Label dCatchBlockEnd = new Label();
		/**
		 * Local slot allocated once per processor; the handler stores the caught Throwable in it
		 * before passing it to handleDBCallOutExceptionCase.
		 */
		private int throwableObj = newLocal(Type.LONG_TYPE);
		private int methRetType = 0;
    		private String fq_method_name;
  
		public DBMethodProcessorForMongoDBQueries(String fqmname, String method_name, int access, String desc, MethodVisitor mv) {
			super(Opcodes.ASM5, access, desc, mv);
			setReturnTypeMethod(desc);
      			fq_method_name = fqmname;
		}
    
		/**
		 * Reads the first character after ')' in the descriptor. For ()Lcom/mongodb/DBCursor; the
		 * ')' is at index 1, so charAt(2) is 'L' and the kind is RTYPE_OBJECT; for
		 * (Ljava/lang/String;)V it is 'V', which falls to the default of 5.
		 */
		private void setReturnTypeMethod(String desc) {
			methRetType = RTYPE_OBJECT;
			try {
				// With no ')', indexOf gives -1 and the index becomes 0. A descriptor ending in
				// ')' throws on charAt, which is caught below, leaving the RTYPE_OBJECT set above.
				int rTypeStartIdx = desc.indexOf(')') + 1;
				char firstChar = desc.charAt(rTypeStartIdx);
				switch(firstChar) {
					case '[' : methRetType = RTYPE_OBJECT;
							break;
					case 'L' : methRetType = RTYPE_OBJECT;
							break;
					case 'I' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					case 'J': methRetType = RTYPE_LONG;
							break;
					case 'F' : methRetType = RTYPE_FLOAT;
							break;
					case 'D' : methRetType = RTYPE_DOUBLE;
							break;
					case 'S' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					case 'C' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					case 'Z' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					case 'B' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					// void and anything else end with a plain return
					default: methRetType = 5;
							break;
				}
			}
			catch(Exception e) {
				if (NDHelper.logLevel > 5)
			 		e.printStackTrace();
			}
		}
  
		@Override
		public void visitCode() {
			super.visitCode();
			// Allocates a long local through the sorter and keeps its index in the outer startTime
			// field.
			startTime = newLocal(Type.LONG_TYPE);
			Label startLabel = new Label();
			mv.visitLabel(startLabel);
			// Marks the start of the guarded region, so every original instruction emitted after
			// the entry callout is covered by the Throwable handler added in visitMaxs.
			mv.visitLabel(dTryBlockStart);
			// Exact name+descriptor match. It pushes the collection's full name, the first
			// argument (the DBObject array) and this.getDB().getMongo().getAddress(), in the order
			// the static callout's (String, Object[], Object) signature expects.
			if (fq_method_name.equals("com.mongodb.DBCollection.insert([Lcom/mongodb/DBObject;Lcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;")) {
				mv.visitVarInsn(Opcodes.ALOAD, 0);
		        	mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getFullName", "()Ljava/lang/String;");
			        mv.visitVarInsn(Opcodes.ALOAD, 1);
				mv.visitVarInsn(Opcodes.ALOAD, 0);
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getDB", "()Lcom/mongodb/DB;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DB", "getMongo", "()Lcom/mongodb/Mongo;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/Mongo", "getAddress", "()Lcom/mongodb/ServerAddress;");
			        mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpMongoDBInsertOnEntry", "(Ljava/lang/String;[Ljava/lang/Object;Ljava/lang/Object;)V");
			}
			else if (fq_method_name.equals("com.mongodb.DBCollection.update(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;ZZLcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;")) {
				mv.visitVarInsn(Opcodes.ALOAD, 0);
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getFullName", "()Ljava/lang/String;");
			        mv.visitVarInsn(Opcodes.ALOAD, 1);
			        mv.visitVarInsn(Opcodes.ALOAD, 0);
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getDB", "()Lcom/mongodb/DB;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DB", "getMongo", "()Lcom/mongodb/Mongo;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/Mongo", "getAddress", "()Lcom/mongodb/ServerAddress;");
			        mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpMongoDBUpdateOnEntry", "(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/Object;)V");
			}
			else if (fq_method_name.equals("com.mongodb.DBCollection.remove(Lcom/mongodb/DBObject;Lcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;")) {
				mv.visitVarInsn(Opcodes.ALOAD, 0);
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getFullName", "()Ljava/lang/String;");
				mv.visitVarInsn(Opcodes.ALOAD, 0);
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getDB", "()Lcom/mongodb/DB;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DB", "getMongo", "()Lcom/mongodb/Mongo;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/Mongo", "getAddress", "()Lcom/mongodb/ServerAddress;");
			        mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpMongoDBRemoveOnEntry", "(Ljava/lang/String;Ljava/lang/Object;)V");
			}
			else if (fq_method_name.equals("com.mongodb.DBCollection.findOne(Lcom/mongodb/DBObject;)Lcom/mongodb/DBObject;")) {
				mv.visitVarInsn(Opcodes.ALOAD, 0);
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getFullName", "()Ljava/lang/String;");
			        mv.visitVarInsn(Opcodes.ALOAD, 0);
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getDB", "()Lcom/mongodb/DB;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DB", "getMongo", "()Lcom/mongodb/Mongo;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/Mongo", "getAddress", "()Lcom/mongodb/ServerAddress;");
			        mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpMongoDBFindOneOnEntry", "(Ljava/lang/String;Ljava/lang/Object;)V");
			}
			else if (fq_method_name.equals("com.mongodb.DBCollection.find()Lcom/mongodb/DBCursor;")) {
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getFullName", "()Ljava/lang/String;");
			        mv.visitVarInsn(Opcodes.ALOAD, 0);
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DBCollection", "getDB", "()Lcom/mongodb/DB;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DB", "getMongo", "()Lcom/mongodb/Mongo;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/Mongo", "getAddress", "()Lcom/mongodb/ServerAddress;");
			        mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpMongoDBFindOnEntry", "(Ljava/lang/String;Ljava/lang/Object;)V");
			}
			else if (fq_method_name.startsWith("com.mongodb.DB.createCollection(")) {
			        mv.visitVarInsn(Opcodes.ALOAD, 1);
				mv.visitVarInsn(Opcodes.ALOAD, 0);
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/DB", "getMongo", "()Lcom/mongodb/Mongo;");
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/Mongo", "getAddress", "()Lcom/mongodb/ServerAddress;");
			        mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpMongoDBcreateCollectionOnEntry", "(Ljava/lang/String;Ljava/lang/Object;)V");
			}
			else if (fq_method_name.startsWith("com.mongodb.Mongo.execute(")) {
				mv.visitVarInsn(Opcodes.ALOAD, 0);
			        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "com/mongodb/Mongo", "getAddress", "()Lcom/mongodb/ServerAddress;");
			        mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpMongoDBExecuteEntry", "(Ljava/lang/Object;)V");
			}
		}
    
		@Override
		public void visitInsn(int opcode)
		{
			// Opcodes 172 to 177 are IRETURN through RETURN and 191 is ATHROW, so the exit callout
			// runs on every normal or thrown exit of the listed methods. Other wrapped DB methods
			// get none.
			if( (opcode >= 172 && opcode <= 177 || opcode == 191) &&
			    (fq_method_name.equals("com.mongodb.DBCollection.insert([Lcom/mongodb/DBObject;Lcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;") ||
			    fq_method_name.equals("com.mongodb.DBCollection.update(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;ZZLcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;") ||
			    fq_method_name.equals("com.mongodb.DBCollection.remove(Lcom/mongodb/DBObject;Lcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;") ||
			    fq_method_name.startsWith("com.mongodb.DBCollection.findOne(Lcom/mongodb/DBObject;)Lcom/mongodb/DBObject;") ||
			    fq_method_name.startsWith("com.mongodb.DBCollection.find()Lcom/mongodb/DBCursor;") ||
			    fq_method_name.startsWith("com.mongodb.DB.createCollection(") ||
			    fq_method_name.startsWith("com.mongodb.Mongo.execute("))) {
					mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpDBCallOutRecordForMongoDBExit", "()V");
			}
			super.visitInsn(opcode);
		}
    
		/**
		 * Emits the handler after the original body. It closes the guarded region, stores the
		 * caught Throwable and, only when NDSys.isEnableTrycatchMode() returns true, calls the
		 * exit and exception callouts. It then returns a default value instead of rethrowing.
		 */
		private void addTryFinallyCodeCallout(MethodVisitor mv) {
			mv.visitLabel(dTryBlockEnd);
			// Flow that reaches the end of the guarded region skips over the handler code.
			mv.visitJumpInsn(GOTO, dCatchBlockEnd);
			mv.visitLabel(dhandler);
			Label skipLabel = new Label();
			// Stack map frame for the handler entry: same locals as the previous frame and exactly
			// one Throwable on the operand stack.
			mv.visitFrame(Opcodes.F_SAME1, 0, null, 1, new Object[] {"java/lang/Throwable"});
			mv.visitVarInsn(ASTORE, throwableObj);
			mv.visitMethodInsn(INVOKESTATIC, "com/dorrerio/ndutils/NDSys", "isEnableTrycatchMode", "()Z");
			// IFEQ jumps when the boolean is 0, so with the mode off both callouts are skipped and
			// only the default return runs.
			mv.visitJumpInsn(IFEQ , skipLabel);
			Label callLabel = new Label();
			mv.visitLabel(callLabel);
			mv.visitMethodInsn(INVOKESTATIC, "com/dorrerio/ndutils/NDSQLProcessor", "exitOnBackendCallExceptionCase", "()V");   
			mv.visitVarInsn(Opcodes.ALOAD, throwableObj);
			mv.visitMethodInsn(INVOKESTATIC, "com/dorrerio/ndutils/NDSQLProcessor", "handleDBCallOutExceptionCase", "(Ljava/lang/Throwable;)V");
			mv.visitLabel(skipLabel);
			mv.visitLabel(dCatchBlockEnd);
			addReturnStatementInFinally(mv);
		}
      
		/**
		 * Pushes the zero or null constant that matches the kind from setReturnTypeMethod and the
		 * matching return opcode, e.g. RTYPE_LONG gives LCONST_0 then LRETURN.
		 */
		private void addReturnStatementInFinally(MethodVisitor mv) {
			switch(methRetType) {
				case (RTYPE_OBJECT): 
							mv.visitInsn(Opcodes.ACONST_NULL);
							mv.visitInsn(Opcodes.ARETURN);
							break;
				case (RTYPE_INT_CHAR_BYTE_SHORT_BOOL):
							mv.visitInsn(Opcodes.ICONST_0);
							mv.visitInsn(Opcodes.IRETURN);
							break;
				case (RTYPE_LONG):   
    							mv.visitInsn(Opcodes.LCONST_0); 
				  			mv.visitInsn(Opcodes.LRETURN);
							break;
				case (RTYPE_FLOAT):
							mv.visitInsn(Opcodes.FCONST_0);
							mv.visitInsn(Opcodes.FRETURN);
							break;
				case (RTYPE_DOUBLE):
							mv.visitInsn(Opcodes.DCONST_0);
				 			mv.visitInsn(Opcodes.DRETURN);
							break;
				default: 
							mv.visitInsn(Opcodes.RETURN);
							break;
			}
		}  
    
		/**
		 * Runs after the whole original body has been visited, so the handler range covers the
		 * complete body and the handler code is appended at its end.
		 */
		@Override
		public void visitMaxs(int maxStack, int maxLocals) {
			super.visitTryCatchBlock(dTryBlockStart, dTryBlockEnd, dhandler, "java/lang/Throwable");
			addTryFinallyCodeCallout(mv);
      			// Extra stack covers the values pushed by the injected entry callouts, at most
      			// three, plus the handler's Throwable.
      			super.visitMaxs(maxStack + 16, maxLocals+4);
		}
	}

	/**
	 * Applied to every matched Jedis and BinaryJedis method. Unlike the MongoDB processor, each
	 * one gets the same entry and exit callouts with no per-method filter.
	 */
	private class DBMethodProcessorForJedis extends LocalVariablesSorter {

        	private String fq_method_name;
        	private String name;
		private final Label dTryBlockStart = new Label();
    		private final Label dTryBlockEnd = new Label();
    		private final Label dhandler = new Label();
    		private final Label dCatchBlockEnd = new Label();
    		/**
    		 * Holds the Throwable caught by the injected handler, as in the MongoDB processor.
    		 */
    		private int throwableObj = newLocal(Type.LONG_TYPE);
		private int methRetType = 0;
  
		public DBMethodProcessorForJedis(String fqmname, String method_name, int access, String desc, MethodVisitor mv) {
			super(Opcodes.ASM5, access, desc, mv);
			setReturnTypeMethod(desc);
      			fq_method_name = fqmname;
			name = method_name;
		}
    
		/**
		 * Same descriptor parsing as the MongoDB processor; a void method such as ()V maps to 5
		 * and ends the handler with a plain RETURN.
		 */
		private void setReturnTypeMethod(String desc) {
			methRetType = RTYPE_OBJECT;
			try {
				int rTypeStartIdx = desc.indexOf(')') + 1;
				char firstChar = desc.charAt(rTypeStartIdx);
				switch(firstChar) {
					case '[' : methRetType = RTYPE_OBJECT;
							break;
					case 'L' : methRetType = RTYPE_OBJECT;
							break;
					case 'I' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					case 'J': methRetType = RTYPE_LONG;
							break;
					case 'F' : methRetType = RTYPE_FLOAT;
							break;
					case 'D' : methRetType = RTYPE_DOUBLE;
							break;
					case 'S' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					case 'C' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					case 'Z' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					case 'B' : methRetType = RTYPE_INT_CHAR_BYTE_SHORT_BOOL;
							break;
					// void and anything else end with a plain return
					default: methRetType = 5;
							break;
				}
			}
			catch(Exception e) {
				if (NDHelper.logLevel > 5)
			 		e.printStackTrace();
			}
		}
  
		@Override
		public void visitCode() {
			super.visitCode();	
			Label startLabel = new Label();
			mv.visitLabel(startLabel);
			mv.visitLabel(dTryBlockStart);
			// visitMethod only builds this processor when mname has no "<init>(", and mname still
			// holds this method's name at this point.
			if(!mname.startsWith("<init>")) {
				mv.visitVarInsn(ALOAD, 0);
				// The cast lets the GETFIELD of client, declared on BinaryJedis, verify whether
				// the instrumented class is Jedis or BinaryJedis.
				mv.visitTypeInsn(CHECKCAST, "redis/clients/jedis/BinaryJedis");
				mv.visitFieldInsn(GETFIELD, "redis/clients/jedis/BinaryJedis", "client", "Lredis/clients/jedis/Client;");
				mv.visitMethodInsn(INVOKEVIRTUAL, "redis/clients/jedis/Client", "getHost", "()Ljava/lang/String;");
				mv.visitVarInsn(ALOAD, 0);
				mv.visitTypeInsn(CHECKCAST, "redis/clients/jedis/BinaryJedis");
				mv.visitFieldInsn(GETFIELD, "redis/clients/jedis/BinaryJedis", "client", "Lredis/clients/jedis/Client;");
				mv.visitMethodInsn(INVOKEVIRTUAL, "redis/clients/jedis/Client", "getPort", "()I");
				// The callout receives host, port and the bare method name without descriptor,
				// e.g. "get".
				mv.visitLdcInsn(name);
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpJedisCalloutData", "(Ljava/lang/String;ILjava/lang/String;)V");
			}
		}
	    
		@Override
		public void visitInsn(int opcode)
		{
			// Exit callout before every return opcode (172 to 177) and every athrow (191) in any
			// wrapped Jedis method.
			if(opcode >= 172 && opcode <= 177 || opcode == 191)
			{
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorrerio/ndutils/NDNoSQLProcessor", "dumpCallOutRecordForJedisExit", "()V");
			}
			mv.visitInsn(opcode);
		}
    
		private void addTryFinallyCodeCallout(MethodVisitor mv) {
			mv.visitLabel(dTryBlockEnd);
			mv.visitJumpInsn(GOTO, dCatchBlockEnd);
			mv.visitLabel(dhandler);
			Label skipLabel = new Label();
			mv.visitFrame(Opcodes.F_SAME1, 0, null, 1, new Object[] {"java/lang/Throwable"});
			mv.visitVarInsn(ASTORE, throwableObj);
			// As in the MongoDB processor, the callouts run only when try/catch mode is on, and
			// the handler always ends with the default return rather than a rethrow.
			mv.visitMethodInsn(INVOKESTATIC, "com/dorrerio/ndutils/NDSys", "isEnableTrycatchMode", "()Z");
			mv.visitJumpInsn(IFEQ , skipLabel);
			Label callLabel = new Label();
			mv.visitLabel(callLabel);
			mv.visitMethodInsn(INVOKESTATIC, "com/dorrerio/ndutils/NDSQLProcessor", "exitOnBackendCallExceptionCase", "()V");   
			mv.visitVarInsn(Opcodes.ALOAD, throwableObj);
			mv.visitMethodInsn(INVOKESTATIC, "com/dorrerio/ndutils/NDSQLProcessor", "handleDBCallOutExceptionCase", "(Ljava/lang/Throwable;)V");
			mv.visitLabel(skipLabel);
			mv.visitLabel(dCatchBlockEnd);
			addReturnStatementInFinally(mv);
		}
      
		private void addReturnStatementInFinally(MethodVisitor mv) {
			switch(methRetType) {
				case (RTYPE_OBJECT): 
							mv.visitInsn(Opcodes.ACONST_NULL);
							mv.visitInsn(Opcodes.ARETURN);
							break;
				case (RTYPE_INT_CHAR_BYTE_SHORT_BOOL):
							mv.visitInsn(Opcodes.ICONST_0);
							mv.visitInsn(Opcodes.IRETURN);
							break;
				case (RTYPE_LONG):   
    							mv.visitInsn(Opcodes.LCONST_0); 
				  			mv.visitInsn(Opcodes.LRETURN);
							break;
				case (RTYPE_FLOAT):
							mv.visitInsn(Opcodes.FCONST_0);
							mv.visitInsn(Opcodes.FRETURN);
							break;
				case (RTYPE_DOUBLE):
							mv.visitInsn(Opcodes.DCONST_0);
				 			mv.visitInsn(Opcodes.DRETURN);
							break;
				default: 
							mv.visitInsn(Opcodes.RETURN);
							break;
			}
		}  
    
		@Override
		public void visitMaxs(int maxStack, int maxLocals) {
			super.visitTryCatchBlock(dTryBlockStart, dTryBlockEnd, dhandler, "java/lang/Throwable");
			// The handler is registered and appended only after the full body has been visited; it
			// reuses the SQL processor's exception callouts.
			addTryFinallyCodeCallout(mv);
      			super.visitMaxs(maxStack + 16, maxLocals+4);
		}
	}
}
