/*
 * Collects shared constants for scenario handling: request parameter names, audit module labels,
 * profile mode codes, column positions for vuser summary and vuser list records, numeric operation
 * codes, and the short keys and labels used when building data for the client. The integer index
 * constants are positions inside records, while the string constants are names or keys, so the two
 * kinds cannot be swapped even where they describe the same field.
 */
package com.dorrerio.scenario.dao;

public class ScenConstants {

	public static final String USER_NAME = "userName";
	public static final String SCEN_MODE = "scenMode";
	public static final String KEYWORD = "keyword";
	public static final String TEST_RUN = "testRun"; 
	public static final String SCEN_NAME = "scenName"; 

	/**
	 * Audit module names join two parts with "::"; the second part of the test variant is "Start
	 * Test".
	 */
	public static final String AUDIT_MODULE = "Load Generation::Scenario";
	public static final String AUDIT_MODULE_TEST = "Load Generation::Start Test";
	public static final String GLOBAL_KEY = "_G";

	public static final String SESS_LOGIN_NAME = "demouser";

	public static final String ALL_LIST = "All";
	public static final int READ_ONLY = 4;

	/**
	 * Profile mode codes are strings, unlike the int READ_ONLY, so they compare with equals
	 * against string input rather than with ==.
	 */
	public static final String SCEN_PROF_EDIT_MODE = "3";
	public static final String SCEN_PROF_VIEW_MODE = "4";

	//For Vuser Summary Index
	public static final int VUSER_GRP_NAME = 0;
	/**
	 * Indexes run from 0 to 13 without gaps, one per field of a vuser summary record.
	 */
	public static final int VUSER_GRP_ID = 1;
	public static final int VUSER_GEN_NAME = 2;
	public static final int VUSER_GEN_ID = 3;
	public static final int VUSER_SCRIPT_NAME = 4;
	public static final int VUSER_NUM_DOWN = 5;
	public static final int VUSER_NUM_RUNNING = 6;
	public static final int VUSER_NUM_SYNC_POINT= 7;
	public static final int VUSER_NUM_PAUSE = 8;
	public static final int VUSER_NUM_EXITING= 9;
	public static final int VUSER_NUM_GRADUAL_EXITING = 10;
	public static final int VUSER_NUM_STOPPED= 11;
	public static final int VUSER_TOTAL= 12;
	public static final int VUSER_RAMP_DOWN= 13;

	//For Result status
	public static final int OK = 200;
	/**
	 * These values match HTTP status codes 200 and 500.
	 */
	public static final int ERROR = 500;
	
	// Vuser summury state
	public static final String grpName = "grpName";
	/**
	 * Every value except down and total equals a field name of ScenVUSummaryDto.
	 */
	public static final String scriptName = "scriptName";
	public static final String down = "down";
	public static final String running = "running";
	public static final String syncPt = "syncPt";
	public static final String gExit = "gExit";
	public static final String exit = "exit";
	public static final String pause = "pause";
	public static final String stopped = "stopped";
	public static final String rampDown = "rampDown";
	public static final String genName = "genName";
	public static final String genId = "genId";
	public static final String grpId = "grpId";
	public static final String total = "total";
	
	/**
	 * The string form wraps summary code 164 as an option with a leading space, while
	 * GET_VUSER_LIST has none; the numeric codes 164 to 168 cover summary, list, pause, resume and
	 * stop.
	 */
	public static final String GET_VUSER_SUMMARY = " -o 164";
	public static final int GET_VUSR_SUMMARY = 164;
	public static final int PAUSE_VUSER = 166;
	public static final int RESUME_VUSER = 167;
	public static final int STOP_VUSER = 168;
	public static final String GET_VUSER_LIST = "-o 165";
	
	//Vuser list index
	public static final int USER_ID = 0;
	/**
	 * Column positions 0 to 16 in a vuser list record; SESSION_ELAPSED_TIME is 9 and ELAPSED_TIME
	 * is 10, so declaration order is not column order.
	 */
	public static final int VPTR = 1;
	public static final int STATUS = 2;
	public static final int GRP_NAME = 3;
	public static final int GRP_IDX = 4;
	public static final int GEN_NAME = 5;
	public static final int GEN_IDX = 6;
	public static final int MESSAGE = 7;
	public static final int LOCATION = 8;
	public static final int ELAPSED_TIME = 10;
	public static final int SESSION_ELAPSED_TIME = 9;
	public static final int SCRIPT_STATUS = 11;
	public static final int PAGE_NAME = 12;
	public static final int TRANSACTION_NAME = 13;
	public static final int MSG_OPCODE = 14;
	public static final int DISP_ID = 15;
	public static final int VUSER_TRACE_ID = 16;
	
	//For Client
	public static final String ROW_ID_LABEL = "Id";
	/**
	 * Short client labels for vuser list columns; "s" and "v" are also the values of
	 * KEY_VU_SUMMARY and KEY_VU_LIST below.
	 */
	public static final String USER_ID_LABEL = "uId";
	public static final String STATUS_LABEL = "s";
	public static final String MESSAGE_LABEL = "m";
	public static final String GEN_NAME_LABEl = "gn";
	public static final String GEN_ID_LABEl = "gnId";
	public static final String LOCATION_LABEL = "l";
	public static final String ELAPSED_TIME_LABEL = "et";
	public static final String VPTR_LABEL ="v";	
	public static final String TRANS_LABEL = "t";
	public static final String PAGE_LABEL = "p";
	public static final String MSG_OPCODE_LABEL = "mo";
	public static final String GROUP_ID_LABEL = "p";
	public static final String SCRIPT_STATUS_LABEL = "ss";
	public static final String DISPLAY_ID = "dispId";
	public static final String VUSER_TRACE = "vuserTrace";	
	
	//For Client	
	public static final String KEY_VU_SUMMARY = "s";
	/**
	 * Top-level client keys for the summary, the list, the status and the message.
	 */
	public static final String KEY_VU_LIST = "v";
	public static final String KEY_STATUS = "status";
	public static final String KEY_MSG = "msg";
	public static final String EXIT_KEY = "ek";
	public static final String TOTAL_INFO="totInfo";
	public static final String QUANTITY="QUANTITY";
	public static final String SCHEDULE="SCHEDULE";
}
