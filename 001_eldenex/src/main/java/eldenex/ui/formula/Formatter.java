/*
 * Turns the value list of a formula leaf into text.
 */
package eldenex.ui.formula;

import java.util.List;

public interface Formatter {
    public abstract String format(List list);
}
