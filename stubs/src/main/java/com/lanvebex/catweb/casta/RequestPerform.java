package com.lanvebex.catweb.casta;

/**
 * Stand-in for the portal's request handler type: the portal loads a handler by class name and calls perform.
 */
public interface RequestPerform
{
	public ResultObject perform(RequestObject parConfig);
}
