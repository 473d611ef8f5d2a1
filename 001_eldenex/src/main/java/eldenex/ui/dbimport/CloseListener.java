package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends Close (Escape) to the dialog's close, the same path as Cancel.
 */
final class CloseListener
    implements ActionListener
{
    CloseListener(TemplateGeneratorDialog template)
    {
        this.template = template;
    }

    public final void actionPerformed(ActionEvent event)
    {
        TemplateGeneratorDialog.close(template);
    }

    private TemplateGeneratorDialog template;
}
