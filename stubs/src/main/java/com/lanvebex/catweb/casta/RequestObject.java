package com.lanvebex.catweb.casta;

/**
 * Stand-in for the portal's request: the raw parameters (k=v&k=v) and the output type wanted.
 */
public class RequestObject
{
	public RequestObject(String parParameters, String parOutput)
	{
		_parameters = parParameters;
		_output = parOutput;
	}

	public String getParameters()
	{
		return _parameters;
	}

	public String getOutput()
	{
		return _output;
	}

	private final String _parameters;
	private final String _output;
}
