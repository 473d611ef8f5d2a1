/*
 * A panel holding tabs, capped at maxTabs, that inserts each new tab at the front and selects it.
 * When the cap is reached, the last and oldest tab is dropped first.
 */
package eldenex.ui.app;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import eldenex.ui.icons.IconRegistry;

public final class TabPanel extends JPanel {
    final JTabbedPane tabs = new JTabbedPane();
    private final int maxTabs;

    public TabPanel( int maxTabs ) {
        super( new BorderLayout() );
        add( tabs );
        this.maxTabs = maxTabs;
    }

    public final void addTab( JPanel panel, String title, Runnable onShown ) {
        // Registered before the insert, so selecting the new tab below already runs onShown.
        if( onShown != null )
            tabs.addChangeListener( new TabChangeListener( this, panel, onShown ));
        // With maxTabs 3 and three tabs, the one at index 2 is removed, and its listener unhooks
        // itself on the next change.
        if( tabs.getTabCount() >= maxTabs )
            tabs.removeTabAt( tabs.getTabCount() - 1 );
        tabs.insertTab( title, IconRegistry.getMainIcon(), panel, title, 0 );
        tabs.setSelectedIndex( 0 );
        revalidate();
    }

    /**
     * Also passes the flag to the inner tab pane, which JPanel.setEnabled alone would not do.
     */
    public final void setEnabled( boolean enabled ) {
        super.setEnabled( enabled );
        tabs.setEnabled( enabled );
    }
}
