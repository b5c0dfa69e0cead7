package com.lanvebex.catweb.casta;

import java.util.Hashtable;

/**
 * Stand-in for the portal's renderer type: turns a handler's parameters into an HTML page.
 */
public interface HTMLrenderHelper
{
	public ResultObject render(Hashtable parHash, RequestObject parConfig);
}
