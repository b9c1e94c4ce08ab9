/*
 * Reads the dump files written for a recorded script under the work path's workspace directory and
 * turns them into DTOs. getPageDumpData maps a "module/script" path to that script's
 * url_info.list, checks it stays inside workspace and lets urlInfoParser group each pipe-separated
 * record by page name into dataMap. getUrlDump resolves the same dump directory, has parsePageFile
 * cut one URL's request and response out of headers/page_<n>.txt, then adds a response body file
 * named by the caller. dataMap and snapshotDirPath are instance state filled by getPageDumpData,
 * so urlInfoParser depends on it running first. Failures are logged rather than thrown.
 */
package com.dorrerio.recorder.utils;

import com.dorrerio.recorder.dto.ScriptPageDumpParserDTO;
import com.dorrerio.recorder.dto.ScriptUrlDumpDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

import pac1.Bean.Config;
import pac1.Bean.Log;

public class ScriptPageDumpParser implements UrlInfoListInterface{
	private final String className = "ScriptPageDumpParser";
	/**
	 * Keyed by page name in first-seen order; it is never cleared, so a second getPageDumpData
	 * call on the same instance adds to the entries of the first.
	 */
	LinkedHashMap<String, ArrayList<ScriptPageDumpParserDTO>> dataMap = new LinkedHashMap<String, ArrayList<ScriptPageDumpParserDTO>>();
	/**
	 * Set by getPageDumpData and read by urlInfoParser; while empty, no DTO gets snapshot info.
	 */
	private String snapshotDirPath = "";

	/**
	 * Method used to get all url dump data by reading url_info.list
	 * 
	 * @param path
	 *            it will be like module / scriptName
	 * @return list
	 */

	public LinkedHashMap<String, ArrayList<ScriptPageDumpParserDTO>> getPageDumpData(String path) {
		Log.debugLog(className, "getPageDumpData", "", "", "Method Called. path = " + path);
		try {
			// Reading url_info.list
			String tmp = Config.getWorkPath() + "/" + "workspace" + "/" + path.substring(0, path.lastIndexOf("/"));

			// scriptPath keeps its leading slash: for "mod/test.xml", tmp ends in "workspace/mod"
			// and scriptPath is "/test.xml". A path without "/" makes substring throw, which the
			// catch logs before the map is returned unchanged.
			String scriptPath = path.substring(path.lastIndexOf("/"), path.length());

			// testcase -> ex testcase.xml then should be -> testcase.
			if (scriptPath.indexOf(".") != -1) {
				// Only the last extension is dropped: "/test.xml" becomes "/test" and "/a.b.xml"
				// becomes "/a.b".
				scriptPath = scriptPath.substring(0, scriptPath.lastIndexOf("."));
			}

			String urlFilePath = tmp + "/dump/" + scriptPath + "/url_info.list";
			// snapshotDirPath = /workspace/module/dump/scriptName/Snapshots/
			snapshotDirPath = "/" + "workspace" + "/" + path.substring(0, path.lastIndexOf("/")) + "/dump" + scriptPath + "/Snapshots/";
			Log.debugLog(className, "getPageDumpData", "", "", "url_info.list path = " + urlFilePath);
			// Canonical paths resolve "..", so a path such as "../../x/test" that leaves workspace
			// is refused and the map is returned without parsing.
			if (!isInsideDir(new File(Config.getWorkPath() + "/" + "workspace"), new File(urlFilePath))) {
				Log.errorLog(className, "getPageDumpData", "", "", "url_info.list path is outside workspace - " + urlFilePath);
				return dataMap;
			}
			urlInfoParser(urlFilePath);
		} catch (Exception e) {
			Log.errorLog(className, "getPageDumpData", "", "", " Exception -" + e);
		}
		return dataMap;
	}

