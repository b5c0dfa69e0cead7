package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;

import java.util.Hashtable;
import java.util.Map;

/**
 * Stand-in for the portal's request helpers, the base class of its handlers.
 */
public class RequestHelpers
{
	/**
	 * Splits k=v&k=v into a table; a parameter with no value gets an empty string.
	 */
	public Hashtable getParametersAsHashtable(String parParameters)
	{
		Hashtable h = new Hashtable();
		for (String pair : parParameters.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				h.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
		return h;
	}

	/**
	 * URL-decodes every value in place.
	 */
	public void hashtableDecode(Hashtable parHash)
	{
		for (Object entry : parHash.entrySet()) {
			((Map.Entry) entry).setValue(URLDecoder.decode((String) ((Map.Entry) entry).getValue()));
		}
	}
}
