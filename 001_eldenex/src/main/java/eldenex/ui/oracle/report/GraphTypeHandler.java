/*
 * Casts a radio-group selection to GraphType and stores it in the owning panel's settings.
 */
package eldenex.ui.oracle.report;

final class GraphTypeHandler implements ValueHandler
{
	private RenderingPreferencesPanel owner;

	GraphTypeHandler(RenderingPreferencesPanel owner)
	{
		this.owner = owner;
	}

	public final void handle(Object value)
	{
		GraphType graphType;
		graphType = (GraphType) value;
		owner.settings.setGraphType(graphType);
	}
}
