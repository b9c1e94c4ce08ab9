/*
 * Counts test runs per calendar day over a configured look-back window and returns the counts as
 * JSON. getTestRunExecutionData runs nsu_show_test_logs, turns its output into a field table, and
 * expands the configured duration into MM/dd/yy dates with splitDuration. For each date it sets
 * the startDuration and endDuration fields to that day's bounds, then calls getOverallTestRunData.
 * That method reads the two fields instead of taking parameters, so they must be set first, and
 * overlapping calls on one instance overwrite each other's window. The JSON holds two parallel
 * lists, day start times and run counts, ordered from today backwards.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.rptUtilsBean;

public class TestRunExecution {
	// Member variables
	private static final String className = "TestRunExecution";
	/**
	 * Bounds in epoch milliseconds of the day being counted, written by getTestRunExecutionData
	 * and read by getOverallTestRunData.
	 */
	long startDuration = 0;
	long endDuration = 0;
	/**
	 * Command output kept on the instance, so it is replaced on each call.
	 */
	Vector vecCmdOut = new Vector();

	// Method to get TestRun execution data
	public String getTestRunExecutionData() {
		long startTimetotal = System.currentTimeMillis();
		ProductLogger.log(ProductLogger.INFO, className, "getTestRunExecutionData", "getTestRunExecutionData method called.");

		JSONObject jsonObj = new JSONObject();
		String[][] recFlds;
		ArrayList<String> durationSplitArray;
		ArrayList<Integer> countList = new ArrayList<Integer>();
		ArrayList<Long> startTimeList = new ArrayList<Long>();
		try {
			// Running command - nsu_show_test_logs -l -r
			CmdExec cmd = new CmdExec();
			// The resulting field table is parsed once and reused for every day in the window.
			vecCmdOut = cmd.getResultByCommand("nsu_show_test_logs", "-l -r", 1, "netstorm", "netstorm");
			ProductLogger.log(ProductLogger.INFO, className, "getTestRunExecutionData", "Total testRun Data= "+ vecCmdOut);
			recFlds = rptUtilsBean.getRecFlds(vecCmdOut, "", "", "-");

			String duration;
			// Fetching duration to fetch the data from config.ini (default - last 30 days)
			duration = Config.getValue("NS_TEST_EXECUTION_DURATION");
			// A missing or empty key falls back to the thirty-day window, which splitDuration
			// expands to thirty dates.
			if (duration == null || duration.isEmpty()) {
				ProductLogger.log(ProductLogger.INFO, className, "getTestRunExecutionData", "Keyword not found");
				duration = "Last 30 days";
			}
			ProductLogger.log(ProductLogger.INFO, className, "getTestRunExecutionData", "duration from config.ini file= "+ duration);

			ArrayList<String> durationList = new ArrayList<>();
			// Splitting the duration into multiple string in arrayList
			durationSplitArray = splitDuration(duration);
			ProductLogger.log(ProductLogger.INFO, className, "getTestRunExecutionData", "durationSplitArray= "+ durationSplitArray);

			// Each date yields one window from 00:00:00 to 23:59:59 of that day. Index i of
			// startTimeList and countList describes the same day.
			for (int i = 0; i < durationSplitArray.size(); i++) {
				// Converting date in millisecond to fetch the data between the given time
				// interval
				startDuration = getTimeinMilliseconds(durationSplitArray.get(i).toString(), "00:00:00");
				endDuration = getTimeinMilliseconds(durationSplitArray.get(i).toString(), "23:59:59");

				int count = getOverallTestRunData(recFlds);
				startTimeList.add(startDuration);
				countList.add(count);
			}
			// Putting data in json object
			jsonObj.put("startTimeList", startTimeList);
			jsonObj.put("countList", countList);

			long endTimetotal = System.currentTimeMillis();
			long totalTimeTaken = endTimetotal - startTimetotal;
			ProductLogger.log(ProductLogger.INFO, className, "getTestRunExecutionData ", "totalTimeTaken === > "+ totalTimeTaken + "");
			return jsonObj.toString();
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "getTestRunExecutionData ","Error in getting testRun execution data" + e);
			// Any failure yields an empty string rather than a partial JSON object.
			return "";
		}
	}

	// Method - to split the duration and creating an array of durations
	public ArrayList<String> splitDuration(String duration) {
		ArrayList<String> durationSplitArray = new ArrayList<>();
		try {
			ProductLogger.log(ProductLogger.INFO, className, "splitDuration", "splitDuration method called.");
			// fetching current date and time
			DateTimeFormatter formatPattern = DateTimeFormatter.ofPattern("MM/dd/yy");
			LocalDateTime now = LocalDateTime.now();
			// Converting last *duration from keyword value into int
			int val = Integer.parseInt(duration.split(" ")[1].trim());
			int range;
			// Hour units cover only today, whatever the number. Months count as 30 days and years
			// as 365, so "Last 2 months" yields 60 dates.
			if (duration.contains("hour") || duration.contains("Hour")) {
				range = 1;
			} else if (duration.contains("day") || duration.contains("Day")) {
				range = val;
			} else if (duration.contains("month") || duration.contains("Month")) {
				range = val * 30;
			} else if (duration.contains("year") || duration.contains("Year")) {
				range = val * 365;
			} else {
				range = 30;
				ProductLogger.log(ProductLogger.ERROR, className, "Duration","Error in duration format - Last * days");
			}
			// Creating arraylist with date and duration
			if (range > 0) {
				for (int i = 0; i < range; i++) {
					String date = now.minusDays(i).format(formatPattern).toString();
					durationSplitArray.add(date);
				}
			}
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "splitDuration","Error in Splitting duration" + e);
		}
		return durationSplitArray;
	}

	// Method to convert date into millisecond
	public long getTimeinMilliseconds(String date, String time) {
		long mSecond = 0;
		try {
			ProductLogger.log(ProductLogger.INFO, className, "getTimeinMilliseconds", "getTimeinMilliseconds method called.");
			Calendar calendar = Calendar.getInstance();
			ArrayList list = new ArrayList();
			String data = date + " " + time;
			// Uses the same pattern as getOverallTestRunData, so the window bounds and the log
			// times are compared on one basis.
			Date dateTime = new SimpleDateFormat("MM/dd/yy hh:mm:ss").parse(data);
			mSecond = Math.abs(dateTime.getTime());
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "getTimeinMilliseconds","Error in getTimeinMilliseconds duration" + e);
		}
		// Returns 0 when parsing fails.
		return mSecond;
	}

	// Method to get overall data which is in given range interval
	public int getOverallTestRunData(String[][] recFlds) {
		int count = 0;
		ProductLogger.log(ProductLogger.INFO, className, "getOverallTestRunData", "getOverallTestRunData method called.");
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy hh:mm:ss");
		Date dt, dt1;
		HashMap<String, String[]> map = new HashMap<String, String[]>();
		try {
			Long activeminuteStart = (long) 0;
			// Iterating to the all logs got from command 
			for (int i = 1; i < recFlds.length; i++) {
				// Splitting startTime
				String stDate[] = recFlds[i][5].split(" ");
				dt = sdf.parse(recFlds[i][5]);
				// Converting Start time into milliseconds
				activeminuteStart = Math.abs(dt.getTime());
				// A run with no end time is treated as ending at midnight of its start date. The
				// replacement is written back into the shared table.
				if (recFlds[i][6].equals("NA")) {
					recFlds[i][6] = "00:00:00";
				}
				// Converting end time into milliseconds
				String endTime = stDate[0] + " " + recFlds[i][6];
				dt1 = sdf.parse(endTime);
				Long endTimeMilli = Math.abs(dt1.getTime());

				Date date = new Date(dt.getTime());
				Date date1 = new Date(dt1.getTime());

				// Condition to check data between the given range (startTime & end time)
				if (((activeminuteStart) >= startDuration && (activeminuteStart) <= endDuration)
						|| (endTimeMilli >= startDuration && endTimeMilli <= endDuration)
						|| (activeminuteStart <= startDuration && endTimeMilli >= startDuration)
						|| (endTimeMilli <= endDuration && activeminuteStart >= startDuration)) {
					// A run counts when it starts inside the day, ends inside it, or spans the
					// day's start. For example, a run starting at 10:00 on the window day passes
					// the first test.
					count++;
				}
			}

		} catch (Exception e) {
			// One unparsable row ends the loop. The count gathered so far is still returned.
			ProductLogger.log(ProductLogger.ERROR, className, "getOverallTestRunData ","Error in Running Command - nsu_show_test_logs" + e);
			e.printStackTrace();
		}
		return count;
	}
}
