package com.lanvebex.catweb.casta;

/**
 * Stand-in for the portal's result: the page that a handler gives back.
 */
public class ResultObject
{
	public ResultObject(String parPage)
	{
		_page = parPage;
	}

	/**
	 * parData is what a handler hands on besides the page; the portal stand-in only shows the page.
	 */
	public ResultObject(Object parData, String parPage)
	{
		this(parPage);
	}

	public String getPage()
	{
		return _page;
	}

	private final String _page;
}
