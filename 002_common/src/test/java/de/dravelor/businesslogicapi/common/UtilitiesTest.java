/*
 * Exercises the Utilities helpers: finding an app setting in an account tree or a list, choosing
 * the user-id setting name per messenger, and storing and reading user states through an in-memory
 * server. It also covers reading a properties file below the plugin's system directory,
 * single-valued request parameters, and text and date formatting. Each test builds its own input.
 */
package de.dravelor.businesslogicapi.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.dravelor.bbp.objects.MobileApp;
import de.dravelor.bbp.objects.MobileAppSetting;
import de.dravelor.bbp.objects.MobileDevice;
import de.dravelor.bbp.objects.MobileUserAccount;
import de.dravelor.bbp.objects.Userstate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import stubs.PlatformWebService;

public class UtilitiesTest {
	private static final String USER_ID = ConstantsCommon.TELEGRAM_USERINFO_USERID;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static MobileApp app(String id, MobileAppSetting... settings) {
		// A null varargs array gives an app with a null settings list, which the account lookup
		// must skip.
		return new MobileApp(id, settings == null ? null : Arrays.asList(settings));
	}

	/**
	 * Every map names the plugin "TestPlugin"; the user-state test relies on this when it passes
	 * no plugin name.
	 */
	private static HashMap<String, String> pluginMap(String key, String value) {
		HashMap<String, String> pluginMap = new HashMap<>();
		pluginMap.put(ConstantsPlugin.PLUGIN_NAME, "TestPlugin");
		pluginMap.put(key, value);
		return pluginMap;
	}

	@Test
	public void settingIsFoundOnAccountAndList() {
		// The tree mixes a device without apps, an app with null settings and two apps holding
		// USER_ID. The account lookup yields "22" from the later app.
		MobileUserAccount account = new MobileUserAccount("account", Arrays.asList(
				new MobileDevice("tablet", Collections.emptyList()),
				new MobileDevice("phone", Arrays.asList(app("none", (MobileAppSetting[]) null),
						app("first", new MobileAppSetting(USER_ID, "11")),
						app("second", new MobileAppSetting(ConstantsCommon.APP_REGISTERED, "true"),
								new MobileAppSetting(USER_ID, "22"))))));
		assertEquals("22", Utilities.getMobileAppSettingValue(USER_ID, account));
		assertNull(Utilities.getMobileAppSettingValue(ConstantsCommon.SLACK_USERINFO_USERID, account));
		assertNull(Utilities.getMobileAppSettingValue(USER_ID, (MobileUserAccount) null));
		assertNull(Utilities.getMobileAppSettingValue(USER_ID, new MobileUserAccount("empty", null)));

		List<MobileAppSetting> settings = Arrays.asList(new MobileAppSetting(USER_ID, "11"),
				new MobileAppSetting(USER_ID, "22"));
		// On a plain list the first matching entry wins, giving "11" rather than "22".
		assertEquals("11", Utilities.getMobileAppSettingValue(USER_ID, settings));
		assertNull(Utilities.getMobileAppSettingValue(ConstantsCommon.SLACK_USERINFO_USERID, settings));
		assertNull(Utilities.getMobileAppSettingValue(USER_ID, (List<MobileAppSetting>) null));
	}

	@Test
	public void messengerGivesItsUserIdSettingName() {
		// Telegram and XMPP map to their own setting names. WhatsApp, a differently spelled
		// "telegram" and a map without a messenger all give null.
		assertEquals(USER_ID, Utilities.getMobileAppSettingParameterNameUserId(null, null,
				pluginMap(ConstantsPlugin.MESSENGER_NAME, ConstantsCommon.MSG_PROVIDER_TELEGRAM)));
		assertEquals(ConstantsCommon.XMPP_USERINFO_USERNAME, Utilities.getMobileAppSettingParameterNameUserId(null, null,
				pluginMap(ConstantsPlugin.MESSENGER_NAME, ConstantsCommon.MSG_PROVIDER_XMPP)));
		assertNull(Utilities.getMobileAppSettingParameterNameUserId(null, null,
				pluginMap(ConstantsPlugin.MESSENGER_NAME, ConstantsCommon.MSG_PROVIDER_WHATSAPP)));
		assertNull(Utilities.getMobileAppSettingParameterNameUserId(null, null, pluginMap(ConstantsPlugin.MESSENGER_NAME, "telegram")));
		assertNull(Utilities.getMobileAppSettingParameterNameUserId(null, null, new HashMap<>()));

		assertEquals(ConstantsCommon.SFB_SIPURI, Utilities.getMobileAppSettingParameterNameUserId(null, null,
				ConstantsCommon.MSG_PROVIDER_SKYPEFORBUSINESS));
		assertNull(Utilities.getMobileAppSettingParameterNameUserId(null, null, (String) null));
	}

