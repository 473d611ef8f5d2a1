/*
 * A non-editable, line-wrapping text area, three rows tall, that starts empty.
 */
package eldenex.ui.layerdialog;

import javax.swing.JTextArea;

final class ReadOnlyTextArea extends JTextArea {
    ReadOnlyTextArea() {
        super();
        setText("");
        setRows(3);
        setEditable(false);
        setLineWrap(true);
    }
}
