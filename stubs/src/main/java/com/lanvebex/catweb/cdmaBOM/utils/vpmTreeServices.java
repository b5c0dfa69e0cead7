package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the VPM server's tree services: the portal URL of the graph view of a part.
 */
public class vpmTreeServices
{
	public static String getURLForPSNGraph(String parDriver, String parUuid, String parName, Object parView, Object parFilter, Object parConfig)
	{
		return DataSettingManager.setting("protocol") + "psngraph/view?driver=" + URLEncoder.encode(parDriver, StandardCharsets.UTF_8)
				+ "&uuid=" + URLEncoder.encode(parUuid, StandardCharsets.UTF_8) + "&name=" + URLEncoder.encode(parName, StandardCharsets.UTF_8);
	}
}
