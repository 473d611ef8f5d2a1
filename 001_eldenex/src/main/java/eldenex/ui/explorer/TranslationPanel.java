/*
 * Shows the first hand's range text as translated by the game's variant for the equity data's
 * syntax. An invalid state or one with no hands gives empty text. A parse error shows its message
 * in place of a translation. compute does the translating, and showResult puts the string into a
 * read-only, wrapping text area.
 */
package eldenex.ui.explorer;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTextArea;

import eldenex.poker.GameVariant;
import eldenex.poker.HandParseException;
import eldenex.ui.context.BoardState;

final class TranslationPanel extends CachedPanel implements ExplorerView {
    private final JTextArea textArea = new JTextArea();

    TranslationPanel() {
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setColumns(40);
        panel.add(textArea);
    }

    @Override
    protected final void showWorking(BoardState state) {
        textArea.setText("Working...");
    }

    private static String translate(BoardState state) {
        if (!state.isValid()) {
            return "";
        }
        else if (state.getHands().size() == 0) {
            return "";
        }
        else {
            // The range text is looked up from the first hand entry of the equity data.
            String text = state.getEquityData().getRange(state.getEquityData().getHands().get(0));
            GameVariant variant = state.getGame().getVariant(state.getEquityData().getSyntax());
            try {
                return variant.translate(text);
            }
            catch (HandParseException parseError) {
                // The error message is returned as the result, so showResult shows it in the text
                // area instead of a translation.
                return parseError.getMessage();
            }
        }
    }

    @Override
    protected final Object compute(BoardState state, AtomicBoolean cancelled) {
        return translate(state);
    }

    @Override
    protected final void showResult(Object result, BoardState state) {
        textArea.setText((String) result);
    }
}
