/*
 * DecimalFormat pinned to exactly four fraction digits, padding 12.5 to four places.
 */
package eldenex.ui.oracle.report;

import java.text.DecimalFormat;

public final class FourDigitFormat extends DecimalFormat
{
	public FourDigitFormat()
	{
		super();
		this.setMinimumFractionDigits(4);
		this.setMaximumFractionDigits(4);
	}
}
