/*
 * Holds the displayed attributes of one test run as a mutable bean, with no logic beyond getters,
 * setters and toString. Most values are kept as strings, including generator counts, artifact
 * sizes, removal dates and report flags, while case tallies are ints and the millisecond timings
 * are longs. Every field starts from a non-null default, mostly an empty string, so a fresh object
 * can be read without null checks until a setter stores null. No setter touches any field but its
 * own, so the caller must set related values, such as the text and millisecond forms of the start
 * time, separately.
 */
package com.dorrerio.productui.summary.dto;

public class TestRunDetailsDTO {
  private String testMode = "";
  private String testRun= "";
  private String testName= "";
  private String scenarioName="";
  private String startTime="";
  private String runTime="";
  private String users="";
  /**
   * Starts as "0" rather than empty, unlike the report fields below it, so an unset value reads as
   * the text zero.
   */
  private String reporting = "0";
  private String reportSummary = "";
  private String pageDump="";
  /**
   * The rpt fields are reached through longer accessor names: rptProg through getReportProg,
   * rptDet through getReportDetail, rptUser through getReportUsers, rptFail through getReportFail
   * and rptPgBrDown through getReportPageDown. Bean tools that map properties by accessor name
   * therefore see the longer names, not the field names.
   */
  private String rptProg="";
  private String rptDet="";
  private String rptUser="";
  private String rptFail="";
  private String rptPgBrDown="";
  /**
   * Read and written only through getWanEnv and setWanEnv, so the capitalized field name appears
   * in no accessor.
   */
  private String WAN_ENV="";
  private String startedBy="";
  private String notes="";
  /**
   * Both project fields start as "default" rather than empty, so a run that was never assigned a
   * project still reports one.
   */
  private String project = "default";
  private String subProject = "default";

  /**
   * Stored as a plain int that this class neither interprets nor range-checks.
   */
  private int testRunPermission=0;

  /**
   * From here on, a run's artifacts are grouped as triples of name, size and removal date. There
   * is one triple each for the run itself (with a type in place of a name), graph data, CSV, raw
   * files, the database, key files, HAR files, page dumps and logs, plus a test data triple
   * declared further down. All of these values stay strings, so the caller must do any numeric or
   * date parsing.
   */
  private String TestRunType="";
  private String TestRunSize="";
  private String TestRunRemoveDate="";
  private String graphDataName="";
  private String graphDataSize="";
  private String graphDataRemoveDate="";
  private String csvName="";
  private String csvSize="";
  private String csvRemoveDate="";
  private String rawFileName="";
  private String rawFileSize="";
  private String rawFileRemoveDate="";
  private String DbName="";
  private String DbSize="";
  private String DbRemoveDate="";
  private String keyFileName="";
  private String keyFileSize="";
  private String keyFileRemoveDate="";
  private String harFileName="";
  private String harFileSize="";
  private String harFileRemoveDate="";
  /**
   * Separate from the pageDump field above: pageDump is a standalone string with its own
   * getPageDump and setPageDump, while this field belongs to the name, size and removal date
   * triple.
   */
  private String pageDumpName="";
  private String pageDumpSize="";
  private String pageDumpRemoveDate="";
  private String logsName="";
  private String logsSize="";
  private String logsRemoveDate="";

  /**
   * Exposed through isYaml and setYaml, so bean introspection sees a property named yaml, not
   * isYaml.
   */
  private boolean isYaml=false;
  private String passFailCrit="";

  private String timeOffset = "";

  /**
   * Millisecond forms of the run time and start time, kept beside the runTime and startTime
   * strings. Setting one form never updates the other, and both default to 0.
   */
  private long runTimeInMS = 0;
  private long startTimeInMS = 0;// For startTime in ms

  /**
   * Reads as "-1" until a caller sets it, and the value is stored as text without being parsed
   * here.
   */
  private String testRunStatus = "-1";

  /**
   * The three generator counts are strings that default to "0". They are independent of each
   * other, and nothing here checks that the allocated or filtered count stays within the requested
   * one.
   */
  private String requestedGen = "0";
  private String allocatedGen = "0";

  private String filteredGen = "0" ;
  
  /**
   * Holds arbitrary text that this class never parses or builds.
   */
  private String jsonStr = "";

