/*
 * Three display levels, which DisplayModeHandler stores in settings through setSituationSpec.
 */
package eldenex.ui.oracle.report;

public enum DisplayMode
{
	FULL,
	MINIMAL,
	NONE;
}