	/**
	 * method used to get req/res/reqBody/resBody of any url
	 * 
	 * @param path
	 * 
	 * @param pgId
	 * 
	 * @param urlNo
	 * 
	 * @return
	 */
	public Object getUrlDump(String path, String pgId, String urlNo, String path1) {
		Log.debugLog(className, "getUrlDump", "", "", "Method Called. path = " + path + ", pageId - " + pgId + ", urlId - " + urlNo
				+ ", resBodyDumpPath - " + path1);
		try {

			// Resolves the dump directory exactly as getPageDumpData does, giving
			// ".../workspace/mod/dump//test" for "mod/test.xml".
			String tmp = Config.getWorkPath() + "/" + "workspace" + "/" + path.substring(0, path.lastIndexOf("/"));

			String scriptPath = path.substring(path.lastIndexOf("/"), path.length());

			if (scriptPath.indexOf(".") != -1) {
				scriptPath = scriptPath.substring(0, scriptPath.lastIndexOf("."));
			}

			String dumpPath = tmp + "/dump/" + scriptPath;

			if (!isInsideDir(new File(Config.getWorkPath() + "/" + "workspace"), new File(dumpPath))) {
				Log.errorLog(className, "getUrlDump", "", "", "dumpPath is outside workspace - " + dumpPath);
				return new String("Error in getting dump for urlId - " + urlNo);
			}

			// Non-numeric ids throw NumberFormatException, which the catch turns into the error
			// string below.
			int pgNo = Integer.parseInt(pgId);
			int urlNum = Integer.parseInt(urlNo);

			Log.debugLog(className, "getUrlDump", "", "", "full dumpPath - " + dumpPath);
			// The Object return type lets the caller receive either a ScriptUrlDumpDTO or an error
			// String.
			return reqResParser(dumpPath, pgNo, urlNum, path1);
		} catch (Exception e) {
			Log.errorLog(className, "getUrlDump", "", "", " Exception -" + e);

		}
		return new String("Error in getting dump for urlId - " + urlNo);
	}

