/*
 * Nut-outs view for the nutLoOuts function at the default 100000 trials.
 */
package eldenex.ui.explorer;

final class LowNutOutsPanel extends NutOutsPanel
{
	@Override
	protected final String getNutSuffix()
	{
		return "Lo";
	}
}
