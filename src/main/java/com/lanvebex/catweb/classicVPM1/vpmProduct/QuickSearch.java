/*
 * Serves the quick-search page, but only when the protocol setting starts with httpdriver and the
 * output is text/html; otherwise it returns null. The decoded request parameters pass through
 * checkServerConnection, which either returns normally or throws ExceptionResult carrying the page
 * to return. After that, a request with _uuid and _name opens a PSN graph. Any other request with
 * a search string runs the PAM command and stores the result, or an error pair, in the same table
 * before handing it to the registered render helper.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle.HTMLStyleQuickSearch;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * Quick search request handler for Classic VPM1
 * 
 */
public class QuickSearch extends RequestHelpers implements RequestPerform
{
	public ResultObject perform(RequestObject parConfig)
	{
		ResultObject result=null;
		// Get protocol name
		DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		String protocol = dsm.get("protocol");
		if (protocol.startsWith("httpdriver"))	// Only for http
		{
			if (parConfig.getOutput().equals("text/html")) {
				String url;
				Hashtable h = getParametersAsHashtable(parConfig.getParameters());
				// Parameters are decoded in place, so later lookups see plain values.
				hashtableDecode(h);
				
				// Check if server is connected : if not, display progressing page 
				try {
                    checkServerConnection(parConfig, h);
                }
                catch (ExceptionResult exResult) {
                    // The carried result may be null, in which case the request gets no page.
                    return exResult.result;
                }
				
				// to open PSN Graph if they are asked
				String uuid = (String) h.get(HTMLStyleQuickSearch.QS_ENTRY_UUID);
				String name = (String) h.get(HTMLStyleQuickSearch.QS_ENTRY_NAME);
				// A click on a result link: both values are decoded once more before the PSN graph
				// URL is built. The page shown stays the last one rendered.
				if (uuid != null && name != null) {
					url = vpmTreeServices.getURLForPSNGraph("Classic VPM1", URLDecoder.decode(uuid), URLDecoder.decode(name), null, null, null);
					CommonSupport.showWaitingCursor();
	                _urlHelper.firePortalURLEvent(url);
	                result = new ResultObject(HTMLStyleQuickSearch.getCurrentPage());
	                CommonSupport.hideWaitingCursor();
	                return result;
				}
				
				/*
				 * search the key string (optional)
				 */
				String searchString = (String) h.get(HTMLStyleQuickSearch.QUICK_SEARCH_STRING);
				// A missing or empty search string skips the command, and the renderer decides
				// from whatever is already in the table.
				if (searchString != null && searchString.length() > 0) {
					try {
						// don't remove hide waiting cursor
						CommonSupport.showWaitingCursor();
						Hashtable commandData = new Hashtable();
						// Avoid null pointer
						commandData.put("_searchStatus","");
						commandData.put("_searchResult","");
						// The command writes its outcome into commandData. The two pre-filled
						// empty values are what remain if it writes nothing.
						vpmPAMServices.getPAM().executeCommand(h, commandData);
						String status = (String) commandData.get("_searchStatus");
						String searchResult = (String) commandData.get("_searchResult");
						// A non-empty status means the search failed. It becomes the error code
						// and message that the renderer checks first.
						if (status != null && status.length() > 0) {
							// there was an error during search
							h.put(HTMLStyleQuickSearch.QUICK_SEARCH_ERROR, SEARCH_ERROR);
							h.put(HTMLStyleQuickSearch.QUICK_SEARCH_MESSAGE, status);
						}
						else {
							// Any stale error pair is removed here, because the renderer would
							// otherwise prefer it over the new result.
							h.remove(HTMLStyleQuickSearch.QUICK_SEARCH_ERROR);
							h.remove(HTMLStyleQuickSearch.QUICK_SEARCH_MESSAGE);
							h.put(HTMLStyleQuickSearch.QUICK_SEARCH_RESULT, searchResult);
						}
					} catch (Throwable e) {
						e.printStackTrace();
						h.put(HTMLStyleQuickSearch.QUICK_SEARCH_ERROR, SEARCH_ERROR);
						h.put(HTMLStyleQuickSearch.QUICK_SEARCH_MESSAGE, e.toString());
					}
					finally {
						CommonSupport.hideWaitingCursor();
					}
				}
				return HTMLStyleClass.getHTMLRenderHelper(this).render(h, parConfig);
			}
		}
		return null;
	}
	
