/*
 * Reads and rewrites one plain-text profile file under the work path's scenario_profiles
 * directory, turning keyword-prefixed lines into JSON for a caller and merging edited JSON rows
 * back into the file. Every public entry point resolves the file through profileFile, which
 * rejects any name that resolves outside that directory. The read methods scan the file line by
 * line, match lines by prefix and return JSON text; an I/O failure is printed and whatever was
 * collected is returned. The save methods rebuild the whole file in a StringBuffer by replacing,
 * dropping or copying each line and then appending unmatched rows, overwrite the file and return a
 * JSON message. No state is kept between calls, and each call opens the file afresh.
 */
package com.dorrerio.nvsm.main;

import com.dorrerio.nvsm.dto.UserProfileDto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.Config;

public class NVSMUtility {

	/**
	 * Returns one JSON array per keyword. A requestType other than "0" or "1" adds no entry, so
	 * the result can be "{}". An exception ends the loop early, and the keywords already handled
	 * are still returned.
	 */
	public String getUserProfile(String[] keywords, UserProfileDto dto) {
		JSONObject obj = new JSONObject();

		try {
			String fileName = profileFile(dto);
			for (String keyword : keywords) {
				// A new reader is opened for each keyword because both helpers read the reader to
				// end of file.
				FileReader filReader = new FileReader(fileName);
				BufferedReader bufrReader = new BufferedReader(filReader);

				if (dto.getRequestType().equals("0")) { // for User Profile
					obj.put(keyword, getUserProfileForKeyword(keyword, bufrReader));
				} else if (dto.getRequestType().equals("1")) { // for Location, Access and Browser
					obj.put(keyword, getLocAccessBrowser(keyword, bufrReader));
				}

				filReader.close();
				bufrReader.close();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return obj.toJSONString();
	}

	/**
	 * Collects every line that starts with keyword, skipping blank and '#' lines; the match is by
	 * prefix only. The text after the first colon is split on spaces and "readWrite" is added.
	 * Example: "UPLOCATION NVSM:home 10 add" gives ["home","10","add","readWrite"]. A matching
	 * line with no colon throws ArrayIndexOutOfBoundsException, and only IOException is caught
	 * here.
	 */
	public JSONArray getUserProfileForKeyword(String keyword, BufferedReader bufrReader) {
		JSONArray arr = new JSONArray();
		try {
			String line = "";
			while ((line = bufrReader.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith(keyword)) {
					String value = line.split(":")[1];
					String[] parsedStr = value.split(" ");
					JSONArray innerArray = new JSONArray();
					for (String str : parsedStr) {
						innerArray.add(str);
					}
					innerArray.add("readWrite");
					arr.add(innerArray);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return arr;
	}

	/**
	 * Only LOCATION, UACCESS and UBROWSER produce values; any other keyword gives an empty array.
	 * A line starting with the keyword yields its second space-separated token. A line starting
	 * with the UP-prefixed form yields its third token. Example: "UPLOCATION NVSM:home 10 add"
	 * yields "10".
	 */
	public JSONArray getLocAccessBrowser(String keyword, BufferedReader bufrReader) {
		JSONArray arr = new JSONArray();
		try {
			String line = "";
			while ((line = bufrReader.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String value = "";
				if (keyword.equals("LOCATION")) {
					if (line.startsWith(keyword)) {
						value = line.split(" ")[1];
					} else if (line.startsWith("UPLOCATION")) {
						value = line.split(" ")[2];
					}
				} else if (keyword.equals("UACCESS")) {
					if (line.startsWith(keyword)) {
						value = line.split(" ")[1];						
					} else if (line.startsWith("UPACCESS")) {
						value = line.split(" ")[2];
					}
				} else if (keyword.equals("UBROWSER")) {
					if (line.startsWith(keyword)) {	
						value = line.split(" ")[1];
					} else if (line.startsWith("UPBROWSER")) {	
						value = line.split(" ")[2];
					}
				}

				// An empty value means no branch matched. An empty token, such as one from two
				// spaces in a row, is dropped in the same way.
				if(!(value.equals(""))) {
					arr.add(value);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return arr;
	}

	/**
	 * obj must hold UPLOCATION, UPACCESS and UPBROWSER arrays whose rows are [key, time,
	 * permission]. A permission of "delete" removes the key. Each file line of these kinds is
	 * replaced by its row, dropped, or kept. Rows that are still unused are appended, and the file
	 * is then overwritten.
	 */
	public String saveUserProfile(JSONObject obj, UserProfileDto dto) {

		try {
			String fileName = profileFile(dto);
			FileReader filReader = new FileReader(fileName);
			BufferedReader bufrReader = new BufferedReader(filReader);
			
			StringBuffer stBuff = new StringBuffer();
			String line = "";

			JSONArray locationJSrr = (JSONArray) obj.get("UPLOCATION");
			JSONArray accessJSrr = (JSONArray) obj.get("UPACCESS");
			JSONArray browserJSrr = (JSONArray) obj.get("UPBROWSER");

			// Holds every key that appendString wrote or deleted, shared by all three categories.
			// A key used in one category therefore also stops a row with the same key in another
			// category from being appended.
			ArrayList<String> rrList = new ArrayList<String>();
			// Per-category keys already seen in the file. A later file line with a seen key is
			// left out of the output entirely, so duplicate lines collapse to the first one.
			List<String> removeLList = new ArrayList<String>();
			List<String> removeAList = new ArrayList<String>();
			List<String> removeBList = new ArrayList<String>();
			
			while ((line = bufrReader.readLine()) != null) {
				if (line.startsWith("UPLOCATION")) {
					// The key is the first token after the colon and timeStr is the second. A line
					// with no colon or only one token throws ArrayIndexOutOfBoundsException.
					String value = line.split(":")[1];
					String key = value.split(" ")[0];
					String timeStr = value.split(" ")[1];
					
					// check if key exists in list or not
					if(removeLList.indexOf(key) == -1) {
						// A false result means no row has this key, so the original line is kept
						// as it is.
						if(!appendString(stBuff, key, locationJSrr, timeStr, "UPLOCATION", rrList))
						{
							stBuff.append(line);
							stBuff.append(System.lineSeparator());
						}
						removeLList.add(key);
					}
				} else if (line.startsWith("UPACCESS")) {
					
					String value = line.split(":")[1];
					String key = value.split(" ")[0];
					String timeStr = value.split(" ")[1];
					
					// check if key exists in list or not
					if(removeAList.indexOf(key) == -1) {
						if(!appendString(stBuff, key, accessJSrr, timeStr, "UPACCESS", rrList))
						{
							stBuff.append(line);
							stBuff.append(System.lineSeparator());
						}
						removeAList.add(key);
					}
				} else if (line.startsWith("UPBROWSER")) {
					String value = line.split(":")[1];
					String key = value.split(" ")[0];
					String timeStr = value.split(" ")[1];
					
					// check if key exists in list or not
					if(removeBList.indexOf(key) == -1) {
						if(!appendString(stBuff, key, browserJSrr, timeStr, "UPBROWSER", rrList))
						{
							stBuff.append(line);
							stBuff.append(System.lineSeparator());
						}
						removeBList.add(key);
					}
				} else if (line.startsWith("UPLOCATION") && line.startsWith("UPACCESS") && line.startsWith("UPBROWSER")) {
				} else {
					// Lines of any other kind, including comments and blank lines, are copied
					// unchanged.
					stBuff.append(line);
					stBuff.append(System.lineSeparator());
				}
			}
			
			// Each separator is written before its line, so the last appended line has no trailing
			// separator. Example: an unused row ["office","20","read"] adds "UPLOCATION
			// NVSM:office 20 read".
			for (int i = 0; i < locationJSrr.size(); i++) {
				JSONArray arr = (JSONArray) locationJSrr.get(i);
				
				if(rrList.indexOf(arr.get(0).toString()) == -1 && !arr.get(2).toString().equals("delete")) {
					stBuff.append(System.lineSeparator());
					stBuff.append("UPLOCATION NVSM:"+arr.get(0).toString()+" "+arr.get(1).toString()+" "+arr.get(2).toString());
				}
			}
			
			for (int i = 0; i < accessJSrr.size(); i++) {
				JSONArray arr = (JSONArray) accessJSrr.get(i);
				
				if(rrList.indexOf(arr.get(0).toString()) == -1 && !arr.get(2).toString().equals("delete")) {
					stBuff.append(System.lineSeparator());
					stBuff.append("UPACCESS NVSM:"+arr.get(0).toString()+" "+arr.get(1).toString()+" "+arr.get(2).toString());
				}
			}
			
			for (int i = 0; i < browserJSrr.size(); i++) {
				JSONArray arr = (JSONArray) browserJSrr.get(i);
				
				if(rrList.indexOf(arr.get(0).toString()) == -1 && !arr.get(2).toString().equals("delete")) {
					stBuff.append(System.lineSeparator());
					stBuff.append("UPBROWSER NVSM:"+arr.get(0).toString()+" "+arr.get(1).toString()+" "+arr.get(2).toString());
				}
			}

			// For Writing Data to File
			FileWriter fWriter = new FileWriter(fileName);
			// The FileWriter constructor has already truncated the file, so the complete new
			// content must be in stBuff at this point.
			BufferedWriter buffWriter = new BufferedWriter(fWriter);
			buffWriter.write(stBuff.toString());

			buffWriter.close();
			fWriter.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return saveFailed();
		} catch (IOException e) {
			e.printStackTrace();
			return saveFailed();
		}

		JSONObject returnObj = new JSONObject();
		returnObj.put("message", "Saved Successfully.");
		return returnObj.toJSONString();
	}
	
	/*
	 * append String to StringBuffer
	 */
	public boolean appendString(StringBuffer stBuff, String key, 
			JSONArray jsArr, String timeStr, String Permission, ArrayList<String> rrList) {
		
		// Finds the first row whose first field equals key. Unless its third field is "delete",
		// that row is written in the "Permission NVSM:key time perm" form. The key is added to
		// rrList once and true is returned. If no row matches, or jsArr is empty, false is
		// returned; the early return at the last index gives the same result as ending the loop.
		for (int i = 0; i < jsArr.size(); i++) {
			JSONArray arr = (JSONArray) jsArr.get(i);
			if(arr.get(0).toString().equals(key)) {
				
				if(!(arr.get(2).toString().equals("delete"))) {
					stBuff.append(Permission+" NVSM:"+arr.get(0).toString()+" "+arr.get(1).toString()+" "+arr.get(2).toString());
					stBuff.append(System.lineSeparator());					
				}
				
				if(rrList.indexOf(arr.get(0).toString()) == -1) {
					rrList.add(arr.get(0).toString());
				}
			return true;		
			} else if(i == jsArr.size() - 1) {
				return false;
			}
		}
		return false;
	}
	
	private String profileFile(UserProfileDto dto) throws IOException {
		// The requested name is accepted only if its canonical path starts with the canonical base
		// directory plus a separator. A name such as "../x" that resolves elsewhere is rejected
		// with FileNotFoundException, which callers handle the same way as a missing file.
		File baseDir = new File(Config.getWorkPath() + "/scenario_profiles/");
		String fileName = Config.getWorkPath() + "/scenario_profiles/" + dto.getUserProfile();
		String basePath = baseDir.getCanonicalPath() + File.separator;
		if (!new File(fileName).getCanonicalPath().startsWith(basePath)) {
			throw new FileNotFoundException(fileName);
		}
		return fileName;
	}
	
	private String saveFailed() {
		// Gives the same JSON shape as the success reply, so callers can read "message" either
		// way.
		JSONObject returnObj = new JSONObject();
		returnObj.put("message", "Save failed.");
		return returnObj.toJSONString();
	}
	
	/**
	 * For ULOCATION, each matching line becomes a table row. For LOCATION, each matching line
	 * gives its second token. Any other keyword returns an empty array under that key. A
	 * "LOCATION" prefix does not match "ULOCATION" lines. If the file can't be opened, "{}" is
	 * returned without the key.
	 */
	public String getLocationsForNVSM(UserProfileDto dto, String keyword) {
		JSONObject obj = new JSONObject();
		
		try {
			String fileName = profileFile(dto);
			FileReader filReader = new FileReader(fileName);
			BufferedReader bufrReader = new BufferedReader(filReader);
			
			String line = "";
			JSONArray arr = new JSONArray();
			while ((line = bufrReader.readLine()) != null) {
				if(line.startsWith(keyword)){
					if(keyword.equals("ULOCATION")) {
						arr.add(locationForTable(line));
					} else if (keyword.equals("LOCATION")) {
						arr.add(line.split(" ")[1]);
					}
				}
			}
			obj.put(keyword, arr);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return obj.toJSONString();
	}
	/*
	 * arranging string for location table
	 */
	public JSONArray locationForTable(String line) {
		// The line needs at least seven space-separated tokens, or ArrayIndexOutOfBoundsException
		// is thrown; any extra tokens are ignored. Example: "ULOCATION a b c d e f" gives
		// ["a","b","c","d","e","f","readWrite"].
		String[] lineArr = line.split(" ");
		JSONArray arr2 = new JSONArray();
		arr2.add(lineArr[1]);
		arr2.add(lineArr[2]);
		arr2.add(lineArr[3]);
		arr2.add(lineArr[4]);
		arr2.add(lineArr[5]);
		arr2.add(lineArr[6]);
		arr2.add("readWrite");
		
		return arr2;
	}
	
	/**
	 * obj must hold both a LOCATION and a ULOCATION array. A ULOCATION row is matched on its first
	 * two fields and is deleted by "delete" in its third field. A LOCATION row is matched on its
	 * first field and is deleted by "delete" in its second field.
	 */
	public String saveUserProfileLocation(JSONObject obj, UserProfileDto dto) {

		try {
			String fileName = profileFile(dto);
			FileReader filReader = new FileReader(fileName);
			BufferedReader bufrReader = new BufferedReader(filReader);
			
			StringBuffer stBuff = new StringBuffer();
			String line = "";
			
			JSONArray locationJSrr = (JSONArray) obj.get("LOCATION");
			JSONArray uLocationJSrr = (JSONArray) obj.get("ULOCATION");
			
			// Indices of ULOCATION rows already applied. Each row replaces at most one file line,
			// so a second line with the same pair matches no free row and keeps its original text.
			List<Integer> ULList = new ArrayList<Integer>();
			List<Integer> LList = new ArrayList<Integer>();
			while ((line = bufrReader.readLine()) != null) {
				if(line.startsWith("ULOCATION")){
					boolean flag = false;
					
					String key1 = line.split(" ")[1];
					String key2 = line.split(" ")[2];
					for(int i = 0; i < uLocationJSrr.size(); i++) {
						JSONArray arr = (JSONArray) uLocationJSrr.get(i);
						if(key1.equals(arr.get(0)) && key2.equals(arr.get(1))) {
							if(!(ULList.contains(i))) {
								// A deleted row still counts as used, so it is not appended again
								// below.
								if(!(arr.get(2).equals("delete"))) {
									stBuff.append("ULOCATION " + arr.get(0) + " " + arr.get(1) + " " + arr.get(2)+ " " + arr.get(3) + " " + arr.get(4)+ " " + arr.get(5));
									stBuff.append(System.lineSeparator());
								}
								flag = true;
								ULList.add(i);
								break;
							}
						}
					}
					if(flag == false) {
						stBuff.append(line);
						stBuff.append(System.lineSeparator());
					}
				} else if(line.startsWith("LOCATION")) {
					String key1 = line.split(" ")[1];
					boolean flag = false;
					for(int i = 0; i < locationJSrr.size(); i++) {
						JSONArray arr = (JSONArray) locationJSrr.get(i);
						// A matched row that is not a delete leaves the line unchanged and only
						// marks the row as used. The scan goes on, so a later delete row for the
						// same key still drops the line.
						if(key1.equals(arr.get(0))) {
								LList.add(i);
								if(arr.get(1).equals("delete")) {
									flag = true;
									break;
								}
							}
						}
					
					if(flag == false) {
						stBuff.append(line);
						stBuff.append(System.lineSeparator());
					}
				} else {
					stBuff.append(line);
					stBuff.append(System.lineSeparator());
				}
			}
			
			// ULOCATION rows that matched no file line are appended as new lines, each preceded by
			// a line separator.
			for(int i = 0; i < uLocationJSrr.size(); i++) {
				if(!(ULList.contains(i))) {
					JSONArray arr = (JSONArray) uLocationJSrr.get(i);
					stBuff.append(System.lineSeparator());
					stBuff.append("ULOCATION " + arr.get(0) + " " + arr.get(1) + " " + arr.get(2)+ " " + arr.get(3) + " " + arr.get(4)+ " " + arr.get(5));
				}
			}
			
			// LOCATION rows whose key never appeared in the file are appended in "LOCATION a b c"
			// form.
			for(int i = 0; i < locationJSrr.size(); i++) {
				if(!(LList.contains(i))) {
					JSONArray arr = (JSONArray) locationJSrr.get(i);
					stBuff.append(System.lineSeparator());
					stBuff.append("LOCATION " + arr.get(0) + " " + arr.get(1) + " " + arr.get(2));
				}
			}
			
			// For Writing Data to File
			FileWriter fWriter = new FileWriter(fileName);
			BufferedWriter buffWriter = new BufferedWriter(fWriter);
			buffWriter.write(stBuff.toString());

			buffWriter.close();
			fWriter.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return saveFailed();
		} catch (IOException e) {
			e.printStackTrace();
			return saveFailed();
		}

		JSONObject returnObj = new JSONObject();
		returnObj.put("message", "Saved Successfully.");
		return returnObj.toJSONString();
	}

	/**
	 * Every line starting with keyword becomes its space-separated tokens after the first, plus
	 * "readWrite". Example: "UACCESS a b" gives ["a","b","readWrite"]. The result has one key,
	 * which is missing if the file can't be opened.
	 */
	public String getAccessBrowserForNVSM(String keyword, UserProfileDto dto) {
		JSONArray arr2 = new JSONArray();
		JSONObject obj = new JSONObject();
		
		try {
			String fileName = profileFile(dto);
			FileReader filReader = new FileReader(fileName);
			BufferedReader bufrReader = new BufferedReader(filReader);
			
			String line = "";
			
			while ((line = bufrReader.readLine()) != null) {
				if(line.startsWith(keyword)) {
					JSONArray arr = new JSONArray();
					String[] array = line.split(" ");
					for(int i = 1; i < array.length; i++) {
						arr.add(array[i]);
					}
					arr.add("readWrite");
					arr2.add(arr);
				}
			}
			
			obj.put(keyword, arr2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return obj.toJSONString();		
	}
	
	/**
	 * save the entries of the given keyword
	 */
	public String saveUserProfileBrowserAccess(JSONObject obj, UserProfileDto dto, String keyword) {
		
		// A row's first element is its key. A matching line is rewritten as the keyword followed
		// by every element, each element followed by a space. Deletion is not handled here, so
		// each row either replaces a line or is appended.
		try {
			String fileName = profileFile(dto);
			FileReader filReader = new FileReader(fileName);
			BufferedReader bufrReader = new BufferedReader(filReader);
			
			StringBuffer stBuff = new StringBuffer();
			String line = "";
			
			JSONArray accesArr2 = (JSONArray) obj.get(keyword);
			
			List<Integer> acessList = new ArrayList<Integer>();
			
			while ((line = bufrReader.readLine()) != null) {
				// With an empty array, every line is copied unchanged.
				if(line.startsWith(keyword) && accesArr2.size() > 0) {
					String key1 = line.split(" ")[1];
					// Only the first row with a matching key is used. Used rows are not excluded
					// from matching, so several file lines with the same key are all rewritten
					// from that one row. When no row matches, the check at the last index copies
					// the original line.
					for(int i = 0; i < accesArr2.size(); i++) {
						JSONArray arr = (JSONArray) accesArr2.get(i);
						if(key1.equals(arr.get(0))) {
							stBuff.append(keyword + " ");
							for(int j = 0; j < arr.size(); j++) {
								stBuff.append(arr.get(j) + " ");
							}
							stBuff.append(System.lineSeparator());
							acessList.add(i);
							break;
						} else if(i == accesArr2.size() - 1) {
							stBuff.append(line);
							stBuff.append(System.lineSeparator());
						}
					}
				} else {
					stBuff.append(line);
					stBuff.append(System.lineSeparator());
				}
			}
			
			for(int i = 0; i < accesArr2.size(); i++) {
				if(!(acessList.contains(i))) {
					JSONArray arr = (JSONArray) accesArr2.get(i);
					stBuff.append(keyword + " ");
					for(int j = 0; j < arr.size(); j++) {
					stBuff.append(arr.get(j) + " ");
					}
					stBuff.append(System.lineSeparator());
				}
			}
			// Every save ends the file with one extra line separator.
			stBuff.append(System.lineSeparator());
			
			// For Writing Data to File
			FileWriter fWriter = new FileWriter(fileName);
			BufferedWriter buffWriter = new BufferedWriter(fWriter);
			buffWriter.write(stBuff.toString());

			buffWriter.close();
			fWriter.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return saveFailed();
		} catch (IOException e) {
			e.printStackTrace();
			return saveFailed();
		}
		
		JSONObject returnObj = new JSONObject();
		returnObj.put("message", "Saved Successfully.");
		return returnObj.toJSONString();
	}
	
	public String saveUserProfileScreenSize(JSONObject obj, UserProfileDto dto) {
		
		try {
			String fileName = profileFile(dto);
			FileReader filReader = new FileReader(fileName);
			BufferedReader bufrReader = new BufferedReader(filReader);
			
			StringBuffer stBuff = new StringBuffer();
			String line = "";
			
			// Rows are [width-like key1, key2, flag, …] matched on the first two tokens after the
			// colon; "delete" as the third element removes the line.
			JSONArray screenSizeArr2 = (JSONArray) obj.get("UPSCREEN_SIZE");
			
			List<Integer> removScreen = new ArrayList<Integer>();
			
			while ((line = bufrReader.readLine()) != null) {
				// Set when the current line was replaced or deleted, so that the original line is
				// not copied as well.
				boolean flag = false;
				if(line.startsWith("UPSCREEN_SIZE")) {
					String[] str = line.split(":")[1].split(" ");
					String key1 = str[0];
					String key2 = str[1];
					for(int i = 0; i < screenSizeArr2.size(); i++) {
						JSONArray arr = (JSONArray) screenSizeArr2.get(i);
						// Only the first row with this key pair is used, and the loop breaks after
						// it. Rows already in removScreen can match again, so duplicate lines are
						// all rewritten from that row.
						if(key1.equals(arr.get(0)) && key2.equals(arr.get(1))) {
							if(arr.get(2).equals("delete")) {
								flag = true;
								removScreen.add(i); // the record is dropped from the file
							} else {
								stBuff.append("UPSCREEN_SIZE" + " NVSM:");
								for(int j = 0; j < arr.size(); j++) {
									stBuff.append(arr.get(j)  + " ");
								}
									stBuff.append(System.lineSeparator());
									removScreen.add(i);
									flag = true;
								}
							break;
						}
					}
					if(flag == false) {
						stBuff.append(line);
						stBuff.append(System.lineSeparator());
					}
				} else {
					stBuff.append(line);
					stBuff.append(System.lineSeparator());
				}
			}
			
			// Rows that matched no line are appended with every element, including the third,
			// written after "UPSCREEN_SIZE NVSM:". The separator comes after each line here, not
			// before it as in saveUserProfile.
			for(int i = 0; i < screenSizeArr2.size(); i++) {
				if(!(removScreen.contains(i))) {
					JSONArray arr = (JSONArray) screenSizeArr2.get(i);
					stBuff.append("UPSCREEN_SIZE" + " NVSM:");
					for(int j = 0; j < arr.size(); j++) {
						stBuff.append(arr.get(j)  + " ");
					}
					stBuff.append(System.lineSeparator());
				}
			}
			// Every save ends the file with one extra line separator.
			stBuff.append(System.lineSeparator());
			
			// For Writing Data to File
			FileWriter fWriter = new FileWriter(fileName);
			BufferedWriter buffWriter = new BufferedWriter(fWriter);
			buffWriter.write(stBuff.toString());
			
			buffWriter.close();
			fWriter.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return saveFailed();
		} catch (IOException e) {
			e.printStackTrace();
			return saveFailed();
		}
		
		JSONObject returnObj = new JSONObject();
		returnObj.put("message", "Saved Successfully.");
		return returnObj.toJSONString();
	}
}
