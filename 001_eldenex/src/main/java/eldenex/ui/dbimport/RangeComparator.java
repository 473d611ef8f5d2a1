/*
 * Sorts PanelFactory entries for the range macro table. The constructor's table model argument is
 * not stored or used.
 */
package eldenex.ui.dbimport;

import java.util.Comparator;

import eldenex.core.macro.PanelFactory;

// Orders preferred entries first, then by game set, then by name.
final class RangeComparator implements Comparator
{
    RangeComparator(RangeMacroTableModel tableModel)
    {
    }

    /**
     * Elements must be PanelFactory instances, or the casts throw ClassCastException.
     */
    public final int compare(Object o1, Object o2)
    {
        PanelFactory first = (PanelFactory)o1;
        PanelFactory second = (PanelFactory)o2;
        if(first.isPreferred() && !second.isPreferred())
            return -1;
        if(second.isPreferred() && !first.isPreferred())
            return 1;
        // Game sets count as equal only when each contains all of the other. For example, {A,B}
        // against {B,A} falls to a case-insensitive name compare, while {A} against {A,B} compares
        // the describeGames strings instead.
        if(first.getGames().containsAll(second.getGames()) && second.getGames().containsAll(first.getGames()))
            return first.getName().compareToIgnoreCase(second.getName());
        else
            return RangeMacroTableModel.describeGames(first).compareTo(RangeMacroTableModel.describeGames(second));
    }
}