	@Test
	public void userStateIsStoredAndReadBack() throws IOException {
		// Port 0 lets the system choose a free port, read back from the server's address.
		HttpServer server = PlatformWebService.start(0);
		HashMap<String, String> pluginMap = pluginMap(ConstantsPlugin.WEBSERVICE_URL,
				"http://localhost:" + server.getAddress().getPort());
		try {
			// Nothing is stored for 4711 yet. The second update replaces the first, because the
			// server keeps one state per plugin name and user id, so the read returns "2" with
			// "de". Another user or another plugin name finds nothing.
			assertNull(Utilities.getUserState(null, null, null, pluginMap, "4711"));
			assertTrue(Utilities.updateUserState(null, null, null, pluginMap, "4711", ConstantsCommon.USERSTATE_MENU_PREFERENCES, "en"));
			assertTrue(Utilities.updateUserState(null, null, null, pluginMap, "4711", ConstantsCommon.USERSTATE_COMMAND_LANGUAGE, "de"));
			Userstate userstate = Utilities.getUserState(null, null, null, pluginMap, "4711");
			assertEquals("2", userstate.getUserstate());
			assertEquals("de", userstate.getUserLanguageCode());
			assertNull(Utilities.getUserState(null, null, null, pluginMap, "4712"));
			pluginMap.put(ConstantsPlugin.PLUGIN_NAME, "OtherPlugin");
			assertNull(Utilities.getUserState(null, null, null, pluginMap, "4711"));
		} finally {
			server.stop(0);
		}
		// With the server stopped, the calls fail without throwing: updates return false and reads
		// return null.
		assertFalse(Utilities.updateUserState(null, null, null, pluginMap, "4711", ConstantsCommon.USERSTATE_MENU_MAINMENU, "en"));
		assertNull(Utilities.getUserState(null, null, null, pluginMap, "4711"));
	}

	@Test
	public void attributeIsReadFromPropertiesFile() throws IOException {
		// The file is read from system dir/resource path/config.properties. A missing key, or a
		// resource path without the file, gives null.
		File resources = folder.newFolder("res");
		try (Writer writer = new FileWriter(new File(resources, "config.properties"))) {
			writer.write(ConstantsCommon.PROP_DATABASE_MYSQL_URL + "=localhost\n");
		}
		HashMap<String, String> pluginMap = pluginMap(ConstantsPlugin.PLUGIN_SYSTEMDIR, folder.getRoot().getPath());
		pluginMap.put(ConstantsPlugin.PLUGIN_RESOURCE_PATH, "res");
		assertEquals("localhost", Utilities.getAttributeFromPropertiesFile(pluginMap, ConstantsCommon.PROP_DATABASE_MYSQL_URL));
		assertNull(Utilities.getAttributeFromPropertiesFile(pluginMap, ConstantsCommon.PROP_DATABASE_MYSQL_USERNAME));
		pluginMap.put(ConstantsPlugin.PLUGIN_RESOURCE_PATH, "missing");
		assertNull(Utilities.getAttributeFromPropertiesFile(pluginMap, ConstantsCommon.PROP_DATABASE_MYSQL_URL));
	}

	@Test
	public void requestParametersCountOnlyWhenSingleValued() {
		// "id" has two values, so parameterExists and getParameter treat it as absent, while
		// getParameterValues returns both values.
		Map<String, String[]> parameters = new HashMap<>();
		parameters.put("lang", new String[] { "de" });
		parameters.put("id", new String[] { "1", "2" });
		assertTrue(Utilities.parameterExists(parameters, "lang"));
		assertFalse(Utilities.parameterExists(parameters, "id"));
		assertFalse(Utilities.parameterExists(parameters, "user"));
		assertEquals("de", Utilities.getParameter(parameters, "lang"));
		assertNull(Utilities.getParameter(parameters, "id"));
		assertArrayEquals(new String[] { "1", "2" }, Utilities.getParameterValues(parameters, "id"));
		assertNull(Utilities.getParameterValues(parameters, "user"));
		assertEquals(2, Utilities.getParameterNames(parameters).size());
		assertTrue(Utilities.getParameterNames(parameters).containsAll(parameters.keySet()));
	}

	@Test
	public void textAndDateHelpers() {
		// abbreviate keeps the first n characters and appends "..." only when the text is longer,
		// e.g. "abcdef" with 3 gives "abc...".
		assertEquals("abc...", Utilities.abbreviate("abcdef", 3));
		assertEquals("abc", Utilities.abbreviate("abc", 3));
		Map<String, String> commands = new HashMap<>();
		commands.put("help", Commands.help);
		commands.put("none", null);
		assertEquals("help", Utilities.getKeyByValue(commands, Commands.help));
		assertEquals("none", Utilities.getKeyByValue(commands, null));
		assertNull(Utilities.getKeyByValue(commands, Commands.STOPCOMMAND));
		// 45 days after the epoch falls in mid-February 1970 in every time zone. A null date gives
		// an empty string.
		assertEquals("February 1970", Utilities.getFormattedTimestamp(new Date(45L * 24 * 3600 * 1000), "MMMM yyyy"));
		assertEquals("", Utilities.getFormattedTimestamp(null, "MMMM yyyy"));
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), new Utilities().getNewLongDateByFormat("yyyy"));
	}
}
