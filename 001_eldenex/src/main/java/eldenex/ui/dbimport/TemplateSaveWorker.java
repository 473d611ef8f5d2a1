/*
 * Generates template rows in the background and then, on the event thread, asks for a target file
 * and writes the rows as CSV for the dialog's selected board. A successful save shows a
 * confirmation and disposes of the dialog. Generation and write errors are shown and re-enable the
 * controls.
 */
package eldenex.ui.dbimport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import eldenex.core.CsvWriter2;
import eldenex.util.Maybe;
import eldenex.ui.UiHelper;

final class TemplateSaveWorker extends SwingWorker
{
    TemplateSaveWorker(TemplateGeneratorDialog template)
    {
        this.template = template;
    }

    /**
     * Runs off the event thread. Its return value is the list that done reads back with get.
     */
    protected final Object doInBackground()
    {
        return TemplateGeneratorDialog.generateHands(template);
    }

    /**
     * done runs on the event thread after doInBackground finishes, so the file chooser and message
     * dialogs open there.
     */
    protected final void done()
    {
        try
        {
            // get throws ExecutionException if generateHands failed, which skips the file prompt
            // entirely.
            ArrayList templateRows = (ArrayList)get();
            Maybe file = TemplateGeneratorDialog.chooseOutputFile(template);
            if(file.isPresent())
            {
                // An IOException from the write leaves the dialog open and is handled below.
                CsvWriter2.writeTemplate(template.getSelectedBoard(), templateRows, (File)file.get());
                JOptionPane.showMessageDialog(template.contentPanel, "Template Saved");
                // The dialog is disposed of only after the confirmation dialog is closed.
                template.dispose();
            } else
            {
                // With no file chosen, the dialog stays open and its controls are enabled again, the
                // same as on an error.
                template.setControlsEnabled(true);
            }
        }
        catch(InterruptedException ignored) { }
        catch(ExecutionException e)
        {
            // ExecutionException wraps whatever generateHands threw, so its cause is shown.
            UiHelper.showException(template.contentPanel, e.getCause());
            template.setControlsEnabled(true);
        }
        catch(IOException e)
        {
            UiHelper.showException(template.contentPanel, e);
            template.setControlsEnabled(true);
        }
    }

    /**
     * Set once in the constructor and used by both the background and the completion steps.
     */
    private TemplateGeneratorDialog template;
}
