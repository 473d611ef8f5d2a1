/*
 * Casts a radio-group selection to PlayerLabelType and stores it in the owning panel's settings,
 * which truncateLabels reads.
 */
package eldenex.ui.oracle.report;

final class PlayerOutputHandler implements ValueHandler
{
	private RenderingPreferencesPanel owner;

	PlayerOutputHandler(RenderingPreferencesPanel owner)
	{
		this.owner = owner;
	}

	public final void handle(Object value)
	{
		PlayerLabelType playerOutputType;
		playerOutputType = (PlayerLabelType) value;
		owner.settings.setPlayerOutputType(playerOutputType);
	}
}
