/*
 * MacroParseException subtype that only passes its message to the parent constructor.
 */
package eldenex.ui.oracle.report;

import eldenex.core.MacroParseException;

public final class OddsOracleException extends MacroParseException
{
	public OddsOracleException(String message)
	{
		super(message);
	}
}
