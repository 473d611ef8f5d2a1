/*
 * Each button press builds a new template generator dialog over the given frame and shows it
 * centered.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class TemplateButtonListener
        implements ActionListener {

    private JFrame frame;

    TemplateButtonListener(final SpreadsheetPanel owner,
                                  final JFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        new TemplateGeneratorDialog(frame).showCentered();
    }
}
