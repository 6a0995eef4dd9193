package de.dravelor.businesslogicapi.common.services;

import de.dravelor.bbp.objects.Userstate;
import de.dravelor.businesslogicapi.common.ConstantsCommon;
import de.dravelor.businesslogicapi.common.ConstantsPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Client of the platform's user-state web service. Its base URL is the plugin map's value under
 * ConstantsPlugin.WEBSERVICE_URL; requests and answers are JSON.
 */
public class WebService {
	static Logger logger = Logger.getLogger(LogManager.class.getName());
	private static final Gson gson = new Gson();
	/**
	 * Null if the plugin map lacks the URL. Requests then go to "null/userstate", which throws
	 * MalformedURLException and gives null.
	 */
	private String baseUrl;

	public WebService(HashMap<String, String> pluginMap) {
		this.baseUrl = pluginMap.get(ConstantsPlugin.WEBSERVICE_URL);
	}

	/**
	 * Stores the given user state, replacing the one of the same plugin and user
	 * @param userstate
	 * @return true if the server stored it, false if it failed or can't be reached
	 */
	public boolean setUserstate(Userstate userstate) {
		// Any 2xx answer counts, 204 included: its empty body is still a non-null string.
		return null != send("PUT", "/userstate", gson.toJson(userstate));
	}

	/**
	 * Returns the user states that match the plugin name and user id of the given one
	 * @param userstate
	 * @return user states, or null if the call failed
	 */
	public List<Userstate> getUserstate(Userstate userstate) {
		String json = send("POST", "/userstate/search", gson.toJson(userstate));
		if (json == null) {
			return null;
		}
		// Gson gives null for an empty body rather than an empty list.
		return gson.fromJson(json, new TypeToken<List<Userstate>>() {}.getType());
	}

	/**
	 * Sends the JSON body and returns the answer's body, or null if the call failed.
	 */
	private String send(String method, String path, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty("User-Agent", ConstantsCommon.USER_AGENT);
			connection.setRequestProperty("Content-Type", ConstantsCommon.MEDIATYPE_APPLICATION_JSON);
			connection.setRequestProperty("Accept", ConstantsCommon.MEDIATYPE_APPLICATION_JSON);
			connection.setRequestProperty("Content-Language", ConstantsCommon.CONTENT_LANGUAGE_EN_US);
			// Must precede getOutputStream, which throws ProtocolException otherwise.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// Integer division: 200 to 299 give 2. Any other code is logged and gives null.
			if (connection.getResponseCode() / 100 != 2) {
				logger.error("Web service [" + method + " " + baseUrl + path + "] answered [" + connection.getResponseCode() + "]");
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException ex) {
			logger.error("Web service [" + method + " " + baseUrl + path + "] failed: " + ex);
			return null;
		}
	}
}
