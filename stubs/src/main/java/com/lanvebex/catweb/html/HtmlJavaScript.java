package com.lanvebex.catweb.html;

/**
 * Stand-in for the portal's HTML toolkit: a script.
 */
public class HtmlJavaScript extends HtmlContainer
{
	public HtmlJavaScript()
	{
		super("SCRIPT");
	}
}
