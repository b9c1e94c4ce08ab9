/*
 * Serves the monitor configuration screens. It copies JSON templates out of the monitor
 * configuration directory and stores uploaded ones there, turns gdf files into group and graph
 * JSON, scans Instance.conf topology lines, reads the port from the NDC configuration file, and
 * sends HTTP requests with an optional proxy, basic auth and Host override. Multipart uploads go
 * through doPost, which leaves the last part's name and text in two static fields. uploadFile and
 * uploadGCPAccountFile call doPost and then read those fields, both steps under a lock on
 * MonitorUtils.class. Many methods log and swallow exceptions, returning a default such as "{}",
 * null, false or an empty string.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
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
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.iharder.Base64;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.EncryptDecryptText;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * Instance methods share one encryption object. The two static upload fields are shared by every
 * instance and every thread.
 */
public class MonitorUtils {
	
	private static String className = "MonitorUtils";
	/**
	 * Set by doPost to the name of the last multipart part it read, and reset to "" when parsing
	 * fails. Read it only while holding the MonitorUtils.class lock that also covered the doPost
	 * call.
	 */
	public static String dataSetFileName = "" ;
	/**
	 * Holds the whole body of the last uploaded part as text, decoded with the platform default
	 * charset by ByteArrayOutputStream.toString().
	 */
	public static String dataSetFileData = "";
	/**
	 * Used by pwdEncrpt and pwdDecrypt.
	 */
	EncryptDecryptText encryptDecryptTextObj = new EncryptDecryptText();

	/***
	 * Downloading the json template
	 * @param type
	 * @return
	 */
	public boolean downloadProfile(String type, String filename,String dataGrp) {
		// For type "x" and filename "a" the source is MONITOR_CONFIGURATION_PATH +
		// "x/json/a.json", and the copy goes into the netstorm temp folder under the same name.
		// The result is whatever copyToFile reports.
		String path = MonConstants.MONITOR_CONFIGURATION_PATH + type + "/json/" + filename + ".json";
		String  dest = Config.getWorkPath() + "/webapps/netstorm/temp/" + filename + ".json";
		return rptUtilsBean.copyToFile(path, dest);
	}


	/**
	 * This method decodes the supplied value and strips the leading
	 * delimiter characters (space, tab, quotes, ',', '-', '.', ';', '=', '\')
	 * @param decodeValue
	 * @return the remaining value, or null if only delimiters are present
	 */
	public String getDecodeValueForFileSeperators(String decodeValue) {

		// The one-argument decode uses the platform default charset and turns '+' into a space, so
		// a leading '+' is stripped like a space. For example, "%20%3Dabc" decodes to " =abc" and
		// the method returns "abc".
		String newdecodedvalue = URLDecoder.decode(decodeValue);
		String querystr = null; //Right out the delimited section
		int start;
		start = -1;

		// Stops at the first character outside the delimiter set. Delimiters after that point are
		// kept, so "--a-b." yields "a-b.".
		for (int i=0 ; i < newdecodedvalue.length() ;i++){
			if (newdecodedvalue.charAt(i) != ' ' && newdecodedvalue.charAt(i) != '\t' && newdecodedvalue.charAt(i) != '\''
					&& newdecodedvalue.charAt(i) != ','&& newdecodedvalue.charAt(i) != '-' && newdecodedvalue.charAt(i) != '.' && newdecodedvalue.charAt(i) != ';'
					&& newdecodedvalue.charAt(i) != '=' && newdecodedvalue.charAt(i) != '\\' && newdecodedvalue.charAt(i) != '"')
			{
				start = i;
				break;
			}
		}

		// start stays -1 for an empty string or one made only of delimiters, and null is returned.
		if (start != -1) {
			querystr = newdecodedvalue.substring(start, newdecodedvalue.length());
		}
	    return querystr;
	}
	