	/**
	 * method to parse urlInfo[] and get other header data e.g., response time,
	 * byte received, content type.
	 * 
	 * @param path
	 */
	private void urlInfoParser(String path) {
		Log.debugLog(className, "urlInfoParser", "", "", "Method called. filepath -  " + path);
		// Carries the redirect state from one record to the next, so the order of lines in the
		// file matters.
		boolean isRedirectionPath = false;
		BufferedReader bin = null;
		// Counts distinct page names within this call, numbering them from 1 in order of first
		// appearance.
		int pgId = 0;
		String pageName = "";
		try {

			bin = new BufferedReader(new FileReader(new File(path)));
			String line = "";
			
			while ((line = bin.readLine()) != null) {

				if (line.startsWith("#") || line.equals("")) {
					continue;
				}

				// String.split drops trailing empty fields, so a line ending in empty fields can
				// fall under the length check.
				String[] urlInfo = line.split("\\|");
				
				// Lines with fewer than 25 fields are skipped so that the fixed indexes read below
				// stay in range.
				if (urlInfo.length < 25) {
					Log.debugLog(className, "urlInfoParser", "", "", "After split line, length of line[] is less than 25.");
					continue;
				}
				
				ArrayList<ScriptPageDumpParserDTO> dumplist = null;

				pageName = urlInfo[0];

				if (!dataMap.containsKey(pageName)) {
					pgId++;
					dumplist = new ArrayList<ScriptPageDumpParserDTO>();
					dataMap.put(pageName, dumplist);
				} else {
					dumplist = dataMap.get(pageName);
				}

				// Field layout used here: 0 page, 1 url type, 2 url id, 3 url, 4 dump file, 5
				// content type, 6 redirect flag, 8 host, 11 status, 12 time, 14 bytes, 15 method,
				// 17 and 18 snapshots.
				ScriptPageDumpParserDTO dto = new ScriptPageDumpParserDTO();
				dto.setPageName(urlInfo[0]);
				dto.setPageId(pgId);
				dto.setUrl(urlInfo[3]);
				dto.setUrlType(urlInfo[1]);
				
				if (!urlInfo[5].equals("NA"))
					dto.setContentType(urlInfo[5]);
				else
					dto.setContentType("-"); // -, if content type is NA from
											 // url_info.list.
				dto.setDumpFileName(urlInfo[4]);
				dto.setUrlId(urlInfo[2]);
				dto.setMethod(urlInfo[15]);
				
				try {
					// Negative sizes are clamped to 0 and the value is formatted with US grouping,
					// so "12345" becomes "12,345" and "1234.5678" becomes "1,234.568"; non-numeric
					// text gives "0".
					if(Double.parseDouble(urlInfo[14]) < 0){
						urlInfo[14] = "0";
					}
					dto.setByteReceived(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(urlInfo[14])));
				} catch (Exception e) {
					Log.errorLog(className, "urlInfoParser", "", "", " Exception in parsing body size to double -" + e);
					dto.setByteReceived("0");
				}
				
				// setting statusCode
				if (!urlInfo[11].equals("NA")) {
					dto.setStatusCode(urlInfo[11]);
				} else {
					if (urlInfo[11].equals("0"))
						dto.setStatusCode("-");
					else
						dto.setStatusCode("-");
				}

				// setting response time
				String time = "0";
				try {
					// Seconds become absolute milliseconds: "0.25" gives "250" and "-1.5" gives
					// "1,500"; a zero or unparsable value ends as "0".
					time = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(Double.parseDouble(urlInfo[12]) * 1000.0) > 0.0 ? Double.valueOf(Math.abs(Double.parseDouble(urlInfo[12]) * 1000.0)) : "0");
					dto.setResponseTime(time);

				} catch (Exception e) {
					Log.errorLog(className, "urlInfoParser", "", "", " Exception in parsing time to double -" + e);
					dto.setResponseTime(time);
				}

				//url hostname
				dto.setUrlHost(urlInfo[8]);
				
				// The flag from earlier records is applied before this record's field 6 updates
				// it: a "Main" record with a nonzero field marks the records after it, and a
				// record with "0" clears the flag for the next one.
				dto.setRedirectionPath(isRedirectionPath);
				String isRedirection = urlInfo[6];

				if (isRedirection.equals("0")) {
					isRedirectionPath = false;
				} else if (!isRedirection.equals("0") && (urlInfo[1].equals("Main"))) {
					isRedirectionPath = true;

				}
				String url = urlInfo[3];

				
				try {
					dto.setPath(new URL(url).getPath());
				} catch (Exception e) {
					Log.errorLog(className, "urlInfoParser", "", "", " Exception in getting path form url -" + e);
					dto.setPath("NA");
				} 

				// setting snapshot name, it includes snapshot file name(.png)
				String snapNameWithExt = "NA";
				//taking snapshotName from snapShot1, if it not comes then we will take from snapshot2.
				if(!urlInfo[17].equals("NA")){
					snapNameWithExt = urlInfo[17];
				}else if(!urlInfo[18].equals("NA")){
					snapNameWithExt = urlInfo[18];
				}
				
				if (!snapNameWithExt.equals("NA") && !snapshotDirPath.equals("")){
					dto.setSnapShotInfo(snapshotDirPath + snapNameWithExt);
				}
				
				/**
				 * Urls following a redirected Main request get the Main
				 * urltype until a url without redirection is found.
				 */
				if (dto.getRedirectionPath()) {
					dto.setUrlType("Main");
					
				}
				
				dumplist.add(dto);
			}
		} catch (Exception e) {
			Log.errorLog(className, "urlInfoParser", "", "", " Exception -" + e);
		} finally {
			// Closing in finally releases the reader even when parsing stops on an exception.
			if (bin != null) {
				try {
					bin.close();
				} catch (Exception e) {
					Log.errorLog(className, "urlInfoParser", "", "", "in finally block Exception -" + e);
				}
			}
		}

	}

	/**
	 * Method is used for getting request/response data of url.
	 * 
	 * @param path
	 * @param urlNo
	 * @return
	 */
	private ScriptUrlDumpDTO reqResParser(String path, int pgNo, int urlNo, String path1) {

		Log.debugLog(className, "reqResParser", "", "", "Method called. path - " + path + ", pgNo - " + pgNo + ", urlNo - " + urlNo
				+ ", resBodydumpPath - " + path1);
		ScriptUrlDumpDTO dto = null;
		try {
			// pgNo selects the page file and urlNo is the zero-based index of the "--Request"
			// block inside it.
			dto = parsePageFile((path + "/headers/page_" + pgNo + ".txt"), urlNo);
			File file = new File(path + "/" + path1);
			// path1 comes from the caller, so the body file must resolve inside the dump
			// directory.
			if (!isInsideDir(new File(path), file)) {
				Log.errorLog(className, "reqResParser", "", "", "file is outside dump directory. filepath - " + path + "/" + path1);
				dto.setResBody("Data is not available for this request");
				return dto;
			}
			if (!file.exists()) {
				Log.debugLog(className, "reqResParser", "", "", "file doesn't exists. filepath - " + path + "/" + path1);
				dto.setResBody("Data is not available for this request");
				return dto;
			}
			FileInputStream fin = null;
			// The whole body file is read into one array sized to its length and decoded with the
			// platform default charset.
			byte[] bytes = new byte[(int) file.length()];
			fin = new FileInputStream(file);
			fin.read(bytes);
			fin.close();
			dto.setResBody(new String(bytes));
		} catch (Exception e) {
			Log.errorLog(className, "reqResParser", "", "", "Exception" + e);
		} 
		// Returns null when the page file is missing or any step throws.
		return dto;
	}

	/**
	 * Canonical paths resolve ".." and links; the separator is appended so "/w/workspace2" does
	 * not count as inside "/w/workspace", while the base itself does.
	 */
	private boolean isInsideDir(File baseDir, File target) throws IOException {
		String base = baseDir.getCanonicalPath();
		String child = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return child.equals(base) || child.startsWith(prefix);
	}

	/**
	 * it is used to parse page_.txt file which have all data of request and
	 * response part.
	 * 
	 * @param path
	 * @param urlNo
	 * @return
	 */
	private ScriptUrlDumpDTO parsePageFile(String path, int urlNo) {

		Log.debugLog(className, "parsePageFile", "", "", "Method called. path - " + path + ", urlNo - " + urlNo);
		BufferedReader bin = null;
		boolean isRequest = false;
		boolean isPostData = false;
		StringBuffer requestBuffer = new StringBuffer();
		StringBuffer responseBuffer = new StringBuffer();
		String postData = "";
		// Starts at -1 so the first "--Request" marker makes the current block index 0.
		int urlCount = -1;
		ScriptUrlDumpDTO dto = null;
		try {
			File dumpfile = new File(path);
			if (!dumpfile.exists()) {
				Log.debugLog(className, "parsePageFile", "", "", "File doesn't exists. filePath is - " + path);
				return null;
			}
			bin = new BufferedReader(new FileReader(dumpfile));
			String line = "";
			while (((line = bin.readLine()) != null)) {

				if (line.equals("") || line.startsWith("#") || line.trim().startsWith("----")) {
					continue;
				}

				// A request marker starts a new block and resets the POSTDATA flag; the response
				// marker only switches buffers, so a block's response keeps its request's index.
				if (line.trim().startsWith("--Request")) {
					urlCount++;
					isRequest = true;
					isPostData = false; // set after url no gets incremented.
					continue;
				} else if (line.startsWith("--Response")) {
					isRequest = false;
					isPostData = false;
					continue;
				}

				// From a POSTDATA line to the next marker, lines are also collected as the request
				// body.
				if (line.trim().startsWith("POSTDATA")) {
					isPostData = true;
				}

				// Only lines of the requested block are kept; if urlNo is never reached, the
				// buffers stay empty.
				if (urlCount == urlNo) {
					if (isRequest) {
						requestBuffer.append(line + "\n");
					} else {
						responseBuffer.append(line + "\n");
					}
					if (isPostData) {
						postData += line + "\n";
					}
				}
				// Reading stops once the block after the wanted one has begun.
				if (urlCount > urlNo) {
					break;
				}
			}

			dto = new ScriptUrlDumpDTO();

			// Raw request and post data are Base64-encoded from default-charset bytes, while the
			// raw response is stored as plain text.
			dto.setReqRawData(Base64.encodeBase64String(requestBuffer.toString().getBytes()));
			dto.setResRawData(responseBuffer.toString());
			dto.setReqBody(Base64.encodeBase64String(postData.toString().getBytes()));

			setUrldumpToDTO(requestBuffer, dto, false);
			setUrldumpToDTO(responseBuffer, dto, true);

		} catch (Exception e) {
			Log.errorLog(className, "parsePageFile", "", "", "Exception" + e);
		} finally {
			try {
				if (bin != null)
					bin.close();
			} catch (Exception e) {
				Log.errorLog(className, "parsePageFile", "", "", "In finally block, Exception" + e);
			}
		}
		return dto;
	}

	private void setUrldumpToDTO(StringBuffer buffer, ScriptUrlDumpDTO dto, boolean isResponse) {

		Log.debugLog(className, "setUrldumpToDTO", "", "", "Method called. isForResponse - " + isResponse);
		HashMap<String, String> headers = null;
		boolean isPostDataFound = false;
		try {

			if (buffer == null) {
				Log.debugLog(className, "setUrldumpToDTO", "", "", "Buffer data is coming null - " + buffer);
				return;
			}
			// The first line of a block is read as the request line, for example "GET /a?x=1
			// HTTP/1.1", and is used only for requests.
			String lines[] = buffer.toString().split("\n");

			if (!isResponse && !lines[0].trim().equals("")) // in lines[0] in
															// -req/resp first
															// block we will get
															// query_string
				dto.setQueryString(getQueryString(lines[0]));
			headers = new HashMap<String, String>();

			// Header parsing starts at the second line; a repeated header name keeps its last
			// value.
			for (int i = 1; i < lines.length; i++) {
				// getting cookies data i.e, name, value pairs for cookies part
				if (!isResponse && lines[i].startsWith("Cookie")) {
					dto.setReqCookies(getCookies(lines[i]));
				} else {

					if (lines[i].trim().startsWith("POSTDATA")) // if postData
																// is present.
						isPostDataFound = true;

					// Host, Origin and Set-Cookie lines and everything after
					// POSTDATA are not taken as headers
					if (!lines[i].startsWith("Host")) {
						if (!lines[i].startsWith("Origin")) {
							if (lines[i].trim().contains(":")) {
								if (!lines[i].startsWith("Set-Cookie")) {
									if (!lines[i].startsWith("set-cookie")) {
										if (!isPostDataFound)
											headers.put(lines[i].substring(0, lines[i].indexOf(":")), (lines[i].substring(lines[i].indexOf(":") + 1, lines[i].length())));
									}
								}
							}
						}
					}
				}
			}

			Log.debugLog(className, "setUrldumpToDTO", "", "", "headers put successfully for (isForResponse) - " + isResponse + ",  headers are - " + headers);
		} catch (Exception e) {
			Log.errorLog(className, "setUrldumpToDTO", "", "", "Exception - " + e);
		}
		// Headers are stored even after an exception, so they may be partial or null.
		if (!isResponse) {
			dto.setReqHeaders(headers);
		} else {
			dto.setResHeaders(headers);
		}
	}

	/**
	 * method used to get cookies from cookies line
	 * 
	 * @param data
	 * @return
	 */
	private LinkedHashMap<String, String> getCookies(String data) {
		Log.debugLog(className, "getCookies", "", "", "Method called. Cookies Data - " + data);
		LinkedHashMap<String, String> cookies = null;
		try {
			cookies = new LinkedHashMap<String, String>();
			// it is used for removing cookie header string.
			String cookieData[] = data.trim().split("Cookie:")[1].split(";");
			for (int i = 0; i < cookieData.length; i++) {
				if (cookieData[i].contains("=")) {
					String cookie[] = cookieData[i].trim().split("=", 2);
					cookies.put(cookie[0], cookie[1]); // name,value pair for
														// cookies, cookie[0]-
														// name, cookie[1]-value
				} else {
					Log.debugLog(className, "getCookies", "", "", "cookies array doesn't contains =, string is -> " + cookieData[i]);
					// Entries without "=" share the empty key, so only the last one survives.
					cookies.put("", cookieData[i]);
				}
			}

		} catch (Exception e) {
			Log.errorLog(className, "getCookies", "", "", "Exception" + e);
		} 
		return cookies;
	}

	/**
	 * Method is used to get query string from request line
	 * 
	 * @param data
	 * @return
	 */
	private LinkedHashMap<String, String> getQueryString(String data) {
		Log.debugLog(className, "getQueryString", "", "", "Method called. QueryString is - " + data);
		LinkedHashMap<String, String> qString = null;
		try {
			qString = new LinkedHashMap<String, String>();
			// The URL is the second space-separated token of the request line; a line with one
			// token throws and an empty map is returned.
			String url = data.split(" ")[1];

			if (url.indexOf("?") != -1) {
				url = url.substring(url.indexOf("?") + 1, url.length());
				// suppose if url = login?name=rock&pass=nitro
				if (url.indexOf("&") != -1) {
					// With several pairs, "name=rock&pass=" gives name to "rock" and pass to "--";
					// a part without "=" also gets "--".
					String query[] = url.split("&");

					for (int i = 0; i < query.length; i++) {
						if (query[i].contains("=")) {
							String qry[] = query[i].split("=", 2);
							if (!qry[1].equals("")) {
								qString.put(qry[0], qry[1]);
							} else {
								qString.put(qry[0], "--");
							}
						} else {
							qString.put(query[i], "--");
						}
					}
				} else if (url.indexOf("=") != -1) { // when qString have only
													// one query ex:
													// hello?qryName=val1
					String qry[] = url.split("=", 2);
					// A single pair keeps an empty value as "", unlike the several-pair branch.
					qString.put(qry[0], qry[1]);
				} else { // when qString is like "v1"
					qString.put(url, "--");
				}
			}

		} catch (Exception e) {
			Log.errorLog(className, "getQueryString", "", "", "Exception" + e);
		}
		return qString;
	}

}
