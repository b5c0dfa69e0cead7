package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;

/**
 * Stand-in for the VPM server's services: its one access model.
 */
public class vpmPAMServices
{
	public static PortalAccessModel getPAM()
	{
		return _pam;
	}

	private static final PortalAccessModel _pam = new PortalAccessModel();
}
