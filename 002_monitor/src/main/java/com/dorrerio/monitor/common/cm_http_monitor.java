/*
 * Shared HTTP plumbing for monitor subclasses: they fill the protected connection fields, call
 * sendRequestToServer with a full URL, and pass the returned body to getJSONArray or
 * getJSONObject. sendRequestToServer optionally goes through an authenticated HTTP proxy, adds a
 * Basic Authorization header built from userName and getPassword plus an optional Host header, and
 * returns the body only for status 200; every failure path returns an empty string instead. The
 * JSON helpers return null for blank or unparseable text, so callers check both an empty string
 * and null. doSslHandshake runs on each request and replaces the JVM-wide HTTPS defaults,
 * affecting every HttpsURLConnection opened in the process afterward.
 */
package com.dorrerio.monitor.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import net.iharder.Base64;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * This is abstract class of the http monitor.
 */

public abstract class cm_http_monitor extends cm_generic_monitor {
    
    /**
     * Connection settings read by sendRequestToServer: a null or empty proxyHost means a direct
     * connection, a null or empty userName means no Authorization header, and a null or empty
     * hostHeader leaves the Host header to the URL.
     */
    protected String host; //host of monitored server
    protected String port; //port of monitored server
    protected String userName; //username for connecting to server
    protected String password; //password for connecting to server
    protected String proxyHost; //proxy host ip
    protected int proxyPort;//proxy for connecting to server
    protected String proxyUser;//proxy username for connecting to server
    protected String proxyPassword;//proxy password for connecting to server
    protected String hostHeader;//host header for connecting to server
    /**
     * When true, getPassword decrypts password with encryptedKey on each call; the stored field
     * keeps the encrypted text.
     */
    protected boolean isEncryptedPassword = false;//password encrypted param for connecting to server
    protected String encryptedKey = "ENCRYPTION_KEY_PLACEHOLDER";//encryption key to decript encrypted password
    
    /**
     * Builds an SSLContext with the default key and trust managers (the nulls passed to init) and
     * installs its socket factory and the verifier below as process-wide defaults. They apply only
     * to HttpsURLConnection objects created afterward. Any failure is logged and swallowed, so the
     * request still proceeds.
     */
    protected void doSslHandshake() {
    	cmonLog.debugLog(className, "doSslHandshake", "", "", "method called.");
        try {
            try {
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, null, new java.security.SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

                // Create host name verifier that rejects host names not matching the certificate
                HostnameVerifier allHostsValid = new HostnameVerifier() {
                    public boolean verify(String hostname, javax.net.ssl.SSLSession session) {
                        return false;
                    }
                };
                // Install the host verifier
                HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
            }
            catch (Exception e) {
            	cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Exception in ssl handshake: - " , e);
            }
        } catch (Exception e) {
        	cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Caught Exception : - " , e);
        }
    }
    
    /**
     * Supplies the password for the Basic header: decrypted through cmonUtils.decrypt when
     * isEncryptedPassword is set, otherwise returned as stored.
     */
    protected String getPassword(){
    	cmonLog.debugLog(className, "getPassword", "", "","method called");
    	if(isEncryptedPassword)
    		return cmonUtils.decrypt(encryptedKey, this.password);
    	
    	return this.password;
    }
    
