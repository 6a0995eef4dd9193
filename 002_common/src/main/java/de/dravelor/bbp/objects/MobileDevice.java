/*
 * A device id together with the apps on it; the list reference is kept as passed, including null.
 */
package de.dravelor.bbp.objects;

import java.util.List;

public class MobileDevice {
	private String id;
	private List<MobileApp> mobileApps;

	public MobileDevice(String id, List<MobileApp> mobileApps) {
		this.id = id;
		this.mobileApps = mobileApps;
	}

	public String getId() {
		return id;
	}

	public List<MobileApp> getMobileApps() {
		return mobileApps;
	}
}
