/*
 * Holds the dialog it was built with; the ActionEvent itself is never read, so any button wired to
 * it triggers the same export.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the export button straight to the dialog's startExport.
 */
final class ExportListener
    implements ActionListener
{
    ExportListener(TemplateGeneratorDialog template)
    {
        this.template = template;
    }

    public final void actionPerformed(ActionEvent event)
    {
        TemplateGeneratorDialog.startExport(template);
    }

    /**
     * Set once in the constructor and passed unchanged to the static startExport.
     */
    private TemplateGeneratorDialog template;
}
