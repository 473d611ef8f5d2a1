/*
 * Whether player labels show range strings or player names.
 */
package eldenex.ui.oracle.report;

public enum PlayerLabelType
{
	RANGE_STRING(), PLAYER_NAME();
}
