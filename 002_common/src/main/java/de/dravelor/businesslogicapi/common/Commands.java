/*
 * Holds the chat command strings; each command literal begins with the commandInitChar value "/".
 */
package de.dravelor.businesslogicapi.common;

public class Commands {
	public final static String commandInitChar = "/";
	
	// Public chat commands
	public final static String registerCommand = "/register";
	
	// User chat commands
	public final static String help = "/help";
	public final static String startCommand = "/start";
	public final static String cancelCommand = "/cancel";
	public final static String deleteCommand = "/delete";
	public final static String listCommand = "/list";
	public final static String setLanguageCommand = "/language";
	
	/**
	 * Named in upper case unlike the other fields, but it is an ordinary command string like the
	 * rest.
	 */
	public final static String STOPCOMMAND = "/stop";
}
