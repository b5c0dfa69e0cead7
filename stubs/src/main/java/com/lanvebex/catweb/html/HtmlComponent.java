package com.lanvebex.catweb.html;

/**
 * Stand-in for the portal's HTML toolkit: a piece of a page, written out by toString().
 */
public abstract class HtmlComponent
{
}
