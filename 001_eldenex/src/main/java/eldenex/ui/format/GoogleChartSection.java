/*
 * Renders an equity histogram section in two forms: a result table with '%'-suffixed labels plus
 * percent and count columns, and chart URLs. buildParts picks the charts from the reporter's graph
 * type. It makes a vertical bar chart of column 0, a minimum-equity line chart built from the raw
 * counts, or both in that order. Every chart takes its size from the reporter's width and height
 * settings and its colour from the reporter. ReportSection.render then turns the returned builders
 * into images.
 */
package eldenex.ui.format;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import eldenex.analysis.MinEquityCurve;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;
import eldenex.ui.oracle.report.DataTable;
import eldenex.ui.oracle.report.FourDigitFormat;
import eldenex.ui.oracle.report.GraphType;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.ResultTable;

final class GoogleChartSection extends ReportSection {
    /**
     * A private copy of the raw bucket counts, read only by the minimum-equity chart.
     */
    private final List counts;

    GoogleChartSection(List labels, List percents, List counts, OddsReporter reporter, String title) {
        super(buildTable(labels, percents, counts), reporter, title);
        this.counts = new ArrayList(counts);
    }

    private static ResultTable buildTable(List bucketLabels, List percents, List counts) {
        // Row names for the table, one per bucket. Each label gets a '%' suffix, so 40 becomes
        // '40%'.
        ArrayList labels = new ArrayList(100);

        for (Object label : bucketLabels) {
            labels.add(label + "%");
        }

        DataTable frequencyTable = new DataTable(labels);
        // The percent column is added before the count column. The histogram's data and its scale
        // are read from column 0.
        frequencyTable.addPercentColumn("Frequency %", percents);
        frequencyTable.addCountColumn("Frequency Count", counts);
        return frequencyTable.build();
    }

    // x axis labels: 0%, 10% ... 90%, ten positions apart
    private static String buildAxisLabels() {
        StringBuilder formatted = new StringBuilder();

        for (int i = 0; i < 10; i++) {
            if (i > 0) {
                // Ten '|' separators leave nine empty label slots between labelled positions,
                // giving '0%||||||||||10%'.
                for (int j = 0; j < 10; j++) {
                    formatted.append("|");
                }
            }

            formatted.append(i);
            // Appending '0' after the digit turns i into tens, so i=3 prints '30%'. When i is 0 it
            // prints '0%'.
            if (i > 0) {
                formatted.append("0");
            }

            formatted.append("%");
        }

        return formatted.toString();
    }

    private String chartSize() {
        StringBuilder size = new StringBuilder();
        // Builds the 'WxH' chs value. For example, MEDIUM width with TALL height gives '550x400'.
        switch (reporter.getSettings().getWidth()) {
            case THIN:
                size.append("350");
                break;
            case MEDIUM:
                size.append("550");
                break;
            case FAT:
                size.append("700");
        }

        size.append("x");
        switch (reporter.getSettings().getHeight()) {
            case SHORT:
                size.append("150");
                break;
            case MEDIUM:
                size.append("275");
                break;
            case TALL:
                size.append("400");
        }

        return size.toString();
    }

    @Override
    protected final List buildParts() {
        List parts = new LinkedList();
        GraphType type;

        // type is assigned inside this condition and reused by the minimum-equity check below.
        if ((type = reporter.getSettings().getGraphType()) == GraphType.HISTOGRAM ||
                type == GraphType.BOTH) {
            ChartUrlBuilder histogram = new ChartUrlBuilder();
            // Axis 0 carries the percent labels, and axes 2 and 3 carry the titles. chxp places
            // both titles at position 50.
            histogram.addParam("chxl", "0:|" + buildAxisLabels()
                    + "|2:|Equity %|3:|Frequency %");
            histogram.addParam("chxp", "2,50|3,50");
            histogram.addParam("chxt", "x,y,x,y");
            histogram.addParam("chs", chartSize());
            histogram.addParam("chbh", "a");
            histogram.addParam("cht", "bvg");
            histogram.addParam("chco", reporter.getColorHex());
            // The data is column 0 in text encoding, and formatValues has already turned decimal
            // commas into dots.
            histogram.addParam("chd", "t:"
                    + StringUtils.join(formatValues().iterator(), ","));
            Maybe maxFreq;
            // When the table has no rows, no scaling parameters are added. Otherwise the maximum
            // is rounded up, so 12.3 becomes 13 and the tallest bar fits the range.
            if ((maxFreq = findMaximum()).isPresent()) {
                int top = (int) Math.ceil((Double) maxFreq.get());
                histogram.addParam("chds", "0," + top);
                histogram.addParam("chxr", "1,0," + top);
            }

            parts.add(histogram);
        }

        if (type == GraphType.MIN_EQUITY || type == GraphType.BOTH) {
            ChartUrlBuilder minEquity = new ChartUrlBuilder();
            minEquity.addParam("chxl", "2:|Frequency %|3:|Minimum Equity %");
            minEquity.addParam("cht", "lxy");
            minEquity.addParam("chxp", "2,50|3,50");
            minEquity.addParam("chxt", "x,y,x,y");
            minEquity.addParam("chco", reporter.getColorHex());
            StringBuilder freqStringBuilder;
            freqStringBuilder = new StringBuilder().append("t:");

            // The curve is computed from the raw counts. Both series go into one "t:" string as
            // the frequencies, then "|", then the equities.
            KeyValue curve = MinEquityCurve.fromCounts(counts);
            Deque frequencies = (Deque) curve.getKey();
            Deque equities = (Deque) curve.getValue();
            // Frequencies are formatted to four digits, while equities are joined by their
            // toString values. The two series are split by '|'.
            String frequenciesCSV = StringUtils.join(formatFrequencies(frequencies).iterator(), ",");
            String equitiesCSV = StringUtils.join(equities.iterator(), ",");
            minEquity.addParam("chd", freqStringBuilder.append(frequenciesCSV + "|"
                    + equitiesCSV).toString());
            minEquity.addParam("chs", chartSize());
            minEquity.addParam("chg", "10,10");
            parts.add(minEquity);
        }

        return parts;
    }

    /**
     * Formats each Double with FourDigitFormat and replaces ',' with '.'. A locale that writes
     * decimal commas would otherwise clash with the ',' that separates values in chd.
     */
    private static Deque formatFrequencies(Deque values) {
        Deque formatted = new ArrayDeque(values.size());
        FourDigitFormat formatter = new FourDigitFormat();
        for (Object x : values) {
            Double d = (Double) x;
            formatted.add(formatter.format(d).replace(",", "."));
        }
        return formatted;
    }
}