	/**
	 * Uploading the dataSet file to monitor directory
	 * @param type
	 * @param request
	 * @param response
	 * @return
	 */
	public String uploadFile(String type, HttpServletRequest request, HttpServletResponse response) {
		String dir = "";

		try {
			// The lock spans both doPost and the reads of the static fields, so a parallel upload
			// cannot overwrite the name or data between parsing and writing.
			synchronized (MonitorUtils.class) {
			doPost(request, response);
			// getName keeps only the last path segment, so a client name "a/b/c.json" is stored as
			// "c.json". If doPost failed, the name is "", the target path ends in the directory
			// itself, FileWriter throws, and "{}" is returned.
			String fileName = new File(dataSetFileName).getName();
			JsonObject responseObject = new JsonObject();
			dir = MonConstants.MONITOR_CONFIGURATION_PATH + type + "/json/";

			/**checking if directory for storing "files" exists or not*/
			File asf1 = new File(dir);
			// mkdir creates only the last directory level. If a parent is missing, the write below
			// throws and the caller gets "{}". Both branches leave dir with the same value.
			if (!asf1.isDirectory()) {
				asf1.mkdir();
				dir = MonConstants.MONITOR_CONFIGURATION_PATH + type + "/json/";
			} else {
				dir = MonConstants.MONITOR_CONFIGURATION_PATH + type + "/json/";
			}
			File file = new File(dir + "/" + fileName);

			// FileWriter replaces any existing file of the same name and writes with the default
			// charset. Closing the BufferedWriter also closes the FileWriter.
			FileWriter xmlWriter = new FileWriter(file);
			BufferedWriter out = new BufferedWriter(xmlWriter);
			out.write(dataSetFileData);
			out.close();
			xmlWriter.close();
			// The reply echoes the stored name and the full uploaded text as a Gson JSON string.
			responseObject.addProperty("file", fileName);
			responseObject.addProperty("data", dataSetFileData);
			return responseObject.toString();
			}
		} catch (Exception e) {
			Log.errorLog(className, "uploadFile", "", "", "Exception in uploading file = " + e);
			return "{}";
		}
	}

	/**
	 * Reading the gdf file and creating json
	 * @param gdfName
	 * @return
	 */
	public JSONObject getMonitorStata(String gdfName,String dataGp) {
		// Builds one object per gdf file: "group", "meta" and "desc" from the Group line, plus a
		// "graph" array.
		JSONObject jsonObjParent = new JSONObject();
		try {
			// Each line is split on "|". A Group line needs at least 9 fields and a Graph line at
			// least 14. A shorter line throws, and the object is returned with whatever keys were
			// already set and without "graph".
			Vector allLines = rptUtilsBean.readFileInVector(MonConstants.GDF_FILE_PATH + gdfName);
			String tokens[] = null;
	        String tempGrpName = "";
	        JSONArray menuArray = new JSONArray();
	        JSONObject jsinerJson = null ;
	        
	        for(int i =0 ;i < allLines.size() ; i++) {
	        	tokens = rptUtilsBean.split((String)allLines.get(i),"|");
	        
	        	// A later Group line overwrites the keys set by an earlier one.
	        	if(tokens[0].equals("Group")) {
	        		jsonObjParent.put("group",tokens[1]);
	        		jsonObjParent.put("meta",tokens[7]);
	        		jsonObjParent.put("desc",tokens[8]); //This is Group level description
				}
	        	else if(tokens[0].equals("Graph")) {
	        		jsinerJson = new JSONObject() ;
	        		jsinerJson.put("gname",tokens[1]);
	        		jsinerJson.put("desc",tokens[13]);   //This is graph level description
	        		menuArray.add(jsinerJson);
	        	}
	        }
		// Graph entries keep the order of the Graph lines in the file.
		jsonObjParent.put("graph",menuArray);
	    
		}catch(Exception ex) {
			Log.errorLog(className, "getMonitorStata", "", "", "Exception = " + ex);
		}
		return jsonObjParent;
	}

