package eldenex.ui.answers;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import eldenex.engine.results.OddsResults;
import eldenex.ui.context.BoardState;
import eldenex.ui.enablement.ToggleGroup;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.report.ResultView;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;
import eldenex.ui.view.PlayersListener;
import eldenex.util.Maybe;

/**
 * Displays the answers of one run.  The first answer carries buttons to edit, configure the display of, and output
 * those answers.
 */
final class AnswerList
{
    final BoardState answer;
    private final JPanel panel;
    private final Collection rows;
    final PlayersListener callback;
    private final ToggleGroup enabledGroup;
    final List answers;
    /**
     * Holds the results from the last refresh, or none until then. The Output and Display buttons
     * read it.
     */
    Maybe lazyOutput;
    private final ResultView config;

    AnswerList(final List answers, final PlayersListener callback, final BoardState answer, final ResultView config)
    {
        this.enabledGroup = new ToggleGroup();
        this.answers = answers;
        this.answer = answer;
        this.lazyOutput = Maybe.empty();
        this.callback = callback;
        this.panel = new JPanel(new BorderLayout());
        this.rows = new ArrayList();
        this.config = config;
        this.rebuild();
    }

    final void rebuild()
    {
        // rebuild also runs after display options change, so the previous content is cleared
        // first.
        this.panel.removeAll();
        this.panel.repaint();
        final List list = this.answers;
        final JPanel top = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).anchor = 18;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        for (final Pane panel : (List<Pane>) list) {
            // A separator goes before every answer but the first, sharing the gridy counter.
            // Example: answers land in rows 0, 2 and 4, separators in rows 1 and 3.
            if (gridBagConstraints.gridy > 0) {
                // 2 is GridBagConstraints.HORIZONTAL, so the separator spans the width; fill 0
                // (NONE) is restored below.
                gridBagConstraints.fill = 2;
                gridBagConstraints.weightx = 1.0;
                top.add(new JSeparator(), gridBagConstraints);
                gridBagConstraints.gridy++;
            }
            gridBagConstraints.weightx = 0.0;
            gridBagConstraints.fill = 0;
            final ViewFactory viewFactory = panel.getModel();
            // Kept so refresh can populate every answer's view.
            this.rows.add(viewFactory);
            final boolean start = gridBagConstraints.gridy == 0;
            // only the first answer gets the row of buttons
            final JComponent component = start ? buildRow(this, viewFactory) : viewFactory.getPanel();
            top.add(component, gridBagConstraints);
            gridBagConstraints.gridy++;
        }
        // Glue with weighty 1 takes the spare vertical space, keeping the answers at the top.
        gridBagConstraints.gridy++;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 0.0;
        top.add(Box.createVerticalGlue(), gridBagConstraints);
        final JScrollPane scrollPane = new JScrollPane(top);
        this.panel.add(scrollPane, "Center");
        this.panel.revalidate();
    }

    /**
     * Lays out the answer view, then the Edit, Display... and Output... buttons with a 10-pixel
     * left gap. Trailing glue absorbs extra width.
     */
    private static JComponent buildRow(final AnswerList answerList, final ViewFactory viewFactory)
    {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.fill = 0;
        gridBagConstraints.anchor = 18;
        panel.add(viewFactory.getPanel(), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        final JButton editButton;
        (editButton = new JButton("Edit")).addActionListener(new EditActionListener(answerList, answerList.answers));
        // Grouped so that setEnabled toggles all three buttons together.
        answerList.enabledGroup.addComponent(editButton);
        panel.add(editButton, gridBagConstraints);
        ++gridBagConstraints.gridx;
        final JButton displayButton;
        (displayButton = new JButton("Display...")).addActionListener(new DisplayActionListener(answerList));
        answerList.enabledGroup.addComponent(displayButton);
        panel.add(displayButton, gridBagConstraints);
        ++gridBagConstraints.gridx;
        final JButton outputButton;
        (outputButton = new JButton("Output...")).addActionListener(new OutputActionListener(answerList));
        answerList.enabledGroup.addComponent(outputButton);
        panel.add(outputButton, gridBagConstraints);
        ++gridBagConstraints.gridx;
        gridBagConstraints.weightx = 1.0;
        panel.add(Box.createHorizontalGlue(), gridBagConstraints);
        return panel;
    }

    final JPanel getPanel()
    {
        return this.panel;
    }

    /**
     * Populates every row with a fresh JAVA_OUTPUT reporter, then stores the results for output
     * and redisplay.
     */
    final void refresh(final OddsResults lazyOutput)
    {
        final OddsReporter target = new OddsReporter(this.answer, new RenderingPreferences(OutputTarget.JAVA_OUTPUT));
        for (final ViewFactory viewFactory : (Collection<ViewFactory>) this.rows) {
            viewFactory.populate(lazyOutput, target, this.config);
        }
        this.lazyOutput = Maybe.of(lazyOutput);
    }

    /**
     * The flag means disabled and is passed through unchanged.
     */
    final void setEnabled(final boolean disabled)
    {
        this.enabledGroup.setEnabled2(disabled);
    }
}
