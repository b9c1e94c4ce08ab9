/*
 * Holds one vuser summary row: group and script names, integer counters for the down, running,
 * sync-point, gradual-exit, exit, pause and stopped states, a ramp-down flag, and the generator
 * name and id plus the group id. Counters start at 0, rampDown at false, genName at "-", and genId
 * and grpId at -1, while grpName and scriptName start null.
 */
package com.dorrerio.scenario.dto;

public class ScenVUSummaryDto {
	String grpName;
	String scriptName;
	/**
	 * The field is capitalized as Down, yet its accessors are getDown and setDown, and toString
	 * prints it as Down.
	 */
	int Down = 0;
	int running= 0;
	int syncPt = 0;
	int gExit = 0;
	int exit= 0;
	int pause = 0;
	int stopped= 0;
	boolean rampDown = false;
	String  genName = "-";
	int  genId = -1;
	int grpId = -1;


	public String getGrpName() {
		return grpName;
	}
	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}
	public String getScriptName() {
		return scriptName;
	}
	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}
	public int getDown() {
		return Down;
	}
	public void setDown(int down) {
		Down = down;
	}
	public int getRunning() {
		return running;
	}
	public void setRunning(int running) {
		this.running = running;
	}
	public int getSyncPt() {
		return syncPt;
	}
	public void setSyncPt(int syncPt) {
		this.syncPt = syncPt;
	}
	/**
	 * The lowercase letter after get keeps the JavaBeans property name as gExit.
	 */
	public int getgExit() {
		return gExit;
	}
	public void setgExit(int gExit) {
		this.gExit = gExit;
	}
	public int getExit() {
		return exit;
	}
	public void setExit(int exit) {
		this.exit = exit;
	}
	public int getPause() {
		return pause;
	}
	public void setPause(int pause) {
		this.pause = pause;
	}
	public int getStopped() {
		return stopped;
	}
	public void setStopped(int stopped) {
		this.stopped = stopped;
	}
	public boolean isRampDown() {
		return rampDown;
	}
	public void setRampDown(boolean rampDown) {
		this.rampDown = rampDown;
	}
	public String getGenName() {
		return genName;
	}
	public void setGenName(String genName) {
		this.genName = genName;
	}
	public int getGenId() {
		return genId;
	}
	public void setGenId(int genId) {
		this.genId = genId;
	}
	public int getGrpId() {
		return grpId;
	}
	public void setGrpId(int grpId) {
		this.grpId = grpId;
	}
	/**
	 * Prints every field, so unset names show as "null".
	 */
	@Override
	public String toString() {
		return "ScenVUSummaryDto [grpName=" + grpName + ", scriptName="
				+ scriptName + ", Down=" + Down + ", running=" + running
				+ ", syncPt=" + syncPt + ", gExit=" + gExit + ", exit=" + exit
				+ ", pause=" + pause + ", stopped=" + stopped + ", rampDown="
				+ rampDown + ", genName=" + genName + ", genId=" + genId
				+ ", grpId=" + grpId + "]";
	}
	

}
