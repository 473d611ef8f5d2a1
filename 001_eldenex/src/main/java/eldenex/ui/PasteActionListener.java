/*
 * Replaces a text area's entire contents with the system clipboard's text when the action fires.
 */
package eldenex.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JTextArea;

final class PasteActionListener implements ActionListener {
    
    private Toolkit toolkit;
    private JTextArea area;

    PasteActionListener(Toolkit _toolkit, JTextArea _area) {   
        toolkit = _toolkit;
        area = _area;
    }

    public final void actionPerformed(ActionEvent e) {
        try {
            // Requesting stringFlavor returns the clipboard text. Content without a text flavor
            // throws UnsupportedFlavorException, and that case and I/O failures are caught below,
            // leaving the area unchanged.
            Object o = toolkit.getSystemClipboard().getContents(null)
                .getTransferData(DataFlavor.stringFlavor);
            if (o != null && o instanceof String) {
                // setText replaces the existing text instead of inserting at the caret.
                area.setText((String) o);
            }
        } 
        
        catch (IOException ee) {
            
        } catch (UnsupportedFlavorException ee) {
            
        }
    }
}
