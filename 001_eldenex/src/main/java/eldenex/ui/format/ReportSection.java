/*
 * Base for report sections that render a header, then optional chart images, then an optional
 * raw-data table, all according to the reporter's settings. Subclasses supply chart builders
 * through buildParts, and render turns each builder into an image URL. render catches chart-size
 * failures, so the table still renders. formatValues and findMaximum give subclasses the first
 * table column parsed as numbers.
 */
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
    protected final OddsReporter reporter;
    private String title;

    public ReportSection(ResultTable table, OddsReporter reporter, String title) {
        this.table = table;
        this.reporter = reporter;
        this.title = title;
    }

    public String render() {
        StringBuilder rendered = new StringBuilder();
        // The header is always written, even when graphs and raw data are both turned off.
        rendered.append(reporter.formatBlock(reporter.formatHeader(title)));

        if (reporter.showsGraphs()) {
            try {
                String body = buildBody();
                // When the table follows, the chart body is ended as a line so the table starts on
                // a line of its own.
                if (reporter.showsRawData()) {
                    body = reporter.formatLine(body);
                }

                rendered.append(body);
            } catch (OddsOracleException e) {
                // An oversized chart replaces the whole chart body with its message shown as a
                // header. Any URLs already built for this section are dropped.
                rendered.append(reporter.formatHeader(e.getMessage()));
            }
        }

        if (reporter.showsRawData()) {
            rendered.append(reporter.formatTable(table));
        }
        return rendered.toString();
    }

    private String buildBody() {
        StringBuilder body = new StringBuilder();
        Iterator parts = this.buildParts().iterator();
        while (parts.hasNext()) {
            ChartUrlBuilder part = (ChartUrlBuilder) parts.next();
            String url = part.buildUrl(this.reporter);
            // Every URL except the last is formatted as a line, so two parts give line(url1)
            // followed by url2 with no trailing break.
            if (parts.hasNext()) {
                url = this.reporter.formatLine(url);
            }

            body.append(url);
        }

        return body.toString();
    }

    protected final List formatValues() {
        FourDigitFormat formatter = new FourDigitFormat();
        List formatted = new ArrayList();

        for (Object value : table.column(0)) {
            // Every cell must parse as a double. A cell that doesn't throws NumberFormatException,
            // which render does not catch.
            double number = Double.parseDouble((String) value);
            formatted.add(formatter.format(number).replace(",", "."));
        }

        return formatted;
    }

    protected final Maybe findMaximum() {
        Maybe max = Maybe.empty();

        for (Object value : table.column(0)) {
            double number = Double.parseDouble((String) value);
            // Keeps the first strictly greater value. An empty column returns an empty Maybe.
            if (max.isEmpty() || number > (Double) max.get()) {
                max = Maybe.of(number);
            }
        }
        return max;
    }

    protected abstract List buildParts();
}
