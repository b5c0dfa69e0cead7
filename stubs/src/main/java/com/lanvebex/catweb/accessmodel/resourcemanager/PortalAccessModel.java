package com.lanvebex.catweb.accessmodel.resourcemanager;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for the VPM server's access model. It knows one command, QuickSearch, which searches the names of
 * the parts in the file named by the setting vpm.parts (uuid TAB name, one part a line).
 */
public class PortalAccessModel
{
	public PAResult getMaskOfstaticCommand(String parCommand)
	{
		return QUICK_SEARCH.equals(parCommand) ? new PAResult(QUICK_SEARCH) : null;
	}

	/**
	 * Runs the command parHash._commandKey; sets parCommandData._searchStatus ("" when done) and _searchResult.
	 */
	public void executeCommand(Hashtable parHash, Hashtable parCommandData) throws IOException
	{
		Object key = parHash.get("_commandKey");
		if (!QUICK_SEARCH.equals(key)) {
			parCommandData.put("_searchStatus", "The VPM server knows no command " + key);
			return;
		}
		String query = (String) parHash.get("_searchString");
		int from = toInt(parHash.get("_searchFrom"), 0);
		int rows = toInt(parHash.get("_searchCount"), 10);
		List<String[]> found = new ArrayList<>();
		for (String line : Files.readAllLines(Path.of(DataSettingManager.setting("vpm.parts")))) {
			String[] part = line.split("\t");
			if (part.length == 2 && part[1].toLowerCase().contains(query.toLowerCase())) {
				found.add(part);
			}
		}
		StringBuilder sb = new StringBuilder("<response><lst name=\"responseHeader\"><int name=\"status\">0</int>");
		sb.append("<lst name=\"params\"><str name=\"q\">").append(escapeXml(query)).append("</str>");
		// the params list echoes the request's values as given, so an empty _searchFrom gives an empty <str>
		sb.append("<str name=\"start\">").append(parHash.getOrDefault("_searchFrom", from));
		sb.append("</str><str name=\"rows\">").append(parHash.getOrDefault("_searchCount", rows)).append("</str></lst></lst>");
		sb.append("<result name=\"response\" numFound=\"").append(found.size()).append("\" start=\"").append(from).append("\">");
		for (String[] part : found.subList(Math.min(from, found.size()), Math.min(from + rows, found.size()))) {
			sb.append("<doc><str name=\"result\">").append(escapeXml(part[1]));
			sb.append("</str><str name=\"uuid\">").append(escapeXml(part[0])).append("</str></doc>");
		}
		parCommandData.put("_searchResult", sb.append("</result></response>").toString());
		parCommandData.put("_searchStatus", "");
	}

	private static int toInt(Object parValue, int parDefault)
	{
		return parValue == null || "".equals(parValue) ? parDefault : Integer.parseInt((String) parValue);
	}

	private static String escapeXml(String parText)
	{
		return parText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static final String QUICK_SEARCH = "QuickSearch";
}
