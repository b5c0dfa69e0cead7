package com.lanvebex.catweb.databackend.resourcemanager;

import java.util.Hashtable;

/**
 * Stand-in for the portal's directory of services, holding the services that the portal starts.
 */
public class DataGlobalDirectoryServer
{
	public static Object get(String parName)
	{
		return _services.get(parName);
	}

	private static final Hashtable _services = new Hashtable();
	static
	{
		_services.put("DataSettingManager", new DataSettingManager());
		_services.put("DataDriverDirectory", new DataDriverDirectory());
		_services.put("DataDriverManager", new DataDriverManager());
	}
}