  public int getTotalCase() {
    return totalCase;
  }

  public void setTotalCase(int totalCase) {
    this.totalCase = totalCase;
  }

  /**
   * Declared after its accessors, which Java allows. The initializer still runs at construction,
   * so getTotalCase returns 0 until it is set.
   */
  private int totalCase = 0;
  
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  private String status = "";

  public int getPass() {
    return pass;
  }

  public void setPass(int pass) {
    this.pass = pass;
  }

  public int getFail() {
    return fail;
  }

  public void setFail(int fail) {
    this.fail = fail;
  }

  /**
   * These outcome tallies are kept apart from totalCase. Nothing here checks that pass, fail,
   * error and aborted add up to executed or to totalCase, so callers that show them together must
   * keep them consistent.
   */
  private int executed = 0;
  private int pass = 0;
  private int fail = 0;
  private int error = 0;
  private int aborted = 0;
  
  public int getExecuted() {
    return executed;
  }

  public void setExecuted(int executed) {
    this.executed = executed;
  }

  public int getError() {
    return error;
  }

  public void setError(int error) {
    this.error = error;
  }

  public int getAborted() {
    return aborted;
  }

  public void setAborted(int aborted) {
    this.aborted = aborted;
  }

  public String getJsonStr() {
    return jsonStr;
  }

  public void setJsonStr(String jsonStr) {
    this.jsonStr = jsonStr;
  }

  
  public String getFilteredGen() {
      return filteredGen;
  }
  
  public void setFilteredGen(String filteredGen) {
      this.filteredGen = filteredGen;
  }

  public String getRequestedGen() {
    return requestedGen;
  }

  public void setRequestedGen(String requestedGen) {
    this.requestedGen = requestedGen;
  }

  public String getAllocatedGen() {
    return allocatedGen;
  }

  public void setAllocatedGen(String allocatedGen) {
    this.allocatedGen = allocatedGen;
  }

  /**
   * Named getIsGroupBased rather than isGroupBased, so bean introspection reports the property as
   * isGroupBased.
   */
  public boolean getIsGroupBased() {
    return isGroupBased;
  }

  public void setIsGroupBased(boolean isGroupBased) {
    this.isGroupBased = isGroupBased;
  }

  public String getDdrPct() {
    return ddrPct;
  }

  public void setDdrPct(String ddrPct) {
    this.ddrPct = ddrPct;
  }
    
    /**
     * Declared after the accessors that use them. They default to false and an empty string, and
     * ddrPct is stored as text, not as a number.
     */
    private boolean isGroupBased = false;
    private String ddrPct = "";

  public  String getTestRunStatus() {
    return testRunStatus;
  }

  public  void setTestRunStatus(String testRunStatus) {
    this.testRunStatus = testRunStatus;
  }

  public String  getTimeOffset() {
    return timeOffset;
  }

  public void setTimeOffset(String timeOffset) {
    this.timeOffset = timeOffset;
  }

  public String getPassFailCrit() {
    return passFailCrit;
  }

  public void setPassFailCrit(String passFailCrit) {
    this.passFailCrit = passFailCrit;
  }


  private String performanceReport = "";


  public String getPerformanceReport() {
    return performanceReport;
  }

  public void setPerformanceReport(String performanceReport) {
    this.performanceReport = performanceReport;
  }

  public boolean isYaml() {
    return isYaml;
  }

  public void setYaml(boolean yaml) {
    isYaml = yaml;
  }

  public String getGraphDataName() {
    return graphDataName;
  }

  public void setGraphDataName(String graphDataName) {
    this.graphDataName = graphDataName;
  }

  public String getGraphDataSize() {
    return graphDataSize;
  }

  public void setGraphDataSize(String graphDataSize) {
    this.graphDataSize = graphDataSize;
  }

  public String getGraphDataRemoveDate() {
    return graphDataRemoveDate;
  }

  public void setGraphDataRemoveDate(String graphDataRemoveDate) {
    this.graphDataRemoveDate = graphDataRemoveDate;
  }

  public String getCsvName() {
    return csvName;
  }

  public void setCsvName(String csvName) {
    this.csvName = csvName;
  }

  public String getCsvSize() {
    return csvSize;
  }

  public void setCsvSize(String csvSize) {
    this.csvSize = csvSize;
  }

