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
    private final JComboBox gameBox;
    private final JComboBox syntaxBox;

    private ComboValidatedTextField(JTextField field, JComboBox gameBox, JComboBox syntaxBox) {
        this.field = field;
        this.gameBox = gameBox;
        this.syntaxBox = syntaxBox;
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
        // Any game selection whose text contains "board", in any case, uses AnyHandFilter, and
        // syntaxBox is ignored.
        if (gameBox.getSelectedItem().toString().toLowerCase().contains("board")) {
            return (!new AnyHandFilter().isValid(field.getText()));
        } else {
            GameVariant variant;

            try {
                String firstToken = UiHelper.selectedFirstToken(syntaxBox);
                Game game = GameLookup.lookup(UiHelper.selectedGame(gameBox));
                variant = game.getVariant(firstToken);

                return (!variant.isValid(field.getText()));
            } catch (IllegalArgumentException e) { }

            return false;
        }
    }

    /**
     * Both combo boxes get the listener too, so changing the game or variant rechecks the text
     * already typed.
     */
    public static void attach(JTextField field, JComboBox gameBox, JComboBox syntaxBox) {
        ComboValidatedTextField listener = new ComboValidatedTextField(field, gameBox, syntaxBox);
        field.getDocument().addDocumentListener(listener);
        gameBox.addActionListener(listener);
        syntaxBox.addActionListener(listener);

    }
}
