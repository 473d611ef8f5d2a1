/*
 * Nut view that queries the nutHi function at the default trial count.
 */
package eldenex.ui.explorer;

final class HighNutPanel extends NutPanel
{
	@Override
	protected final String getNutSuffix()
	{
		return "Hi";
	}
}
