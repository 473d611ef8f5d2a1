/*
 * Nut view that queries the nutLo function.
 */
package eldenex.ui.explorer;

final class LowNutPanel extends NutPanel
{

	@Override
	protected final String getNutSuffix()
	{
		return "Lo";
	}
}
