package com.lanvebex.catweb.accessmodel.data;

/**
 * Stand-in for the VPM server's command mask: the key of a command that the server knows.
 */
public class PAResult
{
	public PAResult(String parIdent)
	{
		_ident = parIdent;
	}

	public String getIdent()
	{
		return _ident;
	}

	private final String _ident;
}
