package eldenex.ui.oracle.report;

final class CategoryHandler implements ValueHandler
{
	/**
	 * A value that is not a GraphWidth throws ClassCastException.
	 */
	public void handle(Object v)
	{
		GraphWidth width = (GraphWidth) v;
		
		owner.settings.setWidth(width);
	}
	private RenderingPreferencesPanel owner;
	
	CategoryHandler(RenderingPreferencesPanel owner)
	{
		this.owner = owner;
	}
	
}
