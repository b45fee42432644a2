/*
 * Holds the app settings fetched at startup: the minimum supported version code, two URLs, and the
 * fallback service used when the current city supplies none.
 */
package com.evrotec.schooltrainorder.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra JSON properties are skipped when Jackson maps a response onto this bean.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig {
	//最小版本
	private int minVersion;
	public int getMinVersion()
	{
		return minVersion;
	}
	public void setMinVersion(int minVersion)
	{
		this.minVersion=minVersion;
	}
	
	
	private String initializeUrl;
	public String getInitializeUrl() {
		return initializeUrl;
	}
	public void setInitializeUrl(String initializeUrl) {
		this.initializeUrl = initializeUrl;
	}
	
	private String upgradeUrl;
	public String getUpgradeUrl() {
		return upgradeUrl;
	}
	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}
	
	
	private String defaultService;
	public String getDefaultService() {
		return defaultService;
	}
	public void setDefaultService(String defaultService) {
		this.defaultService = defaultService;
	}
}
