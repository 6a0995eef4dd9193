/*
 * Root of the account tree: an id and its devices, each holding apps with their settings.
 */
package de.dravelor.bbp.objects;

import java.util.List;

public class MobileUserAccount {
	private String id;
	private List<MobileDevice> mobileDevices;

	public MobileUserAccount(String id, List<MobileDevice> mobileDevices) {
		this.id = id;
		this.mobileDevices = mobileDevices;
	}

	public String getId() {
		return id;
	}

	public List<MobileDevice> getMobileDevices() {
		return mobileDevices;
	}
}
