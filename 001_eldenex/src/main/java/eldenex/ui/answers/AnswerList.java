/*
 * Lays out the answers of one run as a vertical stack inside a scroll pane and fills them with
 * odds results. rebuild creates the components from the answer panes, registers each pane's view
 * factory in rows, and gives the first answer a row of Edit, Display and Output buttons whose
 * listeners hold this object. refresh later populates every registered factory and keeps the
 * results in lastResults for those listeners to reuse. The listeners read the package-private
 * fields answers, callback, boardState and lastResults directly, and a display change runs rebuild
 * and then refresh again.
 */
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
    final BoardState boardState;
    private final JPanel panel;
    /**
     * View factories collected by rebuild; refresh populates each of them.
     */
    private final Collection rows;
    final PlayersListener callback;
    private final ToggleGroup enabledGroup;
    final List answers;
    /**
     * Empty until refresh has run once; the Display and Output actions read it.
     */
    Maybe lastResults;
    private final ResultView config;

    AnswerList(final List answers, final PlayersListener callback, final BoardState boardState, final ResultView config)
    {
        this.enabledGroup = new ToggleGroup();
        this.answers = answers;
        this.boardState = boardState;
        this.lastResults = Maybe.empty();
        this.callback = callback;
        this.panel = new JPanel(new BorderLayout());
        this.rows = new ArrayList();
        this.config = config;
        // Runs last because it reads answers and rows, and buildRow registers buttons in
        // enabledGroup, so those fields must be set first.
        this.rebuild();
    }

    final void rebuild()
    {
        // Clearing first lets rebuild run again after a display change without adding a second
        // scroll pane to the panel.
        this.panel.removeAll();
        this.panel.repaint();
        final JPanel top = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        for (final Pane pane : (List<Pane>) this.answers) {
            // Each answer after the first is preceded by a separator, so answer k (counting from
            // zero) lands on grid row 2k: three answers sit on rows 0, 2 and 4, with separators on
            // 1 and 3.
            if (gridBagConstraints.gridy > 0) {
                // The separator spans the width; fill NONE is restored below.
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.weightx = 1.0;
                top.add(new JSeparator(), gridBagConstraints);
                gridBagConstraints.gridy++;
            }
            gridBagConstraints.weightx = 0.0;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            final ViewFactory viewFactory = pane.getModel();
            this.rows.add(viewFactory);
            // Row zero can only hold the first answer, since every later answer sits below a
            // separator.
            final boolean first = gridBagConstraints.gridy == 0;
            // only the first answer gets the row of buttons
            final JComponent component = first ? buildRow(this, viewFactory) : viewFactory.getPanel();
            top.add(component, gridBagConstraints);
            gridBagConstraints.gridy++;
        }
        // The extra increment leaves an empty row before the glue, whose weighty of 1.0 takes all
        // spare height so the answers stay packed at the top.
        gridBagConstraints.gridy++;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 0.0;
        top.add(Box.createVerticalGlue(), gridBagConstraints);
        final JScrollPane scrollPane = new JScrollPane(top);
        this.panel.add(scrollPane, BorderLayout.CENTER);
        this.panel.revalidate();
    }

    /**
     * Puts the answer's panel in column 0, followed by the three buttons, each 10 pixels from its
     * left neighbour.
     */
    private static JComponent buildRow(final AnswerList answerList, final ViewFactory viewFactory)
    {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panel.add(viewFactory.getPanel(), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        final JButton editButton;
        (editButton = new JButton("Edit")).addActionListener(new EditActionListener(answerList, answerList.answers));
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
        // Only the trailing glue takes extra width, which keeps the answer and its buttons packed
        // to the left.
        gridBagConstraints.weightx = 1.0;
        panel.add(Box.createHorizontalGlue(), gridBagConstraints);
        return panel;
    }

    final JPanel getPanel()
    {
        return this.panel;
    }

    final void refresh(final OddsResults results)
    {
        // The reporter uses on-screen output preferences, unlike the text output used by the
        // Output button.
        final OddsReporter reporter = new OddsReporter(this.boardState, new RenderingPreferences(OutputTarget.JAVA_OUTPUT));
        for (final ViewFactory viewFactory : (Collection<ViewFactory>) this.rows) {
            viewFactory.populate(results, reporter, this.config);
        }
        // Stored after populating, so the Display and Output actions can redraw or export these
        // same results.
        this.lastResults = Maybe.of(results);
    }

    final void setDisabled(final boolean disabled)
    {
        this.enabledGroup.setDisabled(disabled);
    }
}
