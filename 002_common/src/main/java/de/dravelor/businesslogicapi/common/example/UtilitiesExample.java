/*
 * Builds a plugin map and a sample account with one Telegram app holding a user id. It then asks
 * Utilities which setting names the user id for that messenger and reads that setting's value.
 * Using that id, it stores a user state through the web service, reads it back and prints each
 * step. The web service must be reachable at the base URL given as the only argument.
 */
package de.dravelor.businesslogicapi.common.example;

import de.dravelor.bbp.objects.MobileApp;
import de.dravelor.bbp.objects.MobileAppSetting;
import de.dravelor.bbp.objects.MobileDevice;
import de.dravelor.bbp.objects.MobileUserAccount;
import de.dravelor.bbp.objects.Userstate;
import de.dravelor.businesslogicapi.common.ConstantsCommon;
import de.dravelor.businesslogicapi.common.ConstantsPlugin;
import de.dravelor.businesslogicapi.common.Utilities;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Calls Utilities as a plugin would and prints what came back. The argument is the web service's
 * base URL, e.g. "http://localhost:8080".
 */
public class UtilitiesExample {

	public static void main(String[] args) {
		HashMap<String, String> pluginMap = new HashMap<>();
		pluginMap.put(ConstantsPlugin.PLUGIN_NAME, "ExamplePlugin");
		pluginMap.put(ConstantsPlugin.MESSENGER_NAME, ConstantsCommon.MSG_PROVIDER_TELEGRAM);
		// With no argument this line throws ArrayIndexOutOfBoundsException before anything is
		// sent.
		pluginMap.put(ConstantsPlugin.WEBSERVICE_URL, args[0]);
		MobileUserAccount account = new MobileUserAccount("account-1", Arrays.asList(
				new MobileDevice("phone", Arrays.asList(new MobileApp("telegram", Arrays.asList(
						new MobileAppSetting(ConstantsCommon.APP_REGISTERED, "true"),
						new MobileAppSetting(ConstantsCommon.TELEGRAM_USERINFO_USERID, "4711")))))));

		String parameterName = Utilities.getMobileAppSettingParameterNameUserId(null, null, pluginMap);
		// For the Telegram messenger the name is TELEGRAM_USERINFO_USERID, so this finds "4711" on
		// the phone's app.
		String userId = Utilities.getMobileAppSettingValue(parameterName, account);
		System.out.println("User-id setting for " + ConstantsCommon.MSG_PROVIDER_TELEGRAM + ": " + parameterName);
		System.out.println("Its value on account-1: " + userId);
		System.out.println("User state stored: " + Utilities.updateUserState(null, null, null, pluginMap, userId,
				ConstantsCommon.USERSTATE_COMMAND_LANGUAGE, "de"));
		// Prints null if the service is unreachable or holds no state for this plugin and user.
		Userstate userstate = Utilities.getUserState(null, null, "ExamplePlugin", pluginMap, userId);
		System.out.println("User state read back: " + (userstate == null ? null
				: userstate.getUserstate() + ", language " + userstate.getUserLanguageCode()));
	}
}
