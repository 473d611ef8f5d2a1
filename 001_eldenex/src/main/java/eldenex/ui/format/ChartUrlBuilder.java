/*
 * Gathers chart query parameters in the order they are added and turns them into a Google Chart
 * image URL, which the reporter then formats. Callers add every parameter first and then call
 * buildUrl. Each value is percent-encoded, and the pairs are joined with '&'. Building fails with
 * an OddsOracleException when the URL runs past 2000 characters or when the chs size covers more
 * than 300000 pixels.
 */
package eldenex.ui.format;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

import eldenex.util.KeyValue;
import eldenex.ui.oracle.report.OddsOracleException;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.PercentEncoder;

/**
 * Used to construct a Google chart URL.
 */
final class ChartUrlBuilder {
    /**
     * Holds KeyValue pairs whose key and value are both Strings. Duplicate keys are kept, and
     * every pair is emitted.
     */
    private final Collection params = new ArrayList();

    final void addParam(String key, String value) {
        params.add(KeyValue.of(key, value));
    }

    final String buildUrl(OddsReporter reporter) {
        Collection urlParams = new LinkedList();

        for (Object param : params) {
            KeyValue entry = (KeyValue) param;
            // Only the value is encoded. The key is appended exactly as given.
            urlParams.add(entry.getKey() + "="
                    + PercentEncoder.encode((String) entry.getValue()));
        }

        String joinedParams = StringUtils.join(urlParams.iterator(), "&");
        String chartUrl = "http://chart.apis.google.com/chart?" + joinedParams;
        if (chartUrl.length() > 2000) {
            throw new OddsOracleException(
                    "Chart data too large - try outputting as a table instead");
        }

        // Example: chs '700x400' gives 280000 and passes, while '800x400' gives 320000 and throws.
        if (pixelArea() > 300000) {
            throw new OddsOracleException(
                    "Chart dimensions too large - try a thinner, shorter graph");
        }

        return reporter.formatImage(chartUrl);
    }

    /** @return the width times the height given by the "chs" parameter, or 0 if there is none */
    private long pixelArea() {
        for (Object param : params) {
            KeyValue entry = (KeyValue) param;
            if (((String) entry.getKey()).equals("chs")) {
                String dims = (String) entry.getValue();
                StringTokenizer tok;
                // Only the first chs pair is read, split on 'x'. For example, '550x275' gives 550
                // and 275, an area of 151250. A value with no 'x' makes nextToken throw, and a
                // non-numeric part makes parseLong throw.
                long width = Long.parseLong((tok = new StringTokenizer(dims, "x"))
                        .nextToken());
                long height = Long.parseLong(tok.nextToken());
                return width * height;
            }
        }
        return 0;
    }
}
