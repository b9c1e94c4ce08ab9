/*
 * Migrates monitor option strings in JSON files under NS_WDIR/mprof. runOnce loads two mapping
 * files, standard monitor name to program name for java monitors and per-program option renames,
 * and stops with false if either is missing or fails. It then collects every file ending in "json"
 * and rewrites the options of top-level program entries, of gdf apps under Tier entries and of
 * custom-gdf-mon entries under Tier. An object is changed only when its program has a rename map
 * and exactly one of old-options and options is present. The first rewrite copies options into
 * old-options, so objects holding both keys are skipped on later runs. Only changed files are
 * written back, pretty-printed by Gson.
 */
package com.dorrerio.monitor.main;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class cm_upgrade_mjson {
	private HashMap<String,String> stdMonPgmNameMap = new HashMap<String, String>(); //key=StdMonName, value = Pgm-Name
	private HashMap<String,HashMap<String,String>> pgmArgsMap = new HashMap<String, HashMap<String,String>>(); //fill programArgs mapping store by customer in file.
	/**
	 * Filled by getListFiles and null until it runs.
	 */
	private List<File> allJSONFiles  = null;
	/**
	 * Set from the environment in main; every path in the class is built on it.
	 */
	private String NS_WDIR;
	private static final String OLD_OPTIONS = "old-options";
	private static final String OPTIONS = "options";
	private static final String SEPERATOR = " ";

	private boolean fillStdMonNamePgmNameMap() {
		String pathToFile = NS_WDIR + "/etc/standard_monitors.dat";
		File ioFile = new File(pathToFile);
		try {
			if(!ioFile.exists()) return false;

			BufferedReader br = new BufferedReader(new FileReader(ioFile));			
			String line = "";
			while((line = br.readLine()) != null) {
				line = line.trim();
				if(line.length() > 0 && !line.startsWith("#")) {
					// Column 0 is the standard monitor name, column 3 the program name and column
					// 4 the kind, and only "java" rows are kept. A non-comment line with fewer
					// than five fields raises an index error, caught below, so the method returns
					// false and runOnce stops.
					String []  tempArray = line.split("\\|");
					if(tempArray[4].trim().equals("java")) { //pickup only java datafile monitor
						String stdMonName = tempArray[0];
						String pgmName = tempArray[3];

						if(stdMonName != null && pgmName != null) {
							stdMonPgmNameMap.put(stdMonName, pgmName);
						}
					}
				}
			}
			return true;
		} catch(FileNotFoundException noFile) {
			System.out.println("File not found. filePath="+ ioFile.getAbsolutePath());
			noFile.printStackTrace();
		} catch(Exception ex) {
			System.out.println("Exception occur while filling stdMonPgmNameMap");
			ex.printStackTrace();
		}
		return false;
	}
	

	private boolean parsePgmArgsFileAndFillMap()  {
		String pathToFile = NS_WDIR + "/webapps/sys/generic_ui_config/migrate_java_mon_args";
		File ioFile = new File(pathToFile);
		try {
			if(!ioFile.exists()) return false;

			BufferedReader br = new BufferedReader(new FileReader(ioFile));			
			String line = "";
			while((line = br.readLine()) != null) {
				// Line format: programName|value0=value1,value0=value1,...
				String[] args = line.split("\\|");

				// Lines without a "|" are skipped.
				if(args.length < 2) continue;
				String pgmName = args[0];
				String[] args1 = args[1].split(",");
				
				HashMap<String, String> map = new HashMap<String, String>();
				for(String kwy :args1) {
					// Pairs that do not split into exactly two parts, such as "a" or "a=b=c", are
					// dropped. For "-x=-y" the key is "-y" and the value "-x", so
					// setUpdatedOptions replaces "-y" with "-x".
					String[] mapData = kwy.trim().split("=");
					if(mapData.length == 2) {
						// keyed by the right-hand value, mapped to the left-hand value
						map.put(mapData[1], mapData[0]);
					}
				}
				//store data in map
				pgmArgsMap.put(pgmName, map);
			}
			return true;
		} catch(FileNotFoundException noFile) {
			System.out.println("File not found. filePath="+ ioFile.getAbsolutePath());
			noFile.printStackTrace();
		} catch(Exception ex) {
			System.out.println("Exception occur while filling pgmArgsMap.");
			ex.printStackTrace();
		}
		return false;
	}

	private void getListFiles() {
		allJSONFiles = new ArrayList<File>();

		Queue<File> queue = new LinkedList<>();
		// Breadth-first walk over directories from NS_WDIR/mprof; a file is collected when its
		// absolute path ends in "json", with no dot required.
		queue.add(new File(NS_WDIR+"/mprof/"));
		while (!queue.isEmpty()) {
			File[] files = queue.poll().listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					queue.add(file);
				} else if (file.isFile()) {
					if(file.getAbsolutePath().endsWith("json")) allJSONFiles.add(file);
				}
			}
		}
	}

	private void readAndUpdateMjson() {
		try {
			for(File jsonFile : allJSONFiles) {
				boolean isUpdated = false;
				JSONParser parser = new JSONParser();
				JSONObject jsonObj = null;
				try {
					// A file that fails to parse, or whose root is not an object, is reported and
					// skipped, since the cast failure is caught here too.
					jsonObj =  (JSONObject) parser.parse(new FileReader(jsonFile));	
				} catch(Exception ex){
					System.out.println("Exception occur while parsing file =" + jsonFile.getAbsolutePath());
					ex.printStackTrace();
				}
				if(jsonObj == null) continue;
				
				// Files without a "Tier" key are treated as a single monitor with a top-level
				// program-name.
				if(jsonObj.get("Tier") == null) { // then get program-name and check
					if(jsonObj.get("program-name") == null) continue;
					String pgmName = jsonObj.get("program-name").toString();
					if(pgmArgsMap.get(pgmName) != null) {
						HashMap<String, String> argsMap = pgmArgsMap.get(pgmName);

						// Proceeds only when exactly one of the two keys exists. With both present
						// the object was already migrated, and with neither there is nothing to
						// rewrite.
						if(	(jsonObj.get(OLD_OPTIONS) == null) != (jsonObj.get(OPTIONS) == null)) {
							String args;
							if(jsonObj.get(OLD_OPTIONS) != null) {
								args = jsonObj.get(OLD_OPTIONS).toString();
							} else {
								args = jsonObj.get(OPTIONS).toString();
							}
							isUpdated = true;
							setUpdatedOptions(argsMap, args, jsonObj);
						}
					}

				} else {
					JSONArray tierArray = (JSONArray) jsonObj.get("Tier");
					for(int i=0; i<tierArray.size(); i++) {
						JSONObject tierObj = (JSONObject)tierArray.get(i);

						// Because of the else-if, a tier that has a gdf array is not checked for
						// custom-gdf-mon entries.
						if(tierObj.get("gdf") != null) {
							JSONArray gdfArray = (JSONArray)tierObj.get("gdf");
							for(int j=0; j<gdfArray.size(); j++) {
								JSONObject gdfObj = (JSONObject)gdfArray.get(j);
								if(gdfObj.get("std-mon-name") == null) continue;

								String stdName = gdfObj.get("std-mon-name").toString();

								//get pgm-name
								if(stdMonPgmNameMap.get(stdName) == null) {
									continue; 
								} else {
									if(pgmArgsMap.get(stdMonPgmNameMap.get(stdName)) == null ) {
										continue;
									}
								}

								HashMap<String,String> argsMap = pgmArgsMap.get(stdMonPgmNameMap.get(stdName));  
								//update options of gdf mon
								if(gdfObj.get("app") != null) {
									JSONArray appArray = (JSONArray)gdfObj.get("app");
									// Only the first app element of each gdf entry is rewritten.
									JSONObject appObj = (JSONObject)appArray.get(0);

									if(	(appObj.get(OLD_OPTIONS) == null) != (appObj.get(OPTIONS) == null)) {
										String args;
										if(appObj.get(OLD_OPTIONS) != null) {
											args = appObj.get(OLD_OPTIONS).toString();
										} else {
											args = appObj.get(OPTIONS).toString();
										}
										isUpdated = true;
										setUpdatedOptions(argsMap, args, appObj);
									}
								}
							} //ending of gdf array

						//non-gdf mons under tier
						} else if(tierObj.get("custom-gdf-mon") != null) {

							JSONArray tierCgm = (JSONArray)tierObj.get("custom-gdf-mon");
							for(int k=0; k < tierCgm.size(); k++) {
								JSONObject tierCgmObj = (JSONObject)tierCgm.get(k);
								// An entry without program-name throws here; the outer catch then
								// ends processing of all remaining files.
								String pgmName = tierCgmObj.get("program-name").toString();
								
								if(pgmArgsMap.get(pgmName) == null ) {
									continue;
								}
								HashMap<String,String> argsMap1 = pgmArgsMap.get(pgmName);
								
								if(	(tierCgmObj.get(OLD_OPTIONS) == null) != (tierCgmObj.get(OPTIONS) == null)) {
									String args;
									if(tierCgmObj.get(OLD_OPTIONS) != null) {
										args = tierCgmObj.get(OLD_OPTIONS).toString();
									} else {
										args = tierCgmObj.get(OPTIONS).toString();
									}
									isUpdated = true;
									setUpdatedOptions(argsMap1, args, tierCgmObj);
								}
							}//ending of Tier->Tier mons
						}
					} //ending of Tier obj
				}
				
				//update mjson file
				if(isUpdated) {
					// The file is overwritten in place only when at least one object in it
					// changed.
					Writer writer =  new FileWriter(jsonFile);
					Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
					if(jsonObj != null) {
						gson.toJson(jsonObj,writer);
						writer.flush();
					}
				}
			}
		} catch(Exception ex) {
			// Any exception escaping a file stops the loop, so later files are left untouched.
			System.out.println("Exception occur while updating mjson.");
			ex.printStackTrace();
		}
	}

	private void setUpdatedOptions(HashMap<String,String> pgmArgs, String oldArgs, JSONObject gdfAppObj) {
		List<String> argsArray = new ArrayList<String>();
		// split on whitespace, keeping single- or double-quoted parts together
		Matcher m = Pattern.compile("\"([^\"]*)\"|'([^']*)'|[^\\s]+").matcher(oldArgs);
		// Quoted parts keep their quotes because group() returns the whole match; for example `-a
		// "x y" --b c` gives -a, "x y", --b and c.
		while (m.find()) {
			argsArray.add(m.group());
		}
		StringBuilder sb = new StringBuilder();
		for(String arg: argsArray) {
			
			if(arg == null) continue;
			if(arg.equals("")) continue;
			arg = arg.trim();
			// Double-dash tokens are kept as they are, single-dash tokens are replaced when the
			// map has them, and other tokens are unchanged. With {"-y":"-x"}, "-y 5 --z" becomes
			// "-x 5 --z".
			if(arg.startsWith("--")) {
				sb.append(arg).append(SEPERATOR);
				continue;
			} else if (arg.trim().startsWith("-")) {
				sb.append(pgmArgs.get(arg) != null ? pgmArgs.get(arg) : arg).append(SEPERATOR);
				continue;
			} 
			sb.append(arg).append(SEPERATOR);
		}
		//add old options 
		if(gdfAppObj.get(OLD_OPTIONS) ==  null) {//add only once
			// Reached only when options was the key present, so the unconverted string is saved
			// before it is overwritten. When old-options was the source, options is newly created
			// from it.
			gdfAppObj.put(OLD_OPTIONS,gdfAppObj.get(OPTIONS).toString());
		}
		//update options field
		gdfAppObj.put(OPTIONS, sb.toString().trim());
	}

	private boolean runOnce() {
		//read monitor conf file and fill map with STDMONNAME->PGMNAME
		if(!fillStdMonNamePgmNameMap())
			return false;
		if(!parsePgmArgsFileAndFillMap())
			return false;
		getListFiles();
		readAndUpdateMjson();
		return true;
	}
	public static void main(String[] args) {
		cm_upgrade_mjson suj = new cm_upgrade_mjson();
		// If NS_WDIR is unset, string concatenation makes every path start with "null/". The
		// mapping files are then not found, and the error message is printed.
		suj.NS_WDIR = System.getenv("NS_WDIR");
		if(!suj.runOnce()) {
			System.out.println("Error while updating mjson.");
		}
	}
}
