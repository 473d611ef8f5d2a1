/*
 * Supplies the four-card "Advanced Range Constructor" tab: general range sources, tab sources
 * built from the cards in a hand text field, and the Game it was given. The card count passed to
 * the base is fixed at 4. Unlike the five-card version, the sources include a RangePanel.
 * tabSources reparses the field's current text on every call.
 */
package eldenex.ui.ranges;

import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import eldenex.poker.Game;
import eldenex.ui.app.TextHolder;

final class FourCardRangeConstructor extends RangeConstructorBase {
  private JTextField handField;
  private Game game;

  FourCardRangeConstructor(JDialog dialog, TextHolder textHolder, JTextField boardField, JTextField deadField, int handRankSize, JTextField handControl, Game game) {
    super(dialog, textHolder, boardField, deadField, 4);
    // tabSources hands this control to summarizeHits; it can differ from the deadField given to the base.
    this.handField = handControl;
    this.game = game;
  }

  @Override
  protected final List generalSources() {
    // Creates new source instances on each call, so no Swing component is shared between panels.
    return Arrays.asList(
        new PercentOfHandsSelector(),
        new PairSelector(),
        new HandRangeSelector("Flush draw"),
        new RangePanel(null),
        new ManualEntryPanel()
    );
  }

  @Override
  protected final List tabSources() {
    // Returns an empty list when the control is null, its text does not parse, or it holds no
    // cards or more than five cards.
    return RangeSelectorDialog.summarizeHits(handField, 4);
  }

  @Override
  protected final Game game() {
    return game;
  }
}
