package eldenex.ui.equity3;

import java.util.List;

import eldenex.core.MacroParseException;
import eldenex.ui.formula.Formatter;
import eldenex.ui.filters.StatQuery;

/**
 * Merges the formula's stat queries into one statement and appends the question text as a trailing
 * comment; parse failures become an unchecked error.
 */
final class WhatIsFunction implements Formatter {
    private String question;

    WhatIsFunction(final WhatIsStat whatIsStat, final String question) {
        this.question = question;
    }

    @Override
    public String format(final List stats) {
        try {
            return StatQuery.merge(stats).buildStatement() + " /* What is "+question+" */";
        } catch (MacroParseException e) {
            throw new InternalError("MBWIQE:gq");
        }
    }
}
