/*
 * Turns a JSON array of recorded pages into script text made of ns_web_url calls with transaction,
 * header, cookie, body and inline-URL sections, and writes header dumps and url_info.list lines
 * under the script path. createScriptFromJson drives the work: for each page, createNsWebUrlApi
 * appends to one shared script buffer, fills a fresh header buffer, and adds one pipe-separated
 * info buffer to the instance list urlInfoArrList. Files are written only after all pages are
 * built. Most helpers log and swallow their own exceptions, so a bad page leaves partial text
 * behind rather than stopping the run.
 */
package com.dorrerio.recorder.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.Log;

public class ScriptParsingFromJson {
	
	String className = "ScriptParsingFromJson";
	/**
	 * Holds one StringBuffer per page, with its Main line followed by its Inline lines; it is kept
	 * across calls and only ever added to.
	 */
	ArrayList  urlInfoArrList = new ArrayList();
	
	/**
	 * Returns the built script, or an empty buffer if anything escapes the loop; header text for
	 * page i (zero-based) ends up in page_(i+1).txt.
	 */
	public StringBuffer createScriptFromJson(JSONArray scriptInfoArray, String scritpPath) {
		Log.debugLog(className, "createScriptFromJson", "", "", "Method Called.");
		try {
			StringBuffer scriptBuffer = new StringBuffer();
			
			ArrayList headerArrList = new ArrayList();
			for(int i=0;i< scriptInfoArray.size(); i++) {
				JSONObject pageObj= (JSONObject) scriptInfoArray.get(i);
				StringBuffer headerBuffer = new StringBuffer();
				createNsWebUrlApi(scriptBuffer, headerBuffer, pageObj); //creating buffer for url hit
				// Added even when createNsWebUrlApi failed partway, so the page numbering of the
				// header files stays aligned with the input array.
				headerArrList.add(headerBuffer.toString());
			}
			
			createHeaderFiles(headerArrList, scritpPath);
			createUrlInfoList(scritpPath);
			
			return scriptBuffer;
		}catch(Exception e) {
			Log.errorLog(className, "createScriptFromJson","", "", " Exception -"+e);
			return new StringBuffer();
		}
	}
	
	

