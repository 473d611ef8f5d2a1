package eldenex.ui.validation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import eldenex.poker.AnyHandFilter;
import eldenex.poker.Game;
import eldenex.poker.GameLookup;
import eldenex.poker.GameVariant;
import eldenex.ui.UiHelper;

/*
 * Marks the text field red when its text is rejected by the filter that
 * the two combo boxes select; rechecks whenever the text or a selection changes.
 */
public final class ComboValidatedTextField extends FieldColorizer implements ActionListener, DocumentListener {

    private final JTextField field;
    private final JComboBox typeBox;
    private final JComboBox otherBox;

    private ComboValidatedTextField(JTextField field, JComboBox typeBox, JComboBox otherBox) {
        this.field = field;
        this.typeBox = typeBox;
        this.otherBox = otherBox;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        updateColor();
    }

    @Override
    protected final JTextField getField() {
        return field;
    }

    @Override
    protected final boolean isValueInvalid() {
        // Any type selection whose text contains "board", in any case, uses AnyHandFilter, and
        // otherBox is ignored.
        if (typeBox.getSelectedItem().toString().toLowerCase().contains("board")) {
            return (!new AnyHandFilter().isValid(field.getText()));
        } else {
            GameVariant v;

            try {
                String firstToken = UiHelper.selectedFirstToken(otherBox);
                String name;
                Game game = GameLookup.lookup(name = UiHelper.selectedGame(typeBox));
                v = game.getVariant(firstToken);

                return (!v.isValid(field.getText()));
            } catch (IllegalArgumentException e) { }

            return false;
        }
    }

    /**
     * Both combo boxes get the listener too, so changing the game or variant rechecks the text
     * already typed.
     */
    public static void attach(JTextField field, JComboBox typeBox, JComboBox otherBox) {
        ComboValidatedTextField listener = new ComboValidatedTextField(field, typeBox, otherBox);
        field.getDocument().addDocumentListener(listener);
        typeBox.addActionListener(listener);
        otherBox.addActionListener(listener);

    }
}