    /**
     * Called by sub classes with related request to send to the http server.
     * 
     * @param request
     * @return response or blank in case of exception
     */
    protected String sendRequestToServer(String request) {
    	cmonLog.debugLog(className, "sendRequestToServer", "", "","Method called for request = " + request);
    	
    	// Starts at 0 so that the generic catch logs 0 when the failure comes before a response
    	// code is read.
    	int statusCode = 0;
    	InputStream inputStream = null;
    	String url = "";
    	try {
    		// Without this property the JDK silently drops restricted headers such as Host, so the
    		// hostHeader override below would have no effect.
    		System.setProperty("sun.net.http.allowRestrictedHeaders","true");
    		
	        // A malformed request string throws here and is turned into a Critical event and an
	        // empty result by the first catch.
	        URL getPageURL = new URL(request);
	        cmonLog.debugLog(className, "sendRequestToServer", "", "","Making connection using URL = " + getPageURL.toString());
	        
	        URLConnection connection = null;
	        // Runs before the connection object is created so that https URLs pick up the newly
	        // installed default factory and verifier.
	        doSslHandshake();
	        if(proxyHost != null && !proxyHost.equals("")
	        	)
            {
	        	cmonLog.debugLog(className, "sendRequestToServer", "", "","ProxyIP is = " + proxyHost + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUser);
	        	
	        	// Installed as the JVM-wide default, this answers proxy authentication challenges
	        	// with proxyUser and proxyPassword; proxyPassword must be non-null when a
	        	// challenge arrives, or toCharArray throws.
	        	Authenticator authenticator = new Authenticator()
	        	{
	        		public PasswordAuthentication getPasswordAuthentication()
	        		{
	        		   return (new PasswordAuthentication(proxyUser,proxyPassword.toCharArray()));
	        		}
	        	};
	        	
                Authenticator.setDefault(authenticator);
                // For a URL that is not http or https, this cast throws ClassCastException, which
                // the last catch reports as a failed connection.
                connection = (HttpURLConnection) getPageURL.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
               
            } else {
            	
                connection = getPageURL.openConnection();
            }
	        
	        if(userName != null && !userName.equals(""))
	        {
	        	// Example: userName "admin" with password "pw" encodes "admin:pw" and gives the
	        	// header "Basic YWRtaW46cHc=". getBytes uses the platform default charset.
	        	byte[] tempBytes = Base64.encodeBytesToBytes((userName + ":" + getPassword()).getBytes());
	        	String base64String = new String(tempBytes);
	        	
	        	connection.setRequestProperty("Authorization", "Basic " + base64String);
	        }
	        
	        // No network I/O has happened yet; openConnection only creates the object, so request
	        // properties can still be set.
	        cmonLog.debugLog(className, "sendRequestToServer", "", "","Successfully connected using URL = " + getPageURL.toString());
	        
	        connection.setDoInput(true);
	        connection.setUseCaches(false);
	        cmonLog.debugLog(className, "sendRequestToServer", "", "","Request send to following URL = " + request);
	        url = request;
            // A non-HTTP connection on the direct path returns an empty string with no event
            // logged.
            if (!(connection instanceof HttpURLConnection)) {
                return "";
            }
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            
            if(this.hostHeader != null && !this.hostHeader.equals("")) 
			{
            	cmonLog.debugLog(className, "sendRequestToServer", "", "","Host header is = " + this.hostHeader);
            	connection.setRequestProperty("Host", this.hostHeader);
			}
            
            // Redirects are turned off for this connection only, so a 3xx reply reaches the status
            // check as a bad code. The debug line prints the class-wide default, not this setting.
            httpConnection.setInstanceFollowRedirects(false);
            cmonLog.debugLog(className, "sendRequestToServer", "", "","Follow redirection = " + HttpURLConnection.getFollowRedirects());
            
            // This first header read actually sends the request and receives the response headers.
            // Every request property therefore has to be set above this line.
            String setCookieHeader = httpConnection.getHeaderField("Set-Cookie");
            cmonLog.debugLog(className, "sendRequestToServer", "", "","Cookie value in the response is (Set-Cookie header) = " + setCookieHeader);
            String backendLocationHeader  = httpConnection.getHeaderField("Backend-Location");
            cmonLog.debugLog(className, "sendRequestToServer", "", "","Backend-Location value in the response (Backend-Location header) = " + backendLocationHeader);
            
            statusCode = httpConnection.getResponseCode();
            cmonLog.debugLog(className, "sendRequestToServer", "", "","Response status code is = " + statusCode);
            // Any status other than 200, including other 2xx codes, yields an empty string plus a
            // Critical event, which callers cannot tell apart from an empty body.
            if (statusCode != HttpURLConnection.HTTP_OK) {
            	cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + statusCode);
            	cmonUtils.ns_log_event(outToClient, cmonLog, "Critical", "bad Response code :" + statusCode + " from URL:" + request);
            	return "";
            }
            
            cmonLog.debugLog(className, "sendRequestToServer", "", "","Response status code is = " + statusCode);
            inputStream = connection.getInputStream();
            
            // Reads in 1024-byte chunks until read returns -1, decoding each chunk with the
            // platform default charset.
            byte[] data = new byte[1024];
            StringBuffer outputText = new StringBuffer("");
            int count = 0;
            while((count = inputStream.read(data)) != -1)
               outputText.append(new String(data, 0, count));
            inputStream.close();
            String response = outputText.toString();
            cmonLog.debugLog(className, "sendRequestToServer", "", "","Response content is = " + response);
            return response;
        
	    } catch (MalformedURLException e) {
	       
	        cmonLog.debugLog(className, "sendRequestToServer", "", "","MalformedURLException is = " + e);
	        cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", e);
        	cmonUtils.ns_log_event(outToClient, cmonLog, "Critical", "MalformedURLException :" + request);
        	return "";
	    } catch (IOException e) {
	    	cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
            return ""; 
	    } catch (Exception e) {
	    	
	    	cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :" + statusCode);
	    	cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
        	cmonUtils.ns_log_event(outToClient, cmonLog, "Critical", "Unable to establish connection to the url :" + request);
        	return "";
		}
    }
    
    /**
     * 
     * @param response data to convert into json array
     * @return JSONArray converted from string, or null if response is blank or exception is thrown
     */
    protected JSONArray getJSONArray(String response) {
    	cmonLog.debugLog(className, "getJSONArray", "", "","method called, Response = " + response);
    	try {
			if(response == null || response.trim().equals("")) {
				cmonLog.errorLog(className, "getJSONArray", "", "","response is null or empty.");
				return null;
			}

			JSONParser parser = new JSONParser();
    	        
			Object data = parser.parse(response);
			JSONArray jsonArray = (JSONArray) data;
			cmonLog.debugLog(className, "getJSONArray", "", "","Response converted into json array = " + jsonArray);
			return jsonArray;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getJSONArray", "", "","caught exception in converting json array", e);
			return null;
		}
    }
    
    /**
     * Like getJSONArray, but casts to JSONObject after cutting away any text around the outermost
     * braces; a blank response, text without braces, or a non-object body gives null.
     */
    protected JSONObject getJSONObject(String response) {
    	cmonLog.debugLog(className, "getJSONObject", "", "","method called, Response = " + response);
    	try {
			if(response == null || response.trim().equals("")) {
				cmonLog.errorLog(className, "getJSONObject", "", "","response is null or empty.");
				return null;
			}
			
			if (response.endsWith("\n") == false)
				response += "\n";
			
			String OPENBRACE = "{";
			String CLOSEBRACE = "}";
			
			// Because of the newline added just above, the text never ends with a brace here, so
			// this substring always runs. It keeps the span from the first { to the last }, so
			// "data={\"a\":1};" becomes {"a":1}. With no braces, indexOf returns -1 and substring
			// throws, which the catch turns into null.
			if (!response.startsWith(OPENBRACE) || !response.endsWith(CLOSEBRACE)) 
				response = response.substring(response.indexOf(OPENBRACE), response.lastIndexOf(CLOSEBRACE) + 1);

	    	JSONParser parser = new JSONParser();
			Object data = parser.parse(response);
			JSONObject json_obj = (JSONObject) data;
			cmonLog.debugLog(className, "getJSONObject", "", "","Response converted into json format = " + json_obj);
			return json_obj;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getJSONObject", "", "","caught exception in converting json array", e);
			return null;
		}
    }
}
