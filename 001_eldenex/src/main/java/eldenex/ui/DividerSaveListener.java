/*
 * Persists a split pane's divider position by writing its current location as an int under the
 * given key in UiHelper's preferences on every property change delivered to it.
 */
package eldenex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

final class DividerSaveListener implements PropertyChangeListener {
    
    private String key;
    private JSplitPane pane;        
    
    DividerSaveListener(String _key, JSplitPane _pane) {
        key = _key;
        pane = _pane;
    }
    
    public final void propertyChange(PropertyChangeEvent e) {
        // remember divider position
        UiHelper.prefs().putInt(key, pane.getDividerLocation());
    }
}
