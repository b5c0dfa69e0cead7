package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;

/**
 * Stand-in for the portal's HTML toolkit: an image.
 */
public class CSSImg extends HtmlContainer
{
	public CSSImg(String parSource)
	{
		super("IMG");
		_empty = true;
		addAttribute("src", parSource);
	}
}
