package com.lanvebex.catweb.servletservices.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the portal's start page: a local HTML page that shows one text, such as the state of a connection.
 */
public class StartPage
{
	public static StartPage getInstance(boolean parCreate)
	{
		return _instance;
	}

	public void change(String parText)
	{
		_text = parText;
		System.err.println("start page: " + parText);
	}

	public void downloadHTMLPage()
	{
		try {
			Files.createDirectories(Path.of(getDestination()));
			Files.writeString(Path.of(getDestination(), getWebPageName()), "<HTML><BODY>" + _text + "</BODY></HTML>");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getDestination()
	{
		return System.getProperty("java.io.tmpdir") + File.separator + "portal-start" + File.separator;
	}

	public String getWebPageName()
	{
		return "StartPage.html";
	}

	private static final StartPage _instance = new StartPage();
	private String _text = "";
}
