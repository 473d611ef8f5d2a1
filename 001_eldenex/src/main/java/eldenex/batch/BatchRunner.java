package eldenex.batch;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import eldenex.util.Maybe;
import eldenex.core.MacroParseException;
import eldenex.pql.parser.QueryParser;
import eldenex.engine.results.OddsResults;
import eldenex.engine.model.PqlQuery;
import eldenex.engine.result.ResultValue;

/**
 * BatchRunner runs a batch query. Given a csv whose second line holds a query
 * template and whose following rows hold data for that template, it computes
 * statistics for the template query on each row (with the data from that row
 * substituted into the query), resulting in a new csv containing the results.
 */
public final class BatchRunner {

    // Save the configuration data.
    private final int trials;
    private final int maxMillis;
    private final Maybe listener;
    private final int threads;
    private final Maybe cancelFlag;

    /**
     * Creates a new BatchRunner with the specified parameters. If the caller
     * does not wish to set some or all of the optional parameters, then each
     * can be given as Maybe.empty().
     *
     * @param trials the maximum number of trials.
     *
     * @param maxMillis for each query, the maximum amount of time (in
     * milliseconds) after which to end calculating.
     *
     * @param listener if present, for instance by wrapping the listener with
     * Maybe.of(), then the BatchRunner will notify this listener whenever a
     * query succeeds or fails.
     *
     * @param threads if present, the number of threads used for each query. If
     * absent, the number of processors in the client's computer is used.
     *
     * @param cancelFlag if present, it will be polled before each row. If at
     * any point cancelFlag.isCancelled() returns true, then that indicates the
     * calculation has been cancelled and no more rows will be processed.
     */
    public BatchRunner(int trials, int maxMillis,
            Maybe listener,
            Maybe threads,
            Maybe cancelFlag) {
        this.trials = trials;
        this.maxMillis = maxMillis;
        this.listener = listener;
        // An absent thread count falls back to this machine's processor count.
        this.threads = threads.isPresent() ? ((Integer) threads.get()).intValue() : Runtime.getRuntime().availableProcessors();
        this.cancelFlag = cancelFlag;
    }

