package eldenex.ui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import eldenex.engine.results.OddsResults;
import eldenex.ui.app.AppFrame;
import eldenex.ui.format.OutputFormat;
import eldenex.ui.oracle.report.OddsOracleException;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.RenderingPreferencesPanel;

/**
 * This class implements the "Output your answers" dialog, which allows convenient sharing of
 * solver results.
 */
public final class OutputDialog {

    /** A map used to retrieve output formats by their display names. */
    static final Map<String, OutputFormat> formatByName;

    static {
        // Keyed by display name, so two formats sharing a display name would collapse into one
        // entry, the later one winning. The format combo box lists only these keys.
        formatByName = new HashMap<String, OutputFormat>();

        for (final OutputFormat format : OutputFormat.values()) {
            formatByName.put(format.getDisplayName(), format);
        }
    }

    /** List of solver answers. */
    private final List answers;

    /** Solver results. */
    private final OddsResults results;

    /** Odds reporter object used to generate output. */
    final OddsReporter reporter;

    /** The main UI panel. */
    final JPanel panel;

    /** The output format selection component. */
    final JComboBox formatBox;

    /** The copy button. */
    private final JButton copyButton;

    /** Panel used as HTML preview scroll pane content. */
    private final JPanel previewContent;

    /** HTML preview scroll pane. */
    final JScrollPane previewScroll;

    /**
     * Class constructor.
     * @param values - List of solver answers.
     * @param results - Solver results.
     * @param reporter - Odds reporter object used to generate output.
     */
    private OutputDialog(final List values,
                         final OddsResults results,
                         final OddsReporter reporter) {
        answers = values;
        this.reporter = reporter;
        this.results = results;

        panel = new JPanel(new GridBagLayout());

        // prepare the output format selection component

        final List<String> formatNames = new LinkedList<String>(formatByName.keySet());
        // Sorted so the combo box shows formats alphabetically, whatever the enum declaration
        // order.
        Collections.sort(formatNames);

        final JComboBox box = new JComboBox(formatNames.toArray(new Object[formatNames.size()]));
        // Preselects the saved format. The listener is attached only afterwards, so this initial
        // selection does not trigger a save.
        box.setSelectedItem(reporter.getSettings().getOutputFormat().getDisplayName());
        box.addActionListener(new GameSelectListener(this, box));
        // formatBox and copyButton must be assigned before the anonymous panel below, whose
        // initializer reads both fields.
        formatBox = box;

        // prepare the copy button

        final JButton copyBtn = new JButton("Copy to clipboard");
        copyBtn.addActionListener(new CopyListener(this));
        copyButton = copyBtn;

        // prepare the HTML preview

        previewContent = new JPanel(new GridBagLayout());
        previewScroll = new JScrollPane(previewContent);

        // Must run after previewContent and previewScroll exist, because it fills the first and
        // queues a scroll reset on the second.
        refreshPreview();

        // setup the layout

        final Insets defaults = new GridBagConstraints().insets;
        // Preview and option rows are indented 15 pixels beyond the default left inset.
        final Insets prevInsets = new Insets(defaults.top, defaults.left + 15, defaults.bottom, defaults.right);

        final Insets labelDefaults = new GridBagConstraints().insets;
        // A separate copy of the default insets, used for section labels and separators.
        final Insets labelOffset = new Insets(labelDefaults.top, labelDefaults.left, labelDefaults.bottom, labelDefaults.right);

        final GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        panel.add(sectionLabel("Rough HTML Preview"), gc);

        gc.gridx = 0;
        gc.gridy++;
        gc.insets = prevInsets;
        // The preview spans the rest of its row and takes all extra space through the weights of
        // 1.0.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        panel.add(previewScroll, gc);

        // Weights are reset so that later rows keep their preferred height and do not compete with
        // the preview for space.
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridwidth = 1;
        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(Box.createHorizontalGlue(), gc);

        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = labelOffset;
        panel.add(new JSeparator(SwingConstants.HORIZONTAL), gc);

        gc.gridx = 0;
        gc.gridy++;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        panel.add(sectionLabel("Rendering Options"), gc);

        gc.gridx = 0;
        gc.gridy++;
        gc.insets = prevInsets;
        // This panel edits the reporter's settings directly, and each change re-renders the
        // preview.
        final RenderingPreferencesPanel renderingOptions = new RenderingPreferencesPanel(reporter.getSettings());
        renderingOptions.addChangeListener(new PreviewRefreshListener(this));
        panel.add(renderingOptions.getPanel(), gc);
        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(Box.createHorizontalGlue(), gc);

        gc.gridx = 0;
        gc.gridy++;
        gc.insets = labelOffset;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JSeparator(SwingConstants.HORIZONTAL), gc);

        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        panel.add(sectionLabel("Output Options"), gc);

