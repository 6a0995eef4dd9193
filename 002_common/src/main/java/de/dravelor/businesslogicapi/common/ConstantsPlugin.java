package de.dravelor.businesslogicapi.common;

/**
 * Key names of the plugin map that the platform hands to a plugin.
 */
public class ConstantsPlugin {
	public static final String PLUGIN_NAME = "Plugin.Name";
	public static final String MESSENGER_NAME = "Plugin.MessengerName";
	/**
	 * The properties file is read from SystemDir/ResourcePath/config.properties, as UtilitiesTest
	 * sets it up.
	 */
	public static final String PLUGIN_SYSTEMDIR = "Plugin.SystemDir";
	public static final String PLUGIN_RESOURCE_PATH = "Plugin.ResourcePath";
	/**
	 * Base URL of the platform's web service, e.g. "http://localhost:8080".
	 */
	public static final String WEBSERVICE_URL = "Plugin.WebService.URL";
}
