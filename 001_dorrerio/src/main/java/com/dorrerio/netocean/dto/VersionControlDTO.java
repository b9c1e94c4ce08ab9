/*
 * Carries a set of string and integer request values as a plain mutable bean: each private field
 * has one getter and one setter, and nothing is validated, copied or derived.
 */
package com.dorrerio.netocean.dto;

public class VersionControlDTO {

    /**
     * mode and type are primitive ints, so a value never set reads back as 0, while every String
     * field reads back as null.
     */
    private int mode;
    private String callFrom;
    private String userMode;
    private String userName;
    private String trNum;
    private String name;
    private int type;
    private String productType;
    private String commitid ;
    private String callFor;
    private String msg;
    private String testString;
    private String activeProfile;

    public String getActiveProfile() {
        return activeProfile;
    }

    public void setActiveProfile(String activeProfile) {
        this.activeProfile = activeProfile;
    }
    
    
    public String getTestString() {
        return testString;
    }

    public void setTestString(String testString) {
        this.testString = testString;
    }
    
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public String getCallFor() {
        return callFor;
    }

    public void setCallFor(String callFor) {
        this.callFor = callFor;
    }
    
    /**
     * These accessors keep the field's lowercase spelling, so JavaBeans-based binders see the
     * property as commitid, not commitId.
     */
    public String getCommitid() {
        return commitid;
    }

    public void setCommitid(String commitid) {
        this.commitid = commitid;
    }
    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCallFrom() {
        return callFrom;
    }

    public void setCallFrom(String callFrom) {
        this.callFrom = callFrom;
    }

    public String getUserMode() {
        return userMode;
    }

    public void setUserMode(String userMode) {
        this.userMode = userMode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTrNum() {
        return trNum;
    }

    public void setTrNum(String trNum) {
        this.trNum = trNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
