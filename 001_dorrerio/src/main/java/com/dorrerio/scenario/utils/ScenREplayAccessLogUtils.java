/*
 * Reads and writes per-profile replay access log settings and URL and filter pattern tables for a
 * scenario, and turns JSON request strings into NTPBean runs over a URL list. Settings travel
 * through ReplaySetting and ReplayScenAccessLog DTOs in both directions, and pattern rows travel
 * through ReplayUrlFilterPattern as String arrays whose column order the read and save methods
 * share. Each JSON action builds an NTPBean from the request keys, loads either a freshly
 * generated or a backup URL list, applies its change, reloads page data and saves patterns before
 * returning page data. The only shared state is errMessage, which is set when the URL list is
 * regenerated. Other helpers count file lines, parse DB query logs, saved DB replay entries and
 * registrations.spec, and group profiles by LOG_TYPE.
 */
package com.dorrerio.scenario.utils;

import com.dorrerio.scenario.dto.ScenReplayAccessLogDto;
import com.dorrerio.scenario.dto.ScenReplayUrlFilterPatternDto;
import com.dorrerio.scenario.dto.ScenReplayUrlPatternDto;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.NTPBean;
import pac1.Bean.ReplaySetting;
import pac1.Bean.ReplayUrlFilterPattern;
import pac1.Bean.TestAssetUtility;

/**
 * Apart from errMessage the class keeps no state, so each public method builds its own
 * ReplaySetting, ReplayUrlFilterPattern or NTPBean per call and nothing is cached between calls.
 */
public class ScenREplayAccessLogUtils {
	/**
	 * Holds the error text from the last NTPBean.genUrlList call. Only the paths that regenerate
	 * the URL list overwrite it, so the paths that read the backup list leave the previous text in
	 * place.
	 */
	private String errMessage = "";

