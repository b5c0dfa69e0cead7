package com.lanvebex.catweb.databackend.resourcemanager;

/**
 * Stand-in for the result of a driver manager query: 0 when the driver's data can be read.
 */
public class DataTypeResult
{
	DataTypeResult(int parErrorCode)
	{
		_errorCode = parErrorCode;
	}

	public int getErrorCode()
	{
		return _errorCode;
	}

	private final int _errorCode;
}
