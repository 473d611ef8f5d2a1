/*
 * Clipboard owner for each copy; its constructor ignores the listener, and losing ownership does
 * nothing.
 */
package eldenex.ui;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

final class NoOpClipboardOwner implements ClipboardOwner {
    NoOpClipboardOwner(final CopyListener copyListener) {
        // Do nothing
    }

    public void lostOwnership(final Clipboard clipboard, final Transferable contents) {
        //do nothing
    }
}
