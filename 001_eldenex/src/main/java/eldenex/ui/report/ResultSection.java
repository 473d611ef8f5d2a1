/*
 * Renders one result section into a GridBagLayout panel: a title row, then either a single
 * component or a tabbed pane of charts and a raw-data table. populate asks the subclass's
 * createResult for a table and a min-equity flag, clears the panel and hands both to addContent.
 * addContent picks the chart specs and buildCharts turns them into panels. The last selected tab
 * is restored from preferences and saved back to them.
 */
package eldenex.ui.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import eldenex.util.KeyValue;
import eldenex.util.Maybe;
import eldenex.engine.results.OddsResults;
import eldenex.ui.UiHelper;
import eldenex.ui.oracle.report.GraphType;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.oracle.report.ResultDisplay;
import eldenex.ui.oracle.report.ResultTable;
import eldenex.ui.oracle.report.TableView;

public abstract class ResultSection implements ViewFactory {

    private final JPanel panel;
    private final String title;
    private final GridBagConstraints layout;

    public final JPanel getPanel() {
        return panel;
    }

    protected ResultSection(String title) {
        this.panel = new JPanel(new GridBagLayout());
        this.title = title;
        this.layout = new GridBagConstraints();
    }

    /**
     * A chart panel is built for every spec, but it is added only when the histogram setting is
     * BOTH or GRAPHS.
     */
    private List buildCharts(List sources, RenderingPreferences settings, ResultTable table) {
        List charts = new ArrayList();
        for (ChartSpec source : (List<ChartSpec>) sources) {
            JFreeChart chart = source.createChart();
            ChartPanel panel = new ChartPanel(chart);
            panel.setPreferredSize(source.preferredSize());
            if (settings.getHistogram() == ResultDisplay.BOTH || settings.getHistogram() == ResultDisplay.GRAPHS) {
                charts.add(KeyValue.of(source.title(), panel));
            }
        }
        // The raw-data entry comes last, after the charts, when the setting is BOTH or RAW_DATA.
        if (settings.getHistogram() == ResultDisplay.BOTH || settings.getHistogram() == ResultDisplay.RAW_DATA) {
            JTable dataTable = buildTable(table.getSource());
            JScrollPane scrolled = new JScrollPane(dataTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            // With scrollbars off, the height must fit the whole table: two extra row heights
            // beyond the data rows, so 3 rows at 16 pixels give 80.
            scrolled.setPreferredSize(new Dimension(dataTable.getPreferredSize().width,
                    dataTable.getRowHeight() * (dataTable.getRowCount() + 2)));
            charts.add(KeyValue.of("Raw Data", scrolled));
        }

        return charts;
    }

    /**
     * Adds a leading column with an empty header that holds the row names; cell (x, y) takes the
     * data value at (x, y - 1).
     */
    private static JTable buildTable(TableView data) {
        ArrayList columnLabels = new ArrayList();
        columnLabels.add("");
        columnLabels.addAll(data.getColumnNames());
        List rowLabels = data.getRowNames();
        Object[][] cells = new Object[data.getRowNames().size()][columnLabels.size()];
        for (int x = 0; x < cells.length; x++) {
            Object[] row = cells[x];
            row[0] = rowLabels.get(x);
            for (int y = 1; y < columnLabels.size(); y++) {
                row[y] = data.getValue(x, y - 1);
            }

        }
        return new JTable(cells, columnLabels.toArray(new Object[columnLabels.size()]));
    }

    private void addContent(RenderingPreferences settings, ResultTable table, boolean isMinEquityOnly) {
        JComponent contents = null;
        List sources = new LinkedList();
        // RAW_DATA needs no chart specs; min-equity results get MinEquityChart and/or
        // ProbabilityHistogram by graph type, and other results get only HistogramChart.
        if (settings.getHistogram() != ResultDisplay.RAW_DATA) {
            if (isMinEquityOnly) {
                if (settings.getGraphType() == GraphType.BOTH || settings.getGraphType() == GraphType.MIN_EQUITY) {
                    sources.add(new MinEquityChart(table, settings));
                }
                if (settings.getGraphType() == GraphType.BOTH || settings.getGraphType() == GraphType.HISTOGRAM) {
                    sources.add(new ProbabilityHistogram(table, settings));
                }
            } else {
                sources.add(new HistogramChart(table, settings));
            }
        }
        List charts = buildCharts(sources, settings, table);
        // A single entry is shown bare; zero or several entries go into a tabbed pane.
        if (charts.size() == 1) {
            KeyValue entry = (KeyValue) charts.get(0);
            contents = (JComponent) entry.getValue();
        } else {
            JTabbedPane tabbed = new JTabbedPane();



            for (KeyValue entry : (List<KeyValue>) charts) {

                tabbed.add((String) entry.getKey(), UiHelper.centerInPanel((JComponent) entry.getValue()));
            }

            Maybe selection = loadSetting();
            // A stored index is used only when it is below the tab count, because the number of
            // tabs can differ between calls.
            if ((selection.isPresent()) && ((Integer) selection.get()).intValue() < tabbed.getTabCount()) {
                tabbed.setSelectedIndex(((Integer) loadSetting().get()).intValue());
            }

            // The listener is added after the restore, so restoring the tab does not write the
            // preference back.
            tabbed.addChangeListener(new TabChangeListener(this, tabbed));

            contents = tabbed;
        }

        this.panel.add(contents, this.layout);
        // Glue in the next cell takes the spare width and keeps the content at the left.
        this.layout.gridx += 1;
        this.layout.weightx = 1.0D;
        this.panel.add(Box.createHorizontalGlue(), this.layout);
    }

    /**
     * The key is the fixed prefix plus the title, or the prefix alone when the title is null.
     */
    final String storageKey() {
        String storageKey = "ATDJR:Sel:";
        if (this.title != null) {
            storageKey = storageKey + this.title;
        }
        // Capped at 80 characters; with the 10-character prefix, titles that agree in their first
        // 70 characters share one stored tab.
        if (storageKey.length() > 80) {
            storageKey = storageKey.substring(0, 80);
        }
        return storageKey;
    }

    private Maybe loadSetting() {
        // -1 is the default for no stored value, so a stored -1 also reads as empty.
        int tabIndex = UiHelper.prefs().getInt(storageKey(), -1);
        if (tabIndex == -1) {
            return Maybe.empty();
        }
        return Maybe.of(Integer.valueOf(tabIndex));
    }

    abstract public KeyValue createResult(OddsResults results, OddsReporter reporter);

    @Override
    public void populate(OddsResults results, OddsReporter reporter, ResultView view) {
        RenderingPreferences settings = reporter.getSettings();

        // createResult runs before the panel is cleared, so if it throws, the old content stays
        // shown.
        KeyValue content = createResult(results, reporter);
        ResultTable table = (ResultTable) content.getKey();
        boolean isMinEquityOnly = ((Boolean) content.getValue()).booleanValue();
        this.panel.removeAll();
        this.panel.repaint();

        // The constraints are reset on each populate because addContent leaves gridx advanced.
        this.layout.anchor = GridBagConstraints.NORTHWEST;
        this.layout.gridx = 0;
        this.layout.gridy = 0;
        this.layout.weightx = 0.0D;
        this.panel.add(new JLabel(title), layout);



        this.layout.gridx += 1;
        this.layout.weightx = 1.0D;
        this.panel.add(Box.createHorizontalGlue(), layout);


        // The content goes in row 1, column 0, below the title.
        this.layout.gridx = 0;
        this.layout.gridy += 1;
        this.layout.weightx = 0.0D;

        addContent(settings, table, isMinEquityOnly);
    }
}
