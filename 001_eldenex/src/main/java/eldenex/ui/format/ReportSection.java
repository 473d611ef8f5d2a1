package eldenex.ui.format;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import eldenex.util.Maybe;
import eldenex.ui.oracle.report.FourDigitFormat;
import eldenex.ui.oracle.report.OddsOracleException;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.ResultTable;

/**
 * Abstract base class used to output report elements such as tables and graphs.
 */
abstract class ReportSection {
    protected final ResultTable table;
    protected final OddsReporter format;
    private String title;

    public ReportSection(ResultTable table, OddsReporter format, String title) {
        this.table = table;
        this.format = format;
        this.title = title;
    }

    /**
     * Output is the title header, then the chart URLs if graphs are shown, then the raw table if
     * raw data is shown.
     */
    public String render() {
        StringBuilder rendered = new StringBuilder();
        rendered.append(format.formatBlock(format.formatHeader(title)));

        if (format.showsGraphs()) {
            try {
                String body = buildBody();
                // When the raw table follows, the chart block ends with a line break.
                if (format.showsRawData()) {
                    body = format.formatLine(body);
                }

                rendered.append(body);
            } catch (OddsOracleException e) {
                // If a chart cannot be built, its message appears as a header in place of all the
                // charts, and the raw table still follows.
                rendered.append(format.formatHeader(e.getMessage()));
            }
        }

        if (format.showsRawData()) {
            rendered.append(format.formatTable(table));
        }
        return rendered.toString();
    }

    private String buildBody() {
        StringBuilder body = new StringBuilder();
        Iterator parts = this.buildParts().iterator();
        while (parts.hasNext()) {
            ChartUrlBuilder part = (ChartUrlBuilder) parts.next();
            String url = part.buildUrl(this.format);
            // Every URL except the last gets a line break, so the body has no trailing separator.
            if (parts.hasNext()) {
                url = this.format.formatLine(url);
            }

            body.append(url);
        }

        return body.toString();
    }

    /**
     * Column 0 must hold numbers as strings. Any comma in the formatted text becomes a dot, so the
     * chart data always uses dots.
     */
    protected final List formatValues() {
        FourDigitFormat formatter = new FourDigitFormat();
        List d = new ArrayList();

        for (Object value : table.column(0)) {
            String s1 = (String) value;
            double doub = Double.parseDouble(s1);
            d.add(formatter.format(doub).replace(",", "."));
        }

        return d;
    }

    /**
     * Returns the largest value in column 0, or none when the column is empty.
     */
    protected final Maybe findMinimum() {
        Maybe min = Maybe.empty();

        for (Object value : table.column(0)) {
            String s2 = (String) value;
            double d2 = Double.parseDouble(s2);
            if (min.isEmpty() || d2 > (Double) min.get()) {
                min = Maybe.of(d2);
            }
        }
        return min;
    }

    protected abstract List buildParts();
}
