/*
 * One chart kind: builds its JFreeChart and gives its preferred size and its tab title.
 */
package eldenex.ui.report;

import java.awt.Dimension;

import org.jfree.chart.JFreeChart;

interface ChartSpec {
    JFreeChart createChart();

    Dimension preferredSize();

    String title();
}
