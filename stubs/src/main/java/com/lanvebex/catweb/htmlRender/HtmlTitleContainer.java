package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlContainer;

/**
 * Stand-in for the portal's HTML toolkit: the heading of a page.
 */
public class HtmlTitleContainer extends HtmlContainer
{
	public HtmlTitleContainer()
	{
		super("H2");
	}

	public void setTitle(String parTitle)
	{
		removeAllComponents();
		add(parTitle);
	}
}
