package com.lanvebex.catweb.helpers;

/**
 * Stand-in for the portal's URL events: the portal would open the URL in its other pane; this one shows it.
 */
public class ApplicationPortalURLHelper
{
	public void firePortalURLEvent(String parURL)
	{
		System.err.println("portal opens: " + parURL);
	}
}
