package com.lanvebex.catweb.classicVPM1.utils;

import java.util.ResourceBundle;

/**
 * Localized texts of Classic VPM1, from the bundle ClassicVPM1Texts
 */
public class ClassicVPM1Language
{
	/**
	 * A key missing from ClassicVPM1Texts throws MissingResourceException; it never gives null.
	 */
	public static String getWidgetsString(String parKey)
	{
		return ResourceBundle.getBundle("com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Texts").getString(parKey);
	}
}
