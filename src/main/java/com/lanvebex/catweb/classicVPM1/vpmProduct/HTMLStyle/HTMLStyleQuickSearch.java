/*
 * Builds and renders the quick-search page. The first constructor call builds one shared form into
 * static fields: a text field, a submit button and two hidden paging fields. Later instances reuse
 * that form. render picks one of three pages: an error page, a result page parsed from an XML
 * search response, or the bare form. Results come from the second <lst> (its q parameter), the
 * single <result> (start and numFound) and that result's <doc> entries, which become links back to
 * the same handler. Every page produced is kept in _currentPage, which getCurrentPage returns.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * HTML renderer for QuickSearch.<br>
 * the quicksearch form is modified by this renderer<br>
 * 
 */
public class HTMLStyleQuickSearch implements HTMLrenderHelper {

	public HTMLStyleQuickSearch() {
		// only init once
		if (_page != null) {
			return;
		}
		// The form target is the protocol setting followed by the casta path of the QuickSearch
		// type. This same _url is also the base of every result link built in layoutResult.
		_proto = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).
				get("protocol");
		_url = new StringBuffer().append(_proto).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.QuickSearch").toString();
		HtmlJavaScript js = createJavaScript();
		// Starts with no page, so getCurrentPage returns null until the first render or error page
		// is produced.
		_currentPage = null;
        _page = newPage(QUICK_SEARCH_STR);
        _page.body();
        _mainForm = new HtmlForm(QUICK_SEARCH_FORM,_url);
        _result = new HtmlContainer("TABLE");
        _noresult = new HtmlContainer("P");
        // The field name _searchString is the key QuickSearch reads as the text to search for.
        _searchInput = new HtmlInput("TEXT", QUICK_SEARCH_STRING);
        _searchInput.addAttribute("size","40");
        _searchButton = new HtmlInput("SUBMIT", "_searchButton");
        _searchButton.addAttribute("value",SEARCH_STR);
        // The two hidden fields start without a value. The doquery script and layoutResult are
        // what set or clear them.
        _searchFromInput = new HtmlInput("HIDDEN", QUICK_SEARCH_FROM);
        _searchCountInput = new HtmlInput("HIDDEN", QUICK_SEARCH_COUNT);
        _resultParams = new Hashtable();
        _page.add(js);
        _page.add(_mainForm);
        // InstanceName travels with every submit. QuickSearch removes and decodes it when the
        // driver is not running, to rebuild the start page link.
        _mainForm.add(new HtmlInput("HIDDEN","toolbar","false"));
        _mainForm.add(new HtmlInput("HIDDEN","InstanceName","NLSKEY_QuickSearch"));
        _mainForm.add(_searchInput);
        _mainForm.add(_searchButton);
        _mainForm.add(_searchFromInput);
        _mainForm.add(_searchCountInput);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // search results must not pull in external entities
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        dbf.setXIncludeAware(false);
        dbf.setExpandEntityReferences(false);
        try {
            // If this fails, _docBuilder stays null. The parse in displayResult then throws inside
            // its try, so every result turns into an error page.
            _docBuilder = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
    } 

	/**
	 * An error takes priority over a result, but only when both _searchError and _searchMessage
	 * are present. An empty or missing _searchResult falls through to the bare form.
	 */
	public ResultObject render(Hashtable parHash, RequestObject parConfig)
	{
	    String error = (String)parHash.get(QUICK_SEARCH_ERROR);
	    String message = (String)parHash.get(QUICK_SEARCH_MESSAGE);
	    if (error != null && message != null) {
	        return renderError(error,message);
	    }
	    String searchResult = (String)parHash.get(QUICK_SEARCH_RESULT);
	    if (searchResult != null && searchResult.length() > 0) {
	        return displayResult(searchResult);
	    }
		return emptyPage();
	}
	
