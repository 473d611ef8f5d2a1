/*
 * Holds imported HandHistory rows for a Swing table, shows each as six display columns and sorts
 * the list in place. sortBy picks the comparator for a column, or reverses the current one when
 * the same column is chosen again. setHistories replaces the rows and reapplies that order. Each
 * change fires a full data-changed event, so the table redraws every row.
 */
package eldenex.ui.dbimport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

import eldenex.history.HandHistory;

/** The imported hands, one row each; a column click sorts, a second click on it reverses. */
public class HistoryTableModel extends AbstractTableModel
{
    private static final String[] COLUMNS = { "Date", "Table", "Stakes", "Board", "Players", "Pot" };

    /**
     * One comparator per column, indexed by column number, so this order must match COLUMNS; each
     * is given this model.
     */
    private final Comparator[] comparators = { new KeyComparator(this), new TitleComparator(this),
            new TextComparator(this), new LengthComparator(this), new NameComparator(this), new ScoreComparator(this) };
    private final List<HandHistory> rows = new ArrayList<HandHistory>();
    /**
     * -1 together with a null order means no sort has been chosen yet, so the first sortBy never
     * tries to reverse.
     */
    private int sortColumn = -1;
    private ReversibleComparator order;

    /** The player names joined with ", ". */
    public String getPlayerNames(HandHistory history)
    {
        return String.join(", ", history.getPlayers());
    }

    /** The pot. */
    public double getPot(HandHistory history)
    {
        return history.getPot();
    }

    /** Replaces the rows, keeping the current sort order. */
    @SuppressWarnings("unchecked")
    void setHistories(Collection histories)
    {
        rows.clear();
        rows.addAll(histories);
        // New rows are sorted by the last chosen order, so a refresh keeps the user's sort.
        if (order != null) {
            Collections.sort(rows, order);
        }
        fireTableDataChanged();
    }

    HandHistory getHistory(int row)
    {
        return rows.get(row);
    }

    /** Sorts by the column; sorting again by the same column reverses the order. */
    @SuppressWarnings("unchecked")
    void sortBy(int column)
    {
        // Clicking Pot twice first wraps comparators[5] and then reverses it. Clicking Date next
        // starts a fresh order from comparators[0].
        order = column == sortColumn ? order.reversed() : new ReversibleComparator(comparators[column]);
        sortColumn = column;
        Collections.sort(rows, order);
        fireTableDataChanged();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column)
    {
        HandHistory history = rows.get(row);
        switch (column) {
        case 0:
            // A new SimpleDateFormat is made per call; that class is not thread-safe, so no
            // instance is shared.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(history.getPlayedAt());
        case 1:
            return history.getTable();
        case 2:
            return history.getStakes();
        case 3:
            return history.getBoard();
        case 4:
            return getPlayerNames(history);
        default:
            // Locale.ROOT fixes the decimal point, so a pot of 12.5 shows as "12.50" whatever the
            // default locale.
            return String.format(Locale.ROOT, "%.2f", getPot(history));
        }
    }
}
