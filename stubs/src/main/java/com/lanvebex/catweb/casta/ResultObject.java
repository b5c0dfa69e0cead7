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

	public String getPage()
	{
		return _page;
	}

	private final String _page;
}
