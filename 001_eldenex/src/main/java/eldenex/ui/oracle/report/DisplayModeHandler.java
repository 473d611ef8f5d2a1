/*
 * Passes a chosen DisplayMode to the owner settings' setSituationSpec; a value of any other type
 * fails the cast.
 */
package eldenex.ui.oracle.report;

final class DisplayModeHandler implements ValueHandler
{
	private RenderingPreferencesPanel owner;
	
	DisplayModeHandler(RenderingPreferencesPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void handle(final Object v)
	{
		owner.settings.setSituationSpec((DisplayMode) v);
	}
}
