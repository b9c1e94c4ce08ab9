/*
 * Defines the long-form command-line option names used across the monitor code as string
 * constants, each spelled with a leading double dash. The interface declares no methods, so a
 * class implementing it only gains unqualified access to these names. Trailing comments give a
 * short key for each option, and that key does not always match the constant name or the literal.
 * Two constants share the same literal, so anything that matches arguments by text treats them as
 * one option.
 */
package com.dorrerio.monitor.constants;

/**
 * Fields declared in an interface are implicitly public, static and final, so every entry here is
 * a shared constant and cannot be reassigned at runtime.
 */
public interface MonLongConstant {
	/**
	 * Each value is a compile-time constant String, so classes that use it get the literal copied
	 * in at compile time; changing a value here means recompiling those callers as well.
	 */
	public static final String LONG_FORMAT_MON_TYPE_ARG = "--monType"; 							//monType
	/**
	 * The constant is named for output type, but the flag text users must type is "--respType".
	 */
	public static final String LONG_FORMAT_OUTPUT_TYPE_ARG = "--respType";							//respType
	public static final String LONG_FORMAT_RETRY_ARG = "--maxRetryCount"; 						//maxRetryCount
	/**
	 * The constant is named for deleting vectors, but the flag text is "--vecPersistTime"; code
	 * should refer to the constant rather than guess the literal from its name.
	 */
	public static final String LONG_FORMAT_DELETE_VECTOR_ARG = "--vecPersistTime";				//vecPersistTime 
	public static final String LONG_FORMAT_INTERVAL_ARG = "--interval";							//interval
	public static final String LONG_FORMAT_TIER_ARG = "--tier"; 								//tier
	public static final String LONG_FORMAT_SERVER_ARG = "--server"; 							//server
	public static final String LONG_FORMAT_HOST_ARG = "--host"; 								//host
	public static final String LONG_FORMAT_PORT_ARG = "--port"; 								//port
	public static final String LONG_FORMAT_USER_ARG = "--user"; 								//user
	public static final String LONG_FORMAT_PWD_ARG = "--pwd"; 									//pwd
	/**
	 * Unlike the remote host, port, user and password flags, both this literal and the next one
	 * end in "UI".
	 */
	public static final String LONG_FORMAT_REMOTE_TIER_ARG_UI = "--remoteTierUI";				//remoteTier
	public static final String LONG_FORMAT_REMOTE_SERVER_ARG_UI = "--remoteServerUI";			//remoteServer
	public static final String LONG_FORMAT_REMOTE_HOST_ARG = "--remoteHost";					//remoteHost
	public static final String LONG_FORMAT_REMOTE_PORT_ARG = "--remotePort";					//remotePort
	public static final String LONG_FORMAT_REMOTE_USER_ARG = "--remoteUser";    				//remoteUser
	public static final String LONG_FORMAT_REMOTE_PWD_ARG = "--remotePwd";   					//remotePwd
	
	public static final String LONG_FORMAT_PRIVATE_KEY_ARG = "--privateKey";   					//privateKey
	public static final String LONG_FORMAT_PASSPHRASE_ARG = "--passphrase";   					//passphrase
	public static final String LONG_FORMAT_PUBLIC_KEY_ARG = "--publicKey";   					//publicKey
	
	public static final String LONG_FORMAT_PROXY_HOST_ARG = "--proxyHost";						//prxHost
	public static final String LONG_FORMAT_PROXY_PORT_ARG = "--proxyPort";						//prxPort
	public static final String LONG_FORMAT_PROXY_USER_ARG = "--proxyUser";						//prxUser
	public static final String LONG_FORMAT_PROXY_PWD_ARG = "--proxyPwd";						//prxPwd
	public static final String LONG_FORMAT_DB_NAME_ARG = "--dbName";							//dbName
	/**
	 * The literal is "--authMode", while the constant name and the trailing key both say auth
	 * type.
	 */
	public static final String LONG_FORMAT_AUTH_TYPE_ARG = "--authMode";						//authType
	
