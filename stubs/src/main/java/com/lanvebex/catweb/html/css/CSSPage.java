package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;

/**
 * Stand-in for the portal's HTML toolkit: a page with a title; what is added goes into its body.
 */
public class CSSPage extends HtmlContainer
{
	public CSSPage(String parTitle)
	{
		super("HTML");
		HtmlContainer head = new HtmlContainer("HEAD");
		HtmlContainer title = new HtmlContainer("TITLE");
		title.add(parTitle);
		head.add(title);
		super.add(head);
	}

	/**
	 * Opens the body once.
	 */
	public void body()
	{
		if (_body == null) {
			_body = new HtmlContainer("BODY");
			super.add(_body);
		}
	}

	public void add(HtmlComponent parComponent)
	{
		body();
		_body.add(parComponent);
	}

	private HtmlContainer _body;
}
