package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends Cancel to the dialog's close, the same path as Close.
 */
final class CancelListener
    implements ActionListener
{
    CancelListener(TemplateGeneratorDialog template)
    {
        this.template = template;
    }

    public final void actionPerformed(ActionEvent event)
    {
        TemplateGeneratorDialog.close(template);
    }

    private TemplateGeneratorDialog template;
}
