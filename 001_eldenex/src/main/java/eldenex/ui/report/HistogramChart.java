/*
 * Builds a horizontal bar chart of the table's first column, one bar per column name, drawn in the
 * settings' color on a value axis fixed at 0 to 100. preferredSize grows the chart's height with
 * the bar count and the height setting.
 */
package eldenex.ui.report;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.DefaultKeyedValues;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.ui.TextAnchor;

import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.oracle.report.ResultTable;

final class HistogramChart implements ChartSpec {
    private final ResultTable table;
    private final RenderingPreferences settings;

    HistogramChart(ResultTable table, RenderingPreferences settings) {
        this.table = table;
        this.settings = settings;
    }

    @Override
    public JFreeChart createChart() {
        // The first row name becomes the value axis label.
        String valueAxisLabel = (String) table.getRowNames().get(0);
        DefaultKeyedValues chartData = new DefaultKeyedValues();

        List columnNames = table.getColumnNames();
        List data = table.column(0);
        Set usedLabels = new HashSet();
        for (int i = 0; i < columnNames.size(); i++) {
            // Labels are made unique because a keyed dataset holds one value per key, so a
            // repeated name would overwrite the earlier bar.
            chartData.addValue(uniqueLabel((String) columnNames.get(i), usedLabels), Double.parseDouble((String) data.get(i)));
        }

        // All values go into one row keyed "%"; the legend and URLs are off and tooltips are on.
        JFreeChart chart = ChartFactory.createBarChart(null, null, valueAxisLabel, DatasetUtilities.createCategoryDataset("%", chartData), PlotOrientation.HORIZONTAL, false, true, false);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        CategoryAxis domain = plot.getDomainAxis();
        // Zero margins let the first and last bars reach the ends of the axis.
        domain.setLowerMargin(0.0D);
        domain.setUpperMargin(0.0D);
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setSeriesPaint(0, settings.getGraphColor());

        // Labels sit inside the end of each bar and fall back to outside it when the bar is too
        // short to hold them.
        if (settings.isShowItemLabels()) {
            renderer.setBaseItemLabelsVisible(true);
            renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
            renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.INSIDE3, TextAnchor.CENTER_RIGHT));
            renderer.setPositiveItemLabelPositionFallback(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT));
        }

        NumberAxis range = (NumberAxis) plot.getRangeAxis();
        range.setRange(0.0D, 100.0D);

        return chart;
    }

    /**
     * Appends " (2)", " (3)" and so on until the label is unused, then records it; for example A,
     * A, A become A, A (2), A (3).
     */
    private static String uniqueLabel(String label, Set used) {
        String attempt = label;
        int index = 2;
        while (used.contains(attempt)) {
            attempt = label + " (" + index + ")";
            index++;
        }
        used.add(attempt);
        return attempt;
    }

    public Dimension preferredSize() {
        int chartWidth = this.settings.getWidth().pixels;
        int barExtent;

        // Any height other than the three listed cases throws InternalError.
        switch (this.settings.getHeight()) {
            case SHORT:
                barExtent = 130;
                break;
            case TALL:
                barExtent = 300;
                break;
            case MEDIUM:
                barExtent = 200;
                break;
            default:
                throw new InternalError();
        }


        int barCount = this.table.getColumnNames().size();

        int additionalWidth = 20;

        // The chart grows to fit its bars: for example, 10 bars at a per-bar pixels value of 20
        // give 10 * 20 + 20 = 220, which is above the 130 base for SHORT.
        barExtent = Math.max(barExtent, barCount * this.settings.getHeight().pixels + additionalWidth);

        // Capped at 900 pixels whatever the bar count.
        barExtent = Math.min(900, barExtent);

        // The two constants differ, so this branch is never taken and the width setting is always
        // the chart's width.
        if (PlotOrientation.HORIZONTAL == PlotOrientation.VERTICAL) {
            return new Dimension(barExtent, chartWidth);
        }
        return new Dimension(chartWidth, barExtent);
    }

    public String title() {
        return "Histogram";
    }
}
