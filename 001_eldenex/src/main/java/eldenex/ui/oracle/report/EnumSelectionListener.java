/*
 * On each action, hands its fixed enum constant to the handler, which writes it into settings, and
 * then persists, so the save includes the change.
 */
package eldenex.ui.oracle.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnumSelectionListener implements ActionListener
{
	private RenderingPreferencesPanel owner;
	private ValueHandler handler;
	private Enum<?> value;
	
	EnumSelectionListener(RenderingPreferencesPanel owner, ValueHandler handler, Enum<?> value)
	{
		this.owner = owner;
		this.handler = handler;
		this.value = value;
	}
	
	public final void actionPerformed(final ActionEvent e)
	{
		handler.handle(value);
		owner.persist();
	}
}
