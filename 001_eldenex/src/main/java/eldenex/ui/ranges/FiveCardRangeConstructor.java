/*
 * Supplies the five-card "Advanced Range Constructor" tab: a fixed set of general range sources,
 * tab sources built from the cards in a hand text field, and the Game it was given. The card count
 * passed to the base is fixed at 5. tabSources parses the field's current text on every call, so
 * the summaries follow whatever the field holds at that moment.
 */
package eldenex.ui.ranges;

import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import eldenex.poker.Game;
import eldenex.ui.app.TextHolder;

final class FiveCardRangeConstructor extends RangeConstructorBase {
  private JTextField handField;
  private Game game;

  FiveCardRangeConstructor(JDialog dialog, TextHolder textHolder, JTextField boardField, JTextField deadField, int handRankSize, JTextField handControl, Game game) {
    super(dialog, textHolder, boardField, deadField, 5);
    // tabSources hands this control to summarizeHits; it can differ from the deadField given to the base.
    this.handField = handControl;
    this.game = game;
  }

  @Override
  protected final List generalSources() {
    return Arrays.asList(
        new PercentOfHandsSelector(),
        new PairSelector(),
        new HandRangeSelector("Flush draw"),
        new ManualEntryPanel()
    );
  }

  @Override
  protected final List tabSources() {
    // Returns an empty list when the control is null, its text does not parse, or it holds no
    // cards or more than five cards.
    return RangeSelectorDialog.summarizeHits(handField, 5);
  }

  @Override
  protected final Game game() {
    return game;
  }
}