    /**
     * Runs the query represented by the input data and writes the corresponding
     * output data.
     *
     * @param input the data in the input file.
     *
     * @param output is the buffered writer that will be written to with
     * results.
     *
     * @throws MacroParseException if trials or maxMillis is negative, or if the
     * header or query line of the csv is malformed.
     *
     * @throws IOException if reading or writing the csv fails.
     */
    public final void run(BufferedReader input, BufferedWriter output) throws IOException {

        CsvReader reader = new CsvReader(input);

        // prevent CsvReader from throwing an exception if there are many columns
        reader.setSafetySwitch(false);

        CsvWriter writer = new CsvWriter(output, ',');

        int trialsC = trials, millisC = maxMillis;

        // Only negative values are rejected, so zero trials or zero milliseconds still reach
        // compute.
        if (trialsC < 0) {
            throw new MacroParseException("Must have at least one trial");
        }
        if (millisC < 0) {
            throw new MacroParseException("Max millis must be at least one");
        }

        // Read the column headers from the first line and the query from the second.
        ArrayList columns = readHeader(reader);
        // readHeader and readQuery both upper-case their text, so column names match the template
        // regardless of case. Row values are inserted unchanged.
        String query = readQuery(reader);

        PqlQuery pqlQuery = null;
        OddsResults results = null;
        boolean topLineWritten = false;
        Maybe columnCount = Maybe.empty();
        // Output is flushed at most every 2 seconds, checked between rows, so long runs write
        // partial results to disk.
        long nextFlush = System.currentTimeMillis() + 2000L;
        for (;;) {
            //Read the next row
            Maybe maybeRow;
            if (!reader.readRecord()) {
                maybeRow = Maybe.empty();
            } else {
                String[] row = reader.getValues();
                // This check is outside the try, so a non-empty first cell aborts the whole run
                // instead of producing an error row.
                if (row[0].trim().length() > 0) {
                    throw new MacroParseException("First entry must be empty for every line after the second line");
                } else {
                    maybeRow = Maybe.of(new ArrayList(Arrays.asList(row)));
                }
            }
            if (!maybeRow.isPresent()) {
                break;
            }
            // Cancellation is only checked between rows; a row already computing runs until its
            // own limits.
            if (cancelFlag.isPresent() && ((CancelFlag) cancelFlag.get()).isCancelled()) {
                break;
            } else if (System.currentTimeMillis() > nextFlush) {
                writer.flush();
                nextFlush = System.currentTimeMillis() + 2000L;
            }
            try {
                // A row whose width differs from the header in either direction becomes an error
                // row, and the run continues.
                if (columns.size() != ((ArrayList) maybeRow.get()).size()) {
                    throw new MacroParseException("Row does not have enough columns");
                }
                String subQ = substituteColumns(query, columns, (ArrayList) maybeRow.get());
                pqlQuery = new QueryParser().parse(subQ);
                pqlQuery.setThreadCount(threads);
                results = pqlQuery.compute(trialsC, maxMillis);
                // Result column names are only known after a successful compute, so the header
                // waits for the first success. Until then columnCount is absent and error rows get
                // no padding cells. If every row fails, no header is written.
                if (!topLineWritten) {
                    writeHeader(columns, query, results, writer);
                    topLineWritten = true;
                    columnCount = Maybe.of(pqlQuery.getResultCount());
                }
                writeResultRow((ArrayList) maybeRow.get(), results, writer);
            } catch (InterruptedException iex) {
                Thread.currentThread().interrupt();
                break;
            } catch (ExecutionException eex) {
                writeErrorRow(eex.getCause(), (ArrayList) maybeRow.get(), columnCount, writer);
            } catch (MacroParseException ex) {
                writeErrorRow(ex, (ArrayList) maybeRow.get(), columnCount, writer);
            }
        }
    }

    /**
     * Writes the input columns, then !ERRORS!, !TRIALS! and the upper-cased result names. Below
     * that comes a second row with the upper-cased query in the first cell and blanks elsewhere.
     */
    private void writeHeader(ArrayList columns, String query, OddsResults results, CsvWriter writer) throws IOException {
        ArrayList header = new ArrayList();
        header.addAll(columns);
        header.add("!ERRORS!");
        header.add("!TRIALS!");
        Iterator values = sortedResultValues(results).iterator();
        while (values.hasNext()) {
            ResultValue value = (ResultValue) values.next();
            header.add(value.getName().toUpperCase());
        }
        writer.writeRecord((String[]) header.toArray(new String[header.size()]));
        ArrayList queryRow = new ArrayList();
        queryRow.add(query);
        for (int i = 1; i < header.size(); i++) {
            queryRow.add("");
        }
        writer.writeRecord((String[]) queryRow.toArray(new String[queryRow.size()]));
    }

    private ArrayList sortedResultValues(OddsResults results) {
        ArrayList values = new ArrayList();
        values.addAll(Arrays.asList(results.getResults()));
        // Header names and each row's values both go through this sort, so cells line up whatever
        // order getResultValues returns.
        Collections.sort(values, new ColumnComparator());
        return values;
    }

    private void writeResultRow(ArrayList origData, OddsResults results, CsvWriter writer) throws IOException {
        ArrayList list = new ArrayList();
        list.addAll(origData);
        // A blank !ERRORS! cell marks a successful row.
        list.add("");
        list.add(results.getTrials() + "");
        Iterator values = sortedResultValues(results).iterator();
        while (values.hasNext()) {
            ResultValue value = (ResultValue) values.next();
            list.add(value.toString());
        }
        // The listener is told before the record is written.
        if (listener.isPresent()) {
            ((ProgressListener) listener.get()).rowSucceeded();
        }
        writer.writeRecord((String[]) list.toArray(new String[list.size()]));
    }

