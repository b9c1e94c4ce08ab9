package com.dorrerio.monitor.common;

import java.text.MessageFormat;
import java.util.HashMap;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.rmi.ssl.SslRMIClientSocketFactory;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Base of the JMX monitors: makes the MBeanServerConnection to hostName:port
 * through connectorURL (a MessageFormat pattern, {0} = host, {1} = port; default
 * the JMX RMI URL), with user/password (decrypted when given encrypted) and,
 * when security is on, SSL with the given truststore.
 */
public abstract class JMXConnectionProvider
{
  private static final String className = "JMXConnectionProvider";
  private static final String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
  protected CmonLog cmonLog = null;
  protected String hostName = null;
  protected String port = null;
  protected String userName = null;
  protected String password = null;
  protected String connectorURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
  protected String trustStore = null;
  protected String trustStorePassword = null;
  protected String trustStoreType = "jks";
  protected String encryptedTrustStorePassword = null;
  protected String encryptedPassword = null;
  protected boolean retryFlag = false;
  protected boolean security = false;
  protected boolean isPasswordEncrypted = false;
  protected boolean isTrustStrorePasswordEncrypted = false;
  protected MBeanServerConnection mbServerConnection = null;
  private JMXConnector jmxConnector = null;

  public void createMBeanServerConnection() throws Exception
  {
    String url = MessageFormat.format(connectorURL == null ? "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi" : connectorURL, hostName, port);
    cmonLog.debugLog(className, "createMBeanServerConnection", "", "", "Connecting to " + url);
    CmonUtils cmonUtils = new CmonUtils(new CmonConfig(), cmonLog, className);
    HashMap<String, Object> env = new HashMap<String, Object>();
    String pwd = isPasswordEncrypted ? cmonUtils.decrypt(ENCRYPTION_KEY, encryptedPassword) : password;
    if(userName != null)
      env.put(JMXConnector.CREDENTIALS, new String[] {userName, pwd});
    if(security)
    {
      System.setProperty("javax.net.ssl.trustStore", trustStore);
      System.setProperty("javax.net.ssl.trustStorePassword", isTrustStrorePasswordEncrypted ? cmonUtils.decrypt(ENCRYPTION_KEY, encryptedTrustStorePassword) : trustStorePassword);
      System.setProperty("javax.net.ssl.trustStoreType", trustStoreType == null ? "jks" : trustStoreType);
      SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
      env.put(RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, csf);
      env.put("com.sun.jndi.rmi.factory.socket", csf);
    }
    jmxConnector = JMXConnectorFactory.connect(new JMXServiceURL(url), env);
    mbServerConnection = jmxConnector.getMBeanServerConnection();
  }

  public void closeConnection()
  {
    try
    {
      if(jmxConnector != null)
        jmxConnector.close();
    }
    catch(Exception e)
    {
      cmonLog.debugLog(className, "closeConnection", "", "", "Exception in closing JMX connection: " + e);
    }
    jmxConnector = null;
    mbServerConnection = null;
  }
}
