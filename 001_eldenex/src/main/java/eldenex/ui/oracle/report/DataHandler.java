/*
 * Passes a chosen ResultDisplay to the owner settings' setHistogram; a value of any other type
 * fails the cast.
 */
package eldenex.ui.oracle.report;

final class DataHandler implements ValueHandler
{
	private RenderingPreferencesPanel owner;
	
	DataHandler(RenderingPreferencesPanel owner)
	{
		this.owner = owner;
	}
	
	public void handle(final Object v)
	{
		owner.settings.setHistogram((ResultDisplay) v);
	}
}
