package eldenex.ui.ranges;

import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import eldenex.poker.Game;
import eldenex.ui.app.TextHolder;

/**
 * Four-card panels: the five-card set plus a RangePanel built with a null argument. Summaries use
 * hand size 4.
 */
final class FourCardRangeConstructor extends RangeConstructorBase {
  private JTextField handField;
  private Game handTable;

  FourCardRangeConstructor(JDialog dialog, TextHolder textHolder, JTextField rangeField, JTextField handField, int handRankSize, JTextField handControl, Game game) {
    super(dialog, textHolder, rangeField, handField, 4);
    // createSummary parses this control, which can differ from the handField given to the base.
    this.handField = handControl;
    this.handTable = game;
  }

  @Override
  protected final List generalSources() {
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
    return RangeSelectorDialog.summarizeHits(handField, 4);
  }

  @Override
  protected final Game game() {
    return handTable;
  }
}
