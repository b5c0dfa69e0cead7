package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * Stand-in for the VPM level comparison: dotted levels compared number by number.
 */
public class versionComparator
{
	/**
	 * 0 when equal, 1 when parA is the newer, 2 when parB is the newer.
	 */
	public static int compare(String parA, String parB)
	{
		String[] a = parA.split("\\.");
		String[] b = parB.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); ++i) {
			int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
			if (diff != 0) {
				return diff > 0 ? 1 : 2;
			}
		}
		return 0;
	}
}