  public String getCsvRemoveDate() {
    return csvRemoveDate;
  }

  public void setCsvRemoveDate(String csvRemoveDate) {
    this.csvRemoveDate = csvRemoveDate;
  }

  public String getRawFileName() {
    return rawFileName;
  }

  public void setRawFileName(String rawFileName) {
    this.rawFileName = rawFileName;
  }

  public String getRawFileSize() {
    return rawFileSize;
  }

  public void setRawFileSize(String rawFileSize) {
    this.rawFileSize = rawFileSize;
  }

  public String getRawFileRemoveDate() {
    return rawFileRemoveDate;
  }

  public void setRawFileRemoveDate(String rawFileRemoveDate) {
    this.rawFileRemoveDate = rawFileRemoveDate;
  }

  public  String getDbName() {
    return DbName;
  }

  public void setDbName(String dbName) {
    DbName = dbName;
  }

  public String getDbSize() {
    return DbSize;
  }

  public void setDbSize(String dbSize) {
    DbSize = dbSize;
  }

  public String getDbRemoveDate() {
    return DbRemoveDate;
  }

  public void setDbRemoveDate(String dbRemoveDate) {
    DbRemoveDate = dbRemoveDate;
  }

  public String getKeyFileName() {
    return keyFileName;
  }

  public void setKeyFileName(String keyFileName) {
    this.keyFileName = keyFileName;
  }

  public String getKeyFileSize() {
    return keyFileSize;
  }

  public void setKeyFileSize(String keyFileSize) {
    this.keyFileSize = keyFileSize;
  }

  public String getKeyFileRemoveDate() {
    return keyFileRemoveDate;
  }

  public void setKeyFileRemoveDate(String keyFileRemoveDate) {
    this.keyFileRemoveDate = keyFileRemoveDate;
  }

  public String getHarFileName() {
    return harFileName;
  }

  public void setHarFileName(String harFileName) {
    this.harFileName = harFileName;
  }

  public String getHarFileSize() {
    return harFileSize;
  }

  public void setHarFileSize(String harFileSize) {
    this.harFileSize = harFileSize;
  }

  public String getHarFileRemoveDate() {
    return harFileRemoveDate;
  }

  public void setHarFileRemoveDate(String harFileRemoveDate) {
    this.harFileRemoveDate = harFileRemoveDate;
  }

  public String getPageDumpName() {
    return pageDumpName;
  }

  public void setPageDumpName(String pageDumpName) {
    this.pageDumpName = pageDumpName;
  }

  public String getPageDumpSize() {
    return pageDumpSize;
  }

  public void setPageDumpSize(String pageDumpSize) {
    this.pageDumpSize = pageDumpSize;
  }

  public String getPageDumpRemoveDate() {
    return pageDumpRemoveDate;
  }

  public void setPageDumpRemoveDate(String pageDumpRemoveDate) {
    this.pageDumpRemoveDate = pageDumpRemoveDate;
  }

  public String getLogsName() {
    return logsName;
  }

  public void setLogsName(String logsName) {
    this.logsName = logsName;
  }

  public String getLogsSize() {
    return logsSize;
  }

  public void setLogsSize(String logsSize) {
    this.logsSize = logsSize;
  }

  public String getLogsRemoveDate() {
    return logsRemoveDate;
  }

  public void setLogsRemoveDate(String logsRemoveDate) {
    this.logsRemoveDate = logsRemoveDate;
  }

  public String getTestDataName() {
    return testDataName;
  }

  public void setTestDataName(String testDataName) {
    this.testDataName = testDataName;
  }

  /**
   * The test data triple is split around its accessors, with the name here and the size and
   * removal date below. All three start empty.
   */
  private String testDataName = "";

  public String getTestDataSize() {
    return testDataSize;
  }

  public void setTestDataSize(String testDataSize) {
    this.testDataSize = testDataSize;
  }

  public String getTestDataRemoveDate() {
    return testDataRemoveDate;
  }

  public void setTestDataRemoveDate(String testDataRemoveDate) {
    this.testDataRemoveDate = testDataRemoveDate;
  }

  private String testDataSize = "";
  private String testDataRemoveDate = "";

