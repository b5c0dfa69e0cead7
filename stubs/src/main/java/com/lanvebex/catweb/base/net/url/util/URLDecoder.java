package com.lanvebex.catweb.base.net.url.util;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the portal's URL decoder: UTF-8, and null gives null.
 */
public class URLDecoder
{
	public static String decode(String parText)
	{
		return parText == null ? null : java.net.URLDecoder.decode(parText, StandardCharsets.UTF_8);
	}
}
