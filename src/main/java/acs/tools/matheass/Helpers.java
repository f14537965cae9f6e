/*
 * Resolves drawable resource IDs by field name through reflection and formats millisecond
 * durations for display.
 */
package acs.tools.matheass;

public class Helpers
{
	public static int getDrawableID(String name) throws Exception
	{
		return R.drawable.class.getField(name).getInt(null);
	}

	public static String getDurationBreakdown(long millis)
	{
		// For example, 65230 ms gives 1:05.230. Minutes are not wrapped, so 3600000 ms gives
		// 60:00.000.
		return String.format("%d:%02d.%03d", millis / 60000, (millis / 1000) % 60, millis % 1000);
	}
}
