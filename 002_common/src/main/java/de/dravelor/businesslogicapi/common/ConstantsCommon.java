/*
 * Shared string and int constants: messenger provider names, tag markers with matching regular
 * expressions, setting and configuration property keys, user state codes and HTTP header values.
 * Utilities compares a provider name against the MSG_PROVIDER values to choose which UserInfo
 * parameter key identifies the user.
 */
package de.dravelor.businesslogicapi.common;

public class ConstantsCommon {
	
	/* === Messenger providers === */
	public static final String MSG_PROVIDER_FACEBOOKMESSENGER = "FacebookMessenger";
	public static final String MSG_PROVIDER_SKYPEFORBUSINESS = "SkypeForBusiness";
	public static final String MSG_PROVIDER_SLACK = "Slack";
	public static final String MSG_PROVIDER_TELEGRAM = "Telegram";
	public static final String MSG_PROVIDER_THREEMA = "Threema";
	public static final String MSG_PROVIDER_WHATSAPP = "WhatsApp";
	public static final String MSG_PROVIDER_XMPP = "XMPP";
	
	/* === Tag support === */
	public static final String FILEUUID_TAG_BEGIN 	= "<FileUUID:";
    public static final String FILEUUID_TAG_END 	= ">";
    /**
     * Regex form of the FileUUID tag: the angle brackets are escaped and the reluctant .*? stops
     * at the first ">", so "a <FileUUID:x> b <FileUUID:y>" yields two matches instead of one
     * spanning both.
     */
    public static final String FILEUUID_PATTERN 	= "\\<FileUUID:.*?\\>";

    public static final String LOCATION_TAG_BEGIN 		= "<Location:";
    public static final String LOCATION_TAG_END 		= ">";
    /**
     * The delimiter is the same character that closes the begin marker, so splitting a whole tag
     * such as "<Location:a:b>" on it gives "<Location", "a" and "b>".
     */
    public static final String LOCATION_TAG_DELIMITER 	= ":";
    public static final String LOCATION_PATTERN 		= "\\<Location:.*?\\>";
	
	/* === Plugin parameter Names === */
	public static final String APP_REGISTERED = "App.Registered";
	/**
	 * Keys for the per-messenger user id settings; Utilities maps each MSG_PROVIDER value except
	 * WhatsApp to one of these, with XMPP using the username key.
	 */
	public static final String FACEBOOKMESSENGER_USERINFO_USERID = "FacebookMessenger.UserInfo.UserId";
	public static final String SFB_SIPURI = "SkypeForBusiness.UserInfo.SipUri";
	public static final String SLACK_USERINFO_USERID = "Slack.UserInfo.UserId";
	public static final String TELEGRAM_USERINFO_USERID = "Telegram.UserInfo.UserId";
	public static final String THREEMA_USERINFO_USERID = "Threema.UserInfo.UserId";
	public static final String XMPP_USERINFO_USERNAME = "XMPP.UserInfo.Username";
	public static final String XMPP_USERINFO_SERVICEDOMAIN = "XMPP.UserInfo.ServiceDomain";
	public static final String XMPP_USERINFO_RESOURCE = "XMPP.UserInfo.Resource";
	
	/* === MySQL Database parameter === */
	public static final String PROP_DATABASE_MYSQL_DRIVER_CLASS = "Database.MySQL.Driver.Class"; 				// e.g. "com.mysql.jdbc.Driver"
	public static final String PROP_DATABASE_MYSQL_URL = "Database.MySQL.URL"; 									// e.g. IP-Address
	public static final String PROP_DATABASE_MYSQL_DATABASENAME = "Database.MySQL.DatabaseName"; 				// e.g. database name
	public static final String PROP_DATABASE_MYSQL_USERNAME = "Database.MySQL.Username";			 				// e.g. database username
	public static final String PROP_DATABASE_MYSQL_PASSWORD = "Database.MySQL.Password"; 						// e.g. database password
	
	/* === Chat Bot Platform Account parameter === */
	public static final String BUSINESSBOTPLATFORM_ACCOUNT_APIID = "BusinessBotPlatform.Account.ApiId";
	public static final String BUSINESSBOTPLATFORM_ACCOUNT_APIKEY = "BusinessBotPlatform.Account.ApiKey";
	
	// Userstates
	public static final int USERSTATE_MENU_MAINMENU 	= 0;
	public static final int USERSTATE_MENU_PREFERENCES 	= 1;
	public static final int USERSTATE_COMMAND_LANGUAGE 	= 2;
	
	/* === Constants === */ 
	public static final String USER_AGENT 	= "BBP-API-COMMON/1.0";
	public static final String MEDIATYPE_APPLICATION_JSON = "application/json";
	public static final String MEDIATYPE_APPLICATION_FORM_URLENCODED = "application/x-www-form-urlencoded";
	public static final String CONTENT_LANGUAGE_EN_US = "en-US";
}
