/*
 * Builds the main window's content and the presenter that receives equity data. A card input panel
 * for ten players feeds a stats view, and an answer view is built over both. These three views,
 * plus a BusyStateListener for the frame and tabs, form one ToggleGroup that is handed to the
 * EquityPanel. The right side stacks the equity panel, a separator and the Questions/Answers tabs,
 * and a vertical split puts the input panel above it.
 */
package eldenex.ui.main;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import eldenex.ui.UiHelper;
import eldenex.ui.answers.AnswerView;
import eldenex.ui.answers.LazyValue;

import eldenex.ui.equity.EquityPanel;
import eldenex.ui.app.EntryListener;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.equity3.RowListListener;
import eldenex.ui.equity3.StatsView;
import eldenex.ui.cards.CardInputPanel;
import eldenex.ui.enablement.ToggleGroup;
import eldenex.util.KeyValue;

final class MainPanel {
   /**
    * Holds "Player 1" through "Player 10", built once in the static block and unmodifiable.
    */
   private static final List PLAYER_NAMES;
   private final JPanel panel;
   /**
    * A ResultListener over the input panel. MainLauncher passes it to MenuBuilder as the result
    * handler.
    */
   private final EntryListener presenter;

   public MainPanel(JFrame frame, final RuntimeConfig state) {
      JTabbedPane tabs = new JTabbedPane();
      final CardInputPanel inputPanel = CardInputPanel.create(frame, PLAYER_NAMES, true);
      StatsView statsPanel = RowListListener.create(inputPanel);
      final AnswerView answersPanel = LazyValue.create(state, inputPanel, inputPanel, statsPanel, tabs);
      inputPanel.setListener(statsPanel);
      ToggleGroup enableableGroup = new ToggleGroup();
      enableableGroup.addToggle(inputPanel);
      enableableGroup.addToggle(statsPanel);
      enableableGroup.addToggle(answersPanel);
      enableableGroup.addToggle(new BusyStateListener(frame, tabs));
      EquityPanel eqPanel = new EquityPanel(statsPanel, inputPanel, answersPanel, tabs, enableableGroup, state);
      JPanel rightSide = new JPanel(new GridBagLayout());
      GridBagConstraints rc = new GridBagConstraints();
      // The equity panel and separator stretch only in width.
      rc.anchor = GridBagConstraints.NORTHWEST;
      rc.gridx = 0;
      rc.gridy = 0;
      rc.fill = GridBagConstraints.HORIZONTAL;
      rightSide.add(eqPanel, rc);
      // Each add moves down one row: the equity panel is at row 0, the separator at 1 and the tabs
      // at 2.
      ++rc.gridy;
      rc.fill = GridBagConstraints.HORIZONTAL;
      rightSide.add(new JSeparator(SwingConstants.HORIZONTAL), rc);
      ++rc.gridy;
      // With weights of 1.0 the tabs take all extra space.
      rc.fill = GridBagConstraints.BOTH;
      rc.weightx = 1.0D;
      rc.weighty = 1.0D;
      rightSide.add(tabs, rc);
      tabs.add("Questions", UiHelper.wrapScrollable(statsPanel.getPanel()));
      // The answer panel is added unwrapped, so TabChangeListener can recognise it by identity as
      // the selected component.
      tabs.add("Answers", answersPanel.getPanel());
      tabs.addChangeListener(new TabChangeListener(tabs, answersPanel));
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(new BorderLayout());
      // The input panel sits above the right side, with continuous layout.
      JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, UiHelper.wrapScrollable(inputPanel.getPanel()), rightSide);
      // This divider position of 200 is only a starting value. The restore call below can replace
      // it with the position saved under 2.0split.
      splitPane.setDividerLocation(200);
      mainPanel.add(splitPane, BorderLayout.CENTER);
      UiHelper.restoreDividerLocation(splitPane, "2.0split");
      KeyValue panelAndPresenter = KeyValue.of(mainPanel, new ResultListener(inputPanel));
      this.panel = (JPanel)panelAndPresenter.getKey();
      this.presenter = (EntryListener)panelAndPresenter.getValue();
   }

   public final JPanel getPanel() {
      return this.panel;
   }

   public final EntryListener getPresenter() {
      return this.presenter;
   }

   static {
      List players = new ArrayList();

      // The loop bounds are inclusive, giving exactly ten names.
      for(int i = 1; i <= 10; ++i) {
         players.add("Player " + i);
      }

      PLAYER_NAMES = Collections.unmodifiableList(players);
   }
}
