/*
 * Holds shared string constants: a plugin name and a default view key.
 */
package de.dravelor.businesslogic.helloprogramab;

public class ConstantsHelloProgramAB {

	public static final String PLUGIN_NAME = "GM.HelloProgramAB";

	public static final String VIEW_DEFAULT = "default";

}
