package de.dravelor.bbp.objects;

/**
 * A plugin user's state as the platform's web service stores it.
 */
public class Userstate {
	/**
	 * pluginName and userId have no getters, but Gson serializes them, and the web service matches
	 * on them.
	 */
	private String pluginName;
	private String userId;
	private String userstate;
	private String userLanguageCode;

	public Userstate(String pluginName, String userId, String userstate, String userLanguageCode) {
		this.pluginName = pluginName;
		this.userId = userId;
		this.userstate = userstate;
		this.userLanguageCode = userLanguageCode;
	}

	public String getUserstate() {
		return userstate;
	}

	public String getUserLanguageCode() {
		return userLanguageCode;
	}
}
