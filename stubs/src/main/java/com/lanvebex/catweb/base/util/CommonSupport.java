package com.lanvebex.catweb.base.util;

/**
 * Stand-in for the portal's busy cursor: the portal stand-in has no window, so it shows nothing.
 */
public class CommonSupport
{
	public static void showWaitingCursor()
	{
	}

	public static void hideWaitingCursor()
	{
	}
}
