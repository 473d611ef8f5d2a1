package eldenex.ui.report;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import eldenex.analysis.MinEquityCurve;
import eldenex.util.KeyValue;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.oracle.report.ResultTable;

final class MinEquityChart implements ChartSpec {
    private final ResultTable table;
    private final RenderingPreferences style;

    MinEquityChart(ResultTable table, RenderingPreferences style) {
        this.table = table;
        this.style = style;
    }

    public final Dimension preferredSize() {
        // The height is ten times the configured height in pixels, e.g. 40 becomes 400.
        return new Dimension(style.getWidth().pixels, style.getHeight().pixels * 10);
    }

    public final String title() {
        return "Minimum Equity";
    }

    public final JFreeChart createChart() {

        // Create the equity chart
        // The data comes from the column at the index of the last row name that contains "count"
        // in any case. If none matches, the list stays empty and the chart has no points.
        List countStrings = new LinkedList();
        int index = -1;
        for (Object column : table.getRowNames()) {
            String columnName = (String) column;
            index++;
            if (columnName.toLowerCase().contains("count")) {
                countStrings = table.column(index);
            }
        }
        // Every count cell must parse as a long, or parseLong throws NumberFormatException.
        List<Long> counts = new ArrayList();
        for (Object countString : countStrings) {
            counts.add(Long.parseLong((String) countString));
        }

        KeyValue curve = MinEquityCurve.fromCounts(counts);
        Deque frequencies = (Deque) curve.getKey();
        Deque minEquities = (Deque) curve.getValue();
        Iterator frequencyIterator = frequencies.iterator();
        Iterator equityIterator = minEquities.iterator();
        // Unsorted, so points keep the curve's order and equal frequencies draw as vertical steps.
        XYSeries chartData = new XYSeries("series 1", false);
        // Each point pairs a Double frequency (x) with an Integer minimum equity (y). The second
        // deque must hold at least as many entries as the first.
        while (frequencyIterator.hasNext()) {
            chartData.add(((Double) frequencyIterator.next()).doubleValue(),
                    ((Integer) equityIterator.next()).intValue());
        }
        JFreeChart chart = ChartFactory.createXYLineChart(
                null, "Frequency %", "Minimum Equity %",
                new XYSeriesCollection(chartData),
                PlotOrientation.VERTICAL, false, false, false);
        XYLineAndShapeRenderer renderXY = (XYLineAndShapeRenderer) ((XYPlot) chart.getPlot()).getRenderer();
        // Series 0 is the only series in the dataset, so this colours the whole line.
        renderXY.setSeriesPaint(0, style.getGraphColor());
        return chart;
    }
}
