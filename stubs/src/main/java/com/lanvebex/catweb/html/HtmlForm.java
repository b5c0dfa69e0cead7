package com.lanvebex.catweb.html;

/**
 * Stand-in for the portal's HTML toolkit: a form, found by its name as id.
 */
public class HtmlForm extends HtmlContainer
{
	public HtmlForm(String parName, String parAction)
	{
		super("FORM");
		addAttribute("id", parName);
		addAttribute("name", parName);
		addAttribute("action", parAction);
	}
}
