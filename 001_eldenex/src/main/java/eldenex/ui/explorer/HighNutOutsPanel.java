/*
 * Nut-outs view for the Hi suffix, run with 10000 trials instead of the default 100000.
 */
package eldenex.ui.explorer;

final class HighNutOutsPanel extends NutOutsPanel
{
	@Override
	protected final String getNutSuffix()
	{
		return "Hi";
	}

	@Override
	protected final int getTrials()
	{
		return 10000;
	}
}
