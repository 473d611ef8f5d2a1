/*
 * Viewer that wraps one child viewer in a panel with a light gray, rounded three-pixel border and
 * an italic 16-point title above it.
 */
package eldenex.ui.filter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import eldenex.engine.results.OddsResults;

public final class TitledPanel implements Viewer {

   private final Viewer child;

   private final JPanel panel;

   private final String title;

   /**
    * Stays null until the first update; the null check on it makes the layout run exactly once.
    */
   private JLabel titleLabel;


   public TitledPanel(final String titleArg, final Viewer childArg) {
      this.child = childArg;
      this.panel = new JPanel();
      this.panel.setBorder(new LineBorder(Color.LIGHT_GRAY, 3, true));
      this.panel.setLayout(new GridBagLayout());
      this.title = titleArg;
   }


   @Override
   public final void update(final OddsResults odds) {
      // the title and child panel are laid out on the first update
      if (this.titleLabel == null) {
         this.titleLabel = new JLabel(this.title + "   ");
         this.titleLabel.setFont(new Font(this.titleLabel.getFont().getFontName(), Font.ITALIC, 16));

         final GridBagConstraints c = new GridBagConstraints();
         c.gridx = 0;
         c.gridy = 0;
         c.fill = GridBagConstraints.NONE;
         c.anchor = GridBagConstraints.NORTHWEST;
         this.panel.add(this.titleLabel, c);

         c.gridy = 1;
         // Until this first update, getPanel returns only the empty bordered panel.
         this.panel.add(this.child.getPanel(), c);
      }

      // The child is updated on every call, including the first one, after it has been placed.
      this.child.update(odds);
   }


   @Override
   public final JPanel getPanel() {
      return this.panel;
   }
}
