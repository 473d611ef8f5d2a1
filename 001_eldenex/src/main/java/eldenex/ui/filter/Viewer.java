/*
 * Contract for a results display: redraw from odds results and expose its panel.
 */
package eldenex.ui.filter;

import javax.swing.JPanel;

import eldenex.engine.results.OddsResults;

public interface Viewer {

   void update(OddsResults odds);

   JPanel getPanel();

}