	/**
	 * Emits one page block in this order: start transaction, ns_web_url with METHOD, URL, headers,
	 * cookies, optional body and inline URLs, then end transaction(s) and think time. On a failure
	 * partway, the text already appended stays and no url_info entry is kept for the page.
	 */
	private void createNsWebUrlApi(StringBuffer scriptBuffer, StringBuffer headerBuffer, JSONObject pageObj) {
		Log.debugLog(className, "createNsWebUrlApi", "", "", "Method Called.");
		try {
			headerBuffer.append("--Request \n");
			StringBuffer  urlInfoBuffer= new StringBuffer();
			
			String pageName = (String)pageObj.get("pageName");
			String stNestedTransactionName = "";
			if(pageObj.get("startTransactionName") != null){
				stNestedTransactionName =(String)pageObj.get("startTransactionName");
			}
			String edNestedTransactionName="";
			if(pageObj.get("endTransactionName") != null){  
				edNestedTransactionName = (String)pageObj.get("endTransactionName");
			}
			// a page that names only one of the two starts and ends its transaction under that name
			if(edNestedTransactionName.equals(""))
				edNestedTransactionName = stNestedTransactionName;
			// After these two fallbacks both names are empty or both are set, so the pageName
			// branches below are used only when neither was given.
			if(stNestedTransactionName.equals(""))
				stNestedTransactionName = edNestedTransactionName;
			String url = (String)pageObj.get("Url");
			double pageThinkTime =0.0;
			if(pageObj.get("pageThinkTime") != null) {
				// Parsed from toString, so both a JSON number and a numeric string are accepted.
				pageThinkTime = (double) Double.parseDouble((pageObj.get("pageThinkTime").toString()));
			}
			
			if(!stNestedTransactionName.equals("")){
				scriptBuffer.append(getIndentLevel(4) +"ns_start_transaction(\""+stNestedTransactionName+"\");\n");
			}else{
				scriptBuffer.append(getIndentLevel(4) +"ns_start_transaction(\""+pageName+"\");\n");
			}
			scriptBuffer.append(getIndentLevel(4) +"ns_web_url ("+"\""+pageName+"\", \n");

			scriptBuffer.append(getIndentLevel(8) +"\"URL="+url+"\", \n");
			
			
			addMethodTypeInFlow(pageObj, scriptBuffer,headerBuffer);
			addUrlInHeaderBuffer(url, headerBuffer);
			
			if(pageObj.get("headers") != null) {
				JSONArray headerArray = (JSONArray)pageObj.get("headers");
				if(headerArray.size() > 0 ) {
					getHeaders(scriptBuffer, headerBuffer, headerArray, "\n", 8);
				}
			}
			
			if(pageObj.get("cookies") != null ) {
				JSONArray cookiesArray = (JSONArray)pageObj.get("cookies");
				if(cookiesArray.size() > 0) {
					createCookiesIfExists(scriptBuffer, headerBuffer, cookiesArray, 8);
					scriptBuffer.append("\n");
				}
			}
			
			if(pageObj.get("method") != null && pageObj.get("method").toString().equals("POST")) {
				scriptBuffer.append(getIndentLevel(8)+"BODY_BEGIN,\n");
				// Backslashes are escaped before quotes so the backslashes added for quotes are
				// not doubled, e.g. a"b\c becomes a\"b\\c.
				scriptBuffer.append( getIndentLevel(12)+"\""+pageObj.get("postData").toString().replace("\\", "\\\\").replace("\"", "\\\"")+"\", \n");
				headerBuffer.append("\n---- \n POSTDATA "+ pageObj.get("postData").toString()+"\n");
				scriptBuffer.append(getIndentLevel(8)+"BODY_END,\n");
			}
			String method = pageObj.get("method") != null ? pageObj.get("method").toString() : "GET";
			String urlHost = url.substring(url.lastIndexOf("://") + 3, url.length()).split("[/?#]")[0];
			if (urlHost.startsWith("www."))
        		urlHost = urlHost.replace("www.", "");

			// The Main line uses index 0, and inline lines use 1, 2, ... in the same pipe format;
			// it must be appended before createInLineUrls runs, because that method reads the page
			// name back from the text before the first "|".
			urlInfoBuffer.append(pageName+"|Main|0|"+url+"|NA|NA|0|NA|"+urlHost+"|NA|./../|200|0|0|0|"+method+"|NA|NA|NA|NA|NA|NA|NA|NA|NA|NA|This is RESTAPI Based Script\n");
			
			if(pageObj.get("inlineUrls") !=  null ) {
				JSONArray inlineUrlsArray = (JSONArray)pageObj.get("inlineUrls");
				
				if(inlineUrlsArray.size() > 0) {
					createInLineUrls(scriptBuffer, headerBuffer, inlineUrlsArray, urlInfoBuffer);
				}
			}
			
			scriptBuffer.append(getIndentLevel(4) +");\n\n");

			if( !edNestedTransactionName.equals("")){
				scriptBuffer.append(getIndentLevel(4) +"ns_end_transaction(\""+edNestedTransactionName+"\", NS_AUTO_STATUS);\n");
			}else{
				scriptBuffer.append(getIndentLevel(4) +"ns_end_transaction(\""+pageName+"\", NS_AUTO_STATUS);\n");
			}
			// Only when both names are set and differ, e.g. start A and end B: A is started, B is
			// ended, then A is ended with B passed as the third argument.
			if (!stNestedTransactionName.trim().equals(edNestedTransactionName.trim()))
			  scriptBuffer.append(getIndentLevel(4) +"ns_end_transaction(\""+stNestedTransactionName+"\", NS_AUTO_STATUS, \""+edNestedTransactionName+"\");\n");

			// A missing, zero or negative think time is written as 0.0.
			if (pageThinkTime > 0)
				scriptBuffer.append(getIndentLevel(4) +"ns_page_think_time("+ pageThinkTime +"); \n\n");
			else
				scriptBuffer.append(getIndentLevel(4) +"ns_page_think_time(0.0); \n\n");
			
			urlInfoArrList.add(urlInfoBuffer);
			
		}catch(Exception e) {
			Log.errorLog(className, "createNsWebUrlApi","", "", " Exception -"+e);
		}
	}
	

