/*
 * Tabbed dialog for choosing a hand range. Static factories choose the tabs for generic patterns,
 * four-card Omaha and five-card Omaha, and every tab panel shares the same TextHolder callback.
 * The selected tab index is stored in preferences under a key per dialog kind: addTabs restores it
 * and dispose saves it. The window close button and Escape both go through dispose. The instance
 * initializer builds mainPanel and tabs before the constructor body, which needs them.
 * summarizeHits turns the cards in a text field into KeyValue groups for the range constructors.
 */
package eldenex.ui.ranges;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import eldenex.poker.CardDeck;
import eldenex.poker.Game;
import eldenex.poker.HandParseException;
import eldenex.engine.Omaha5HiLoGame;
import eldenex.engine.Omaha5HighGame;
import eldenex.engine.OmahaHiLoGame;
import eldenex.engine.OmahaHighGame;
import eldenex.util.KeyValue;
import eldenex.ui.UiHelper;
import eldenex.ui.app.TextHolder;
import eldenex.ui.dialogs.BaseDialog;
import eldenex.ui.dialogs.CardSelectionDialog;
import eldenex.ui.layerdialog.LayerDialog;

public final class RangeSelectorDialog extends BaseDialog {
  private JPanel mainPanel;
  private JPanel tabHostPanel;
  private JTabbedPane tabs;
  /**
   * Shared by every dialog of one kind, for example "OmahaTRP"; it is also passed to BaseDialog.
   */
  private final String storageKeyPrefix;

  private String tabIndexKey() {
    // For example "OmahaTRP-tind".
    return storageKeyPrefix + "-tind";
  }

