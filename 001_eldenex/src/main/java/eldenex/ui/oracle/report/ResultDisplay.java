/*
 * Whether results show graphs, raw data or both; OddsReporter checks this setting.
 */
package eldenex.ui.oracle.report;

public enum ResultDisplay
{
	GRAPHS(), RAW_DATA(), BOTH();
}