	public static final String LONG_FORMAT_TRUST_STORE_FILE_ARG = "--truststoreFile";		    //trustStoreFile
	public static final String LONG_FORMAT_TRUST_STORE_PASSWORD_ARG = "--truststorePwd";		//truststorePassword
	public static final String LONG_FORMAT_KEY_STORE_FILE_ARG = "--keystoreFile"; 	    		//keyStoreFile
	public static final String LONG_FORMAT_KEY_STORE_PASSWORD_ARG = "--keystorePwd";			//keyStorePassword
	public static final String LONG_FORMAT_TRUST_STORE_FILE_TYPE_ARG = "--truststoreFileType";		//trustStoreFileType
	/**
	 * Pairs with the persist-time flag on the delete-vector constant; one is a time and this one
	 * is a count.
	 */
	public static final String LONG_FORMAT_VECTOR_PERSIST_COUNT_ARG = "--vecPersistCount";			//vector persist Count
	
	
	/**
	 * The option is spelled "--isRefresh", so its value is presumably a boolean-style token rather
	 * than a number.
	 */
	public static final String LONG_FORMAT_IS_REFRESH_ARG = "--isRefresh";						//check for refreshing gdf
	public static final String LONG_FORMAT_SERVICE_ACCOUNT_FILE_ARG = "--serviceAccFile";						//service account file
	/**
	 * The flag text mixes case as "--SATokenFilePath", so a case-sensitive comparison must use
	 * exactly this spelling.
	 */
	public static final String LONG_FORMAT_SERVICE_ACCOUNT_TOKEN_FILE_PATH_ARG = "--SATokenFilePath";						//service account token file path
	
	public static final String LONG_FORMAT_CONN_PARAMS_ARG = "--connParams";                    //connParams
	
	public static final String LONG_FORMAT_SID_ARG = "--sid";                                   //sID
	public static final String LONG_FORMAT_QUERY_ARG = "--dbQuery";                             //dbQUERY
	
	public static final String LONG_FORMAT_MONITOR_CONFIG_ARG = "--monConfig";                    //monitorConfig
	
	public static final String LONG_FORMAT_STATS_NAME_ARG = "--statsName";                        //statsName
	
	public static final String LONG_FORMAT_IS_ENCRYPTED_PWD_ARG = "--isEncryptPwd";              // isEncryptedPwd
	public static final String LONG_FORMAT_IS_ENCRYPTED_DATA_ARG = "--isDataEncrypt";              // isEncryptedData
	
	public static final String LONG_FORMAT_VECTOR_PREFIX = "--vecPrefix";				//vectorPrefix
	
	public static final String LONG_FORMAT_REQUEST_TYPE = "--reqType";							//requestType
	public static final String LONG_FORMAT_REQUEST_BODY = "--reqBody";							//requestBody
	/**
	 * Holds "--url", the same text as the JMX connection URL constant further down.
	 */
	public static final String LONG_FORMAT_URL = "--url";										//url
	public static final String LONG_FORMAT_DELAY_TIME = "--delayTime";							//delayTime
	public static final String LONG_FORMAT_READ_TIMEOUT = "--readTimeout";						//readTimeout
	public static final String LONG_FORMAT_PROXY_URL = "--proxyUrl";							//prxURl
	/**
	 * The constant is named for a database host, but the flag text is "--remoteDbHostUI".
	 */
	public static final String LONG_FORMAT_DB_HOST_ARG = "--remoteDbHostUI";							//Database host
	public static final String LONG_FORMAT_TOPOLOGY_FILE_ARG = "--topologyFile";				//topology file
	public static final String LONG_FORMAT_PROTOCOL_ARG = "--protocol";
	
	//HC specific arguments
	public static final String LONG_FORMAT_HC_FILE_PATH = "--configFile";
	
	//JMX Connector related arguments
	public static final String LONG_FORMAT_CLASSPATH_ARG="--classpath";
	public static final String LONG_FORMAT_PID_ARG="--pid";
	public static final String LONG_FORMAT_PID_FILE_ARG="--pidFile";
	/**
	 * This constant equals LONG_FORMAT_URL; because equal string literals are interned, the two
	 * are equal under both equals and ==, so they cannot be told apart when parsing.
	 */
	public static final String LONG_FORMAT_JMX_CONNECTION_URL_ARG="--url";
	public static final String LONG_FORMAT_JMX_CONNECTOR_SEARCH_PATTERN_ARG="--searchPattern";
	/**
	 * The constant is named for an occurrence count, but the flag text is "--index".
	 */
	public static final String LONG_FORMAT_OCCURENCE_COUNT_ARG="--index";
	public static final String LONG_FORMAT_TWO_SSL_ENABLE_ARG="--isTwoWaySSL";
	
	/**
	 * Comes after the JMX block, but it is a general option name with nothing tying it to the JMX
	 * entries.
	 */
	public static final String LONG_FORMAT_INSTANCE_ARG = "--instance";
}
