/*
 * Feeds the quick search renderer result texts that are, in turn, not XML, or lack a response, an
 * lst, a params list or a result, and checks that each page carries the matching error text.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class HTMLStyleQuickSearchTest
{
	@Test
	public void rendersAnErrorForMalformedResults()
	{
		String[][] cases = {
			{"not xml", "&nbsp;Exception<BR>"},
			{"<other/>", "<BLOCKQUOTE>no <response></BLOCKQUOTE>"},
			{"<response><lst/></response>", "<BLOCKQUOTE>no <lst></BLOCKQUOTE>"},
			{"<response><lst/><lst/></response>", "<BLOCKQUOTE>no <lst name='params'></BLOCKQUOTE>"},
			{"<response><lst/><lst><str name='q'>x</str></lst></response>", "<BLOCKQUOTE>no <result></BLOCKQUOTE>"},
		};
		for (String[] c : cases) {
			Hashtable h = new Hashtable();
			h.put(HTMLStyleQuickSearch.QUICK_SEARCH_RESULT, c[0]);
			// The renderer gets only the raw result text in its table and a null config.
			String page = new HTMLStyleQuickSearch().render(h, null).getPage();
			assertTrue(c[0] + " gives " + page, page.contains(c[1]));
		}
	}
}
