package eldenex.ui.oracle.report;

final class PlainFormatter implements ValueFormatter
{
	public final String format(String value)
	{
		// Count cells are already in display form.
		return value;
	}
}
