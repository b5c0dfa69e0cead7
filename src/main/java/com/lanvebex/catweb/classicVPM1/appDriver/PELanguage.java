package com.lanvebex.catweb.classicVPM1.appDriver;

import java.util.ResourceBundle;

/**
 * Localized texts of the product editor pages, from the bundle PETexts
 */
public class PELanguage
{
	public static String getWidgetsString(String parKey)
	{
		// A key missing from PETexts throws MissingResourceException; it never gives null.
		return ResourceBundle.getBundle("com.lanvebex.catweb.classicVPM1.appDriver.PETexts").getString(parKey);
	}
}
