/*
 * Shows a running shove-equity result as three labels in the panel's results area. Each accept
 * call reads the results named OPPONENTNETCHIPS, SHOVERNETCHIPS and OPPONENTCALLFREQUENCY, which
 * are the aliases buildPql gives its select columns. ComputeTask makes one instance per run, so
 * the labels and their layout are built once per run after the results panel was emptied.
 */
package eldenex.ui.dbimport;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;

import eldenex.engine.results.CountResult;
import eldenex.engine.results.CountResult2;
import eldenex.engine.results.OddsResults;
import eldenex.ui.UiHelper;
import eldenex.ui.app.DataListener;

final class ResultLabels
    implements DataListener
{
    /**
     * The panel supplies resultsPanel, which this object takes over on its first update.
     */
    ResultLabels(ShoveEquityPanel panel)
    {
        this.panel = panel;
    }

    public final void accept(OddsResults results)
    {
        // The labels are created and laid out on the first update only.
        if(opponentNetLabel == null)
        {
            opponentNetLabel = new JLabel();
            Font labelFont = opponentNetLabel.getFont();
            opponentNetLabel.setFont(labelFont);
            shoverNetLabel = new JLabel();
            shoverNetLabel.setFont(labelFont);
            callFrequencyLabel = new JLabel();
            callFrequencyLabel.setFont(labelFont);
            // This replaces the results panel's initial FlowLayout, so labels stack vertically
            // instead of flowing in a row.
            panel.resultsPanel.setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            // Labels sit top-left and span the width.
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0D;
            c.weighty = 0.0D;
            int idx = 0;
            for(Iterator iterator = Arrays.asList(opponentNetLabel, shoverNetLabel, callFrequencyLabel).iterator(); iterator.hasNext();)
            {
                JComponent resultLabel = (JComponent)iterator.next();
                // Rows 0, 1 and 2 go in list order: opponent net, shover net, call frequency.
                c.gridy = idx++;
                panel.resultsPanel.add(resultLabel, c);
            }

            // Glue in row 3 with weighty 1 takes all spare height, which keeps the three labels
            // packed at the top.
            c.weighty = 1.0D;
            c.fill = GridBagConstraints.VERTICAL;
            panel.resultsPanel.add(Box.createVerticalGlue(), c);
            panel.resultsPanel.revalidate();
        }
        CountResult opponentNetResult = (CountResult)results.get("OPPONENTNETCHIPS");
        double opponentNetChips = opponentNetResult.getAverage();
        opponentNetLabel.setText("Opponent net bets: " + UiHelper.formatDecimal4(opponentNetChips));
        CountResult shoverNetResult = (CountResult)results.get("SHOVERNETCHIPS");
        double shoverNetChips = shoverNetResult.getAverage();
        shoverNetLabel.setText("Shover net bets: " + UiHelper.formatDecimal4(shoverNetChips));
        CountResult2 freqResult = (CountResult2)results.get("OPPONENTCALLFREQUENCY");
        // The call frequency is the count of call-range hits over total trials, as a percentage.
        // For example, 2,500 hits in 10,000 trials gives 25.0, which is then formatted with two
        // decimals.
        String textValue = UiHelper.formatPercent2((double)freqResult.getCount() / (double)results.getTrials() * 100D);
        callFrequencyLabel.setText("Opponent call frequency: " + textValue);
        // Relayout after each text change so longer label text gets the width it needs.
        panel.resultsPanel.revalidate();
    }

    private ShoveEquityPanel panel;
    private JLabel opponentNetLabel;
    private JLabel shoverNetLabel;
    private JLabel callFrequencyLabel;
}
