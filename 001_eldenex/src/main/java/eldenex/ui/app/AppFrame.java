/*
 * A top-level window that keeps its size across runs in the user preferences. The constructor sets
 * the icons and makes closing dispose the window. restoreSize must then be called to size, centre
 * and show it: it uses the stored size, else the preferred width and height if both were set, else
 * the packed size. dispose writes the current width and height back.
 */
package eldenex.ui.app;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

import eldenex.util.Maybe;
import eldenex.ui.UiHelper;
import eldenex.ui.icons.IconRegistry;

public final class AppFrame extends JFrame {
    private final Dimension defaultSize;
    private final String prefix;
    private Maybe preferredWidth;
    private Maybe preferredHeight;

    public AppFrame( String title ) {
        super( title );

        // Keys are the title plus Pref plus Width or Height, so frames with the same title share
        // one stored size.
        prefix = title + "Pref";
        defaultSize = null;
        preferredHeight = Maybe.empty();
        preferredWidth      = Maybe.empty();
        setIconImages( IconRegistry.getIconImages() );
        // Closing runs dispose, which saves the size.
        setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
    }

    public final void setPreferredWidth( int preferredWidth ) {
        this.preferredWidth = Maybe.of( preferredWidth );
    }

    public final void setPreferredHeight( int preferredHeight ) {
        this.preferredHeight = Maybe.of( preferredHeight );
    }

    public final void restoreSize() {
        // -1 means no width was ever stored; the height default of 100 applies only if a width
        // exists without a height.
        int width = UiHelper.prefs().getInt( prefix + "Width", -1 );
        if( width != -1 ) {
            int height = UiHelper.prefs().getInt( prefix + "Height", 100 );
            setSize( width, height );
        } else if( preferredHeight.isPresent() && preferredWidth.isPresent() ) {
            setSize( new Dimension( (Integer)preferredWidth.get(), (Integer)preferredHeight.get() ) );
        } else {
            pack();
        }

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on the screen, e.g. a 1920 wide screen and an 800 wide window give x = 560.
        setLocation( (screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2 );
        setVisible( true );
    }

    public final void dispose() {
        super.dispose();
        // Read after super.dispose, which releases native resources but leaves the component's
        // size as it was.
        UiHelper.prefs().putInt( prefix + "Width", getWidth() );
        UiHelper.prefs().putInt( prefix + "Height", getHeight() );
    }
}