  private RangeSelectorDialog(JFrame owner, String title, String storageKeyPrefix) {
    super(owner, storageKeyPrefix);

    this.storageKeyPrefix = storageKeyPrefix;
    setTitle(title);
    // mainPanel is non-null here only because the instance initializer already ran setupUI.
    setContentPane(mainPanel);
    // Lets the close button go through WindowCloseListener and dispose, so the tab index is saved
    // rather than the window just closing.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseListener(this));
    // Escape works while focus is anywhere inside mainPanel.
    mainPanel.registerKeyboardAction(new EscapeKeyListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  private void addTabs(List pages) {
    //first lay them out
    for (Object page : pages) {
      KeyValue kv = (KeyValue) page;
      tabs.addTab((String) kv.getKey(), (Component) kv.getValue());
    }

    // -1 means nothing is stored. A stored index out of range is ignored; the Omaha dialog has
    // three tabs for "generic" and two otherwise but shares one key, so a saved 2 can exceed the
    // count.
    int tabIndex = UiHelper.prefs().getInt(tabIndexKey(), -1);
    if (tabIndex >= 0 && tabIndex < tabs.getTabCount()) {
      tabs.setSelectedIndex(tabIndex);
    }
  }

  @Override
  public final void dispose() {
    // Saved before super.dispose. With no tabs the saved value is -1, which addTabs then ignores.
    UiHelper.prefs().putInt(tabIndexKey(), tabs.getSelectedIndex());
    super.dispose();
  }

  /**
   * pattern must be non-null. boardField and deadField are read only when pattern is "generic".
   */
  public static BaseDialog createGenericDialog(JFrame parent, String title, TextHolder callback, String pattern, JTextField boardField, JTextField deadField) {
    // Every generic dialog shares the "HoldemTRP2" key. Pattern matching ignores case.
    RangeSelectorDialog dlg = new RangeSelectorDialog(parent, title, "HoldemTRP2");
    List pages = new ArrayList();

    if (pattern.toLowerCase().equals("generic")) {
      // The layered tab is first when present, so the stored index refers to different tabs
      // depending on the pattern. The board and dead field text is read once, at creation.
      pages.add(KeyValue.of("Layered Grid Selector", LayerDialog.createPanel(dlg, callback, boardField.getText(), deadField.getText())));
    }
    pages.add(KeyValue.of("Basic Card Selector", CardSelectionDialog.createPanel(dlg, callback, 1, 2)));
    pages.add(KeyValue.of("Basic Grid Selector", HandRangeDialog.createPanel(dlg, callback, pattern)));

    dlg.addTabs(pages);
    return dlg;
  }

  public static BaseDialog createOmaha5Dialog(JFrame parent, String title, TextHolder callback, boolean isHigh, JTextField boardField, JTextField deadField) {
    // The five-card dialog always has exactly two tabs and takes no pattern.
    Object game = isHigh ? Omaha5HighGame.INSTANCE : Omaha5HiLoGame.INSTANCE;
    RangeSelectorDialog dlg = new RangeSelectorDialog(parent, title, "Omaha5TRP");
    List pages = new ArrayList();

    pages.add(new KeyValue("Advanced Range Constructor", new FiveCardRangeConstructor(dlg, callback, boardField, deadField, 5, boardField, (Game) game).createPanel()));
    pages.add(new KeyValue("Basic Card Selector", CardSelectionDialog.createPanel(dlg, callback, 1, 5)));
    dlg.addTabs(pages);
    return dlg;
  }

  public static BaseDialog createOmahaDialog(JFrame parent, String title, TextHolder callback, String pattern, boolean isHigh, JTextField boardField, JTextField deadField) {
    Game game = isHigh ? OmahaHighGame.INSTANCE : OmahaHiLoGame.INSTANCE;
    RangeSelectorDialog dlg = new RangeSelectorDialog(parent, title, "OmahaTRP");
    List pages = new ArrayList();

    // The advanced constructor tab is added only for the "generic" pattern, and it goes first.
    if (pattern.toLowerCase().equals("generic")) {
      pages.add(new KeyValue("Advanced Range Constructor", new FourCardRangeConstructor(dlg, callback, boardField, deadField, 4, boardField, game).createPanel()));
    }
    pages.addAll(Arrays.asList(
      new KeyValue("Basic Range Selector", RangeDialog.create(dlg, callback)),
      new KeyValue("Basic Card Selector", CardSelectionDialog.createPanel(dlg, callback, 1, 4))));
    dlg.addTabs(pages);
    return dlg;
  }


  /**
   * Returns an empty list for a null control, unparsable text, or no cards or more than five
   * cards. Otherwise "Hits" always comes first, followed by "Flushes" and "Straights" only when
   * those lists are non-empty. handSize reaches only the straight builder.
   */
  static List summarizeHits(JTextField handControl, int handSize) {
    List summaries = new ArrayList();
    if (handControl == null) return summaries;

    long[] hand;
    try {
      hand = CardDeck.parseCards(handControl.getText());
    } catch (HandParseException e) {
      return summaries;
    }
    if (hand.length == 0 || hand.length > 5) return summaries;

    summaries.add(new KeyValue("Hits", HitSummary.categorize(hand)));

    List flushes;
    if ((flushes = RangePanel.summarize(hand)).size() > 0) {
      summaries.add(new KeyValue("Flushes", flushes));
    }

    List straights;
    if ((straights = HandRangeSelector.buildStraightResults(hand, handSize)).size() > 0) {
      summaries.add(new KeyValue("Straights", straights));
    }

    return summaries;
  }

  {
    // builds the layout before the constructor body runs
    setupUI();
  }

  /**
   * Lays out a tabbed pane inside a scroll pane on the main panel.
   */
  private void setupUI() {
    // Creates the panels and tabbed pane that the constructor and addTabs use. The scroll pane
    // lets tab content larger than the dialog scroll.
    mainPanel = new JPanel();
    // A one-cell grid with a 10-pixel margin on every side.
    mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1));
    final JScrollPane scrollPane1 = new JScrollPane();
    // The scroll pane fills its cell and can both grow and shrink with the dialog.
    mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
    tabHostPanel = new JPanel();
    tabHostPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    scrollPane1.setViewportView(tabHostPanel);
    tabs = new JTabbedPane();
    tabHostPanel.add(tabs, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
  }
}
