/*
 * Change listener tied to one panel of a TabPanel. It runs the callback whenever that panel is the
 * selected tab after a change, and removes itself on the first change after the panel has left the
 * tab pane.
 */
package eldenex.ui.app;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
    private JPanel panel;
    private Runnable callback;
    private TabPanel owner;

    TabChangeListener(TabPanel owner, JPanel panel, Runnable callback) {
        this.owner = owner;
        this.panel = panel;
        this.callback = callback;
    }

    public final void stateChanged(ChangeEvent evt) {
        if( owner.tabs.indexOfComponent( panel ) == -1 ) {
            owner.tabs.removeChangeListener( this );
        } else if( owner.tabs.getSelectedComponent() == panel ) {
            callback.run();
        }
    }
}
