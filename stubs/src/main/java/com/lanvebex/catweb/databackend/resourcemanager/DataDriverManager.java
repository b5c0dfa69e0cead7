package com.lanvebex.catweb.databackend.resourcemanager;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the portal's driver manager: a driver is installed when its data, the parts file named by the
 * setting vpm.parts, can be read.
 */
public class DataDriverManager
{
	public DataTypeResult getAllTypeFor(String parDriver, Object parFilter)
	{
		return new DataTypeResult(Files.isReadable(Path.of(DataSettingManager.setting("vpm.parts"))) ? 0 : 1);
	}
}
