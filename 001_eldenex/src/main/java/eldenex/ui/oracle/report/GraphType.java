/*
 * Graph type choices, stored in the rendering settings by GraphTypeHandler.
 */
package eldenex.ui.oracle.report;

public enum GraphType
{
	HISTOGRAM(), MIN_EQUITY(), BOTH();
}