	/**
	 * Level checked against vpmDataServices.getVPMLevel(); it is also inserted into the server
	 * error message.
	 */
	private static String VPM_LEVEL = "01.06.19";
	private static String SERVER_ERROR;
	private static String SEARCH_ERROR;
	private static String SERVER_ERROR_MESSAGE;
	/**
	 * Loads the localized messages. SERVER_ERROR_MESSAGE is a MessageFormat pattern that receives
	 * VPM_LEVEL.
	 */
	static
	{
        CONNECTING_TO_VPM = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
        CONNECTION_FAILED = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.UnableToConnect");
        SERVER_ERROR = ClassicVPM1Language.getWidgetsString("serverShortMessage");
        SEARCH_ERROR = ClassicVPM1Language.getWidgetsString("quickSearchError");
        SERVER_ERROR_MESSAGE = ClassicVPM1Language.getWidgetsString("serverLongMessage");
	}
			
	/**
	 * Throws Exception if not connected (user can't search until this method ends)
	 */
	private void checkServerConnection(RequestObject parConfig, Hashtable h) throws ExceptionResult
	{
        CDriver cdr = ((DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory"))
                .getCDriver("Classic VPM1");
        // When the driver is not running, the portal is pointed at the local start page with a
        // connecting message, and the checks below still run.
        if (cdr.getState() == CDriver.NON_RUNNING) {
            // InstanceName is removed from the table and passed on in the start page URL.
            String key = URLDecoder.decode((String) h.remove("InstanceName"));
            // Change page and give some message
            _startPage.change(CONNECTING_TO_VPM);
            _startPage.downloadHTMLPage();
            StringBuilder sb = new StringBuilder("file:///");
            sb.append(_startPage.getDestination());
            sb.append(_startPage.getWebPageName());
            sb.append("?InstanceName=");
            sb.append(key);
            _urlHelper.firePortalURLEvent(sb.toString());
        }
        
        // make sure driver is correctly installed
        DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
        try {
            // A non-zero error code, or any exception while listing the driver's types, marks the
            // connection as failed. It then ends the request with no page.
            int errorcode = ddm.getAllTypeFor("Classic VPM1", null).getErrorCode();
            if (errorcode != 0) {
                _startPage.change(CONNECTION_FAILED);
                throw new ExceptionResult(this, null);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            _startPage.change(CONNECTION_FAILED);
            throw new ExceptionResult(this, null);
        }
        
        // driver installed
        _startPage.change(CONNECTING_TO_VPM);

        // Check VPM release compatibility
        if (versionComparator.compare(vpmDataServices.getVPMLevel(), VPM_LEVEL) == 2) {
            String message = MessageFormat.format(SERVER_ERROR_MESSAGE,VPM_LEVEL);
            HTMLrenderHelper renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
            h.put(HTMLStyleQuickSearch.QUICK_SEARCH_ERROR,SERVER_ERROR);
            h.put(HTMLStyleQuickSearch.QUICK_SEARCH_MESSAGE, message);
            ResultObject result = renderHelper.render(h, parConfig);
            throw new ExceptionResult(this, result);
        }
        
        
         // Add _commandKey : the QuickSearch command
        PortalAccessModel vpmpam = vpmPAMServices.getPAM();
        String cmdKey = (String) h.get("_commandKey");
        // The QuickSearch command key is looked up only if the request did not already carry one.
        // A null mask result leaves it absent without error.
        if ( cmdKey == null )
        {
            try
            {
                PAResult par = vpmpam.getMaskOfstaticCommand("QuickSearch");
                if (par != null) {
                    h.put("_commandKey", par.getIdent());
                }
            }
            catch (Throwable e)
            {
                // the PAM is unavailable
                e.printStackTrace();
                throw new ExceptionResult(this, null);
            }
        }    
	}
	
    /**
     * Used if we can't connect to VPM driver
     */
    private static class ExceptionResult extends Exception
    {
        /**
         * A null result makes perform return null instead of a page.
         */
        public ResultObject result;
        private final QuickSearch quickSearch;

        public ExceptionResult(QuickSearch parQuickSearch, ResultObject parResult)
        {
            quickSearch = parQuickSearch;
            result = parResult;
        }
    }
    /**
     * Start page whose message and download are driven by checkServerConnection.
     */
    private StartPage _startPage = StartPage.getInstance(false);
	private static String CONNECTING_TO_VPM;
	private static String CONNECTION_FAILED;
    
	/**
	 * Sends URLs to the portal, both for the start page and for the PSN graph.
	 */
	private ApplicationPortalURLHelper _urlHelper = new ApplicationPortalURLHelper();
	
	private ResultObject _lastResult;
	
}
