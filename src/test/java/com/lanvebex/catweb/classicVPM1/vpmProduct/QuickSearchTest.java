package com.lanvebex.catweb.classicVPM1.vpmProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.casta.Portal;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * The jobs of QuickSearch, each run through the portal stand-in's start as a user would.
 */
public class QuickSearchTest
{
	/**
	 * Parameters are appended with & because Portal splits at the first & or ?.
	 */
	private static final String QS = "httpdriver://casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.QuickSearch";
	/**
	 * Overwritten by every portal() call, so read it right after the call of interest.
	 */
	private String _err;

	/**
	 * Gives what the portal prints for the URLs; what it shows on standard error goes to _err.
	 */
	private String portal(String... parURLs) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// The real streams are kept so that the finally block can put them back even when
		// Portal.main throws; otherwise the next test's output would still be captured.
		PrintStream stdout = System.out;
		PrintStream stderr = System.err;
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		try {
			Portal.main(parURLs);
		}
		finally {
			System.setOut(stdout);
			System.setErr(stderr);
		}
		_err = err.toString();
		return out.toString();
	}

	@After
	public void resetSettings()
	{
		// These are every setting the tests change; clearing them lets the portal.properties
		// defaults apply again.
		for (String key : new String[] {"protocol", "driver.state", "vpm.level", "vpm.parts"}) {
			System.clearProperty(key);
		}
	}

	@Test
	public void showsTheForm() throws Exception
	{
		String page = portal(QS + "&toolbar=false&InstanceName=NLSKEY_QuickSearch");
		assertTrue(page.contains("<TITLE>Quick Search</TITLE>"));
		assertTrue(page.contains("function doquery(fromrow, rowcount)"));
		assertTrue(page.contains("<FORM id=\"quicksearch\" name=\"quicksearch\" action=\"" + QS + "\">"));
		assertTrue(page.contains("<INPUT type=\"HIDDEN\" id=\"toolbar\" name=\"toolbar\" value=\"false\">"));
		assertTrue(page.contains("<INPUT type=\"HIDDEN\" id=\"InstanceName\" name=\"InstanceName\" value=\"NLSKEY_QuickSearch\">"));
		assertTrue(page.contains("<INPUT type=\"TEXT\" id=\"_searchString\" name=\"_searchString\""));
		assertTrue(page.contains("<INPUT type=\"SUBMIT\" id=\"_searchButton\" name=\"_searchButton\" value=\"Search\">"));
		assertTrue(page.contains("id=\"_searchFrom\"") && page.contains("id=\"_searchCount\""));
		// An empty search string must give exactly the bare form page.
		assertEquals(page, portal(QS + "&_searchString="));
	}

	@Test
	public void searchesTheParts() throws Exception
	{
		String page = portal(QS + "&_searchString=bolt");
		assertTrue(page.contains("<P>12 matching parts</P>"));
		// Twelve parts match, but the default _searchCount of 10 limits the page to ten links;
		// splitting at &_uuid= gives one more piece than there are links.
		assertEquals(10, page.split("&_uuid=").length - 1);
		assertTrue(page.contains("<A href=\"" + QS + "&_uuid=PRT-0001-c0ff0000&_name=HEX+BOLT+M6x20\">HEX BOLT M6x20</A>"));
		assertTrue(page.contains("name=\"_searchString\" size=\"40\" value=\"bolt\">"));
		// Page 1 is the current page and has no onclick; page 2 asks for from 10, count 10.
		assertTrue(page.contains("<A>1</A>\n<A class=\"link\" onclick=\"doquery(10,10)\">2</A>"));

		// the form sends its hidden _searchFrom and _searchCount empty, and the server echoes them
		page = portal(QS + "&_searchString=bolt&_searchFrom=&_searchCount=");
		assertTrue(page.contains("<P>12 matching parts</P>"));

		// Nothing matches, and the query is echoed HTML-escaped.
		page = portal(QS + "&_searchString=a<b");
		assertTrue(page.contains("<P>No part matches a&lt;b.</P>"));
		assertFalse(page.contains("_uuid="));
	}

	@Test
	public void pagesThroughTheResults() throws Exception
	{
		// From 10 with count 10 over the 12 matches leaves parts 11 and 12, hence two links.
		String page = portal(QS + "&_searchString=bolt&_searchFrom=10&_searchCount=10");
		// The & in the name is %26 in the link and &amp; in the shown text.
		assertTrue(page.contains("&_uuid=PRT-0011-c0ff3556&_name=BOLT+%26+NUT+KIT+M8\">BOLT &amp; NUT KIT M8</A>"));
		assertTrue(page.contains(">WHEEL BOLT M14</A>"));
		assertEquals(2, page.split("&_uuid=").length - 1);
		assertTrue(page.contains("<A class=\"link\" onclick=\"doquery(0,10)\">Previous</A>"));
		assertTrue(page.contains("<A>2</A>"));
	}

	@Test
	public void opensAPartInTheGraphView() throws Exception
	{
		String page = portal(QS + "&_searchString=bolt&_searchFrom=10&_searchCount=10");
		Matcher link = Pattern.compile("href=\"([^\"]*)\">BOLT &amp; NUT KIT M8<").matcher(page);
		assertTrue(link.find());
		assertEquals(page, portal(link.group(1)));
		assertTrue(_err.contains("portal opens: httpdriver://psngraph/view?driver=Classic+VPM1&uuid=PRT-0011-c0ff3556&name=BOLT+%26+NUT+KIT+M8\n"));
	}

	@Test
	public void showsTheServersRefusal() throws Exception
	{
		String page = portal(QS + "&_searchString=bolt&_commandKey=nothing");
		assertTrue(page.contains("&nbsp;Quick search error<BR>"));
		assertTrue(page.contains("<BLOCKQUOTE>The VPM server knows no command nothing</BLOCKQUOTE>"));
	}

	@Test
	public void checksTheServerFirst() throws Exception
	{
		// 01.05.00 is older than the required 01.06.19 when compared number by number.
		System.setProperty("vpm.level", "01.05.00");
		String page = portal(QS + "&_searchString=bolt");
		assertTrue(page.contains("&nbsp;VPM server level not supported<BR>"));
		assertTrue(page.contains("<BLOCKQUOTE>Quick search needs a VPM server at level 01.06.19 or later.</BLOCKQUOTE>"));
		resetSettings();

		// An unreadable parts file makes the driver manager report error code 1, so no page is
		// printed and the start page reports the failed connection.
		System.setProperty("vpm.parts", "stubs/no-such-file.tsv");
		assertTrue(portal(QS + "&_searchString=bolt").startsWith("(no page for "));
		assertTrue(_err.endsWith("start page: Unable to connect to the Classic VPM1 server.\n"));
		resetSettings();

		// With the driver not running, the start page file is opened, yet the form is still shown.
		System.setProperty("driver.state", "non_running");
		page = portal(QS + "&toolbar=false&InstanceName=NLSKEY_QuickSearch");
		assertTrue(_err.matches("(?s).*portal opens: file:///.*StartPage.html\\?InstanceName=NLSKEY_QuickSearch\n.*"));
		assertTrue(page.contains("<FORM id=\"quicksearch\""));
	}

	@Test
	public void answersOnlyItsOwnProtocol() throws Exception
	{
		System.setProperty("protocol", "http://");
		assertTrue(portal(QS + "&_searchString=bolt").startsWith("(no page for "));
	}
}
