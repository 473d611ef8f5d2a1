package eldenex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

import eldenex.ui.app.TextHolder;
import eldenex.ui.dialogs.CardSelectionDialog;

/**
 * Opens the card selection dialog and puts the selected cards into the text field.
 */
final class GenerateListener implements ActionListener {

    /**
     * Card text input field.
     */
    private JTextField inputField;
    
    /**
     * Parent frame (dialogs).
     */
    private JFrame frame;
    
    /**
     * Card selection dialog title.
     */
    private String syntax;
    
    /**
     * Card count passed to the dialog as both bounds.
     */
    private Integer limit;

    /**
     * Class constructor.
     * @param field Card input field.
     * @param owner Parent frame (dialogs).
     * @param syntaxTag Card selection dialog title.
     * @param cardLimit Card count passed to the dialog as both bounds.
     */
    GenerateListener(final JTextField field, final JFrame owner, final String syntaxTag, final Integer cardLimit) {
        inputField = field;
        frame = owner;
        syntax = syntaxTag;
        limit = cardLimit;
    }

    /**
     * The field's current text seeds the dialog, and the result is written back as soon as
     * showCentered returns.
     */
    public void actionPerformed(final ActionEvent e) {
        final TextHolder holder = new TextHolder();

        holder.setText(inputField.getText());

        // The same limit is passed as both bounds. When this listener comes from
        // UiHelper.bindGenerateButton, the limit is null and is passed on unchanged.
        final CardSelectionDialog dialog = new CardSelectionDialog(frame, holder, syntax, limit, limit);
        dialog.showCentered();

        inputField.setText(holder.getText());
    }
}
