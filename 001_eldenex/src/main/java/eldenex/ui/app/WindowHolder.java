/*
 * Shows an AppFrame built on demand. A visible frame is brought to the front; otherwise a fresh
 * frame is built by the factory and restoreSize sizes and shows it.
 */
package eldenex.ui.app;

import java.util.concurrent.Callable;

public final class WindowHolder {
    private final Callable factory;
    private AppFrame frame;

    public WindowHolder( Callable factory ) {
        this.factory = factory;
        frame = null;
    }

    public final void show() {
        if( frame != null && frame.isVisible() ) {
            frame.toFront();
        } else {
            try {
                frame = (AppFrame)factory.call();
                frame.restoreSize();
            } catch( Exception e ) {
                // Any failure, including a factory result that is not an AppFrame, becomes an
                // InternalError carrying only the message.
                throw new InternalError( e.getMessage() );
            }
        }
    }
}
