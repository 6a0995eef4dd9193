/*
 * Holds an app's id and its list of parameter/value settings as passed, the third level of the
 * account, device and app tree.
 */
package de.dravelor.bbp.objects;

import java.util.List;

public class MobileApp {
	private String id;
	private List<MobileAppSetting> mobileAppSettings;

	public MobileApp(String id, List<MobileAppSetting> mobileAppSettings) {
		this.id = id;
		this.mobileAppSettings = mobileAppSettings;
	}

	public String getId() {
		return id;
	}

	public List<MobileAppSetting> getMobileAppSettings() {
		return mobileAppSettings;
	}
}
