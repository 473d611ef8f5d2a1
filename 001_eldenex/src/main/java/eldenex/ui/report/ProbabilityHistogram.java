/*
 * Builds an XY bar chart from the table's first column, with one bar per entry through BarDataset,
 * painted in the settings' graph color, with equity on x and frequency on y.
 */
package eldenex.ui.report;

import java.awt.Dimension;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;

import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.oracle.report.ResultTable;

final class ProbabilityHistogram implements ChartSpec {
    private final ResultTable table;
    private final RenderingPreferences settings;

    ProbabilityHistogram(ResultTable table, RenderingPreferences settings) {
        this.table = table;
        this.settings = settings;
    }

    public JFreeChart createChart() {
        List column = this.table.column(0);
        // The legend, tooltip and URL flags are all off, and the vertical orientation makes the
        // bars upright.
        JFreeChart chart = ChartFactory.createXYBarChart(null, "Equity %", false, "Frequency %", new BarDataset(this, column), PlotOrientation.VERTICAL, false, false, false);

        XYPlot plot = (XYPlot) chart.getPlot();
        XYBarRenderer renderer = (XYBarRenderer) plot.getRenderer();
        renderer.setSeriesPaint(0, this.settings.getGraphColor());

        return chart;
    }

    public Dimension preferredSize() {
        // The height is ten times the height setting's pixels; for example, 20 gives 200.
        return new Dimension(this.settings.getWidth().pixels, this.settings.getHeight().pixels * 10);
    }

    public String title() {
        return "Histogram";
    }
}
