/*
 * Settings view for 'How many players', built on AbstractRowPanel. When complete, getSummary gives
 * the controller's alt mode (the per-seat formula), its mode (stored for reopening) and the
 * current board to a new PlayerCountQuery; otherwise it returns no pane.
 */
package eldenex.ui.equity3;

import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.ui.status.CompletionState;
import eldenex.util.Maybe;

final class PlayerCountStat extends AbstractRowPanel implements SettingsView {
    private final String tag;

    public PlayerCountStat(final Context context, final String tag) {
        this(context, tag, Maybe.<Formula> empty());
    }

    PlayerCountStat(final Context context, final String tag, final Maybe<Formula> mode) {
        super(context, mode);
        this.tag = tag;
    }

    @Override public Maybe<Pane> getSummary() {
        if (this.getStatus() != CompletionState.COMPLETE) {
            return Maybe.<Pane> empty();
        }
        final Formula stats = this.controller.getAltMode();
        final Formula mode = this.controller.getMode();
        return Maybe.<Pane>of(new PlayerCountQuery(stats, this.board, this.tag, this.context, mode));
    }

}
