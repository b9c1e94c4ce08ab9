/*
 * Holds a usage report: two JSON arrays of rows plus summary figures for virtual users, page
 * views, duration and test-run count, some as numbers and some as preformatted strings. Plain
 * getters and setters store and return values with no computation, so every total is already
 * worked out before it is set.
 */
package com.dorrerio.servicesStats.dto;

import org.json.simple.JSONArray;

public class UsageReportDTO {
    
    /**
     * json-simple's JSONArray is an ArrayList, so the getter returns a live list that callers can
     * change.
     */
    private JSONArray usageReportInfo; //Table Info
    private JSONArray recycleBinData; //Recycle Bin Info
    /**
     * Numeric summary fields are primitives, so an unset count or maximum reads as 0 rather than
     * null.
     */
    private long maxOfMaxVUser; //Summary Max Of Max VUser
    private double maxOfavgVUser; //Summary Max Of Avg VUser
    /**
     * Vuser-hour sums are strings while the maxima above are numbers, so these arrive already
     * formatted and read as null when unset.
     */
    private String SumOfmaxVuserHours;
    private String SumOfavgVuserHour;
    /**
     * Capitalized field names let the setters assign without this, since the parameters differ
     * only in the case of the first letter; any serializer that reads fields directly emits the
     * capitalized names.
     */
    private double MaxOfmaxPageViewPerMin;
    private double MaxOfavgPageViewPerMin;
    private String sumOfDuration;
    private long testRunCount;
    /**
     * Tooltip strings sit beside the sums they match by name; each is set separately and nothing
     * keeps it in step with its sum.
     */
    private String sumOfDurationToolTip;
    private String SumOfavgVuserHourToolTIp;
    private String SumOfmaxVuserHoursToolTIp;
    private double sumOfPageViews;
	public double getSumOfPageViews() {
		return sumOfPageViews;
	}
	public void setSumOfPageViews(double sumOfPageViews) {
		this.sumOfPageViews = sumOfPageViews;
	}
	public String getSumOfDurationToolTip() {
		return sumOfDurationToolTip;
	}
	public void setSumOfDurationToolTip(String sumOfDurationToolTip) {
		this.sumOfDurationToolTip = sumOfDurationToolTip;
	}
	public String getSumOfavgVuserHourToolTIp() {
		return SumOfavgVuserHourToolTIp;
	}
	public void setSumOfavgVuserHourToolTIp(String sumOfavgVuserHourToolTIp) {
		SumOfavgVuserHourToolTIp = sumOfavgVuserHourToolTIp;
	}
	public String getSumOfmaxVuserHoursToolTIp() {
		return SumOfmaxVuserHoursToolTIp;
	}
	public void setSumOfmaxVuserHoursToolTIp(String sumOfmaxVuserHoursToolTIp) {
		SumOfmaxVuserHoursToolTIp = sumOfmaxVuserHoursToolTIp;
	}
	public JSONArray getUsageReportInfo() {
		return usageReportInfo;
	}
	public void setUsageReportInfo(JSONArray usageReportInfo) {
		this.usageReportInfo = usageReportInfo;
	}
	public JSONArray getRecycleBinData() {
		return recycleBinData;
	}
	public void setRecycleBinData(JSONArray recycleBinData) {
		this.recycleBinData = recycleBinData;
	}
	public long getMaxOfMaxVUser() {
		return maxOfMaxVUser;
	}
	public void setMaxOfMaxVUser(long maxOfMaxVUser) {
		this.maxOfMaxVUser = maxOfMaxVUser;
	}
	public double getMaxOfavgVUser() {
		return maxOfavgVUser;
	}
	public void setMaxOfavgVUser(double maxOfavgVUser) {
		this.maxOfavgVUser = maxOfavgVUser;
	}
	public String getSumOfmaxVuserHours() {
		return SumOfmaxVuserHours;
	}
	public void setSumOfmaxVuserHours(String sumOfmaxVuserHours) {
		SumOfmaxVuserHours = sumOfmaxVuserHours;
	}
	public String getSumOfavgVuserHour() {
		return SumOfavgVuserHour;
	}
	public void setSumOfavgVuserHour(String sumOfavgVuserHour) {
		SumOfavgVuserHour = sumOfavgVuserHour;
	}
	public double getMaxOfmaxPageViewPerMin() {
		return MaxOfmaxPageViewPerMin;
	}
	public void setMaxOfmaxPageViewPerMin(double maxOfmaxPageViewPerMin) {
		MaxOfmaxPageViewPerMin = maxOfmaxPageViewPerMin;
	}
	public double getMaxOfavgPageViewPerMin() {
		return MaxOfavgPageViewPerMin;
	}
	public void setMaxOfavgPageViewPerMin(double maxOfavgPageViewPerMin) {
		MaxOfavgPageViewPerMin = maxOfavgPageViewPerMin;
	}
	public String getSumOfDuration() {
		return sumOfDuration;
	}
	public void setSumOfDuration(String sumOfDuration) {
		this.sumOfDuration = sumOfDuration;
	}
	public long getTestRunCount() {
		return testRunCount;
	}
	public void setTestRunCount(long testRunCount) {
		this.testRunCount = testRunCount;
	}
    
    
   
}