	/**
	 * Refills the shared _resultParams from the <str> children of the given node. A <str> with no
	 * text is stored with an empty value. Returns false when none are found.
	 */
	private boolean getResultParams(Node parNode) {
	    // getElementsByTagName searches all descendants, so nested <str> elements are collected
	    // too. When names repeat, the later value overwrites the earlier one.
	    NodeList snl = ((Element)parNode).getElementsByTagName("str");
	    // Clearing first keeps parameters from an earlier response out of this one, since the
	    // table is shared by all instances.
	    _resultParams.clear();
	    for (int i=0;i<snl.getLength();++i) {
	        Node n = snl.item(i);
	        Node cn = n.getFirstChild();
	        Element e = (Element)n;
	        String name = e.getAttribute("name");
	        String value = cn != null ? cn.getNodeValue() : "";
            _resultParams.put(name,value);
	    }
	    return _resultParams.size() > 0;
	}
	
	private ResultObject emptyPage() {
	    // Drops any earlier result table and no-result paragraph so the bare form is shown.
	    _mainForm.removeComponent(_noresult);
	    _mainForm.removeComponent(_result);
        // Serializes the shared page and stores the HTML so getCurrentPage returns the bare form.
        _currentPage = _page.toString();
        return new ResultObject(_currentPage);
	}
	
	/**
	 * Each structural check turns a malformed response into an error page instead of a partial
	 * table. On success the result or no-match block replaces whichever one the form held before.
	 */
	private ResultObject displayResult(String parResult) {
	    Element response = null;
	    Document doc;
	    try {
            // getBytes uses the platform default charset, so the parser sees the bytes in that
            // encoding.
            doc = _docBuilder.parse(new ByteArrayInputStream(parResult.getBytes()));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return renderError("Exception",ex.getMessage());
        }
	    NodeList nl = doc.getElementsByTagName("response");
	    if (nl.getLength() != 1) {
            return renderError("Error","no <response>");
	    }
	    response = (Element)nl.item(0);
	    // Needs at least two <lst> descendants. The second one in document order (index 1) is the
	    // one read as the parameter list.
	    NodeList snl = response.getElementsByTagName("lst");
	    if (snl.getLength() < 2) {
            return renderError("Error","no <lst>");
	    }
	    if (!getResultParams(snl.item(1))) {
            return renderError("Error","no <lst name='params'>");	        
	    }
	    snl = response.getElementsByTagName("result");
	    if (snl.getLength() != 1) {
            return renderError("Error","no <result>");	        
	    }
	    // q is the query echoed by the response. It is null if absent, and escapeHtml passes null
	    // through unchanged.
	    String query =  (String)_resultParams.get("q");
	    // The query is escaped so a quote in it cannot end the value attribute early.
	    _searchInput.addAttribute("value", escapeHtml(query));
	    Element result = (Element)snl.item(0);
	    snl = result.getElementsByTagName("doc");
	    int start = 0;
	    int numresult = 0;
	    // A missing or non-numeric start or numFound attribute is only printed and leaves the
	    // value at 0.
	    try {
	        start = Integer.parseInt(result.getAttribute("start"));
	    }
	    catch (NumberFormatException nfe) {
	        nfe.printStackTrace();
	    }
	    try {
	        numresult = Integer.parseInt(result.getAttribute("numFound"));
	    }
	    catch (NumberFormatException nfe) {
	        nfe.printStackTrace();
	    }
	    // Both blocks are removed before exactly one of them is added back, so repeated searches
	    // never stack tables or paragraphs in the form.
	    _mainForm.removeComponent(_noresult);
	    _mainForm.removeComponent(_result);
	    if (snl.getLength() > 0) {
	        layoutResult(snl,start,numresult);
	    }
	    else {
	        layoutNoResult(query);
	    }
	    _currentPage = _page.toString();
	    return new ResultObject(_currentPage);
	}
	
	/**
	 * Replaces only the first %s, so "%s matches" with "12" gives "12 matches". A format with no
	 * %s comes back unchanged.
	 */
	private String format(String parFormat,String parContent) {
	    StringBuilder sb = new StringBuilder(parFormat);
	    int index = sb.indexOf("%s");
	    if (index != -1) {
	        sb.replace(index,index+2,parContent);
	    }
	    return sb.toString();
	}
	
