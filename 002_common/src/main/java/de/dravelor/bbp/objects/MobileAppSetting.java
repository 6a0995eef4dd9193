/*
 * One parameter/value pair, set at construction and only read afterwards; the leaves of the
 * account tree.
 */
package de.dravelor.bbp.objects;

public class MobileAppSetting {
	private String parameter;
	private String value;

	public MobileAppSetting(String parameter, String value) {
		this.parameter = parameter;
		this.value = value;
	}

	public String getParameter() {
		return parameter;
	}

	public String getValue() {
		return value;
	}
}
