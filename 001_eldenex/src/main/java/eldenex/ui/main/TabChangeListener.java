/*
 * Calls fireStateChanged on the answer view whenever the Answers panel becomes the selected tab.
 * The check is by identity, so it works because that panel is added to the tabs unwrapped.
 */
package eldenex.ui.main;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eldenex.ui.answers.AnswerView;

final class TabChangeListener implements ChangeListener {
   private JTabbedPane tabs;
   private AnswerView answerPanel;

   TabChangeListener(JTabbedPane tabs, AnswerView answerPanel) {
      this.tabs = tabs;
      this.answerPanel = answerPanel;
   }

   public final void stateChanged(ChangeEvent e) {
      if (this.tabs.getSelectedComponent() == this.answerPanel.getPanel()) {
         this.answerPanel.fireStateChanged();
      }

   }
}
