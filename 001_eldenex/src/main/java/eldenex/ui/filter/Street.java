/*
 * Lists the two streets; toString gives the lowercase word written into query text.
 */
package eldenex.ui.filter;

public enum Street
{
    FLOP("flop"), TURN("turn");

    private Street(String s)
    {
        this.s=s;
    }

    private final String s;

    @Override
    public final String toString()
    {
        return s;
    }

}
