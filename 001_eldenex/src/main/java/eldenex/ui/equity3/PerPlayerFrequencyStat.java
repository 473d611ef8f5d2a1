/*
 * Settings view for 'How often each player', built on AbstractRowPanel. When complete, getSummary
 * gives the controller's alt mode as the stats formula, its mode as the stored condition, and the
 * current board to a new PerPlayerFrequencyQuery.
 */
package eldenex.ui.equity3;

import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.ui.status.CompletionState;
import eldenex.util.Maybe;

final class PerPlayerFrequencyStat extends AbstractRowPanel implements SettingsView {
    private final String tag;

    public PerPlayerFrequencyStat(final Context context, final String tag) {
        this(context, tag, Maybe.<Formula>empty());
    }

    PerPlayerFrequencyStat(final Context context, final String tag, final Maybe<Formula> mode) {
        super(context, mode);
        this.tag = tag;
    }

    @Override public Maybe<Pane> getSummary() {
        // Until the row is COMPLETE no pane is built.
        if (this.getStatus() != CompletionState.COMPLETE) {
            return Maybe.<Pane> empty();
        }
        final Formula stats = this.controller.getAltMode();
        final Formula mode = this.controller.getMode();
        return Maybe.<Pane> of(
                        new PerPlayerFrequencyQuery(stats, this.board, this.tag, this.context, mode));
    }

}
