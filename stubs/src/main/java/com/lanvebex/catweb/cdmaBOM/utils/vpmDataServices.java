package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

/**
 * Stand-in for the VPM server's data services: its level is the setting vpm.level.
 */
public class vpmDataServices
{
	public static String getVPMLevel()
	{
		return DataSettingManager.setting("vpm.level");
	}
}
