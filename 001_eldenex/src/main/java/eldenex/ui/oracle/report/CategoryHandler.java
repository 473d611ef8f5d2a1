/*
 * Stores a chosen GraphWidth as the owner settings' width; a value of any other type fails the
 * cast.
 */
package eldenex.ui.oracle.report;

final class CategoryHandler implements ValueHandler
{
	public void handle(Object v)
	{
		owner.settings.setWidth((GraphWidth) v);
	}
	private RenderingPreferencesPanel owner;
	
	CategoryHandler(RenderingPreferencesPanel owner)
	{
		this.owner = owner;
	}
	
}
