/*
 * Colours a text field red when a game variant rejects its non-blank text, reusing
 * FieldColorizer's document callbacks. attach is the only way to create one: it registers the
 * listener on the field's document and colours the field once straight away, so existing text is
 * checked before any edit.
 */
package eldenex.ui.validation;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import eldenex.poker.GameVariant;

public final class ValidatedTextField extends FieldColorizer implements DocumentListener {

    private final JTextField field;
    private final GameVariant validator;

    private ValidatedTextField(JTextField field, GameVariant validator) {
        this.field = field;
        this.validator = validator;
    }

    public static DocumentListener attach(JTextField field, GameVariant validator) {
        ValidatedTextField listener = new ValidatedTextField(field, validator);
        field.getDocument().addDocumentListener(listener);
        listener.updateColor();
        
        return listener;
    }

    @Override
    protected final boolean isValueInvalid() {
        return (!validator.isValid(field.getText()));
    }

    @Override
    protected final JTextField getField() {
        return field;
    }

}
