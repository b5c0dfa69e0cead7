package com.lanvebex.catweb.databackend.resourcemanager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the portal's settings: a Java system property of that name, else portal.properties.
 */
public class DataSettingManager
{
	DataSettingManager()
	{
		try (InputStream in = DataSettingManager.class.getResourceAsStream("/portal.properties")) {
			_defaults.load(in);
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String get(String parKey)
	{
		return System.getProperty(parKey, _defaults.getProperty(parKey));
	}

	/**
	 * The setting of that name, for the other stand-ins.
	 */
	public static String setting(String parKey)
	{
		return ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get(parKey);
	}

	private final Properties _defaults = new Properties();
}