	/*
	 * This method will read the replay access log settings and create a
	 * HashMap like - (key : profileName, value : ScenReplayAccessLogDto
	 * object). The entry with an empty profile name holds the settings read
	 * without a profile. It will fetch all the other profiles in the above
	 * mentioned manner.
	 */
	public HashMap<String, ScenReplayAccessLogDto> getReplayAccessData(
			String strScenName, String strUserName) {
		HashMap<String, ScenReplayAccessLogDto> hmReplayAccessLogDetail = new HashMap<String, ScenReplayAccessLogDto>();
		try {

			// Settings read with an empty profile name are stored first under key "", so the
			// profile loop below adds named profiles next to them.
			hmReplayAccessLogDetail.put("",
					createReplayAccessJsonFRomProfile(
							"", strScenName));

			// This ReplaySetting is built with empty names and is used only for the existence
			// check, empty file creation and profile listing, never for reading settings.
			ReplaySetting rs = new ReplaySetting("",
					"");
			// When no profile exists for this user and scenario, empty files are created before
			// the list is read, so getProfilesList below already sees them.
			if (!rs.checkProfileExist(strUserName, strScenName)) {
				rs.createEmplyFiles(strUserName, strScenName);
			}

			ArrayList<String> arrlstProfiles;
			arrlstProfiles = rs.getProfilesList("",
					strScenName);
			String strProfile;
			int len = arrlstProfiles.size();
			// Each listed profile gets a DTO from createReplayAccessJsonFRomProfile. A profile
			// whose settings fail to read still gets an entry holding an empty DTO.
			for (int i = 0; i < len; i++) {
				strProfile = (String) arrlstProfiles.get(i);

				hmReplayAccessLogDetail.put(strProfile,
						createReplayAccessJsonFRomProfile(strProfile,
								strScenName));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return hmReplayAccessLogDetail;
	}

	/*
	 * This method will read the replay url filter pattern of every profile
	 * and will store it in a HashMap and return the HashMap like (key :
	 * profileName, value : ArrayList<ScenReplayUrlFilterPatternDto>)
	 */
	public HashMap<String, ArrayList<ScenReplayUrlFilterPatternDto>> getReplayUrlFilertPatternBasedOnProfile(
			String strScenName) {
		ArrayList<String> arrlstProfiles;

		ReplaySetting rs = new ReplaySetting("", "");
		arrlstProfiles = rs.getProfilesList("",
				strScenName);

		HashMap<String, ArrayList<ScenReplayUrlFilterPatternDto>> hmAllProfileFilterPatternDetail = new HashMap<String, ArrayList<ScenReplayUrlFilterPatternDto>>();
		String strProfile;
		int len = arrlstProfiles.size();
		// Getting all the profile name and creating ArrayList such as
		// ArrayList<ScenReplayUrlFilterPatternDto>
		for (int i = 0; i < len; i++) {
			strProfile = (String) arrlstProfiles.get(i);

			// Each value is built from a fresh ReplayUrlFilterPattern for that profile and
			// scenario, and the first stored entry is dropped by getScenReplayUrlFilterPatternObj.
			hmAllProfileFilterPatternDetail.put(strProfile,
					getScenReplayUrlFilterPatternObj(new ReplayUrlFilterPattern(
							strProfile, strScenName)));
		}

		return hmAllProfileFilterPatternDetail;
	}

	/*
	 * This method will read the replay url pattern of every profile and will
	 * store it in a HashMap and return the HashMap like (key : profileName,
	 * value : ArrayList<ScenReplayUrlPatternDto>)
	 */
	public HashMap<String, ArrayList<ScenReplayUrlPatternDto>> getReplayUrlPatternBasedOnProfile(
			String strScenName) {
		ArrayList<String> arrlstProfiles;

		ReplaySetting rs = new ReplaySetting("", "");
		arrlstProfiles = rs.getProfilesList("",
				strScenName);
		
		HashMap<String, ArrayList<ScenReplayUrlPatternDto>> hmAllProfileUrlPatternDetail = new HashMap<String, ArrayList<ScenReplayUrlPatternDto>>();
		String strProfile;
		int len = arrlstProfiles.size();
		for (int i = 0; i < len; i++) {
			strProfile = (String) arrlstProfiles.get(i);
			// Getting all the profile name and creating ArrayList such as
			// ArrayList<ScenReplayUrlPatternDto>
			hmAllProfileUrlPatternDetail.put(strProfile,
					getScenReplayUrlPatternObj(new ReplayUrlFilterPattern(
							strProfile, strScenName)));
		}

		return hmAllProfileUrlPatternDetail;
	}

	/*
	 * This method will build ArrayList<ScenReplayUrlFilterPatternDto> from the
	 * replay filter pattern entries, skipping the first entry
	 */
	private ArrayList<ScenReplayUrlFilterPatternDto> getScenReplayUrlFilterPatternObj(
			ReplayUrlFilterPattern replayUrlFilterPattern) {
		// Entries come back as String arrays read by position: status, method, sample URL, host,
		// pattern. The StringBuilder passed in is never read afterwards.
		ArrayList<String[]> arrEntryList = replayUrlFilterPattern
				.getReplayUrlFilterPattern(new StringBuilder());
		ArrayList<ScenReplayUrlFilterPatternDto> arrlstFilterPattern = new ArrayList<ScenReplayUrlFilterPatternDto>();
		ScenReplayUrlFilterPatternDto objScenUrlPattern;
		String[] entryArr;
		int len;
		if (arrEntryList != null) {
			len = arrEntryList.size();
			// The loop starts at index 1, so the first entry never becomes a DTO. A list of three
			// arrays yields two DTOs, and a null or single-entry list yields an empty list.
			for (int i = 1; i < len; i++) {
				objScenUrlPattern = new ScenReplayUrlFilterPatternDto();
				entryArr = arrEntryList.get(i);
				objScenUrlPattern.setStatus(entryArr[0]);
				objScenUrlPattern.setMethod(entryArr[1]);
				objScenUrlPattern.setSampleUrl(entryArr[2]);
				objScenUrlPattern.setHost(entryArr[3]);
				objScenUrlPattern.setPattern(entryArr[4]);
				arrlstFilterPattern.add(objScenUrlPattern);
			}
		}
		return arrlstFilterPattern;
	}

	/*
	 * This method will build ArrayList<ScenReplayUrlPatternDto> from the
	 * replay URL pattern entries, skipping the first entry
	 */
	private ArrayList<ScenReplayUrlPatternDto> getScenReplayUrlPatternObj(
			ReplayUrlFilterPattern replayUrlFilterPattern) {
		// Rows are read by position as status, type, method, sample URL, transaction name, host,
		// comments, request body, pattern. saveScenReplayUrlPattern writes the columns in this
		// same order.
		ArrayList<String[]> arrEntryList = replayUrlFilterPattern
				.getReplayUrlPattern(new StringBuilder());
		ArrayList<ScenReplayUrlPatternDto> arrlstUrlPattern = new ArrayList<ScenReplayUrlPatternDto>();
		ScenReplayUrlPatternDto objScenUrlPattern;
		String[] entryArr;
		int len;
		if (arrEntryList != null) {
			len = arrEntryList.size();
			// As with the filter rows, index 0 is skipped, so a list of n entries yields n-1 DTOs.
			for (int i = 1; i < len; i++) {
				objScenUrlPattern = new ScenReplayUrlPatternDto();
				entryArr = arrEntryList.get(i);
				objScenUrlPattern.setStatus(entryArr[0]);
				objScenUrlPattern.setType(entryArr[1]);
				objScenUrlPattern.setMethod(entryArr[2]);
				objScenUrlPattern.setSampleUrl(entryArr[3]);
				objScenUrlPattern.setTransacName(entryArr[4]);
				objScenUrlPattern.setHost(entryArr[5]);
				objScenUrlPattern.setComments(entryArr[6]);
				objScenUrlPattern.setRequestBody(entryArr[7]);
				objScenUrlPattern.setPattern(entryArr[8]);
				arrlstUrlPattern.add(objScenUrlPattern);
			}
		}
		return arrlstUrlPattern;
	}

	/**
	 * Reads one profile's stored settings into a new DTO. If readReplaySetting returns any error
	 * text, the DTO comes back with no fields set.
	 */
	public ScenReplayAccessLogDto createReplayAccessJsonFRomProfile(
			String profileName, String strScenName) {
		ReplaySetting rs = new ReplaySetting(profileName, strScenName);

		StringBuilder rtError = new StringBuilder();
		rtError = rs.readReplaySetting();

		ScenReplayAccessLogDto objScenReplayAccessLog = new ScenReplayAccessLogDto();

		// Only empty error text counts as success. Any other text skips every setter below.
		if (rtError.toString().equals("")) {
			// Setting the user session in objScenReplayAccessLog
			if (rs.getUserSession().trim().equals("client_ip")) {
				objScenReplayAccessLog.setUserSession("Client IP");
			} else {
				objScenReplayAccessLog.setUserSession("Cookie");
			}

			objScenReplayAccessLog.setCookieName(rs.getCookieName());
			objScenReplayAccessLog.setRedirectDepth(rs.getRedirectDepth());
			objScenReplayAccessLog.setIgnoreUrlParam(rs.getIgnoreUrlParam());
			objScenReplayAccessLog.setAccess_log_type(rs.getAccessLogType());

			// Initializing the fields according to the access log type as -
			// client ip/cookie and APACHE/IIS
			String fldVal[] = null;
			// Defaults come from fixed tables chosen by session mode and trimmed log type. For
			// example, cookie mode with APACHE gives the 11-entry table from getFieldValues.
			if (rs.getUserSession().trim().equals("client_ip")) {
				fldVal = getFieldValuesForClientIP(rs.getAccessLogType());
			} else {
				fldVal = getFieldValues(rs.getAccessLogType());
			}

			// A non-empty user agent setting is taken to mean field settings were saved, and then
			// the saved values replace the defaults. For the same mode and type, the saved array
			// has the same length as the default table.
			if (!(rs.getUserAjent().trim().equals(""))) {
				if (rs.getUserSession().trim().equals("client_ip")) {
					fldVal = getReplaySettingsForClientIP(rs);
				} else {
					fldVal = getReplaySettings(rs);
				}
			}

			objScenReplayAccessLog.setFieldValues(fldVal);

			// Record field names are chosen by the same mode and type, so names[i] labels
			// fieldValues[i] in the DTO.
			String[] arrRecordFld = null;
			if (rs.getUserSession().trim().equals("client_ip")) {
				arrRecordFld = getArrRecordFieldsForClientIP(rs
						.getAccessLogType());
			} else {
				arrRecordFld = getArrRecordFields(rs.getAccessLogType());
			}

			objScenReplayAccessLog.setArrRecordFlds(arrRecordFld);

			// Setting the data in objScenReplayAccessLog
			objScenReplayAccessLog.setInlineObjectMode(rs.getInlineObjectMode());
			objScenReplayAccessLog.setIgnore_urls(rs.getIgnoreURL());
			objScenReplayAccessLog.setNum_NVMs(rs.getNumNVM());
			objScenReplayAccessLog.setSecondaryCookie(rs.getSecondaryCookie());

			objScenReplayAccessLog.setConsiderResponseTime(rs
					.getConsiderResponseTime());

			objScenReplayAccessLog.setResponseTime(rs
					.getAllFieldResponseTime());
			objScenReplayAccessLog.setUnit(rs.getUnit());
			objScenReplayAccessLog.setRandomizeTime(rs
					.getSecToMsecConversionMode());
			objScenReplayAccessLog.setNewUserTime(rs.getNewUserTime());
			objScenReplayAccessLog.setGetDateAndTime(rs.getDateAndTime());
			objScenReplayAccessLog.setRequestLine(rs.getRequestLine());

			objScenReplayAccessLog.setUserAjent(rs.getUserAjent());
			objScenReplayAccessLog.setRequestCookie(rs.getRequestCookie());
			objScenReplayAccessLog.setSetCookie(rs.getSetCookie());
			objScenReplayAccessLog.setReferer(rs.getReferer());
			objScenReplayAccessLog.setContentType(rs.getContentType());
			objScenReplayAccessLog.setLocation(rs.getLocation());
			objScenReplayAccessLog.setClient_ip(rs.getClientIP());
			objScenReplayAccessLog.setHost_header(rs.getHostHeader());
			objScenReplayAccessLog.setStatus_code(rs.getStatusCode());
			objScenReplayAccessLog.setDate(rs.getDate());
			objScenReplayAccessLog.setTime(rs.getTime());
			objScenReplayAccessLog.setMethod(rs.getMethod());
			objScenReplayAccessLog.setUrl(rs.getURL());
			objScenReplayAccessLog.setQuery_string(rs.getQueryString());
			objScenReplayAccessLog.setHttp_version(rs.getHttpVersion());
			objScenReplayAccessLog.setUrlQuery(rs.getUrlQuery());

			objScenReplayAccessLog.setPoolName(rs.getPoolName());
			objScenReplayAccessLog.setFrequency(rs.getFrequency());
			objScenReplayAccessLog.setQuery(rs.getQuery());

			// Script existence is checked with the profile name, under the scripts directory of
			// the work path.
			objScenReplayAccessLog.setScriptExists(checkScriptExist(profileName));
			objScenReplayAccessLog.setReplayLogFiles(rs.getReplayLogFiles());
		}

		return objScenReplayAccessLog;
	}

	/*
	 * This method will check whether a script with the given name exists
	 * under the scripts directory
	 */
	private boolean checkScriptExist(String strScenName) {
		try {
			// A blank name returns false before any path is formed. A null name makes trim throw,
			// which the catch below also turns into false.
			if (strScenName.trim().equals(""))
				return false;

			String scriptPath = Config.getWorkPath() + "/scripts/" + strScenName;
			if (!new File(scriptPath).exists()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * This method will call the 'saveReplaySettings' method of ReplaySetting
	 * Class to save the replay settings
	 */
	public boolean saveScenReplayAccessLogData(
			ScenReplayAccessLogDto objScenReplayAccessLog, String strScenName,
			String strUserName) {
		ReplaySetting rs = new ReplaySetting(strScenName, strUserName);
		try {
			// A null DTO skips every setter, but saveReplaySettings still runs and true is
			// returned.
			if (objScenReplayAccessLog != null) {
				// Reverse of the read mapping: "Client IP" becomes "client_ip" and "Cookie"
				// becomes "cookie". Any other text leaves the session setting as the new
				// ReplaySetting holds it.
				if (objScenReplayAccessLog.getUserSession().trim()
						.equals("Client IP")) {
					rs.setUserSession("client_ip");
				} else if (objScenReplayAccessLog.getUserSession().trim()
						.equals("Cookie")) {
					rs.setUserSession("cookie");
				}

				rs.setCookieName(objScenReplayAccessLog.getCookieName());
				rs.setRedirectdepth(objScenReplayAccessLog.getRedirectDepth());
				rs.setIgnoreUrlParam(objScenReplayAccessLog.getIgnoreUrlParam());
				rs.setAccessLogType(objScenReplayAccessLog
						.getAccess_log_type());
				rs.setInlineObjectMode(objScenReplayAccessLog
						.getInlineObjectMode());

				rs.setIgnoreURL(objScenReplayAccessLog.getIgnore_urls());
				rs.setNumNVM(objScenReplayAccessLog.getNum_NVMs());

				rs.setSecondaryCookie(objScenReplayAccessLog
						.getSecondaryCookie());
				rs.setConsiderResponseTime(objScenReplayAccessLog
						.getConsiderResponseTime());
				rs.setAllFieldResponseTime(objScenReplayAccessLog
						.getResponseTime());

				rs.setUnit(objScenReplayAccessLog.getUnit());
				rs.setSecToMsecConversionMode(objScenReplayAccessLog
						.getRandomizeTime());
				rs.setNewUserTime(objScenReplayAccessLog.getNewUserTime());

				rs.setDateAndTime(objScenReplayAccessLog.getGetDateAndTime());
				rs.setRequestLine(objScenReplayAccessLog.getRequestLine());
				rs.setUserAjet(objScenReplayAccessLog.getUserAjent());
				rs.setRequestCookie(objScenReplayAccessLog.getRequestCookie());
				rs.setSetCookie(objScenReplayAccessLog.getSetCookie());
				rs.setReferer(objScenReplayAccessLog.getReferer());
				rs.setContentType(objScenReplayAccessLog.getContentType());
				rs.setLocation(objScenReplayAccessLog.getLocation());
				rs.setClientIP(objScenReplayAccessLog.getClient_ip());
				rs.setHostHeader(objScenReplayAccessLog.getHost_header());
				rs.setStatusCode(objScenReplayAccessLog.getStatus_code());

				rs.setDate(objScenReplayAccessLog.getDate());
				rs.setTime(objScenReplayAccessLog.getTime());
				rs.setMethod(objScenReplayAccessLog.getMethod());
				rs.setURL(objScenReplayAccessLog.getUrl());
				rs.setQueryString(objScenReplayAccessLog.getQuery_string());
				rs.setHttpVersion(objScenReplayAccessLog.getHttp_version());
				rs.setUrlQuery(objScenReplayAccessLog.getUrlQuery());

				rs.setPoolName(objScenReplayAccessLog.getPoolName());
				rs.setFrequency(objScenReplayAccessLog.getFrequency());
				rs.setQuery(objScenReplayAccessLog.getQuery());
				rs.setLogType(objScenReplayAccessLog.getLogType());

				rs.setReplayLogFiles(objScenReplayAccessLog.getReplayLogFiles());
			}

			// True is returned whenever saveReplaySettings does not throw, so false signals only
			// an exception.
			rs.saveReplaySettings();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Default field values used when no fields were saved. Exact trimmed "APACHE" and "IIS" pick
	 * their own tables, and any other type takes the third. The three tables have 11, 15 and 14
	 * entries, matching the name tables of getArrRecordFields and the arrays built by
	 * getReplaySettings.
	 */
	private String[] getFieldValues(String access_log_type) {
		String[] intArray;

		if (access_log_type.trim().equals("APACHE")) {
			intArray = new String[] { "4", "6", "10", "12", "13", "9", "11",
					"15", "1", "14", "7" };
		} else if (access_log_type.trim().equals("IIS")) {
			intArray = new String[] { "10", "12", "13", "9", "11", "15", "1",
					"14", "7", "2", "3", "4", "5", "6", "8" };
		} else {
			intArray = new String[] { "11", "0", "0", "0", "0", "0", "1", "2",
					"9", "4", "5", "7", "8", "0" };
		}

		return intArray;
	}

	/**
	 * Client IP defaults have 9, 13 and 12 entries, two fewer than the cookie-mode tables for each
	 * type. They line up with getArrRecordFieldsForClientIP.
	 */
	private String[] getFieldValuesForClientIP(String access_log_type) {
		String[] intArray;

		if (access_log_type.trim().equals("APACHE")) {
			intArray = new String[] { "4", "6", "10", "9", "11", "15", "1",
					"14", "7" };
		} else if (access_log_type.trim().equals("IIS")) {
			intArray = new String[] { "10", "9", "11", "15", "1", "14", "7",
					"2", "3", "4", "5", "6", "8" };
		} else {
			intArray = new String[] { "11", "0", "0", "0", "1", "2", "9", "4",
					"5", "7", "8", "0" };
		}
		return intArray;
	}

	/**
	 * Display names by position. The order must stay aligned with getFieldValues and
	 * getReplaySettings, because the DTO carries names and values as parallel arrays.
	 */
	private String[] getArrRecordFields(String access_log_type) {
		String[] arrRecordFild;

		if (access_log_type.trim().equals("APACHE")) {
			arrRecordFild = new String[] { "Date And Time", "Request Line",
					"User Agent", "Request Cookie", "Set Cookie", "Referer",
					"Content Type", "Location", "Client IP", "Host Header",
					"Status Code" };
		} else if (access_log_type.trim().equals("IIS")) {
			arrRecordFild = new String[] { "User Agent", "Request Cookie",
					"Set Cookie", "Referer", "Content Type", "Location",
					"Client IP", "Host Header", "Status Code", "Date", "Time",
					"Method", "URL", "Query String", "Http Version" };
		} else {
			arrRecordFild = new String[] { "User Agent", "Request Cookie",
					"Set Cookie", "Referer", "Content Type", "Location",
					"Client IP", "Host Header", "Status Code", "Date", "Time",
					"Method", "URL Query", "Http Version" };
		}
		return arrRecordFild;
	}

	/**
	 * Same as getArrRecordFields but without "Request Cookie" and "Set Cookie", giving 9, 13 and
	 * 12 names for APACHE, IIS and other types.
	 */
	private String[] getArrRecordFieldsForClientIP(String access_log_type) {
		String[] arrRecordFild;

		if (access_log_type.trim().equals("APACHE")) {
			arrRecordFild = new String[] { "Date And Time", "Request Line",
					"User Agent", "Referer", "Content Type", "Location",
					"Client IP", "Host Header", "Status Code" };
		} else if (access_log_type.trim().equals("IIS")) {
			arrRecordFild = new String[] { "User Agent", "Referer",
					"Content Type", "Location", "Client IP", "Host Header",
					"Status Code", "Date", "Time", "Method", "URL",
					"Query String", "Http Version" };
		} else {
			arrRecordFild = new String[] { "User Agent", "Referer",
					"Content Type", "Location", "Client IP", "Host Header",
					"Status Code", "Date", "Time", "Method", "URL Query",
					"Http Version" };
		}
		return arrRecordFild;
	}

	/*
	 * This method is used to save the Replay Url information into file while
	 * updating
	 */
	public boolean saveScenReplayUrlPattern(
			ArrayList<ScenReplayUrlPatternDto> arrlstScenReplayUrlPatternDto,
			String profileName, String strScenName) {
		try {
			// A null list, or one with fewer than two entries, returns true without writing,
			// because the first entry is never saved.
			if (arrlstScenReplayUrlPatternDto == null
					|| arrlstScenReplayUrlPatternDto.size() < 2) {
				return true;
			}

			int len = arrlstScenReplayUrlPatternDto.size();
			// One row per list entry and nine columns, in the order getScenReplayUrlPatternObj
			// reads them. The loop starts at 1, so a three-entry list fills rows 1 and 2 and
			// leaves row 0 all null.
			String[][] allData = new String[len][9];

			ScenReplayUrlPatternDto objTemp;

			for (int i = 1; i < len; i++) {
				objTemp = arrlstScenReplayUrlPatternDto.get(i);

				allData[i][0] = objTemp.getStatus();
				allData[i][1] = objTemp.getType();
				allData[i][2] = objTemp.getMethod();
				allData[i][3] = objTemp.getSampleUrl();
				allData[i][4] = objTemp.getTransacName();
				allData[i][5] = objTemp.getHost();
				allData[i][6] = objTemp.getComments();
				allData[i][7] = objTemp.getRequestBody();
				allData[i][8] = objTemp.getPattern();
			}

			ReplayUrlFilterPattern replayUrlFilterPattern = new ReplayUrlFilterPattern(
					profileName, strScenName);
			replayUrlFilterPattern.saveReplayUrlPattern(allData);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/*
	 * This method is used to save the filter pattern details data into file
	 * while updating
	 */
	public boolean saveScenReplayUrlFilterPattern(
			ArrayList<ScenReplayUrlFilterPatternDto> arrlstScenReplayUrlPatternDto,
			String profileName, String strScenName) {
		try {
			// Same early return as the URL pattern save: fewer than two entries writes nothing and
			// reports true.
			if (arrlstScenReplayUrlPatternDto == null
					|| arrlstScenReplayUrlPatternDto.size() < 2) {
				return true;
			}

			int len = arrlstScenReplayUrlPatternDto.size();
			String[][] allData = new String[len][5];

			ScenReplayUrlFilterPatternDto objTemp;

			// This loop starts at 0, so every entry, including the first, is copied into five
			// columns in the order getScenReplayUrlFilterPatternObj reads them.
			for (int i = 0; i < len; i++) {
				objTemp = arrlstScenReplayUrlPatternDto.get(i);

				allData[i][0] = objTemp.getStatus();
				allData[i][1] = objTemp.getMethod();
				allData[i][2] = objTemp.getSampleUrl();
				allData[i][3] = objTemp.getHost();
				allData[i][4] = objTemp.getPattern();
			}

			ReplayUrlFilterPattern replayUrlFilterPattern = new ReplayUrlFilterPattern(
					profileName, strScenName);
			replayUrlFilterPattern.saveReplayUrlFilterPattern(allData);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/*
	 * This method will save the posted data in the given file, as returned by
	 * getRequestBodyFileName
	 */
	public boolean saveScenRequestPostBody(String strScenName,
			String profileName, String fileName, String postBody) {
		try {
			ReplayUrlFilterPattern replayUrlFilterPattern = new ReplayUrlFilterPattern(
					profileName, strScenName);
			// Returns whatever savePostFile reports. An exception gives false.
			return replayUrlFilterPattern.savePostFile(fileName, postBody);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/*
	 * This method will create a file for saving the posted data and return the
	 * name of the file
	 */
	public String getRequestBodyFileName(String profileName) {
		String requestBodyFileName = "";
		try {
			// The directory is the work path plus replay_profiles plus the profile name, and
			// mkdirs creates missing parents.
			requestBodyFileName = Config.getWorkPath() + "/replay_profiles/" + profileName;

			File file = new File(requestBodyFileName);

			if (!file.exists()) {
				file.mkdirs();
			}

			// The name is replaced by a body_N file inside that directory, created empty so it
			// exists before saveScenRequestPostBody writes to it. On an exception the string built
			// so far is returned, which is empty if the path could not be formed.
			requestBodyFileName = getPostBodyCounter(requestBodyFileName);
			file = new File(requestBodyFileName);
			file.createNewFile();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestBodyFileName;

	}

	/*
	 * This method will find out the number of file created where posted data is
	 * saved
	 */
	private String getPostBodyCounter(String requestBodyFileName) {
		// N is the number of regular files in the directory whose names start with "body_". With
		// body_0, body_1 and body_2 present, it returns the directory plus "/body_3".
		// Subdirectories are not counted.
		int count = 0;
		try {
			File directory = new File(requestBodyFileName);
			// get all the files from a directory
			File[] fList = directory.listFiles();

			for (int i = 0; i < fList.length; i++) {
				File file = fList[i];
				if (file.isFile() && file.getName().trim().startsWith("body_")) {
					count++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestBodyFileName + "/body_" + count;
	}

	/*
	 * This method will process the data and return an arraylist by doing the
	 * following task like - generateNTPBeanAndGenUrlList and then getPageData
	 */
	public ArrayList getProcessedData(String postData) {
		try {
			// The posted text must be a JSON object. An array or primitive makes the cast throw,
			// which is caught and turned into an empty list.
			JsonParser parser = new JsonParser();
			JsonElement jtree = parser.parse(postData);
			JsonObject jobject = (JsonObject) jtree;

			// This path regenerates the URL list with genUrlList and records its error text in
			// errMessage before page data is loaded.
			NTPBean ntpBean = generateNTPBeanAndGenUrlList(jobject);

			getPageData(jobject, ntpBean);

			return ntpBean.getAllFilteredPageData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	/*
	 * This method will filter the urls and return an arraylist by doing the
	 * following task like - generateNTPBeanAndGenUrlList from the backup url
	 * list and then getPageData
	 */
	public ArrayList getFilteredPageData(String postData) {
		try {
			JsonParser parser = new JsonParser();
			JsonElement jtree = parser.parse(postData);
			JsonObject jobject = (JsonObject) jtree;

			// Passing true loads the backup URL list with readBakUrlListFile instead of
			// regenerating it, so errMessage keeps its earlier value.
			NTPBean ntpBean = generateNTPBeanAndGenUrlList(jobject, true);

			getPageData(jobject, ntpBean);

			return ntpBean.getAllFilteredPageData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}
	
	/*
	 * This method will load the page data of the urls into the bean using
	 * the type flags from the json object
	 */
	private void getPageData(JsonObject jobject, NTPBean ntpBean) {
		try {
			// Page 1 with up to 10000 rows is always requested, since neither value is read from
			// the JSON.
			int startIndx = 1;
			int pageSize = 10000;

			boolean chkMain;
			boolean chkMainWithoutTx;
			boolean chkInline;
			boolean chkFilter;
			boolean chkURLExclude;
			boolean showOnlyUniquePattern;

			// All six keys must be present and boolean-valued, spelled as "non_Processed" and
			// "showOnlyUniqePtn". A missing key makes get return null, and the exception is
			// caught, so no page data is loaded on this call.
			chkMain = jobject.get("main").getAsBoolean();
			chkMainWithoutTx = jobject.get("main_without_tx").getAsBoolean();
			chkInline = jobject.get("inline").getAsBoolean();
			chkFilter = jobject.get("filter").getAsBoolean();
			chkURLExclude = jobject.get("non_Processed").getAsBoolean();
			showOnlyUniquePattern = jobject.get("showOnlyUniqePtn").getAsBoolean();

			// The result stays inside the bean, and callers read it afterwards through
			// getAllFilteredPageData or getFilteredPageData.
			ntpBean.getPageData(chkMain, chkMainWithoutTx, chkInline, chkFilter,
					chkURLExclude, showOnlyUniquePattern, startIndx, pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * This method will return the NTPBean object by calling the method
	 * getNTPBeanObj and then after calling the genUrlList method to generate
	 * the url
	 */
	private NTPBean generateNTPBeanAndGenUrlList(JsonObject jobject) {
		NTPBean ntpBean = null;
		try {
			// If getNTPBeanObj returns null, the genUrlList call throws, the exception is caught
			// here and null is returned, which sends the calling method into its own catch.
			ntpBean = getNTPBeanObj(jobject);

			StringBuffer sbError = new StringBuffer();
			ntpBean.genUrlList(sbError);

			// errMessage is replaced by genUrlList's text, which is empty when nothing was
			// reported.
			setErrMessage(sbError.toString() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ntpBean;
	}

	/*
	 * This method will return the NTPBean object by calling the method
	 * getNTPBeanObj and then if the method argument flag is true then it will
	 * call the method as readBakUrlListFile otherwise it will call the method
	 * as genUrlList
	 */
	private NTPBean generateNTPBeanAndGenUrlList(JsonObject jobject,
			boolean isGenerateBakFile) {
		NTPBean ntpBean = null;
		try {
			ntpBean = getNTPBeanObj(jobject);

			// With true, only the backup list file is read and errMessage is untouched. With
			// false, this behaves like the one-argument overload.
			if (isGenerateBakFile) {
				ntpBean.readBakUrlListFile();
			} else {
				StringBuffer sbError = new StringBuffer();
				ntpBean.genUrlList(sbError);

				setErrMessage(sbError.toString() + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ntpBean;
	}

	/*
	 * This method will return a NTPBean Object and reads the following param
	 * from the json object like - startDateTime, endDateTime, isAutoRedirect,
	 * cookieMode
	 */
	private NTPBean getNTPBeanObj(JsonObject jobject) {
		NTPBean ntpBean = null;
		try {
			// scenName and userName are read first because the bean needs them to be constructed.
			// A missing one leaves ntpBean null.
			String scenName = jobject.get("scenName").getAsString();
			String userName = jobject.get("userName").getAsString();
			ntpBean = new NTPBean(scenName, userName);

			// The remaining keys are applied in order. The first missing or ill-typed key throws,
			// is caught, and the bean is returned with only the settings applied before it.
			ntpBean.setAutoRedirect(jobject.get("isAutoRedirect").getAsBoolean());
			ntpBean.setStartDateTime(jobject.get("startDateTime").getAsString());
			ntpBean.setEndDateTime(jobject.get("endDateTime").getAsString());

			// Each array is converted element by element with getAsString, so a numeric entry such
			// as 1024 becomes "1024".
			ntpBean.setFile(getStringArrayFromJsonObj(jobject.get("filesArr")
					.getAsJsonArray()));
			ntpBean.setFileSize(getStringArrayFromJsonObj(jobject
					.get("filesSizeArr").getAsJsonArray()));
			ntpBean.setFileCount(getStringArrayFromJsonObj(jobject
					.get("filesCountArr").getAsJsonArray()));
			ntpBean.setProtocol(getStringArrayFromJsonObj(jobject.get(
					"protocolArr").getAsJsonArray()));

			ntpBean.setFieldValue(getStringArrayFromJsonObj(jobject
					.get("fieldValuesArr").getAsJsonArray()));

			ntpBean.setInlineMode(jobject.get("inlineMode").getAsString());

			ntpBean.setCookie(jobject.get("cookieName").getAsString());

			ntpBean.setIgnoreURLs(jobject.get("isIgnoreParam").getAsString());
			ntpBean.setProfileName(jobject.get("profileName").getAsString());

			String strCookieMode = jobject.get("cookieMode").getAsString();
			ntpBean.setCookieMode(strCookieMode);
			
			// Both host keys are read once for the check and again for the setters. The setters
			// run only when both strings are non-null.
			String httpHost =  jobject.get("httpHost").getAsString();
			String httpsHost =  jobject.get("httpsHost").getAsString();
			
			if(httpHost != null && httpsHost != null){
				ntpBean.setHttpHost(jobject.get("httpHost").getAsString());
				ntpBean.setHttpsHost(jobject.get("httpsHost").getAsString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ntpBean;
	}

	/*
	 * This method will return the String Array from the JsonArray
	 */
	private String[] getStringArrayFromJsonObj(JsonArray jsonArray) {
		// An empty JsonArray gives a zero-length array. A nested array or object element makes
		// getAsString throw to the caller.
		String[] strArr;
		strArr = new String[jsonArray.size()];

		for (int i = 0; i < jsonArray.size(); i++) {
			strArr[i] = jsonArray.get(i).getAsString();
		}
		return strArr;
	}

	/*
	 * This method will calls the following methods like
	 * generateNTPBeanAndGenUrlList, filterRemainingUrls, getPageData and
	 * saveURLPattern and return all the filtered pagedata by calling the method
	 * getAllFilteredPageData
	 */
	public ArrayList filterRemainingUrls(String postData) {
		try {
			JsonParser parser = new JsonParser();
			JsonElement jtree = parser.parse(postData);
			JsonObject jobject = (JsonObject) jtree;

			// Works on the backup URL list. The order is filter, reload page data, then save
			// patterns, so the saved patterns and the returned data both include the filtering.
			NTPBean ntpBean = generateNTPBeanAndGenUrlList(jobject, true);

			ntpBean.filterRemainingUrls();

			getPageData(jobject, ntpBean);

			ntpBean.saveURLPattern();

			return ntpBean.getAllFilteredPageData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new ArrayList();
	}

	/*
	 * This method will calls the following methods like
	 * generateNTPBeanAndGenUrlList, markURLWithoutPattern, getPageData and
	 * saveURLPattern and return all the filtered pagedata by calling the method
	 * getAllFilteredPageData
	 */
	public ArrayList playRemainingUrls(String postData) {
		try {
			JsonParser parser = new JsonParser();
			JsonElement jtree = parser.parse(postData);
			JsonObject jobject = (JsonObject) jtree;

			NTPBean ntpBean = generateNTPBeanAndGenUrlList(jobject, true);

			// markURLWithoutPattern changes the loaded list before page data is reloaded and
			// patterns are saved, following the same order as filterRemainingUrls.
			ntpBean.markURLWithoutPattern();

			getPageData(jobject, ntpBean);

			ntpBean.saveURLPattern();

			return ntpBean.getAllFilteredPageData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}
	
	/*
	 * This method will calls the following methods like
	 * generateNTPBeanAndGenUrlList and it will set the fields of the bean and
	 * after calling the updateProfileData method it will return the message
	 */
	public String saveProfile(String postData) {
		String message = "";
		
		System.out.println("postData -----------------> " + postData);
		
		// Parsing and the four key reads sit outside the try, so bad JSON or a missing key
		// propagates to the caller instead of producing a message.
		JsonParser parser = new JsonParser();
		JsonElement jtree = parser.parse(postData);
		JsonObject jobject = (JsonObject) jtree;

		String profileName = jobject.get("profileName").getAsString();
		String userName = jobject.get("userName").getAsString();
		String strOperation = jobject.get("strOperName").getAsString();
		String httpHost = jobject.get("httpHost").getAsString();

		NTPBean ntpBean = generateNTPBeanAndGenUrlList(jobject, true);

		// Page data is loaded before updateProfileData, so the profile update runs against the
		// loaded data.
		getPageData(jobject, ntpBean);

		try {
			StringBuilder sb = new StringBuilder();

			// A null bean skips the update and leaves sb empty, which leads to the success message
			// below.
			if (ntpBean != null)
				ntpBean.updateProfileData(profileName, sb, strOperation);

			message = sb.toString().trim();
			
			// A non-blank httpHost is stored as the default host: the settings are read, the host
			// is set, and the whole setting is saved again.
			if(!httpHost.trim().equals("")){
				ReplaySetting rs = new ReplaySetting(profileName, userName);
				rs.readReplaySetting();
				
				rs.setDefaultHost(httpHost);	
				rs.saveReplaySettings();
			}
			
			// Any text left by updateProfileData becomes the message. Only empty text turns into a
			// success message such as "The Profile p1 created successfully".
			if (message.trim().equals("")) {
				message = "The Profile " + profileName + " created successfully";
			}
		} catch (Exception e) {
			e.printStackTrace();
			message = "Error in creating profile " + profileName + ". Please check error logs.";
		}
		return message;
	}
	
	/*
	 * This method will get the matching url based on pattern and then done the
	 * following work like - generateNTPBeanAndGenUrlList, findMatchingURLByPattern,
	 * getMatchingURLPageData
	 */
	public ArrayList getMatchingURLByPattern(String postData) {
		try {
			JsonParser parser = new JsonParser();
			JsonElement jtree = parser.parse(postData);
			JsonObject jobject = (JsonObject) jtree;

			// Here type is compared case-sensitively, and exactly one flag is set. Any value other
			// than MAIN, MAIN_WITHOUT_TX or INLINE, including lower-case "main", selects filter
			// URLs.
			String type = jobject.get("type").getAsString();
			String pattern = jobject.get("pattern").getAsString();

			boolean chkMain = false;
			boolean chkMainWithoutTx = false;
			boolean chkInline = false;
			boolean chkFilter = false;

			// Up to 10000 matches are collected, and only page 1 of them is returned.
			int matchCount = 10000;

			if (type.equals("MAIN")) {
				chkMain = true;
			} else if (type.equals("MAIN_WITHOUT_TX")) {
				chkMainWithoutTx = true;
			} else if (type.equals("INLINE")) {
				chkInline = true;
			} else {
				chkFilter = true;
			}

			NTPBean ntpBean = generateNTPBeanAndGenUrlList(jobject, true);

			ntpBean.findMatchingURLByPattern(pattern, matchCount, chkMain,
					chkMainWithoutTx, chkInline, chkFilter);

			return ntpBean.getMatchingURLPageData(1);
		} catch (Exception e) {
			return new ArrayList();
		}
	}

	/*
	 * This method will apply url to pattern based on the ApplyPattern and then
	 * done the following work like - generateNTPBeanAndGenUrlList,
	 * accecptPattern, saveURLPattern
	 */
	public ArrayList getAppliedURLByPattern(String postData) {
		NTPBean ntpBean = null;
		try {
			JsonParser parser = new JsonParser();
			JsonElement jtree = parser.parse(postData);
			JsonObject jobject = (JsonObject) jtree;

			String type = jobject.get("type").getAsString();
			String pattern = jobject.get("pattern").getAsString();
			String txnName = jobject.get("txnName").getAsString();

			ntpBean = generateNTPBeanAndGenUrlList(jobject, true);

			StringBuffer sbError = new StringBuffer();
			// Here type is trimmed and compared ignoring case. MAIN and MAIN_WITHOUT_TX both use
			// "ApplyPattern", INLINE uses "ChangeType" and FILTER uses "Filter". Any other type
			// applies nothing but still reloads and saves. The id passed is 0 and sbError is not
			// read.
			if (type.trim().equalsIgnoreCase("MAIN")) {
				ntpBean.accecptPattern("ApplyPattern",
						pattern, type, txnName, 0, "", sbError);
			} else if (type.trim().equalsIgnoreCase("MAIN_WITHOUT_TX")) {
				ntpBean.accecptPattern("ApplyPattern",
						pattern, type, txnName, 0, "", sbError);
			} else if (type.trim().equalsIgnoreCase("INLINE")) {
				ntpBean.accecptPattern("ChangeType",
						pattern, type, txnName, 0, "", sbError);
			} else if (type.trim().equalsIgnoreCase("FILTER")) {
				ntpBean.accecptPattern("Filter", pattern,
						type, txnName, 0, "", sbError);
			}

			getPageData(jobject, ntpBean);

			ntpBean.saveURLPattern();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Page 1 of the filtered data is returned whenever the bean was built, even if a later
		// step threw.
		return ntpBean != null ? ntpBean.getFilteredPageData(1) : new ArrayList();
	}

	/*
	 * This method will fill the data based on filter by the following work such
	 * as - generateNTPBeanAndGenUrlList, accecptPattern, saveURLPattern
	 */
	public ArrayList getFilteredAction(String postData) {
		NTPBean ntpBean = null;
		try {
			JsonParser parser = new JsonParser();
			JsonElement jtree = parser.parse(postData);
			JsonObject jobject = (JsonObject) jtree;

			String type = jobject.get("type").getAsString();
			String pattern = jobject.get("pattern").getAsString();
			int filterId = jobject.get("filterId").getAsInt();
			String filterVal = jobject.get("filterVal").getAsString();

			ntpBean = generateNTPBeanAndGenUrlList(jobject, true);

			StringBuffer sbError = new StringBuffer();
			// ChangeFilter passes filterId with filterVal as the value and an empty type.
			// ChangeUrlType passes filterVal in the type position with an empty value.
			if (type.trim().equalsIgnoreCase("ChangeFilter")) {
				ntpBean.accecptPattern(
						"FilterById", pattern, "", "",
						filterId, filterVal, sbError);
			} else if (type.trim().equalsIgnoreCase("ChangeUrlType")) {
				ntpBean.accecptPattern("ChangeTypeById",
						pattern, filterVal, "", filterId, "", sbError);
			}

			getPageData(jobject, ntpBean);

			ntpBean.saveURLPattern();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As in getAppliedURLByPattern, a built bean's first filtered page is returned even after
		// a caught exception.
		return ntpBean != null ? ntpBean.getFilteredPageData(1) : new ArrayList();
	}

	/*
	 * This method will generate the script in the following manner like -
	 * generateNTPBeanAndGenUrlList, updateProfileData, genData and returns the
	 * status, the warning list, the post processing lists and the summary
	 */
	public HashMap<String, Object> createScript(String postData) {
		try {
			JsonParser parser = new JsonParser();
			JsonElement jtree = parser.parse(postData);
			JsonObject jobject = (JsonObject) jtree;

			// Hosts from the request are only defaults. A non-blank host stored in the bean
			// replaces the matching default and is also added to the list passed to
			// createHostList.
			String defaultHTTPHost = jobject.get("httpHost").getAsString();
			String defaultHTTPSHost = jobject.get("httpsHost").getAsString();

			ArrayList<String> lstHosthURL = new ArrayList<String>();
			NTPBean ntpBean = generateNTPBeanAndGenUrlList(jobject, true);
			getPageData(jobject, ntpBean);
			if(!ntpBean.getHTTPHost().trim().equals("")){
				defaultHTTPHost = ntpBean.getHTTPHost();
				lstHosthURL.add(defaultHTTPHost);
			}
			if(!ntpBean.getHTTPSHost().trim().equals("")){
				defaultHTTPSHost = ntpBean.getHTTPSHost();	
				lstHosthURL.add(defaultHTTPSHost);
			}
			StringBuilder sb = new StringBuilder();
			// The profile is updated with an empty operation before generation, and the text it
			// writes into sb is not used.
			ntpBean.updateProfileData(ntpBean.getProfileName(), sb, "");
			
			StringBuffer sbError = new StringBuffer();
			// "NA" means no host. For example, a request httpsHost of "NA" with no bean host
			// becomes "", so genData receives an empty HTTPS host.
			if (defaultHTTPHost.trim().equals("NA"))
				defaultHTTPHost = "";

			if (defaultHTTPSHost.trim().equals("NA"))
				defaultHTTPSHost = "";

			ntpBean.createHostList(lstHosthURL);

			ntpBean.genData(defaultHTTPHost, defaultHTTPSHost, sbError);
			
			HashMap<String, Object> hmValues = new HashMap<String, Object>();
			
			String status = "";
			
			// The status is the text before the first colon of genData's error. For example, "Bad
			// host: detail" gives "Bad host", and empty error text gives the success message.
			if(!sbError.toString().trim().equals("")){
				status = sbError.toString().split(":")[0];
			}else{
				status = "Script created successfully.";
			}
			
			hmValues.put("status", status);
			hmValues.put("warning", ntpBean.getWarningList());
			
			// Each post-processing run gets a fresh buffer whose content is discarded. The
			// matching list file is read right after its -t run and stored under invalidList,
			// nonSessionRequest or inlineRequest.
			sbError = new StringBuffer();
			ntpBean.createPostProcessingFileList(sbError, "-t invalid");
			hmValues.put("invalidList", ntpBean.readReplayListFile("invalid_req_detail.list"));

			sbError = new StringBuffer();
			ntpBean.createPostProcessingFileList(sbError, "-t non_session");
			hmValues.put("nonSessionRequest", ntpBean.readReplayListFile("non_session_req_detail.list"));

			sbError = new StringBuffer();
			ntpBean.createPostProcessingFileList(sbError, "-t inline_to_main");
			hmValues.put("inlineRequest", ntpBean.readReplayListFile("inline_to_main_req_detail.list"));
			
			hmValues.put("summaryReport", ntpBean.getSummaryReportOfReplay());
			
			return hmValues;
		} catch (Exception e) {
			// Any failure returns an empty map, so callers cannot count on a "status" key being
			// present.
			e.printStackTrace(); 
		}
		return new HashMap<String,Object>();
	}

	/**
	 * Returns the text stored by the last URL-list regeneration, or "" if none has run.
	 */
	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	/**
	 * Tries wc -l first. Output such as "120 /data/a.log" is split on a space, and the first token
	 * is parsed, giving 120.
	 */
	public int getNumberOfLineOfFile(String filePath) {
		int lineNumber = 0;
		try {
			String output = executeCommand(filePath);
			lineNumber = Integer.parseInt(output.split(" ")[0]);
		} catch (Exception e) {
			// When wc yields no number, parseInt throws and the file is read instead. skip counts
			// line terminators up to the end, and one is added, so "a\nb" with no final newline
			// gives 2.
			try {
				File file = new File(filePath);
				LineNumberReader lnr = new LineNumberReader(new FileReader(file));
				lnr.skip(Long.MAX_VALUE);
				lineNumber = lnr.getLineNumber() + 1; // Add 1 because line
														// index starts at 0
			} catch (Exception ex) {
				// If the file cannot be read either, the result is 0.
				lineNumber = 0;
			}
		}

		return lineNumber;
	}

	/*
	 * To return the number of lines in a txt file using linux command.
	 */
	private String executeCommand(String filePath) {
		StringBuffer output = new StringBuffer();
		try {

			// The path is passed as its own argument to wc rather than through a shell. The
			// process exit status is not checked, and only standard output is read.
			Process p = new ProcessBuilder("wc", "-l", filePath).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// Each line is echoed to standard output, and the lines are joined with "\n". An
				// exception returns whatever was read so far, possibly "".
				System.out.println("line - " + line);
				output.append(line + "\n");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return output.toString();
	}

	/*
	 * It will return the list of hashmap based on the query param list
	 * information
	 */
	@SuppressWarnings("resource")
	public ArrayList<HashMap<String, Object>> getDBAcessLogQueryData(
			String filePath, String strDelimiter, int poolNmIdx, int weightIdx,
			int queryIdx) {
		try {
			String strLine;
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String params = null;

			HashMap<String, Object> hmQueryDatail;
			ArrayList<HashMap<String, Object>> arrQueryDatail = new ArrayList<HashMap<String, Object>>();

			int count = 1;
			while ((strLine = br.readLine()) != null) {
				// Lines starting with '#' and blank lines are skipped and do not advance the SQL
				// counter.
				if (strLine.startsWith("#") || strLine.trim().equals("")) {
					continue;
				}

				// The delimiter is quoted so it matches literally. The limit of queryIdx+1 keeps
				// the query as the last piece with any later delimiters intact: with "|" and
				// queryIdx 2, "p1|5|select a|b" gives "p1", "5" and "select a|b".
				String strSplit[] = strLine.split(java.util.regex.Pattern.quote(strDelimiter), queryIdx + 1);
				hmQueryDatail = new HashMap<String, Object>();
				// A negative poolNmIdx means the file has no pool column, so "Default" is used.
				if (poolNmIdx >= 0) {
					hmQueryDatail.put("txtPoolNm", strSplit[poolNmIdx]);
				} else
					hmQueryDatail.put("txtPoolNm", "Default");

				hmQueryDatail.put("txtWeight", strSplit[weightIdx]);
				hmQueryDatail.put("txtQuery", strSplit[queryIdx]);

				// Names run SQL1, SQL2 and so on, in the order of data lines.
				hmQueryDatail.put("txtTxNm", "SQL" + count);

				// Any '?' in the query marks it as a prepared statement. Otherwise it is a query
				// without parameters.
				if (strSplit[queryIdx].indexOf("?") < 0) {
					hmQueryDatail.put("lstTypeField", "Query Without Parameter");
				} else {
					hmQueryDatail.put("lstTypeField", "Prepared Statement");
				}

				hmQueryDatail.put("status", false);

				// One "?" is written per placeholder, joined by ", ": "where a=? and b=?" gives
				// "?, ?", and a query without any gives "".
				int paramCount = 1;
				String query = strSplit[queryIdx];
				params = "";
				for (int i = 0; i < query.length(); i++) {
					if (query.charAt(i) == '?') {
						if (paramCount == 1) {
							params = "?";
						} else {
							params += ", ?";
						}
						paramCount++;
					}
				}
				hmQueryDatail.put("txtParam", params);

				arrQueryDatail.add(hmQueryDatail);
				count++;
			}
			br.close();
			fis.close();
			return arrQueryDatail;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Parses jdbc_driver.json under the work path's webapps/sys with json-simple. A missing or
	 * unparsable file returns an empty JSONObject.
	 */
	public JSONObject getJDBCDriver() {
		try {
			JSONParser localJSONParser = new JSONParser();

			String path = Config.getWorkPath() + "/webapps/sys/"
					+ "jdbc_driver.json";
			JSONObject driverJsonObj = (JSONObject) localJSONParser
					.parse(new FileReader(path));

			return driverJsonObj;
		} catch (Exception ex) {
			return new JSONObject();
		}
	}

	/*
	 * It is used to read the saved DB replay entries from the given '|'
	 * separated file
	 */
	public ArrayList<HashMap<String, Object>> getSavedDBDataFromDBReplayFile(File file) {
		try {
			String strLine;
			ArrayList<HashMap<String, Object>> arrQueryDatail = new ArrayList<HashMap<String, Object>>();

			FileInputStream fis = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			HashMap<String, Object> hmQueryDatail;

			while ((strLine = br.readLine()) != null) {
				if (strLine.startsWith("#") || strLine.trim().equals("")) {
					continue;
				}

				// Each data line holds seven '|' fields: status, pool, weight, transaction name,
				// parameter spec, type code and query. The limit of 7 keeps any '|' inside the
				// query.
				String strSplit[] = strLine.split("\\|", 7);
				hmQueryDatail = new HashMap<String, Object>();
				// Only "0" in the first field maps to status true. Every other value maps to
				// false.
				if (strSplit[0].equals("0")) {
					hmQueryDatail.put("status", true);
				} else {
					hmQueryDatail.put("status", false);
				}

				hmQueryDatail.put("txtPoolNm", strSplit[1]);
				hmQueryDatail.put("txtWeight", strSplit[2]);
				hmQueryDatail.put("txtTxNm", strSplit[3]);

				hmQueryDatail.put("txtQuery", strSplit[6]);

				// Code "2" maps to "Query With Parameter" and "1" to "Query Without Parameter".
				// Any other code maps to "Prepared Statement".
				if (strSplit[5].trim().equals("2")) {
					hmQueryDatail.put("lstTypeField", "Query With Parameter");
				} else if (strSplit[5].trim().equals("1")) {
					hmQueryDatail.put("lstTypeField", "Query Without Parameter");
				} else {
					hmQueryDatail.put("lstTypeField", "Prepared Statement");
				}

				// "NA" means no stored parameters. The placeholder list is then rebuilt from '?'
				// as in getDBAcessLogQueryData, and no parametersJson key is added.
				if (strSplit[4].trim().equals("NA")) {
					int paramCount = 1;
					String query = strSplit[6];
					String params = "";
					for (int i = 0; i < query.length(); i++) {
						if (query.charAt(i) == '?') {
							if (paramCount == 1) {
								params = "?";
							} else {
								params += ", ?";
							}
							paramCount++;
						}
					}
					hmQueryDatail.put("txtParam", params);
				} else {
					// Otherwise the spec is comma-separated "type:value" pairs. "4:abc,12:def"
					// gives txtParam "abc, def" and parametersJson entries numbered 1 and 2 with
					// types 4 and 12. A pair without ':' or with a non-numeric type throws and
					// empties the whole result.
					String params = "";
					String[] strArr = strSplit[4].split(",");

					ArrayList<HashMap<String, Object>> arrlstParameters = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < strArr.length; i++) {
						HashMap<String, Object> hmParams = new HashMap<String, Object>();

						String strTemp[] = strArr[i].split(":");

						if (i == 0) {
							params = strTemp[1];
						} else
							params += ", " + strTemp[1];

						hmParams.put("varParameter", i + 1);
						hmParams.put("paramParameter", strTemp[1]);
						hmParams.put("typeParameter", Integer.parseInt(strTemp[0]));
						arrlstParameters.add(hmParams);
					}

					hmQueryDatail.put("parametersJson", arrlstParameters);

					hmQueryDatail.put("txtParam", params);
				}

				arrQueryDatail.add(hmQueryDatail);
			}
			br.close();
			fis.close();
			return arrQueryDatail;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Rebuilds variable definitions from the scenario's registrations.spec, one map per
	 * non-comment line. A missing file gives an empty list.
	 */
	public ArrayList<HashMap<String, Object>> getSavedRegSpecData(
			String strScenName) {
		try {
			String specFilePath = Config.getWorkPath() + "/scripts/" + strScenName
					+ "/registrations.spec";

			File file = new File(specFilePath);
			if (file.exists()) {
				String strLine;
				ArrayList<HashMap<String, Object>> arrSpecDatail = new ArrayList<HashMap<String, Object>>();

				FileInputStream fis = new FileInputStream(file);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				HashMap<String, Object> hmSpecDatail;

				while ((strLine = br.readLine()) != null) {
					if (strLine.startsWith("#") || strLine.trim().equals("")) {
						continue;
					}

					// Takes the text between the first '(' and the first ')'. A line lacking
					// either throws, and the whole result becomes empty.
					String templateName = strLine.substring(
							strLine.indexOf("(") + 1, strLine.indexOf(")"));

					hmSpecDatail = new HashMap<String, Object>();

					if (strLine.trim().startsWith("nsl_static_var")) {
						// Tokens before the first one starting with "File" are "name:index" pairs
						// and become params entries.
						String strTemp[] = templateName.split(",");

						int templateIndex = 0;

						ArrayList<HashMap<String, Object>> arrlstParameters = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < strTemp.length; i++) {
							if (strTemp[i].trim().startsWith("File")) {
								templateIndex = i;
								break;
							}

							HashMap<String, Object> hmParams = new HashMap<String, Object>();
							hmParams.put("name", strTemp[i].split(":")[0]);
							hmParams.put("index", strTemp[i].split(":")[1]);
							arrlstParameters.add(hmParams);
						}

						// filePath is the text after '=' in the File token, and mode comes from
						// the token two places after it. The delimiter is read four places after
						// it only when the line contains "ColumnDelimiter", otherwise ",".
						hmSpecDatail.put("type", "file");
						hmSpecDatail.put("filePath",
								strTemp[templateIndex].split("=")[1]);
						hmSpecDatail.put("mode",
								strTemp[templateIndex + 2].split("=")[1]);
						if (strLine.indexOf("ColumnDelimiter") >= 0) {
							hmSpecDatail.put("delimeter",
									strTemp[templateIndex + 4].split("=")[1]);
						} else {
							hmSpecDatail.put("delimeter", ",");
						}
						hmSpecDatail.put("params", arrlstParameters);
					} else if (strLine.trim().startsWith("nsl_date_var")) {
						// The name is the first token, and the format is the text after '=' in the
						// second.
						String strTemp[] = templateName.split(",");
						hmSpecDatail.put("type", "dateTime");
						hmSpecDatail.put("name", strTemp[0]);
						hmSpecDatail.put("formate", strTemp[1].split("=")[1]);
					} else if (strLine.trim().startsWith(
							"nsl_random_string_var")) {
						// min, max and charSet are the texts after '=' in the second, third and
						// fourth tokens.
						String strTemp[] = templateName.split(",");
						hmSpecDatail.put("type", "randomString");
						hmSpecDatail.put("name", strTemp[0]);
						hmSpecDatail.put("min", strTemp[1].split("=")[1]);
						hmSpecDatail.put("max", strTemp[2].split("=")[1]);
						hmSpecDatail.put("charSet", strTemp[3].split("=")[1]);
					} else if (strLine.trim().startsWith(
							"nsl_random_number_var")) {
						// The format comes from the third token, and the second token is not read.
						String strTemp[] = templateName.split(",");
						hmSpecDatail.put("type", "randomNumber");
						hmSpecDatail.put("name", strTemp[0]);
						hmSpecDatail.put("formate", strTemp[2].split("=")[1]);
					} else if (strLine.trim().startsWith(
							"nsl_unique_number_var")) {
						String strTemp[] = templateName.split(",");
						hmSpecDatail.put("type", "uniqueNumber");
						hmSpecDatail.put("name", strTemp[0]);
						hmSpecDatail.put("formate", strTemp[1].split("=")[1]);
					}

					// A line matching none of the prefixes still adds an empty map to the list.
					arrSpecDatail.add(hmSpecDatail);
				}
				br.close();
				fis.close();
				return arrSpecDatail;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Groups profile names by the LOG_TYPE value in each profile's replay_settings.dat, for
	 * example key "1" mapping to every profile whose file says "LOG_TYPE 1".
	 */
	public HashMap<String, ArrayList<String>> getReplayListLogTypeMap(
			String strScenName) {
		try {
			HashMap<String, ArrayList<String>> hmLogTypeList;
			hmLogTypeList = new HashMap<String, ArrayList<String>>();
			ArrayList<String> arrlstProfiles;

			ReplaySetting rs = new ReplaySetting("",
					"");
			arrlstProfiles = rs.getProfilesList("",
					strScenName);

			// A null or empty profile list returns an empty map.
			if (arrlstProfiles == null || arrlstProfiles.size() == 0) {
				return hmLogTypeList;
			}

			int i, len = arrlstProfiles.size();

			for (i = 0; i < len; i++) {
				String strProfileName = arrlstProfiles.get(i);
				// Profile names must have at least three '/' parts. The first two go to getTAPath
				// with the active work profile, and the third names the profile directory. Fewer
				// parts throw, and the whole result becomes an empty map.
				String[] strTemp = strProfileName.split("/");

				String taPath = TestAssetUtility.getTAPath(strScenName,
						TestAssetUtility.getActiveWorkProfile(strScenName),
						strTemp[0], strTemp[1]);

				String rsDetFilePath = taPath + "replay_profiles/" + strTemp[2]
						+ "/replay_settings.dat";
				// A profile without a replay_settings.dat is left out of the map entirely.
				if (new File(rsDetFilePath).exists()) {
					String strLine, strTemp1, strTemp2;
					BufferedReader in = new BufferedReader(
							new InputStreamReader(new FileInputStream(
									rsDetFilePath)));
					boolean flag = false;
					// Each line is split at its first space into key and value. The first LOG_TYPE
					// line decides the group and ends the scan, so any later LOG_TYPE lines are
					// ignored.
					while ((strLine = in.readLine()) != null) {
						int index = strLine.indexOf(" ");
						if (index > 0 && (strLine.length() > index)) {
							strTemp1 = strLine.substring(0, index);
							strTemp2 = strLine.substring(index + 1,
									strLine.length());

							if (strTemp1.equals("LOG_TYPE")) {
								flag = true;

								ArrayList<String> arrProfileList;
								arrProfileList = hmLogTypeList.get(strTemp2);

								if (arrProfileList != null) {
									arrProfileList.add(strProfileName);
								} else {
									arrProfileList = new ArrayList<String>();
									arrProfileList.add(strProfileName);
									hmLogTypeList.put(strTemp2, arrProfileList);
								}
								break;
							} else {
								continue;
							}
						}
					}
					in.close();
					in = null;

					// Profiles without a LOG_TYPE entry are grouped under "2"
					if (flag == false) {
						ArrayList<String> arrProfileList;
						arrProfileList = hmLogTypeList.get("2");

						if (arrProfileList != null) {
							arrProfileList.add(strProfileName);
						} else {
							arrProfileList = new ArrayList<String>();
							arrProfileList.add(strProfileName);
							hmLogTypeList.put("2", arrProfileList);
						}
					}
				}

			}
			return hmLogTypeList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap<String, ArrayList<String>>();
	}

	/*
	 * Method use to get the setting information of access log replay depending
	 * on the access log type
	 */
	public String[] getReplaySettings(ReplaySetting rs) {
		// Builds the saved field values in the layout of getArrRecordFields for the same type: 11
		// for APACHE, and 15 for IIS or 14 for any other type, filled by arrApacheField. An
		// exception returns whatever strArr held, null if it was not yet assigned.
		String[] strArr = null;
		try {
			String accessLogType = rs.getAccessLogType();
			if (accessLogType.trim().equals("APACHE")) {
				String arrAppachField[] = new String[11];
				arrAppachField[0] = rs.getDateAndTime();
				arrAppachField[1] = rs.getRequestLine();
				arrAppachField[2] = rs.getUserAjent();
				arrAppachField[3] = rs.getRequestCookie();
				arrAppachField[4] = rs.getSetCookie();
				arrAppachField[5] = rs.getReferer();
				arrAppachField[6] = rs.getContentType();
				arrAppachField[7] = rs.getLocation();
				arrAppachField[8] = rs.getClientIP();
				arrAppachField[9] = rs.getHostHeader();
				arrAppachField[10] = rs.getStatusCode();
				strArr = arrAppachField;
			} else if (accessLogType.trim().equals("IIS")) {
				String arrIISField[] = new String[15];
				arrIISField = arrApacheField(arrIISField, rs);
				strArr = arrIISField;
			} else {
				String arrIISField[] = new String[14];
				arrIISField = arrApacheField(arrIISField, rs);
				strArr = arrIISField;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strArr;
	}

	/*
	 * Method use to get the setting information of access log replay depending
	 * on the access log type and client ip
	 */
	private String[] getReplaySettingsForClientIP(ReplaySetting rs) {
		// Client IP variant without the cookie fields, giving arrays of 9, 13 and 12 values for
		// APACHE, IIS and other types.
		String[] strArr = null;
		try {
			String accessLogType = rs.getAccessLogType();
			if (accessLogType.trim().equals("APACHE")) {
				String arrAppachField[] = new String[9];
				arrAppachField[0] = rs.getDateAndTime();
				arrAppachField[1] = rs.getRequestLine();
				arrAppachField[2] = rs.getUserAjent();
				arrAppachField[3] = rs.getReferer();
				arrAppachField[4] = rs.getContentType();
				arrAppachField[5] = rs.getLocation();
				arrAppachField[6] = rs.getClientIP();
				arrAppachField[7] = rs.getHostHeader();
				arrAppachField[8] = rs.getStatusCode();
				strArr = arrAppachField;
			} else if (accessLogType.trim().equals("IIS")) {
				String arrIISField[] = new String[13];
				arrIISField = arrApacheFieldForClientIp(arrIISField, rs);
				strArr = arrIISField;
			} else {
				String arrIISField[] = new String[12];
				arrIISField = arrApacheFieldForClientIp(arrIISField, rs);
				strArr = arrIISField;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strArr;
	}

	/*
	 * Method use to get the setting information of access log replay depending
	 * on the access log type
	 */
	public String[] arrApacheField(String[] arrAppache, ReplaySetting rs) {
		// Positions 0 to 11 are filled the same way for every type. IIS then adds URL, query
		// string and HTTP version at 12 to 14, and other types add URL query and HTTP version at
		// 12 and 13. The caller must pass at least 15 slots for IIS and 14 otherwise, or the index
		// throws and a partly filled array comes back.
		try {
			String accessLogType = rs.getAccessLogType();

			arrAppache[0] = rs.getUserAjent();
			arrAppache[1] = rs.getRequestCookie();
			arrAppache[2] = rs.getSetCookie();
			arrAppache[3] = rs.getReferer();
			arrAppache[4] = rs.getContentType();
			arrAppache[5] = rs.getLocation();
			arrAppache[6] = rs.getClientIP();
			arrAppache[7] = rs.getHostHeader();
			arrAppache[8] = rs.getStatusCode();
			arrAppache[9] = rs.getDate();
			arrAppache[10] = rs.getTime();
			arrAppache[11] = rs.getMethod();

			if (accessLogType.trim().equals("IIS")) {
				arrAppache[12] = rs.getURL();
				arrAppache[13] = rs.getQueryString();
				arrAppache[14] = rs.getHttpVersion();
			} else {
				arrAppache[12] = rs.getUrlQuery();
				arrAppache[13] = rs.getHttpVersion();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrAppache;
	}

	/*
	 * Method use to get the setting information of access log replay depending
	 * on the access log type and client ip
	 */
	public String[] arrApacheFieldForClientIp(String[] arrAppache,
			ReplaySetting rs) {
		// Positions 0 to 9 are fixed. IIS fills 10 to 12, and other types fill 10 and 11, so the
		// caller must pass 13 or 12 slots, as getReplaySettingsForClientIP does.
		try {
			String accessLogType = rs.getAccessLogType();

			arrAppache[0] = rs.getUserAjent();
			arrAppache[1] = rs.getReferer();
			arrAppache[2] = rs.getContentType();
			arrAppache[3] = rs.getLocation();
			arrAppache[4] = rs.getClientIP();
			arrAppache[5] = rs.getHostHeader();
			arrAppache[6] = rs.getStatusCode();
			arrAppache[7] = rs.getDate();
			arrAppache[8] = rs.getTime();
			arrAppache[9] = rs.getMethod();

			if (accessLogType.trim().equals("IIS")) {
				arrAppache[10] = rs.getURL();
				arrAppache[11] = rs.getQueryString();
				arrAppache[12] = rs.getHttpVersion();
			} else {
				arrAppache[10] = rs.getUrlQuery();
				arrAppache[11] = rs.getHttpVersion();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrAppache;
	}
}