	/**
	 * For ["a=1","b=2"] this writes "COOKIE=a=1;b=2", into the script and Cookie: a=1; b=2 into
	 * the header text, with no trailing newline in either.
	 */
	private void createCookiesIfExists(StringBuffer scriptBuffer, StringBuffer headerBuffer, JSONArray cookiesArray,
			int indentLevel) {
		Log.debugLog(className, "createCookiesIfExists", "", "", "Method Called.");
		try {
		scriptBuffer.append(getIndentLevel(indentLevel)+"\"COOKIE=");
		headerBuffer.append("Cookie: ");
		for(int i = 0 ; i< cookiesArray.size();i++) {
			scriptBuffer.append(cookiesArray.get(i));
			headerBuffer.append(cookiesArray.get(i));
			if(i == cookiesArray.size()-1)
			    scriptBuffer.append("\",");
			else {
				scriptBuffer.append(";");
				headerBuffer.append("; ");
			}
		}
		}catch(Exception e) {
			Log.errorLog(className, "createCookiesIfExists","", "", " Exception -"+e);
		}
	}

	/**
	 * Every key of every header object becomes one HEADER=key:value entry; the order follows the
	 * map's key set, not necessarily the order in the JSON.
	 */
	private void getHeaders(StringBuffer scriptBuffer, StringBuffer headerBuffer, JSONArray headerArray, String lineSeprator, int indentLevel) {
		Log.debugLog(className, "getHeaders", "", "", "Method Called.");
		try {
		 for(int i = 0; i < headerArray.size(); i++) {
			 JSONObject headerObj = (JSONObject)headerArray.get(i);
			 Set set = headerObj.keySet();
			 for(Object key : set) {
				 scriptBuffer.append(getIndentLevel(indentLevel)+"\"HEADER="+key+":"+headerObj.get(key)+"\","+lineSeprator);
				 headerBuffer.append(key+":"+headerObj.get(key)+"\n");
			 }
			 
		}
		}catch(Exception e) {
			Log.errorLog(className, "getHeaders","", "", " Exception -"+e);
		}
	}



	private void createInLineUrls(StringBuffer scriptBuffer, StringBuffer headerBuffer, JSONArray inlineUrlArray, StringBuffer urliInfoBuffer) {
		Log.debugLog(className, "createInLineUrls", "", "", "Method Called.");
		try {
		String str=urliInfoBuffer.toString();
		String pageName =str.substring(0,str.indexOf("|"));	
		scriptBuffer.append(getIndentLevel(8)+"INLINE_URLS,   \n");
		for(int i = 0; i< inlineUrlArray.size(); i++) {
			JSONObject inlineUrl = (JSONObject) inlineUrlArray.get(i);
			String href=(String) inlineUrl.get("Url");
			String Domain=href.substring(href.lastIndexOf("://")+3,href.length());
			String urlHost=Domain.split("[/?#]")[0];
			scriptBuffer.append(getIndentLevel(12)+"\"URL="+href+"\",");
			headerBuffer.append("\n\n--Request \n");
			// A throwaway buffer receives the METHOD line, so the method reaches only the header
			// text and the url_info line, not the script.
			addMethodTypeInFlow(inlineUrl, new StringBuffer (""),headerBuffer);
			addUrlInHeaderBuffer(href, headerBuffer);
			String method = inlineUrl.get("method") != null ? inlineUrl.get("method").toString() : "GET";
			urliInfoBuffer.append(pageName+"|Inline|"+(i+1)+"|"+href+"|NA|NA|0|NA|"+urlHost+"|NA|./../|200|0|0|0|"+method+"|NA|NA|NA|NA|NA|NA|NA|NA|NA|NA|This is RESTAPI Based Script\n");
			addInLineUrls(inlineUrl, scriptBuffer, headerBuffer);
			if(i == inlineUrlArray.size()-1)
				scriptBuffer.append(" END_INLINE\n");
			else
				scriptBuffer.append(" END_INLINE,\n");
		}
		}catch(Exception e) {
			Log.errorLog(className, "createInLineUrls","", "", " Exception -"+e);
		}
	}

