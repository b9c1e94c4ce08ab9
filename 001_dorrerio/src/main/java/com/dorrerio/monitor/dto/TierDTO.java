/*
 * Describes one tier: numeric id, name, group definition, group-enabled flag, action flag and
 * group name. NameComparator sorts tiers by name without regard to case. toString ends each entry
 * with a newline, so a printed list shows one tier per line. Defaults are 0 for id, null for name,
 * tierGroupDef and tierGrpName, false for isGroupEnabled and true for action.
 */
package com.dorrerio.monitor.dto;

import java.util.Comparator;

public class TierDTO {

	private int id;
	private String name;
	private String tierGroupDef = null;
	private boolean isGroupEnabled = false;
	private boolean action = true;
	private String tierGrpName = null;
	
	public boolean isAction() {
		return action;
	}

	public void setAction(boolean action) {
		this.action = action;
	}

	public String getTierGrpName() {
		return tierGrpName;
	}

	public void setTierGrpName(String tierGrpName) {
		this.tierGrpName = tierGrpName;
	}
	
	public boolean isGroupEnabled() {
		return isGroupEnabled;
	}

	public void setGroupEnabled(boolean isGroupEnabled) {
		this.isGroupEnabled = isGroupEnabled;
	}

	public String getTierGroupDef() {
		return tierGroupDef;
	}

	public void setTierGroupDef(String tierGroupDef) {
		this.tierGroupDef = tierGroupDef;
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	// Comparator to sort List of TierDTO on the basis of 
	//tier name
	public static Comparator<TierDTO> NameComparator = new
			Comparator<TierDTO>() {
	
		// Both names must be non-null; otherwise compareToIgnoreCase throws. For example, "alpha"
		// sorts before "Beta" because case is ignored.
		@Override
		public int compare(TierDTO dto, TierDTO dto1) {
			return dto.getName().compareToIgnoreCase(dto1.getName());
		}
	};

	@Override
	public String toString() {
		return "TierDTO [id=" + id + ", name=" + name + ", tierGroupDef=" + tierGroupDef
			+ ", isGroupEnabled=" + isGroupEnabled + ", action=" + action
			+ ", tierGrpName=" + tierGrpName + "]\n";
	}
}
