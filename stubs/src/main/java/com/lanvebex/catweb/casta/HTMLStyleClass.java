package com.lanvebex.catweb.casta;

/**
 * Stand-in for the portal's renderer look-up: the renderer of a handler a.b.Name is a.b.HTMLStyle.HTMLStyleName.
 */
public class HTMLStyleClass
{
	public static HTMLrenderHelper getHTMLRenderHelper(RequestPerform parHandler)
	{
		Class handler = parHandler.getClass();
		String name = handler.getPackageName() + ".HTMLStyle.HTMLStyle" + handler.getSimpleName();
		try {
			return (HTMLrenderHelper) Class.forName(name).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no renderer " + name, e);
		}
	}
}
