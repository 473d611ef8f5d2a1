/*
 * Stores a chosen GraphHeight as the owner settings' height; a value of any other type fails the
 * cast.
 */
package eldenex.ui.oracle.report;

final class BarTypeHandler implements ValueHandler
{
	private RenderingPreferencesPanel owner;
	
	BarTypeHandler(RenderingPreferencesPanel owner)
	{
		this.owner = owner;
	}
	
	public final void handle(final Object v)
	{
		owner.settings.setHeight((GraphHeight) v);
	}
}
