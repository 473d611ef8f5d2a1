/*
 * Viewer that puts several child viewers into a tabbed pane, one tab per KeyValue, using the key
 * as the tab title and the value as the Viewer. update passes the same results to every child in
 * tab order, whether or not its tab is showing.
 */
package eldenex.ui.filter;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import eldenex.util.KeyValue;
import eldenex.engine.results.OddsResults;

public final class TabbedPanel implements Viewer {

   private final ArrayList children = new ArrayList();

   private final JPanel panel;


   public TabbedPanel(final ArrayList tabs) {
      this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      final JTabbedPane tabbedPane = new JTabbedPane();

      for (final Iterator i = tabs.iterator(); i.hasNext();) {
         final KeyValue tab = (KeyValue) i.next();

         tabbedPane.addTab((String) tab.getKey(), ((Viewer) tab.getValue()).getPanel());
         this.children.add(tab.getValue());
      }

      this.panel.add(tabbedPane);
   }


   @Override
   public final void update(final OddsResults odds) {
      for (final Iterator i = this.children.iterator(); i.hasNext();) {
         final Viewer v = (Viewer) i.next();
         v.update(odds);
      }
   }


   @Override
   public final JPanel getPanel() {
      return this.panel;
   }
}