	/**
	 * Escapes the five characters &, <, >, " and ', and copies everything else as is. For example,
	 * a<"b" becomes a&lt;&quot;b&quot;.
	 */
	private static String escapeHtml(String parText) {
	    if (parText == null) {
	        return null;
	    }
	    StringBuilder sb = new StringBuilder(parText.length());
	    for (int i=0 ; i<parText.length() ; ++i) {
	        char c = parText.charAt(i);
	        switch (c) {
	            case '&': sb.append("&amp;"); break;
	            case '<': sb.append("&lt;"); break;
	            case '>': sb.append("&gt;"); break;
	            case '"': sb.append("&quot;"); break;
	            case '\'': sb.append("&#39;"); break;
	            default: sb.append(c);
	        }
	    }
	    return sb.toString();
	}
	
	private void layoutNoResult(String parSearchFor) {
	    // The paragraph is shared, so its old text is cleared before the new message is added.
	    _noresult.removeAllComponents();
	    String content = format(NO_MATCH_FMT,escapeHtml(parSearchFor));
	    _noresult.add(content);
	    _mainForm.add(_noresult);
	}
	
	/**
	 * The first row holds the match count. A link row follows for each <doc> that has both a
	 * "result" and a "uuid" string; a <doc> missing either is skipped silently. A paging row comes
	 * last, but only when the hits span more than one page.
	 */
	private void layoutResult(NodeList parResultNL,int parStart,int parNumResult) {
	    _result.removeAllComponents();
	    HtmlContainer c = new HtmlContainer("P");
	    c.add(format(MATCH_COUNT_FMT, Integer.toString(parNumResult)));
	    Vector v = new Vector();
	    v.add(c);
	    addResultRow(v);
	    int limit = parResultNL.getLength();
	    for (int i=0 ; i<limit ; ++i) {
	        NodeList pnl = ((Element)parResultNL.item(i)).getElementsByTagName("str");
	        String name = null;
	        String uuid = null;
	        for (int j=0 ; j<pnl.getLength() ; ++j) {
	            Node n = pnl.item(j);
	            Node cn = n.getFirstChild();
	            Element e = (Element)n;
	            String paramName = e.getAttribute("name");
	            // An empty <str> has no child node and is ignored. If a name repeats within one
	            // <doc>, the last non-empty one wins.
	            if (paramName.equals("result") && cn != null) {
	                name = cn.getNodeValue();
	            }
	            else if (paramName.equals("uuid") && cn != null) {
	                uuid = cn.getNodeValue();
	            }
	        }
	        if (name != null && uuid != null) {
        	    // The one-argument URLEncoder.encode uses the platform default encoding.
        	    // QuickSearch decodes both values before opening the PSN graph.
        	    String enc_uuid = URLEncoder.encode(uuid);
    	        String enc_name = URLEncoder.encode(name);
    	        HtmlContainer a = new HtmlContainer("A");
    	        StringBuilder sb = new StringBuilder(_url);
    	        sb.append("&").append(QS_ENTRY_UUID).append("=").append(enc_uuid);
    	        sb.append("&").append(QS_ENTRY_NAME).append("=").append(enc_name);
    	        a.addAttribute("href", sb.toString());
    	        // The href is URL-encoded and the visible text is HTML-escaped, so the name is
    	        // safe in both places.
    	        a.add(escapeHtml(name));
    	        // add a full row to the result
    	        HtmlContainer row = new HtmlContainer("TR");
    	        // An empty first cell leaves the link in the second column, under the full-width
    	        // count row.
    	        row.add(new HtmlContainer("TD"));
    	        HtmlContainer data = new HtmlContainer("TD");
    	        data.addAttribute("class", "no_wrap");
    	        data.add(a);
    	        row.add(data);
    	        _result.add(row);
	        }
	    }
	    // The page size is at least 10, or the number of docs returned if larger. Example: start
	    // 20, numFound 45, 10 docs gives page size 10, previous 10, next 30, current page 2 and 5
	    // pages. Page 3 is shown unlinked, with Prev and Next on either side.
	    int maxrows = Math.max(10, limit);
	    int previous = parStart - maxrows;
	    int next = parStart + maxrows;
	    int current = parStart / maxrows;
	    int maxpage = (int) Math.ceil((double)parNumResult / maxrows);
	    // With a single page (numFound at most the page size) no paging row is added at all.
	    if (maxpage > 1) {
    	    Vector row = new Vector();
    	    // Prev is left out on the first page, where the offset would be negative.
    	    if (previous >= 0) {
    	        row.add(makePageLink(PREV_STR,previous,maxrows));
    	    }
    	    // Shows up to 10 page numbers on either side of the current page. high is exclusive
    	    // and capped at the last page.
    	    int low = Math.max(current-10, 0);
    	    int high = Math.min(current+10, maxpage);
    	    for (int pagenum=low; pagenum<high ; ++pagenum) {
    	        String pageStr = Integer.toString(pagenum+1);
    	        if (pagenum == current) {
    	            // this is *the* page
    	            HtmlContainer curpage = new HtmlContainer("A");
    	            curpage.add(pageStr);
    	            row.add(curpage);
    	        }
    	        else {
	                row.add(makePageLink(pageStr, pagenum*maxrows,maxrows));
    	        }
    	    }
    	    // Next appears only while its offset is still below numFound.
    	    if (next < parNumResult) {
    	        row.add(makePageLink(NEXT_STR,next,maxrows));
    	    }
    	    addResultRow(row);
	    }
	    // Clears the paging fields after a result, so a plain submit sends them empty and only
	    // doquery fills them in.
	    _searchFromInput.addAttribute("value","");
	    _searchCountInput.addAttribute("value","");
	    _mainForm.add(_result);
	}
	
