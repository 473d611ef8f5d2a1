package eldenex.ui.oracle.report;

enum ValueFormat
{
	DOUBLE(new PercentFormatter()),
	LONG(new PlainFormatter());

	private final ValueFormatter formatter;

	private ValueFormat(ValueFormatter f)
	{
		this.formatter = f;
	}

	/**
	 * DOUBLE cells are shown as percentages and LONG cells unchanged.
	 */
	final String format(String input)
	{
		return this.formatter.format(input);
	}
}
