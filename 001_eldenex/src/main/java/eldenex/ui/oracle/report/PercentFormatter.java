/*
 * Parses a numeric string and shows four decimals plus "%".
 */
package eldenex.ui.oracle.report;

final class PercentFormatter implements ValueFormatter
{
	public final String format(String v)
	{
		return new FourDigitFormat().format(Double.parseDouble(v)) + "%";
	}
}