	/**
	 * Labels the link with the given title and sets its onclick to doquery with the row offset and
	 * page size.
	 */
	private HtmlContainer makePageLink(String parPageTitle,int parOffset,int parLimit) {
	    //<A class="link" onclick="doquery(0,10)">1</A>
	    HtmlContainer a = new HtmlContainer("A");
	    a.add(parPageTitle);
	    a.addAttribute("class","link");
	    a.addAttribute("onclick", new StringBuffer().append("doquery(").append(parOffset).append(",").append(parLimit).append(")").toString());
	    return a;
	}
	
	/**
	 * Wraps the given components in one cell that spans both table columns. This is used for the
	 * count line and the paging line.
	 */
	private void addResultRow(Vector parData) {
        HtmlContainer row = new HtmlContainer("TR");
        HtmlContainer data = new HtmlContainer("TD");
        data.addAttribute("colspan","2");
        row.add(data);
        data.addAttribute("class","no_wrap");
        for (int i=0 ; i<parData.size() ; ++i) {
            data.add((HtmlComponent)parData.get(i));
        }
        _result.add(row);
	}

    /**
     * Gives the page a title and the shared style block, so the main page and error pages look the
     * same.
     */
    private CSSPage newPage(String parInstanceName) {
        CSSPage page = new CSSPage(parInstanceName);
        page.body();
        HtmlTitleContainer title = new HtmlTitleContainer();
        title.setTitle(parInstanceName);
        page.add(title);
        page.add(getStyle());
        return page;
    }
	
    /**
     * Builds a separate page without the search form, showing an icon, the error code and the
     * message. Storing it means getCurrentPage later returns this error page.
     */
    protected ResultObject renderError(String parErrorCode,String parMessage)
    {
        CSSPage page = newPage(QUICK_SEARCH_STR);

        HtmlContainer p = new HtmlContainer("P");
        page.add(p);
        p.add(new CSSImg("Resources/ResultKO.gif"));
                
        HtmlContainer anchor = new HtmlContainer("A");
        
        anchor.addAttribute("class","header2");

        // add the error code
        anchor.add(new StringBuffer().append("&nbsp;").append(parErrorCode).append("<BR>").toString());
        p.add(anchor);
        
        HtmlContainer blockQuote = new HtmlContainer("BLOCKQUOTE");
        p.add(blockQuote);

        blockQuote.add(parMessage);

        _currentPage = page.toString();

        return new ResultObject(_currentPage);
    }
    
