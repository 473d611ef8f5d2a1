/*
 * Wraps a DataTable as a read-only TableView and derives new tables from it. Cells live in
 * data.columns as lists: getValue picks list i and formats its entry j with format i. remapped and
 * withoutEmptyColumns never modify this table; they copy into a new DataTable and call build, or
 * they return this table unchanged.
 */
package eldenex.ui.oracle.report;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResultTable implements TableView {
    final  DataTable data;
    
    @Override
    public List getColumnNames() {
        // A copy is returned, so callers can edit the list without touching the table's headers.
        return new ArrayList(data.headers);
    }

    @Override
    public String getValue(int i, int j) {
        return ((ValueFormat) data.formats.get(i)).format((String) ((ArrayList) data.columns.get(i)).get(j));
    }

    @Override
    public List getRowNames() {
        return new ArrayList(data.labels);
    }

    @Override
    public TableView getSource() {
        // Passes this table twice to TransposedTable; ResultSection builds its raw-data JTable
        // from the result.
        return new TransposedTable(this, this);
    }
    
    public List column(final int index)
    {
            return new ArrayList((List) data.columns.get(index));
    }
    
    /**
     * Maps each element through replacements and keeps any element that has no entry, so order and
     * size stay the same.
     */
    private static ArrayList replaceKeys(final List keys, final Map replacements)
    {
            ArrayList replaced = new ArrayList();
            
            for (String key : (List<String>) keys)
            {
                    if (replacements.containsKey(key))
                    {
                        replaced.add(replacements.get(key));
                    }
                    else
                    {
                        replaced.add(key);
                    }
            }
            
            return replaced;
    }
    
    /**
     * Keeps the elements whose position is not in indices; the set holds boxed Integers, which
     * match the autoboxed loop index.
     */
    private static ArrayList removeColumns(final ArrayList original, final Set indices)
    {
            ArrayList trimmed = new ArrayList();
            
            for (int i = 0; i < original.size(); i++)
            {
                    if (!(indices.contains(i)))
                    {
                        trimmed.add(original.get(i));
                    }
            }
            
            return trimmed;
    }
    
    public ResultTable remapped(final Map replacements)
    {
            // Headers, row labels and every cell value are remapped with the same map; the formats
            // are reused as they are.
            ArrayList columns = replaceKeys(data.headers, replacements);
            ArrayList labels = replaceKeys(data.labels, replacements);
            ArrayList newColumns = new ArrayList();
            for (ArrayList original : (ArrayList<ArrayList>) data.columns)
            {
                    newColumns.add(replaceKeys(original, replacements));
            }
            return new DataTable(columns, labels, newColumns, data.formats).build();
    }
    
    /**
     * For example, "0" gives false and "12" gives true; "0.0%" fails as a long, so "0.0" is parsed
     * and gives false; "5.5%" gives true; "abc" fails both parses and gives false.
     */
    private static boolean isNonZero(final String val)
    {
            try
            {
                    long l = Long.parseLong(val);
                    return (l != 0L);
            }
            catch (NumberFormatException e)
            {
                    // retry without the trailing character (e.g. a unit suffix)
                    try
                    {
                            double d = Double.parseDouble(val.substring(0, val.length() - 1));
                            return (d != 0D);
                    }
                    catch (NumberFormatException e2)
                    {
                        return false;
                    }

            }
    }
    
    public ResultTable withoutEmptyColumns()
    {
            Set toRemove = new HashSet();
            
            // Position i is kept when at least one list in data.columns holds a nonzero value
            // there; the row labels are not trimmed.
            for (int i = 0; i < data.headers.size(); i++)
            {
                    boolean keep = false;
                    
                    for (ArrayList c : (ArrayList<ArrayList>) data.columns)
                    {
                            if (isNonZero((String) c.get(i)))
                            {
                                keep = true;
                            }
                    }
                    
                    if (!(keep))
                    {
                        toRemove.add(i);
                    }
            }
            
            if (toRemove.isEmpty())
            {
                return this;
            }
            
            // If every position is zero, the table is returned whole rather than left with no
            // columns.
            if (toRemove.size() == data.headers.size())
            {
                return this;
            }
            
            ArrayList trimmedHeaders = removeColumns(data.headers, toRemove);
            
            ArrayList newColumns = new ArrayList();
            
            for (ArrayList c : (ArrayList<ArrayList>) data.columns)
            {
                    newColumns.add(removeColumns(c, toRemove));
            }
            
            return new DataTable(trimmedHeaders, data.labels, newColumns, data.formats).build();
    }    

    
    ResultTable(DataTable data) {
        this.data = data;
    }
}
