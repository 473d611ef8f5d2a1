/*
 * Saves the tabbed pane's selected index under the owner section's storage key on every change, so
 * the next populate can restore that tab.
 */
package eldenex.ui.report;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eldenex.ui.UiHelper;

final class TabChangeListener implements ChangeListener {
    private ResultSection owner;
    private JTabbedPane component;

    TabChangeListener(ResultSection owner, JTabbedPane component) {
        this.owner = owner;
        this.component = component;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        UiHelper.prefs().putInt(owner.storageKey(), component.getSelectedIndex());
    }
}
