package com.dorrerio.monitor.constants;

import pac1.Bean.Config;

/** Directories and files of the monitor configuration, all under the work dir ($NS_WDIR). */
public interface MonConstants {
	public static final String WORK_PATH = Config.getWorkPath();
	public static final String MONITOR_CONFIGURATION_PATH = WORK_PATH + "/mprof/";						//<topo>/json/<profile>.json
	public static final String HC_FILE_PATH = MONITOR_CONFIGURATION_PATH;								//<topo>/json/<profile>.healthcheck
	public static final String TEST_RUN_PATH = WORK_PATH + "/logs/";									//TR<n>/common_files/ns_files/monitor.json
	public static final String TOPOLOGY_PATH = WORK_PATH + "/topology/";								//<topo>/Instance.conf
	public static final String TIER_GROUP_FILE_PATH = TOPOLOGY_PATH;									//<topo>/TierGroup.conf
	public static final String CUSTOM_MON_CONFIG_PATH = WORK_PATH + "/webapps/sys/monitor/custom/";	//nf/ cmd/ statsd/ db/ jmx/ .deployment/
	public static final String GDF_FILE_PATH = WORK_PATH + "/webapps/sys/monitor/gdf/";				//<name>.gdf
	public static final String DATA_DRIVEN_FILE_PATH = WORK_PATH + "/webapps/sys/monitor/dataDriven/";	//UI components and the monitor catalogue
	public static final String SNMP_INP_FILE_PATH = WORK_PATH + "/webapps/sys/monitor/snmp/";			//cm_cav_snmp_<gdf>.inp
	public static final String USER_HIDDEN_MON_CONF_PATH = WORK_PATH + "/webapps/sys/monitor/hiddenMonitors.json";
	public static final String NDC_CONF_FILE_PATH = WORK_PATH + "/ndc/conf/ndc.conf";					//PORT <n>
}