	/**
	 * Called with a space separator and zero indent, so every field of one inline URL stays on a
	 * single script line.
	 */
	private void addInLineUrls(JSONObject inlineUrl, StringBuffer scriptBuffer, StringBuffer headerBuffer) {
	Log.debugLog(className, "addInLineUrls", "", "", "Method Called.");
	try {
		if(inlineUrl.get("headers") != null) {
			JSONArray headerArray = (JSONArray)inlineUrl.get("headers");
			if(headerArray.size() > 0 ) {
				getHeaders(scriptBuffer, headerBuffer, headerArray, " ",0);
			}
		}
		if(inlineUrl.get("cookies") != null) {
			JSONArray cookieArray = (JSONArray)inlineUrl.get("cookies");
			// A cookie list whose first element is an empty string is treated as having no
			// cookies.
			if(cookieArray.size() > 0 && !cookieArray.get(0).toString().equals("")) {
				createCookiesIfExists(scriptBuffer, headerBuffer, cookieArray, 0);
			}
		}
		// Unlike the page-level check, the method match here ignores case, and a missing postData
		// skips the body instead of failing.
		if(inlineUrl.get("method") != null && inlineUrl.get("method").toString().equalsIgnoreCase("POST") && inlineUrl.get("postData")!=null) {
			scriptBuffer.append("\"BODY="+inlineUrl.get("postData").toString().replace("\\", "\\\\").replace("\"", "\\\"")+"\",");
			headerBuffer.append("\n---- \n POSTDATA "+inlineUrl.get("postData")+"\n");
		}
	  }catch(Exception e) {
		  Log.errorLog(className, "addInLineUrls","", "", " Exception -"+e);
	  }
	}

	private void addMethodTypeInFlow(JSONObject pageObj, StringBuffer urlBuffer, StringBuffer headerBuffer) {
		Log.debugLog(className, "addMethodTypeInFlow", "", "", "Method Called.");
		String method = "GET";
		if(pageObj.get("method") != null) {
		 if(!pageObj.get("method").toString().equals("GET"))
			 method = pageObj.get("method").toString();
		}
		urlBuffer.append(getIndentLevel(8) +"\"METHOD="+method+"\",  \n");
		headerBuffer.append(method+" ");
	}
	
	
	private void addUrlInHeaderBuffer(String url, StringBuffer headerBuffer) {
		Log.debugLog(className, "addUrlInHeaderBuffer", "", "", "Method Called.");
		try {  
			headerBuffer.append(url+"\n");
			headerBuffer.append("Host: ");

			// If the URL cannot be parsed, the header text is left with "Host: " and no value or
			// newline.
			URL urlObj = new URL(url);
			String host = (urlObj).getHost();
			headerBuffer.append(host+"\n");
			
		}catch(Exception e) {
			Log.errorLog(className, "addUrlInHeaderBuffer","", "", " Exception -"+e);
		}
	}
	
	/**
	 * Returns indLevel spaces; zero or a negative value gives an empty string.
	 */
	private String getIndentLevel(int indLevel) {
		String indentLevel="";
		for(int i=0;i<indLevel;i++)
		  indentLevel+=" ";
		
		return indentLevel;
	}
	
	private void createHeaderFiles(ArrayList headerArrList, String scriptPath) {
		Log.debugLog(className, "createHeaderFiles", "", "", "Method Called.");
		try { 
		// The headers directory must already exist, because FileWriter does not create parent
		// directories; existing page files are overwritten.
		String filename = scriptPath + "/dump/flow/headers/page_";

		// A failure on one file stops the loop, so the later pages get no header file.
		for(int i = 0; i<headerArrList.size(); i++) {
			String finalFile = filename+(i+1)+".txt";
			BufferedWriter bufferedWriterObj = new BufferedWriter(new FileWriter(finalFile));
			
			bufferedWriterObj.write(headerArrList.get(i).toString());
			bufferedWriterObj.close();
			
		}
		}catch(Exception e) {
			Log.errorLog(className, "createHeaderFiles","", "", " Exception -"+e);
		}
	}

	private void createUrlInfoList(String scriptPath) {
		Log.debugLog(className, "createUrlInfoList", "", "", "Method Called.");
		try {
			String filename = scriptPath + "/dump/flow/url_info.list";
			// Opened in append mode, so lines already in url_info.list are kept and the whole list
			// is added after them.
			FileWriter fwrite = new FileWriter(filename,true);
			BufferedWriter out = new BufferedWriter(fwrite);
			for(int i =0 ; i< urlInfoArrList.size(); i++) {
				out.write(urlInfoArrList.get(i).toString());
			}
			
			out.close();		
		}catch(Exception e) {
			Log.errorLog(className, "createUrlInfoList","", "", " Exception -"+e);
		}
	}
}
