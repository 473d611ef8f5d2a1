/*
 * Orders result values by name, ignoring letter case, so result columns always appear in
 * alphabetical order.
 */
package eldenex.batch;

import java.util.Comparator;

import eldenex.engine.result.ResultValue;

final class ColumnComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ResultValue left = (ResultValue) o1;
        ResultValue right = (ResultValue) o2;
        return left.getName().toUpperCase().compareTo(right.getName().toUpperCase());
    }
}
