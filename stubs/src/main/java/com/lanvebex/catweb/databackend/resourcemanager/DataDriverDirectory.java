package com.lanvebex.catweb.databackend.resourcemanager;

/**
 * Stand-in for the portal's directory of data drivers.
 */
public class DataDriverDirectory
{
	public CDriver getCDriver(String parName)
	{
		return new CDriver();
	}
}
