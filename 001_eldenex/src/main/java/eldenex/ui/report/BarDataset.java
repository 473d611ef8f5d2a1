/*
 * Adapts a list of numeric strings to one XY bar series: item i spans x from i to i + 1, and its
 * height is the parsed string. For values ["5", "12"], item 1 spans 1.0 to 2.0 with a height of
 * 12.0.
 */
package eldenex.ui.report;

import java.util.List;

import org.jfree.data.xy.AbstractIntervalXYDataset;

final class BarDataset extends AbstractIntervalXYDataset {
    private List<String> values;

    BarDataset(ProbabilityHistogram histogram, List<String> values) {
        this.values = values;
    }

    @Override
    public int getSeriesCount() {
        return 1;
    }

    @Override
    public Comparable getSeriesKey(int series) {
        return "Equity";
    }

    @Override
    public int getItemCount(int series) {
        return values.size();
    }

    @Override
    public Number getStartX(int series, int item) {
        return (double) item;
    }

    @Override
    public Number getEndX(int series, int item) {
        return (double) item + 1;
    }

    @Override
    public Number getX(int series, int item) {
        return getStartX(series, item);
    }

    @Override
    public Number getStartY(int series, int item) {
        // The string is parsed on every call, so a non-numeric entry throws NumberFormatException.
        return Double.parseDouble(values.get(item));
    }

    @Override
    public Number getY(int series, int item) {
        return getStartY(series, item);
    }

    @Override
    public Number getEndY(int series, int item) {
        return getStartY(series, item);
    }
}
