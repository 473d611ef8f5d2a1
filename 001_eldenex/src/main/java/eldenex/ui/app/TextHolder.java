/*
 * Mutable holder for one string, null until setText is called.
 */
package eldenex.ui.app;

public final class TextHolder {
    private String text;

    public final String getText() {
        return text;
    }

    public final void setText( String text ) {
        this.text = text;
    }
}