	/**
	 * Reading the gdf file and creating json
	 * @param gdfNames
	 * @return
	 */
	public JSONArray getMonitorStata(String gdfNames[] ,String dataGp) {
		JSONObject jsonObjParent = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject json = null ;
			// The array holds one object per name, in the order of gdfNames. A null array throws,
			// and the empty array is returned.
			for(int i = 0 ;i < gdfNames.length; i++) {
				json = getMonitorStata(gdfNames[i],dataGp);
				jsonArray.add(json);
			}
		}catch(Exception ex) {
			Log.errorLog(className, "getMonitorStata", "", "", "Exception = " + ex);
		}
		return jsonArray;
	}
	
	/**
	 * Streams every part of a multipart request. Each part overwrites dataSetFileName and
	 * dataSetFileData, so after the loop they describe the last part. Callers must hold the
	 * MonitorUtils.class lock.
	 */
	public void doPost(HttpServletRequest request,
            HttpServletResponse response) {
		try {
			// Create a new file upload handler
			ServletFileUpload upload = new ServletFileUpload();
			// Parse the request
			FileItemIterator iter = upload.getItemIterator(request);
			while (iter.hasNext()) {
				FileItemStream item = iter.next();
				item.getFieldName();
				InputStream stream = item.openStream();
				InputStream is = null;
				dataSetFileName = item.getName();
				is = stream;
			
			BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			// If the first read fails, finishedByte stays -1 and this part's data becomes "". A
			// failure on a later read propagates to the outer catch, which clears both fields.
			int finishedByte = -1;
			try {
				finishedByte = bufferedInputStream.read();
			} catch (IOException e1) {
				Log.errorLog(className, "doPost", "", "", "Exception = " + e1);
			}
			while (finishedByte != -1) {
				byteStream.write((byte) finishedByte);
				finishedByte = bufferedInputStream.read();
			}
			byteStream.flush();
			dataSetFileData = byteStream.toString();
			}} catch (Exception e) {
				// Clearing both fields keeps callers from seeing a name paired with partial data.
				dataSetFileName = "";
				dataSetFileData = "";
				Log.errorLog(className, "doPost", "", "", "Exception = " + e);
			}
	}
	
	/**
	 * Encrypting the password
	 * @param pwd
	 * @return
	 */
	public String pwdEncrpt(String pwd) {

		// Splits on the "cav_e" marker and encrypts only the odd-indexed segments. Every segment
		// is followed by a space. For example, "a cav_e s cav_e b" splits into "a ", " s ", " b"
		// and becomes "a " + " " + enc(" s ") + " " + " b" + " ". Any exception, including a null
		// input, returns pwd unchanged.
		String[] cavPwd = null;
		StringBuilder sBuffer = null;
		String decreptPwd = null;

		try {

			cavPwd = pwd.split("cav_e");
			sBuffer = new StringBuilder();
			for (int i = 0; i < cavPwd.length; i++) {

				if (i % 2 >= 1) {
					cavPwd[i] = encryptDecryptTextObj.encryptPassword(cavPwd[i]);
				}
				sBuffer.append(cavPwd[i]);
				sBuffer.append(" ");

			}
			decreptPwd = sBuffer.toString();
			return decreptPwd;

		} catch (Exception e) {
			Log.errorLog("MonitorUtils", "pwdEncrptDecrypt", "", "", "Password Encryption Error = " + e);
			return pwd;
		}
	}	
	
	/**
	 * Decrypt the password using Encryption Class'
	 * @param encrpPwd
	 * @return
	 */
	public String pwdDecrypt(String encrpPwd) {
		// Falls back to the input when decryption returns null or "" or throws, so a value that
		// was never encrypted passes through as is.
		try {
			String decryptPwd = encryptDecryptTextObj.decryptText(encrpPwd);
			if (decryptPwd == null || decryptPwd.equals("")) {
				return encrpPwd;
			} else {
				return decryptPwd;
			}
		} catch (Exception e) {
			return encrpPwd;
		}
	}

	/**
	 * Returns the response body only for status 200. Any other status, and any non-HTTP
	 * connection, returns "" and appends nothing to response. Exceptions also return "" but append
	 * an error message naming the URL, so callers can tell the cases apart by the builder.
	 */
	public static String sendRequestToServer(HTTPRequest httpRequest,StringBuilder response)
	{
		DataOutputStream dos = null;
		response.append("");
		int statusCode = 0;
		InputStream inStream = null;
		String responseContent = "";
		HttpURLConnection httpCon = null;
		
		try
		{
			//Allow restricted request headers to be set
			System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
			// Sets a JVM-wide property that lets the Host header below be set. It affects every
			// later connection in the process.
			long elemstime = System.currentTimeMillis();
			URL url = new URL(httpRequest.getAbsoluteUrl());
			Log.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = " +url.toString());

			URLConnection connection = null;
			
			//If we are using proxy then provide connection with proxy
			if(httpRequest.getpHost() != null && !httpRequest.getpHost().equals(""))
			{
				Log.debugLog(className, "sendRequestToServer", "", "", "ProxyIP is = " + httpRequest.getpHost() + ", Proxy Port is = " + httpRequest.getpPort() + ", Proxy Username = " + httpRequest.getpUser()); 
				// Authenticator.setDefault is process-wide and replaces any earlier default
				// authenticator. The anonymous class reads the proxy user and password when
				// credentials are requested.
				Authenticator.setDefault(new Authenticator() 
				{
					public PasswordAuthentication getPasswordAuthentication() 
					{
						return new PasswordAuthentication(httpRequest.getpUser(), httpRequest.getpPwd().toCharArray());
					}
				});

				//Proxy provided for connection
				connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(httpRequest.getpHost(), httpRequest.getpPort())));
			}
			else
				connection = url.openConnection();//If proxy not provided

			//Making SSL Handshake
			doSslHandshake(connection);
			
			// Credentials are sent as "Basic " plus Base64 of "user:pwd". For example, "u" and "p"
			// give "u:p" and the header "Basic dTpw".
			if(httpRequest.getUser() != null && !httpRequest.getUser().equals(""))
			{

				byte[] encoded = Base64.encodeBytesToBytes((httpRequest.getUser() + ":" + httpRequest.getPwd()).getBytes());
				String encodedAuthParams = new String(encoded);

				connection.setRequestProperty("Authorization", "Basic " + encodedAuthParams);
			}
			Log.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " +url.toString());

			connection.setUseCaches (false);

			Log.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + httpRequest.getAbsoluteUrl()); 

			//Overriding the Host header when one is supplied
			if(httpRequest.getHstHdr() != null && !httpRequest.getHstHdr().equals(""))
			{
				Log.debugLog(className, "sendRequestToServer", "", "", "Host header is = " +httpRequest.getHstHdr());
				connection.setRequestProperty("Host", httpRequest.getHstHdr());
			}

			// A null request type throws here and is handled by the outer catch. A failure while
			// writing the POST body is only logged, and the code still goes on to read the
			// response.
			if(httpRequest.getReqType().equalsIgnoreCase("POST"))
			{
				connection.setDoOutput(true);
				//added for POST request
				connection.setRequestProperty("Content-Type", "application/json");
				String body ;
				try {
					body = httpRequest.getBody();

					connection.setRequestProperty("Content-length", String.valueOf((httpRequest.getBody()).getBytes().length));

					dos = new DataOutputStream(connection.getOutputStream());

					Log.debugLog(className, "sendRequestToServer", "", "", "Body = " + body);

					dos.writeBytes(body);
					dos.flush();
				} catch (Exception ex) {
					Log.errorLog(className, "sendRequestToServer", "", "", "Exception - " + ex);
				}
			} else{
				connection.setDoInput(true);
			}

			// Connections that are not HttpURLConnection skip the whole block, leaving
			// responseContent as "".
			if (connection instanceof HttpURLConnection) 
			{
				httpCon = (HttpURLConnection) connection;

				// Redirects are not followed, so a 3xx response counts as a non-200 status and
				// yields "". For a GET, getHeaderField below opens the connection, so the redirect
				// and timeout settings must come before it.
				httpCon.setInstanceFollowRedirects(false); //Redirects are not followed
				Log.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());
				httpCon.setConnectTimeout(httpRequest.getUrlTimeout());
				Log.debugLog(className, "sendRequestToServer", "", "", "URL TimeOut is - " + httpRequest.getUrlTimeout());
				httpCon.setReadTimeout(httpRequest.getUrlReadTimeout());
				Log.debugLog(className, "sendRequestToServer", "", "", "URL urlReadTimeout is - " + httpRequest.getUrlReadTimeout());
				String cookieString = httpCon.getHeaderField("Set-Cookie");
				Log.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + cookieString);

				//Printing backend-Location in logs
				String cookie  = httpCon.getHeaderField("Backend-Location");
				Log.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + cookie);
				// getResponseCode can throw IOException, for example on a timeout. That path
				// appends the error message and returns "".
				statusCode = httpCon.getResponseCode();
				Log.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + statusCode);
				elemstime = System.currentTimeMillis();

				if (statusCode != 200) 
				{
					Log.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + statusCode);
				} else {
					Log.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + statusCode);

					// The body is read in 10240-byte chunks until read returns -1. Each chunk is
					// turned into a String before it is appended.
					byte[] b1 = new byte[10240]; // 10KB
					
					inStream = connection.getInputStream();
					int readCount = 0;
					StringBuffer sb = new StringBuffer("");
					while ((readCount = inStream.read(b1)) != -1) 
					{
						sb.append(new String(b1, 0, readCount));
					}
					inStream.close();

					responseContent = sb.toString(); // Generating the response

					sb.setLength(0);
					sb = null;
					Log.debugLogAlways(className, "sendRequestToServer", "", "", "Response content length is = " + responseContent.length());
					// The finally block still runs after this return, disconnecting and closing
					// the output stream.
					return responseContent;
				}
			}

		} catch (MalformedURLException e) {
			response.append("Error in getting response from url - " + httpRequest.getAbsoluteUrl());
			Log.errorLog(className, "sendRequestToServer","", "", "MalformedURLException is = " + e);
			Log.stackTraceLog(className, "sendRequestToServer","", "", "MalformedURLException - ", e);

		} catch (IOException e) {
			response.append("Error in getting response from url - " + httpRequest.getAbsoluteUrl());
			Log.stackTraceLog(className, "sendRequestToServer","", "", "Exception - ", e);
		} catch (Exception e2) {
			response.append("Error in getting response from url - " + httpRequest.getAbsoluteUrl());
			Log.errorLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :" + statusCode);
			Log.stackTraceLog(className, "sendRequestToServer","", "", "Exception - ", e2);
		} finally {

			if(httpCon != null)  
				httpCon.disconnect();  

			try {
				if(dos != null)  
				{
					dos.flush();  
					dos.close();
				}  
			} catch (Exception ex) {
				Log.errorLog(className, "sendRequestToServer", "", "", "Exception - " + ex);

			}
		}
		return responseContent;
	}
	/**
	 * Changes only HTTPS connections. Errors are logged, and the connection keeps its default
	 * socket factory and verifier.
	 */
	private static void doSslHandshake(URLConnection connection) 
	{
		Log.debugLog(className, "doSslHandshake", "", "", "Method Called.");
		try 
		{
			// Create a trust manager that does not validate certificate chains
			TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}

				public void checkClientTrusted(
						X509Certificate[] certs, String authType) {
				}

				public void checkServerTrusted(
						X509Certificate[] certs, String authType) {
				}
			} };

			// Install the all-trusting trust manager

			try {

				// Create the SSL Context
				SSLContext sc = SSLContext.getInstance("SSL");

				sc.init(null, trustAllCerts, new SecureRandom());

				//Setting default SSLContext (needed to bypass SSL validation certificate) 
				if(!(connection instanceof HttpsURLConnection))
					return;
				((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());

				// Create all-trusting host name verifier
				HostnameVerifier allHostsValid = new HostnameVerifier() {
					public boolean verify(String hostname, SSLSession session) {
						return true;
					}
				};

				//Setting default host verifier (needed to bypass SSL validation certificate)
				((HttpsURLConnection) connection).setHostnameVerifier(allHostsValid);
			} catch (Exception ex) {
				Log.stackTraceLog(className, "doSslHandshake", "", "", "Exception in ssl handshake: - ", ex);
			}   
		} catch (Exception e) {
			Log.stackTraceLog(className, "doSslHandshake", "", "", "Caught Exception : - ", e);
		}
	}

	/**
	 * Parses the uploaded JSON and stores it under GDFPath as "<project_id>.json". The status is
	 * "error" without a project_id, "exist" when the file exists and file is "0", and "success"
	 * after writing. Any exception, such as an empty or non-JSON upload, a top-level array or a
	 * non-string project_id, returns null.
	 */
	public JSONObject uploadGCPAccountFile(HttpServletRequest request, HttpServletResponse response,String file,String GDFPath) {
		String dir = "";
		try {
			synchronized (MonitorUtils.class) {
			doPost(request, response);
			JSONObject valueJSON;
	        JSONParser parser;
			parser = new JSONParser();
			valueJSON = (JSONObject)parser.parse(dataSetFileData);
			JSONObject jsonObj=new JSONObject();
			String pro_id= (String) valueJSON.get("project_id");
			if(pro_id==null || pro_id.equals("")) {
				Log.errorLog(className, "uploadGCPFile", "", "", dataSetFileName+"Project Id is not present on file "+dataSetFileName);
				 jsonObj.put("status", "error");
				 jsonObj.put("file", dataSetFileName);
				 return jsonObj;
			}else {
				// getName keeps only the last segment, so a project_id of "a/b" produces "b.json".
				String fileName = new File((String) valueJSON.get("project_id")).getName()+".json";
				  dir=GDFPath;
				/**checking if directory for storing "files" exists or not*/
				File asf1 = new File(dir);
				if (!asf1.isDirectory()) {
					// mkdirs also creates any missing parent directories.
					asf1.mkdirs();
				}
				String filePath=dir+"/"+fileName;
				File fi=new File(filePath);
				if(fi.exists()) {
					// "1" deletes the old file first. Any other value except "0" falls through,
					// and FileWriter overwrites the file anyway. A null file throws only when the
					// target exists, and the method returns null.
					if(file.equals("0")) {
						Log.errorLog(className, "uploadGCPFile", "", "", filePath+"File already present on path "+filePath);
						 jsonObj.put("status", "exist");
						 jsonObj.put("file", fileName);
						return jsonObj;
					}else if(file.equals("1")) {
						fi.delete();
					}
				}
				File file1 = new File(filePath);

				FileWriter xmlWriter = new FileWriter(file1);
				BufferedWriter out = new BufferedWriter(xmlWriter);
				out.write(dataSetFileData);
				out.close();
				xmlWriter.close();
				jsonObj.put("file", fileName);
				jsonObj.put("data", dataSetFileData);
				jsonObj.put("status", "success");
			}
			return jsonObj;
			}
		} catch (Exception e) {
			Log.errorLog(className, "uploadGCPFile", "", "", "Exception is = " + e );
		}
		return null;
	}

	public static void main(String[] args) {
			MonitorUtils ob=new MonitorUtils();
		String js="-u ss -p pwd -s jj ";

	}
	
	/**
	 * Function to get NDC port from the NDC configuration file
	 * 
	 * @return
	 */
	public static String getNDCPort()
	{
		
		// Scans the whole file, so when several lines start with "PORT " the last one wins. "PORT
		// host:5000" gives "5000", and "PORT 5000" also gives "5000". A missing file is logged and
		// "" is returned.
		String methodName = "getNDCPort";
		String ndc_port = "";
		
		File file = new File(MonConstants.NDC_CONF_FILE_PATH);
		FileInputStream fin = null;
		BufferedInputStream bin = null;
		DataInputStream din = null;
		
		try
		{
			fin = new FileInputStream(file);
			bin = new BufferedInputStream(fin);
			din = new DataInputStream(bin);
			
			while (din.available() != 0) 
			{ 
				String testline = din.readLine();
			  
				// An empty line would still fail the startsWith checks harmlessly, but skipping it
				// early avoids the trim and split work.
				if (testline.length() == 0) // To handle empty line
					 continue;
				 
				if (testline.startsWith("#"))
					 continue;
				
				if(testline.trim().startsWith("PORT "))
				{
					// Splitting on a single space means "PORT  5000", with two spaces, gives an
					// empty val[1] and so an empty port.
					String[] val = testline.trim().split(" ");
					
					if(val[1].indexOf(":") > -1)
						ndc_port = val[1].split(":")[1];
					else
						ndc_port = val[1];
					
					Log.debugLog(className, methodName, "", "", "NDC port is = " + ndc_port);
				}
			}
		}
		catch(IOException e)
		{
			Log.errorLog(className, methodName, "", "", "Caught exception in getting ndcPort " + e);
		}
		finally
		{
			try 
			{
				//Closing file readers
				if (fin != null)
					fin.close();
				if (bin != null)
					bin.close();
				if (din != null)
					din.close(); 
			}
			catch(IOException e) 
			{
				Log.errorLog(className, methodName, "", "", "Caught Exception in getting ndcPort " + e);
			}
		}
		
		return ndc_port;
		
	}
	
	/**
	 * Returns true at the first Instance.conf line whose field 19 is "1", field 20 is "2", field 6
	 * equals tierId and field 5 equals serverId. Field 21 must also contain a dot, and its digits
	 * with the dots removed must reach 450. For example, "4.5.0" becomes 450 and returns true,
	 * "4.4.9" becomes 449, and "10.0" becomes 100.
	 */
	public static boolean getCmonVersionByTierIdServerId(String topoName, String tierId, String serverId)
	{
		String methodName = "getCmonVersionByTierIdServerId";
		boolean cmonVerion = false;
		try
		{
			Log.debugLog(className, methodName, "", "", "Topology name=" + topoName + ", tierId= " + tierId + ", serverId=" + serverId);
			String topoPath = MonConstants.TOPOLOGY_PATH + topoName;
			Log.debugLog(className, methodName, "", "", "Topology Directory Path = " + topoPath);
			
			File file = new File(topoPath);
			// A missing topology directory is only logged. The method still looks for
			// Instance.conf and returns false when it is absent.
			if (!file.exists())
			{
				Log.debugLog(className, methodName, "", "", "Topology does not exist. Topology Name = {}" + topoName);
			}

			topoPath = topoPath + "/Instance.conf";
			Log.debugLog(className, methodName, "", "", "Instance Path = " + topoPath);
			
			file = new File(topoPath);
			if(file.exists())
			{
				BufferedReader br = null;
				String thisLine = null;
				br = new BufferedReader(new FileReader(file));
				String[] valueStr = null;
				//Parsing each line:
				while ((thisLine = br.readLine()) != null) 
				{
					if(!thisLine.equals("") && !thisLine.startsWith("#") && !thisLine.startsWith("//") && thisLine.length() != 0)
					{
						valueStr = thisLine.split("\\|");
						// This guard covers indexes up to 6 only. A data line with 7 to 20 fields
						// throws on field 19 or 20, which ends the scan and returns false. A
						// non-numeric version ends the same way.
						if(valueStr.length > 6)
						{
							String	serId = valueStr[5];
							String	servTierId = valueStr[6];
							String flag = valueStr[19];
							String monitorType = valueStr[20];
							
							if(flag.equals("1") && monitorType.equals("2")){
								if(tierId.equals(servTierId)){
									if(serverId.equals(serId)){
										if((valueStr.length>21)&& (valueStr[21].contains("."))) { 
											cmonVerion=false;
										int  cmonVersion=Integer.parseInt(valueStr[21].replace(".",""));
											Log.debugLog(className, methodName, "", "", "Cmon version is " + valueStr[21]);
											if(cmonVersion>=450) {
											 return true ;
										}
									}
								}
							}
						}
					}
				}
			}
			}else{
				Log.debugLog(className, methodName, "", "", "Instance.conf does not exist in {} topology.");
			}
		}catch (Exception e) 
		{
			Log.errorLog(className, methodName, "", "", "Caught Exception " + e);
		}
		return cmonVerion;
	}

	/**
	 * Lists .gdf files in the GDF directory whose lowercase name starts with gdf_file_name. For
	 * each one it strips the extension, passes the base name and prefix to rptUtilsBean.replace,
	 * and returns true when the result equals gdfName. Because the prefix is compared with the
	 * lowercased name, a prefix containing uppercase letters never matches.
	 */
	public static boolean checkDuplicateGdfExists(final String gdfName ,final String gdf_file_name){
		boolean ret = false;
		try{   	   
			FilenameFilter fileNameFilter = new FilenameFilter() {	   		   
				@Override
				public boolean accept(File dir, String name) {
					if(name.toLowerCase().startsWith(gdf_file_name) && name.toLowerCase().endsWith(".gdf")){
						return true; 
					}
					return false;
				}
			}; 

			File dirName = new File(MonConstants.GDF_FILE_PATH );      
			// listFiles returns null when the directory is missing or unreadable. The loop then
			// throws, and the catch returns false.
			File[] list_file = dirName.listFiles(fileNameFilter);
			for(int i=0;i<list_file.length;i++) {
				String filename=list_file[i].getName();
				int extPos = filename.lastIndexOf(".gdf");
				String baseName = filename.substring(0,extPos);
				if(baseName.startsWith(gdf_file_name)){
					baseName = rptUtilsBean.replace(baseName, gdf_file_name,"");
				}
				if(baseName.equals(gdfName)){
					return true;
				}else{
					ret=false;
				}
			}
		}catch(Exception e){
			Log.errorLog(className, "checkDuplicateGdfExists", "", "", "Exception in getting gdf list = " + e);
		}
		return ret;
	}
	
	/**
	 * Builds two parallel lists under "name" and "displayName" from Instance.conf lines of type
	 * "Java" matching tierId and serverId with field 19 equal to "1". Monitor type "2" adds the
	 * single pair "Other" and "--Add New Instance--" at most once. Other types add fields 0 and 1.
	 * Any exception, including a short line, returns null.
	 */
	public static HashMap<String,ArrayList<String>> getInstListByTierIdServerId(String topoName, String tierId, String serverId){
		
		String methodName = "getInstListByTierIdServerId";
		HashMap<String,ArrayList<String>> map=new HashMap<String,ArrayList<String>>();
		ArrayList<String> instanceArray=new ArrayList<String>();ArrayList<String> instancedisArray=new ArrayList<String>();
		try{
			Log.debugLog(className, methodName, "", "", "Topology name=" + topoName + ", tierId= " + tierId + ", serverId=" + serverId);
			String topoPath = MonConstants.TOPOLOGY_PATH + topoName;
			
			File file = new File(topoPath);
			if (!file.exists())
			{
				Log.debugLog(className, methodName, "", "", "Topology does not exist. Topology Name = {}" + topoName);
			}

			topoPath = topoPath + "/Instance.conf";
			Log.debugLog(className, methodName, "", "", "Instance Path = " + topoPath);
			
			file = new File(topoPath);
			if(file.exists())
			{
				BufferedReader br = null;
				String thisLine = null;
				br = new BufferedReader(new FileReader(file));
				String[] valueStr = null;
				while ((thisLine = br.readLine()) != null) 
				{
					if(!thisLine.equals("") && !thisLine.startsWith("#") && !thisLine.startsWith("//") && thisLine.length() != 0)
					{
						valueStr = thisLine.split("\\|");
						if(valueStr.length > 6)
						{
							String	serId = valueStr[5];
							String	servTierId = valueStr[6];
							String flag = valueStr[19];
							String monitorType = valueStr[20];
							String instanceType= valueStr[3];
							
							if(tierId.equals(servTierId) && serverId.equals(serId) && instanceType.equals("Java")){
								if(flag.equals("1")){										
									if(monitorType.equals("2")){
										if(!instanceArray.contains("Other")) {
											instancedisArray.add("--Add New Instance--");
											instanceArray.add("Other");
										}
									}else{
										instanceArray.add(valueStr[0]);
										instancedisArray.add(valueStr[1]);
									}
								}
							}
						}
						// The keys are set for every non-comment line, even when it does not
						// match. The map is therefore empty only when the file is missing or has
						// no data lines, and otherwise holds both keys, possibly with empty lists.
						map.put("name", instanceArray);
						map.put("displayName", instancedisArray);
					}
				}
			}else{
				Log.debugLog(className, methodName, "", "", "Instance.conf does not exist in {} topology.");
			}
		}catch (Exception e){
			Log.errorLog(className, methodName, "", "", "Caught Exception in getting instance list = " + e);
			return null;
		}
		return map;
	}
	
}
