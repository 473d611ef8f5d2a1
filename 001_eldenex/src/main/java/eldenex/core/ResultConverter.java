/*
 * Maps each kind of engine result to the report view that shows it, passing the result name as
 * both constructor arguments.
 */
package eldenex.core;

import eldenex.engine.result.CountCell;
import eldenex.engine.result.HistogramResult;
import eldenex.engine.result.ResultValue;
import eldenex.engine.results.CountResult;
import eldenex.engine.results.CountResult2;
import eldenex.ui.report.CountLabel;
import eldenex.ui.report.CountSection;
import eldenex.ui.report.PercentSection;
import eldenex.ui.report.ResultSectionImpl;
import eldenex.ui.report.ViewFactory;

/** Picks the view of a result. */
public final class ResultConverter
{
    private ResultConverter()
    {
    }

    public static ViewFactory createView(ResultValue value)
    {
        String name = value.getName();
        // CountResult2 is tested before CountResult, so a value of both types gets the percent
        // view rather than the count view.
        if (value instanceof CountResult2) {
            return new PercentSection(name, name);
        } else if (value instanceof CountResult) {
            return new CountSection(name, name);
        } else if (value instanceof HistogramResult) {
            return new ResultSectionImpl(name, name);
        } else if (value instanceof CountCell) {
            return new CountLabel(name, name);
        }
        // Any other result type has no view and fails here.
        throw new IllegalArgumentException("No view for " + name);
    }
}
