/*
 * Formatter that joins a leaf's values with single spaces through commons-lang StringUtils.join;
 * the formula passed to the constructor is ignored.
 */
package eldenex.ui.formula;

import java.util.List;

import org.apache.commons.lang.StringUtils;

final class JoinFormatter implements Formatter {
    JoinFormatter(Formula formula) {
    }

    public final String format(List list) {
        return StringUtils.join(list.iterator(), " ");
    }
}
