/*
 * Static helpers shared by messenger plugins: reading values from the nested account, device, app
 * and settings lists, mapping a provider name to the setting key that holds its user id, and
 * reading and writing user states through a WebService built from the plugin map. They also read
 * one key from a config.properties file and query maps of names to value arrays. The key returned
 * by getMobileAppSettingParameterNameUserId is one of the parameter names getMobileAppSettingValue
 * compares against. The only state shared between calls is the static logger.
 */
package de.dravelor.businesslogicapi.common;

import de.dravelor.bbp.objects.MobileApp;
import de.dravelor.bbp.objects.MobileAppSetting;
import de.dravelor.bbp.objects.MobileDevice;
import de.dravelor.bbp.objects.MobileUserAccount;
import de.dravelor.bbp.objects.Userstate;
import de.dravelor.businesslogicapi.common.services.WebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class Utilities {
	/**
	 * Named after log4j's LogManager class, so these messages are logged under that name rather
	 * than under Utilities.
	 */
	static Logger logger = Logger.getLogger(LogManager.class.getName());

	/**
	 * Instance method, unlike the rest; a new SimpleDateFormat per call means no formatter is
	 * shared between threads, and an invalid pattern throws IllegalArgumentException.
	 */
	public String getNewLongDateByFormat(String longDateFormat) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(longDateFormat);
		return dateFormat.format(new Date());
	}

	/**
	 * Returns the mobile app setting value for the given parameter
	 * 
	 * @param parameter
	 * @param mobileUserAccount
	 * @return value
	 */
	public static String getMobileAppSettingValue(String parameter, MobileUserAccount mobileUserAccount) {
		// Walks every device, every app and every setting without stopping at a match, so the last
		// match wins: if two apps hold the same parameter with "A" then "B", "B" is returned and a
		// duplicate warning is logged.
		String parameterValue = null;
		if (null != mobileUserAccount) {
			// A null or empty device list only logs and leaves the result null; devices without
			// apps and apps without settings are skipped the same way.
			if (null == mobileUserAccount.getMobileDevices() || mobileUserAccount.getMobileDevices().size() == 0) {
				logger.error("MobileUserAccount has no MobileDevices");
			} else {
				for (int deviceIndex = 0; deviceIndex < mobileUserAccount.getMobileDevices().size(); deviceIndex++) {
					if (null == mobileUserAccount.getMobileDevices().get(deviceIndex).getMobileApps()
							|| mobileUserAccount.getMobileDevices().get(deviceIndex).getMobileApps().size() == 0) {
						logger.error("MobileUserAccount has MobileDevice [" 
								+ mobileUserAccount.getMobileDevices().get(deviceIndex).getId()
								+ "] but no MobileApps");
					} else {
						for (int appIndex=0; appIndex<mobileUserAccount.getMobileDevices().get(deviceIndex).getMobileApps().size(); appIndex++) {
							List<MobileAppSetting> mobileAppSettings = mobileUserAccount.getMobileDevices().get(deviceIndex)
									.getMobileApps().get(appIndex).getMobileAppSettings();
							if (null != mobileAppSettings) {
								for (int i=0; i<mobileAppSettings.size(); i++) {
									// Calls equals on the stored parameter name, so a null lookup
									// key matches nothing and the method returns null.
									if (mobileAppSettings.get(i).getParameter().equals(parameter)) {
										if (parameterValue != null) {
											logger.warn("Parameter value already found (Duplicate parameter [" 
													+ parameter + "] found for MobileUserAccount [" 
													+ mobileUserAccount.getId() + "]"); 
										}
										parameterValue = mobileAppSettings.get(i).getValue();
									}
								}
							} else {
								logger.error("MobileUserAccount has MobileApp [" 
										+ mobileUserAccount.getMobileDevices().get(deviceIndex).getMobileApps().get(appIndex).getId()
										+ "] but no MobileAppSettings");
							}
						}
					}
				}
			}
		} else {
			logger.error("MobileUserAccount is NULL");
		}
		logger.error("Return value [" + parameterValue + "] for parameter [" + parameter + "]");
		return parameterValue;
	}

	/**
	 * Returns the mobile app setting value for the given parameter from a list of mobile app settings
	 * 
	 * @param parameter
	 * @param mobileAppSettings
	 * @return value
	 */
	public static String getMobileAppSettingValue(String parameter, List<MobileAppSetting> mobileAppSettings) {
		// Unlike the account overload this returns the first match; a null list or no match gives
		// null.
		if (null != mobileAppSettings) {
			for (int i=0; i<mobileAppSettings.size(); i++) {
				if (mobileAppSettings.get(i).getParameter().equals(parameter)) {
					return mobileAppSettings.get(i).getValue();
				}
			}
		}
		return null;
	}
	

	/**
	 * Returns the correct messenger specific user id attribute/parameter 
	 * depending on the messenger name
	 * @param tenantId
	 * @param accountId
	 * @param pluginMap
	 * @return parameter name, or null if the messenger is unknown
	 */
	public static String getMobileAppSettingParameterNameUserId(String tenantId, String accountId, HashMap<String, String> pluginMap) {
		// Same mapping as the String overload, but the provider name is read from the plugin map
		// under MESSENGER_NAME; a missing key or any unlisted name, WhatsApp included, logs at
		// fatal level and returns null.
		if (pluginMap.containsKey(ConstantsPlugin.MESSENGER_NAME)) {
			if (pluginMap.get(ConstantsPlugin.MESSENGER_NAME).equals(ConstantsCommon.MSG_PROVIDER_FACEBOOKMESSENGER)) {
				return ConstantsCommon.FACEBOOKMESSENGER_USERINFO_USERID;
			}
			else if (pluginMap.get(ConstantsPlugin.MESSENGER_NAME).equals(ConstantsCommon.MSG_PROVIDER_SKYPEFORBUSINESS)) {
				return ConstantsCommon.SFB_SIPURI;
			}
			else if (pluginMap.get(ConstantsPlugin.MESSENGER_NAME).equals(ConstantsCommon.MSG_PROVIDER_SLACK)) {
				return ConstantsCommon.SLACK_USERINFO_USERID;
			}
			else if (pluginMap.get(ConstantsPlugin.MESSENGER_NAME).equals(ConstantsCommon.MSG_PROVIDER_TELEGRAM)) {
				return ConstantsCommon.TELEGRAM_USERINFO_USERID;
			}
			else if (pluginMap.get(ConstantsPlugin.MESSENGER_NAME).equals(ConstantsCommon.MSG_PROVIDER_THREEMA)) {
				return ConstantsCommon.THREEMA_USERINFO_USERID;
			}
			else if (pluginMap.get(ConstantsPlugin.MESSENGER_NAME).equals(ConstantsCommon.MSG_PROVIDER_XMPP)) {
				return ConstantsCommon.XMPP_USERINFO_USERNAME;
			}
			else {
				logger.fatal("Unknown messenger in PluginMap ["+ConstantsPlugin.MESSENGER_NAME+"]");
			}
		}
		else { 
			logger.fatal("PluginMap does not contain ["+ConstantsPlugin.MESSENGER_NAME+"]"); 
		}
		return null;
	}

	public static String getMobileAppSettingParameterNameUserId(String tenantId, String accountId, String providerName) {
		// A null name logs at fatal level and returns null; comparison is case sensitive, so
		// "Telegram" returns TELEGRAM_USERINFO_USERID while "telegram" also ends in null.
		if (providerName != null) {
			if (providerName.equals(ConstantsCommon.MSG_PROVIDER_FACEBOOKMESSENGER)) {
				return ConstantsCommon.FACEBOOKMESSENGER_USERINFO_USERID;
			}
			else if (providerName.equals(ConstantsCommon.MSG_PROVIDER_SKYPEFORBUSINESS)) {
				return ConstantsCommon.SFB_SIPURI;
			}
			else if (providerName.equals(ConstantsCommon.MSG_PROVIDER_SLACK)) {
				return ConstantsCommon.SLACK_USERINFO_USERID;
			}
			else if (providerName.equals(ConstantsCommon.MSG_PROVIDER_TELEGRAM)) {
				return ConstantsCommon.TELEGRAM_USERINFO_USERID;
			}
			else if (providerName.equals(ConstantsCommon.MSG_PROVIDER_THREEMA)) {
				return ConstantsCommon.THREEMA_USERINFO_USERID;
			}
			else if (providerName.equals(ConstantsCommon.MSG_PROVIDER_XMPP)) {
				return ConstantsCommon.XMPP_USERINFO_USERNAME;
			}
			else {
				logger.fatal("Unknown messenger in PluginMap ["+ConstantsPlugin.MESSENGER_NAME+"]");
			}
		}
		else { 
			logger.fatal("providerName is NULL");
		}
		return null;
	}
	 
	
	/**
	 * Stores the given user state for the user via the web service
	 * @param tenantId
	 * @param accountId
	 * @param pluginName
	 * @param pluginMap
	 * @param userId
	 * @param userstate
	 * @param defaultLanguage
	 * @return result of the web service call
	 */
	public static boolean updateUserState(String tenantId, String accountId, String pluginName, HashMap<String, String> pluginMap, String userId, 
			int userstate, String defaultLanguage) {
		// The plugin name comes from the plugin map, not from the pluginName argument, and the int
		// state becomes a decimal string, e.g. USERSTATE_COMMAND_LANGUAGE is sent as "2". The
		// boolean is whatever setUserstate returns.
		Userstate userstateObj = new Userstate(pluginMap.get(ConstantsPlugin.PLUGIN_NAME), userId, ""+userstate, defaultLanguage);
		WebService ws = new WebService(pluginMap);
		return ws.setUserstate(userstateObj);
	}	
	
	/**
	 * Returns the current user state via the web service
	 * @param tenantId
	 * @param accountId
	 * @param pluginName
	 * @param pluginMap
	 * @param userId
	 * @return userState
	 * 	Null, if no user state found
	 */
	public static Userstate getUserState(String tenantId, String accountId, String pluginName, HashMap<String, String> pluginMap, String userId) {
		// Only plugin name and user id are set on the query object; state and language stay null.
		// A null or empty result list returns null, and when several states come back the first is
		// used after an error is logged.
		Userstate userstate = new Userstate(pluginMap.get(ConstantsPlugin.PLUGIN_NAME), userId, null, null);
		WebService ws = new WebService(pluginMap);
		List<Userstate> userstateList = ws.getUserstate(userstate);
		if (userstateList != null && userstateList.size() != 0) {
			if (userstateList.size() == 1) {
				return userstateList.get(0);
			} else {
				logger.error("Found multiple user states for userId ["+userId+"], using the first result: [" 
						+ userstateList.get(0).getUserLanguageCode() + "]");
				return userstateList.get(0);
			}
		} else {
			logger.info("No user state found for userId ["+userId+"]@["+pluginName+"]");
			return null;
		}
	}
	
	/**
	 * Get attribute from properties file
	 * @param pluginMap
	 * @param parameter
	 * 
	 */
	public static String getAttributeFromPropertiesFile(HashMap<String, String> pluginMap, String parameter) {
		String filename 	= "config.properties";
		String pluginSystemDir = pluginMap.get(ConstantsPlugin.PLUGIN_SYSTEMDIR);
		// For PLUGIN_SYSTEMDIR "/opt/bot" and PLUGIN_RESOURCE_PATH "res" this builds
		// "/opt/bot/res/config.properties" on a Unix-like system; the file is opened and parsed on
		// every call.
		String propertiesFilePath = pluginSystemDir + File.separator + pluginMap.get(ConstantsPlugin.PLUGIN_RESOURCE_PATH) 
				+ File.separator + filename;
		String value = null;
		Properties prop = new Properties();
		// try-with-resources closes the stream; an IOException is logged and leaves value null.
		try (FileInputStream in = new FileInputStream(propertiesFilePath)) {
			prop.load(in);
			value = prop.getProperty(parameter);
		} catch (IOException ex) {
			logger.error("Unable to read parameter from properties file [" + propertiesFilePath + "]");
			ex.printStackTrace();
		}
		// An empty value is returned as is, but logged with the same warning as a missing key.
		if (value == null || value.length() == 0) {
			logger.warn("Parameter ["+parameter+"] not found in properties file ["+propertiesFilePath+"]");
		} else {
			logger.debug("Parameter ["+parameter+"] found in properties file");
		}
		return value;
	}

	public static String abbreviate(String str, int length) {
		// The result can be three characters longer than length: ("Hello World", 5) gives
		// "Hello...", while a string of exactly length characters is returned unchanged.
		if (str.length() > length) {
			return str.substring(0, length) + "...";
		}
		return str;
	}
	
	public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
	    // Linear scan in the map's iteration order, returning the first key whose value matches;
	    // Objects.equals lets a null value match an entry holding null, and null is also returned
	    // when nothing matches, so the two cases look alike.
	    for (Map.Entry<T, E> entry : map.entrySet()) {
	        if (Objects.equals(value, entry.getValue())) {
	            return entry.getKey();
	        }
	    }
	    return null;
	}

	public static boolean parameterExists(Map<String, String[]>  parameterMap, String name) {
		// True only when the name is present with exactly one value; a name with two values, or
		// none, counts as absent.
		for (String key: parameterMap.keySet() ){
		    if (key.equals(name)) {
		    	String[] strArr = parameterMap.get(key);
		    	if (strArr.length == 1) {
		    		logger.info("Found parameter: ["+key+"] -> value: [" + strArr[0] + "]");
		    		return true;
		    	}
		    }
		}
		return false;		
	}
	
	public static String getFormattedTimestamp(Date date, String dateFormat) {
		// Locale.ENGLISH fixes month and day names regardless of the default locale; a null date
		// gives an empty string rather than an exception.
		DateFormat format = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
	    if (null != date) {
	    	return format.format(date);
	    }
	    return "";
	}
	
	/**
	 * Returns the value of a given parameter, if parameter is single value. Otherwise null.
	 * @param parameterMap
	 * @param name
	 */
	public static String getParameter(Map<String, String[]> parameterMap, String name) {
		for (String key: parameterMap.keySet() ){
			// Same single-value rule as parameterExists: a missing name and a multi-valued one
			// both return null.
			if (key.equals(name)) {
				String[] strArr = parameterMap.get(key);
				if (strArr.length == 1) {
					logger.info("Found parameter: ["+key+"] -> value: [" + strArr[0] + "]");
					return strArr[0];
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the values of a given parameter.
	 * @param parameterMap
	 * @param name
	 */
	public static String[] getParameterValues(Map<String, String[]> parameterMap, String name) {
		for (String key: parameterMap.keySet() ){
			if (key.equals(name)) {
				String[] strArr = parameterMap.get(key);
				logger.info("Found parameter: ["+key+"] -> values: [" + strArr + "]");
				// The array from the map is returned itself, so changing its elements changes the
				// map's entry; a missing name gives null.
				return strArr;
			}
		}
		return null;
	}
	
	/**
	 * Returns all parameter names of the parameterMap
	 * @param parameterMap
	 * @return keys
	 */
	public static List<String> getParameterNames(Map<String, String[]> parameterMap) {
		// The keys are copied into a new list in the map's iteration order, so changing the list
		// leaves the map untouched.
		List<String> keys = new LinkedList<String>();
		for (String key: parameterMap.keySet() ){
			keys.add(key);
		}
		return keys;
	}
	
	public static void printParameterMap(Map<String, String[]> parameterMap) {
		for (String key: parameterMap.keySet() ){
			String[] strArr = parameterMap.get(key);
			// Single values get one line; any other length gets one indexed line per element, so
			// an empty array logs nothing.
			if (strArr.length == 1) {
				logger.info("ParameterMap -> Key: ["+key+"] Value: [" + strArr[0] + "]");
			}
			else {
				int count = 0;
				for (String val: strArr) {
					logger.info("ParameterMap -> Key: ["+key+"] Value Array [" + count + "]: [" + val + "]");
					count++;
				}
			}   
		}
	}	
}