    /**
     * Result of last action (used in non-template right pane)
     */
    public static String getCurrentPage() {
        // Static, so it holds the last page rendered by any instance.
        return _currentPage;
    }
    
    /**
     * doquery finds the form by the QUICK_SEARCH_FORM id and the two hidden fields by their names.
     * It writes the offset and row count into them and submits, which reruns the search for that
     * page.
     */
    private HtmlJavaScript createJavaScript() {
        HtmlJavaScript js = new HtmlJavaScript();
        StringBuilder sb = new StringBuilder();
        sb.append("function doquery(fromrow, rowcount) {\n");
        sb.append("  var form = document.getElementById('quicksearch');\n");
        sb.append("  var from = document.getElementById('_searchFrom');\n");
        sb.append("  var rows = document.getElementById('_searchCount');\n");
        sb.append("  from.value = fromrow;\n");
        sb.append("  rows.value = rowcount;\n");
        sb.append("  form.submit();\n");
        sb.append("}\n");
        js.add(sb.toString());
        return js;
    }
    
    /**
     * Defines the no_wrap cell class used for result rows and the link class used by the paging
     * anchors.
     */
    private HtmlContainer getStyle() {
        StringBuilder sb = new StringBuilder();
        sb.append("td.no_wrap { white-space: nowrap; }\n");
        sb.append(".link { font-family: arial, helvetica, sans-serif;");
        sb.append("        color: #C00035 ; text-decoration: underline;");
        sb.append("        cursor: pointer; }\n");
        
        HtmlContainer style = new HtmlContainer("STYLE");
        style.add(sb.toString());
        return style;
    }

    /**
     * Localized at class load. The two _Fmt strings are passed to format, which fills their first
     * %s.
     */
    private static String QUICK_SEARCH_STR = PELanguage.getWidgetsString("QuickSearch_Str");
    private static String SEARCH_STR = PELanguage.getWidgetsString("Search_Str");
    private static String PREV_STR =  PELanguage.getWidgetsString("Prev_Str");
    private static String NEXT_STR =  PELanguage.getWidgetsString("Next_Str");
    private static String NO_MATCH_FMT =  PELanguage.getWidgetsString("NoMatch_Fmt");
    private static String MATCH_COUNT_FMT =  PELanguage.getWidgetsString("MatchCount_Fmt");
    /**
     * Request parameter names shared with QuickSearch, which reads and writes the same keys in the
     * parameter table.
     */
    public static final String QUICK_SEARCH_FORM = "quicksearch";
    public static final String QUICK_SEARCH_STRING = "_searchString";
    public static final String QUICK_SEARCH_RESULT = "_searchResult";
    public static final String QUICK_SEARCH_FROM = "_searchFrom";
    public static final String QUICK_SEARCH_COUNT = "_searchCount";
    public static final String QUICK_SEARCH_ERROR = "_searchError";
    public static final String QUICK_SEARCH_MESSAGE = "_searchMessage";
    
    // name of the parameters in the result entry
    public static final String QS_ENTRY_UUID = "_uuid";
    public static final String QS_ENTRY_NAME = "_name";

	/**
	 * Shared across all instances. Built by the first constructor call and changed in place by
	 * every render.
	 */
	private static DocumentBuilder _docBuilder;
	private static String _proto;
	private static String _url;
    private static CSSPage _page;
    private static String _currentPage;
    private static HtmlForm _mainForm;
    private static HtmlContainer _result;
    private static HtmlContainer _noresult;
    private static HtmlInput _searchInput;
    private static HtmlInput _searchButton;
    private static HtmlInput _searchFromInput;
    private static HtmlInput _searchCountInput;
    private static Hashtable _resultParams;
    
}
