package com.lanvebex.catweb.html;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the portal's HTML toolkit: an element with attributes and content. Texts are written as given.
 */
public class HtmlContainer extends HtmlComponent
{
	public HtmlContainer(String parTag)
	{
		_tag = parTag;
	}

	public void add(String parText)
	{
		_content.add(parText);
	}

	public void add(HtmlComponent parComponent)
	{
		_content.add(parComponent);
	}

	/**
	 * Sets the attribute, replacing one of the same name.
	 */
	public void addAttribute(String parName, String parValue)
	{
		_attributes.put(parName, parValue);
	}

	public void removeComponent(HtmlComponent parComponent)
	{
		_content.remove(parComponent);
	}

	public void removeAllComponents()
	{
		_content.clear();
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder("<").append(_tag);
		for (Map.Entry<String, String> attribute : _attributes.entrySet()) {
			sb.append(' ').append(attribute.getKey()).append("=\"").append(attribute.getValue()).append('"');
		}
		sb.append('>');
		if (_empty) {
			return sb.toString();
		}
		for (Object content : _content) {
			sb.append(content);
		}
		return sb.append("</").append(_tag).append(">\n").toString();
	}

	/**
	 * An empty element (such as INPUT) has no content and no end tag.
	 */
	protected boolean _empty;
	private final String _tag;
	private final Map<String, String> _attributes = new LinkedHashMap<>();
	private final List<Object> _content = new ArrayList<>();
}