        gc.insets = prevInsets;
        gc.gridx = 0;
        gc.gridy++;

        panel.add(new JPanel(new GridBagLayout()) {
            {
                final GridBagConstraints lc = new GridBagConstraints();

                lc.gridx = 0;
                lc.gridy = 0;
                lc.anchor = GridBagConstraints.NORTHWEST;
                add(formatBox, lc);

                lc.gridx++;
                // Leaves a 10 pixel gap between the format box and the copy button.
                lc.insets = new Insets(0, 10, 0, 0);
                add(copyButton, lc);
            }
        }, gc);

        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(Box.createHorizontalGlue(), gc);
    }

    /**
     * Renders the odds report in a particular format.
     * @param format - Selected format.
     * @return Rendering result (a HTML or plain text report).
     * @throws OddsOracleException if the rendering fails.
     */
    String renderReport(final OutputFormat format) {
        // The shared settings are switched to the requested format only for this render. The
        // finally block restores the previous format even if rendering throws, so only
        // GameSelectListener changes the stored choice. OddsOracleException is unchecked and
        // reaches the caller after the restore.
        final OutputFormat backup = reporter.getSettings().getOutputFormat();

        reporter.getSettings().setOutputFormat(format);
        final String output;
        try {
            output = reporter.buildReport(answers, results);
        } finally {
            reporter.getSettings().setOutputFormat(backup);
        }

        return output;
    }

    /**
     * Refreshes the HTML preview box.
     */
    final void refreshPreview() {
        // The preview is rebuilt from scratch on every option change and every resize, so the old
        // content is removed first.
        previewContent.removeAll();
        previewContent.repaint();

        final GridBagConstraints gc = new GridBagConstraints();

        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridx = 0;
        gc.gridy = 0;

        try {
            // The preview always renders HTML, whatever format is selected in the combo box.
            final JEditorPane preview = new JEditorPane("text/html", "<html><body>\n"
                    + renderReport(OutputFormat.HTML) + "</html></body>");
            preview.setEditable(false);

            previewContent.add(preview, gc);
            previewContent.revalidate();
        } catch (OddsOracleException e) {
            // If rendering fails, the exception message takes the place of the preview.
            previewContent.add(new JLabel(e.getMessage()), gc);
        }

        // Glue in the next column and the next row, both with weight 1.0, keeps the preview pinned
        // to the top-left corner.
        gc.gridx++;
        gc.weightx = 1.0;
        previewContent.add(Box.createHorizontalGlue(), gc);

        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        previewContent.add(Box.createVerticalGlue(), gc);

        // Deferred to a later event-queue turn so the scroll position is reset after the new
        // content has been laid out.
        SwingUtilities.invokeLater(new ScrollResetTask(this));
    }

    /**
     * Creates an UI label suitable for use as a preview/option section title.
     * @param text - Label text.
     * @return Label object.
     */
    private static JLabel sectionLabel(final String text) {
        final JLabel out = new JLabel(text);
        // The same font as the default label font, in bold.
        out.setFont(out.getFont().deriveFont(Font.BOLD));
        return out;
    }

    /**
     * Displays the "Output your answers" dialog.
     * @param data - List of solver answers.
     * @param results - Solver results.
     * @param reporter - Odds reporter object used to generate output.
     */
    public static void show(final List data,
                            final OddsResults results,
                            final OddsReporter reporter) {

        final AppFrame frame = new AppFrame("Output Your Answers");
        final OutputDialog form = new OutputDialog(data, results, reporter);

        frame.setContentPane(form.panel);
        // Without a stored size the frame opens at 800x600 rather than at the preview's full size.
        frame.setPreferredWidth(800);
        frame.setPreferredHeight(600);
        frame.restoreSize();

        // The resize hook is installed on a later event-queue turn, after the frame's initial
        // sizing. From then on, each ancestor resize re-renders the preview.
        SwingUtilities.invokeLater(new ResizeHookTask(form));
    }
}
