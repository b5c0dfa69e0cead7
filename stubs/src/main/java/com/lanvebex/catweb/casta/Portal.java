package com.lanvebex.catweb.casta;

/**
 * Stand-in for the web portal's start: for each URL such as httpdriver://casta/type.a.b.Handler&k=v, in turn,
 * loads the handler named after casta/type., calls perform with the parameters and prints the page.
 */
public class Portal
{
	public static void main(String... parURLs) throws ReflectiveOperationException
	{
		for (String url : parURLs) {
			String target = url.substring(url.indexOf("casta/type.") + "casta/type.".length());
			int end = target.replace('?', '&').indexOf('&');
			String className = end < 0 ? target : target.substring(0, end);
			String parameters = end < 0 ? "" : target.substring(end + 1);
			RequestPerform handler = (RequestPerform) Class.forName(className).getDeclaredConstructor().newInstance();
			ResultObject result = handler.perform(new RequestObject(parameters, "text/html"));
			System.out.println(result == null || result.getPage() == null ? "(no page for " + url + ")" : result.getPage());
		}
	}
}
