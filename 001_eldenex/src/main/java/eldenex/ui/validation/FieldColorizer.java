package eldenex.ui.validation;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * For use with text fields, this listener draws the user's attention to
 * text fields holding values that are not accepted.
 * 
 */
abstract class FieldColorizer implements DocumentListener {

    @Override
    public void insertUpdate(DocumentEvent e) {
        updateColor();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        updateColor();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        updateColor();
    }

    protected final void updateColor() {
        // Blank or whitespace-only text always shows black, so an empty field is never flagged;
        // isValueInvalid is consulted only for non-blank text.
        getField().setForeground((getField().getText().trim().length() > 0 && isValueInvalid()) ? Color.RED : Color.BLACK);
    }
    
    protected abstract boolean isValueInvalid();

    protected abstract JTextField getField();

}
