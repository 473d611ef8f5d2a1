package eldenex.ui.dbimport;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window close box through the dialog's close, like the buttons.
 */
final class WindowCloseListener extends WindowAdapter
{
    WindowCloseListener(TemplateGeneratorDialog template)
    {
        this.template = template;
    }

    public final void windowClosing(WindowEvent event)
    {
        TemplateGeneratorDialog.close(template);
    }

    private TemplateGeneratorDialog template;
}
