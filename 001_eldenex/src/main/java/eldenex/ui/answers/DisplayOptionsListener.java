/*
 * Redraws an answer list when its display preferences change, reaching the list through the owning
 * DisplayActionListener.
 */
package eldenex.ui.answers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eldenex.engine.results.OddsResults;

final class DisplayOptionsListener implements ChangeListener
{
    private DisplayActionListener owner;

    DisplayOptionsListener(final DisplayActionListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(final ChangeEvent event)
    {
        // Skipped until results with at least one trial exist; rebuild comes before refresh so
        // that the recreated panels get populated.
        if (this.owner.owner.lastResults.isPresent() && ((OddsResults) this.owner.owner.lastResults.get()).getTrials() > 0) {
            this.owner.owner.rebuild();
            this.owner.owner.refresh((OddsResults) this.owner.owner.lastResults.get());
        }
    }
}
