package com.lanvebex.catweb.html;

/**
 * Stand-in for the portal's HTML toolkit: an input, found by its name as id.
 */
public class HtmlInput extends HtmlContainer
{
	public HtmlInput(String parType, String parName)
	{
		super("INPUT");
		_empty = true;
		addAttribute("type", parType);
		addAttribute("id", parName);
		addAttribute("name", parName);
	}

	public HtmlInput(String parType, String parName, String parValue)
	{
		this(parType, parName);
		addAttribute("value", parValue);
	}
}
