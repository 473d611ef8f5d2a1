/*
 * Query pane for a 'What is' answer whose statement is a histogram; WhatIsStat picks it when the
 * text contains "histogram". The title aliases the expression as HISTOGRAM plus the tag, the table
 * renderer and result section both look up that alias, and getStats comes from QuestionQuery.
 */
package eldenex.ui.equity3;

import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.format.TableSectionRenderer;
import eldenex.ui.report.ResultSectionImpl;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;

final class HistogramQuery extends QuestionQuery implements Pane {
    private final String expression;
    private final String alias;
    private final String label;

    HistogramQuery(final String expression, final String tag, final String label, final Formula mode, final Context context) {
    	super(tag, context, mode);
    	
        this.alias = "HISTOGRAM" + tag;
        this.expression = expression  + " as " + this.alias;
        this.label = label;
    }

    @Override public String getTitle() {
        return this.expression;
    }


    @Override public CellFormatter getView() {
        return new TableSectionRenderer(this.label, this.alias);
    }

    @Override public ViewFactory getModel() {
        return new ResultSectionImpl(this.label, this.alias);
    }
}
