package eldenex.ui.dbimport;

import javax.swing.table.AbstractTableModel;

import eldenex.history.HandHistory;

/** The imported hands, one row each. */
public class HistoryTableModel extends AbstractTableModel
{
    public String getName(HandHistory history)
    {
        throw new UnsupportedOperationException("Hand History Importer");
    }

    public double getScore(HandHistory history)
    {
        throw new UnsupportedOperationException("Hand History Importer");
    }

    public int getRowCount()
    {
        throw new UnsupportedOperationException("Hand History Importer");
    }

    public int getColumnCount()
    {
        throw new UnsupportedOperationException("Hand History Importer");
    }

    public Object getValueAt(int row, int column)
    {
        throw new UnsupportedOperationException("Hand History Importer");
    }
}