  /**
   * TestRunType takes the place of the name in the run's own triple. The capitalized TestRun
   * fields are reached only through these accessors.
   */
  public String getTestRunType() {
    return TestRunType;
  }

  public String getTestRunRemoveDate() {
    return TestRunRemoveDate;
  }

  public void setTestRunRemoveDate(String testRunRemoveDate) {
    TestRunRemoveDate = testRunRemoveDate;
  }

  public void setTestRunType(String testRunType) {
    TestRunType = testRunType;
  }

  public String getTestRunSize() {
    return TestRunSize;
  }

  public void setTestRunSize(String testRunSize) {
    TestRunSize = testRunSize;
  }

  public String getReportSummary() {
    return reportSummary;
  }

  public void setReportSummary(String reportSummary) {
    this.reportSummary = reportSummary;
  }

  public String getPageDump() {
    return pageDump;
  }

  public void setPageDump(String pageDump) {
    this.pageDump = pageDump;
  }

  public String getReportProg() {
    return rptProg;
  }

  public void setReportProg(String rptProg) {
    this.rptProg = rptProg;
  }

  public String getReportDetail() {
    return rptDet;
  }

  public void setReportDetail(String rptDet) {
    this.rptDet = rptDet;
  }

  public String getReportUsers() {
    return rptUser;
  }

  public void setReportUsers(String rptUser) {
    this.rptUser = rptUser;
  }

  public String getReportFail() {
    return rptFail;
  }

  public void setReportFail(String rptFail) {
    this.rptFail = rptFail;
  }

  public String getReportPageDown() {
    return rptPgBrDown;
  }

  public void setReportPageDown(String rptPgBrDown) {
    this.rptPgBrDown = rptPgBrDown;
  }

  public String getWanEnv() {
    return WAN_ENV;
  }

  public void setWanEnv(String wanEnv) {
    WAN_ENV = wanEnv;
  }

  public String getTestMode() {
    return testMode;
  }

  public void setTestMode(String testMode) {
    this.testMode = testMode;
  }

  public String getReporting() {
    return reporting;
  }

  public void setReporting(String reporting) {
    this.reporting = reporting;
  }

  public String getTestRun() {
    return testRun;
  }

  public void setTestRun(String testRun) {
    this.testRun = testRun;
  }

  public String getScenarioName() {
    return scenarioName;
  }

  public void setScenarioName(String scenarioName) {
    this.scenarioName = scenarioName;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getRunTime() {
    return runTime;
  }

  public void setRunTime(String runTime) {
    this.runTime = runTime;
  }

  public String getUsers() {
    return users;
  }

  public void setUsers(String users) {
    this.users = users;
  }

  public String getStartedBy() {
    return startedBy;
  }

  public void setStartedBy(String startedBy) {
    this.startedBy = startedBy;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public String getTestName() {
    return testName;
  }

  public void setTestName(String testName) {
    this.testName = testName;
  }

  public String getProject() {
    return project;
  }

  public void setProject(String project) {
    this.project = project;
  }

  public String getSubProject() {
    return subProject;
  }

  public void setSubProject(String subProject) {
    this.subProject = subProject;
  }

  public void setTestRunPermission(int testRunPermission) {
    this.testRunPermission = testRunPermission;
  }

  public int getTestRunPermission() {
    return testRunPermission;
  }

  public long getRunTimeInMS() {
    return runTimeInMS;
  }

  public void setRunTimeInMS(long runTimeInMS) {
    this.runTimeInMS = runTimeInMS;
  }

  public long getStartTimeInMS() {
    return startTimeInMS;
  }

  public void setStartTimeInMS(long startTimeInMS) {
    this.startTimeInMS = startTimeInMS;
  }

  /**
   * Prints only seven fields, those that identify the run plus its timing and outcome. With every
   * default in place, the result is TestRunDetailsDTO [testRun=, scenarioName=, startTime=,
   * runTimeInMS=0, startTimeInMS=0, totalCase=0, status=].
   */
  @Override
  public String toString() {
    return "TestRunDetailsDTO [testRun=" + testRun + ", scenarioName=" + scenarioName + ", startTime=" + startTime
        + ", runTimeInMS=" + runTimeInMS + ", startTimeInMS=" + startTimeInMS + ", totalCase=" + totalCase + ", status="
        + status + "]";
  }

}
