package com.dorvevo.marketmob.util;

/**
 * Formats a size given in unit ("B", "KB", "MB" or "GB") in the largest unit that keeps it at
 * 1 or more, e.g. 2048 "KB" gives "2.00 MB".
 */
public class SizeFormatter {
	/**
	 * The order matters: each unit is 1024 of the one before it.
	 */
	private static final String[] UNITS = { "B", "KB", "MB", "GB" };

	public static String format(long size, String unit) {
		int index = 0;
		// A unit that is not in the list, null included, ends the search on the last entry, so it
		// counts as GB.
		while (index < UNITS.length - 1 && !UNITS[index].equalsIgnoreCase(unit)) {
			index++;
		}
		double value = size;
		// GB is the largest unit, so a size stays in GB however big it is: 3000 "GB" gives
		// "3000.00 GB".
		while (value >= 1024 && index < UNITS.length - 1) {
			value /= 1024;
			index++;
		}
		// The default locale sets the decimal separator. 1536 "B" gives "1.50 KB".
		return String.format("%.2f %s", value, UNITS[index]);
	}
}