    private void writeErrorRow(Throwable ex, ArrayList origData, Maybe columnCount, CsvWriter writer) throws IOException {
        ArrayList list = new ArrayList();
        Iterator iter = origData.iterator();
        while (iter.hasNext()) {
            list.add((String) iter.next());
        }
        // The error message goes under !ERRORS! and 0 goes under !TRIALS!.
        list.add("Error - " + ex.getMessage());
        list.add("0");
        // One blank per result column keeps widths aligned once known, e.g. 3 result values add 3
        // blanks.
        if (columnCount.isPresent()) {
            for (int i = 0; i < ((Integer) columnCount.get()).intValue(); i++) {
                list.add("");
            }
        }
        if (listener.isPresent()) {
            ((ProgressListener) listener.get()).rowFailed();
        }
        writer.writeRecord((String[]) list.toArray(new String[list.size()]));
    }

    /**
     * Reads the header line and checks it for errors.
     */
    private static ArrayList readHeader(CsvReader reader) throws IOException {
        // The first column must be #QUERY#. Every name needs at least 3 characters and must begin
        // and end with '#', e.g. "#H1#".
        if (!reader.readRecord()) {
            throw new MacroParseException("No lines found in csv");
        }
        ArrayList columns = new ArrayList(Arrays.asList(reader.getValues()));
        // check for correct columns - make uppercase and check for repeats
        for (int i = 0; i < columns.size(); i++) {
            columns.set(i, ((String) columns.get(i)).toUpperCase());
        }
        if (columns.size() == 0) {
            throw new MacroParseException("No columns found in first line of csv");
        } else if (!((String) columns.get(0)).equals("#QUERY#")) {
            throw new MacroParseException("First column of csv must be named #QUERY#");
        }
        // Names are compared upper-cased and trimmed, so "#a#" and " #A#" clash. The returned list
        // is upper-cased but not trimmed.
        Set existingColumnNameUC = new HashSet();
        Iterator colNames = columns.iterator();
        while (colNames.hasNext()) {
            String columnName = ((String) colNames.next()).trim();
            if (existingColumnNameUC.contains(columnName)) {
                throw new MacroParseException("Column " + columnName + " was listed twice");
            } else if (columnName.trim().length() == 0) {
                throw new MacroParseException("Empty column found in first line of csv");
            } else if (columnName.length() < 3 || columnName.charAt(0) != '#' || columnName.charAt(columnName.length() - 1) != '#') {
                throw new MacroParseException("Input columns must begin and end with '#'");
            } else {
                existingColumnNameUC.add(columnName);
            }
        }
        return columns;
    }

    /**
     * Only the first cell of the second line may be filled; it becomes the upper-cased query
     * template.
     */
    private static String readQuery(CsvReader reader) throws IOException {
        if (!reader.readRecord()) {
            throw new MacroParseException("Second line of csv may not be empty");
        }
        String first = reader.get(0);
        if (first == null || first.trim().length() == 0) {
            throw new MacroParseException("Second line of csv must start with a non-empty query");
        }
        // now run through the other columns to make sure they're empty
        for (int i = 1; i < reader.getColumnCount(); i++) {
            if (reader.get(i) != null && reader.get(i).trim().length() > 0) {
                throw new MacroParseException("Second line of csv must contain query only - no data");
            }
        }
        return reader.get(0).toUpperCase();
    }

    /**
     * Converts the data from a single row into a query.
     */
    private static String substituteColumns(String query, ArrayList columns, ArrayList row) {
        // Column names are replaced in header order, starting after #QUERY#, and every occurrence
        // is replaced. A name missing from the query throws. A value inserted earlier that
        // contains a later column name is replaced as well.
        for (int i = 1; i < columns.size(); i++) {
            String columnName = ((String) columns.get(i)).toUpperCase();
            String substituted = query.replace(columnName, (String) row.get(i));
            if (query.equals(substituted)) {
                throw new MacroParseException("Could not find " + columnName + " in query");
            }
            query = substituted;
        }
        return query;
    }
}
