package eldenex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import eldenex.ui.app.TextHolder;
import eldenex.ui.dialogs.BaseDialog;
import eldenex.ui.dialogs.CardSelectionDialog;
import eldenex.ui.ranges.RangeSelectorDialog;

/**
 * Opens the range or card selection dialog matching the selected game.
 */
final class AnalyzeListener implements ActionListener {

    /**
     * Text field reference.
     */
    private JTextField textField;

    /**
     * Game selection box.
     */
    private JComboBox gameBox;

    /**
     * Parent frame used to display dialogs.
     */
    private JFrame frame;

    /**
     * 'Analyze' button - used as dialog title.
     */
    private JButton button;

    /**
     * Game limit selection box reference.
     */
    private JComboBox variantBox;

    /**
     * Board field reference.
     */
    private JTextField boardField;

    /**
     * Dead cards field reference.
     */
    private JTextField deadField;

    /**
     * Class constructor.
     * @param field Text field reference.
     * @param box Game selection box.
     * @param frame Parent frame used to display dialogs.
     * @param button 'Analyze' button - used as dialog title.
     * @param variant Game limit selection box reference.
     * @param board Board field reference.
     * @param dead Dead cards field reference.
     */
    AnalyzeListener(final JTextField field,
                    final JComboBox box,
                    final JFrame frame,
                    final JButton button,
                    final JComboBox variant,
                    final JTextField board,
                    final JTextField dead) {
        textField = field;
        gameBox = box;
        this.frame = frame;
        this.button = button;
        variantBox = variant;
        boardField = board;
        deadField = dead;
    }

    /**
     * Dispatches on the short game code. Codes not listed here do nothing and leave the field
     * unchanged.
     */
    public void actionPerformed(final ActionEvent e) {
        final TextHolder holder = new TextHolder();
        // The dialog starts from the current field text. The field is overwritten with the
        // holder's text as soon as showCentered returns.
        holder.setText(textField.getText());

        BaseDialog dialog;
        final String game = UiHelper.selectedGame(gameBox);

        // Hold'em uses the generic range selector with the limit's first token and the dependent
        // fields.
        if (game.equals("holdem")) {
            dialog = RangeSelectorDialog
                    .createGenericDialog(frame, button.getText(), holder, UiHelper.selectedFirstToken(variantBox),
                            boardField, deadField);

            dialog.showCentered();

            textField.setText(holder.getText());
            return;
        }

        if(game.equals("omahahi") || game.equals("omaha8")) {
            // Hi and Hi/Lo share one dialog; the flag tells them apart.
            final boolean omahaHiLo8 = game.equals("omaha8");
            dialog = RangeSelectorDialog
                    .createOmahaDialog(frame, button.getText(), holder, UiHelper.selectedFirstToken(variantBox), !omahaHiLo8,
                            boardField, deadField);

            dialog.showCentered();
            
            textField.setText(holder.getText());
            return;
        }
        if(game.equals("studhi") || game.equals("stud8") || game.equals("razz")) {
            final TextHolder holder2 = new TextHolder();
            holder2.setText(textField.getText());

            // Stud games and razz use plain card selection, with 1 and 7 passed as the card
            // bounds.
            final CardSelectionDialog cardDialog = new CardSelectionDialog(frame, holder2, button.getText(), 1, 7);

            cardDialog.showCentered();

            textField.setText(holder2.getText());
            return;
        }
        if(game.equals("omahahi5") || game.equals("omaha85")) {
            final boolean omahaHiLo5 = game.equals("omaha85");
            // Unlike the other range dialogs, the 5-card Omaha dialog receives no limit token.
            dialog = RangeSelectorDialog
                    .createOmaha5Dialog(frame, button.getText(), holder, !omahaHiLo5,
                            boardField, deadField);

            dialog.showCentered();

            textField.setText(holder.getText());
            return;
        }
        if(game.equals("omahahi6") || game.equals("omaha86")) {
            final TextHolder holder2 = new TextHolder();
            holder2.setText(textField.getText());

            // 6-card Omaha uses card selection with both bounds set to 6, so exactly six cards are
            // expected.
            final CardSelectionDialog cardDialog = new CardSelectionDialog(frame, holder2, button.getText(), 6, 6);

            cardDialog.showCentered();

            textField.setText(holder2.getText());
            return;
        }
    }
}
