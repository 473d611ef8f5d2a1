/*
 * Handles a click on one question choice: without full access, a required item only shows a
 * message; otherwise the owning selector takes the choice's label as its title and the factory
 * builds a new row.
 */
package eldenex.ui.equity3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import eldenex.ui.license.LicenseManager;
import eldenex.util.Maybe;

final class AddItemListener implements ActionListener
{

	private ItemFactory factory;
	private String label;
	private QuestionSelector owner;

	AddItemListener(QuestionSelector owner, ItemFactory factory, String label)
	{
		this.owner = owner;
		this.factory = factory;
		this.label = label;
	}
//End AddItemListener(QuestionSelector, ItemFactory, String)

	public final void actionPerformed(ActionEvent aE)
	{
		if(factory.isRequired() && !LicenseManager.instance.isFullAccess())
		{
			JOptionPane.showMessageDialog(owner.contentPanel, "Items with the ACME icon require a professional license.");
			return;
		}
		owner.setTitle(label);
		// The current selection is passed as the hint so a factory can reuse its controller; an
		// empty result resets the title below.
		Maybe choice = factory.create(owner.tag, owner.context, owner.selected);
		owner.setSelected(choice);
		if(choice.isEmpty())
			owner.setTitle("<- Click to Select a Question");
	}
//End public void actionPerformed(ActionEvent)

}
