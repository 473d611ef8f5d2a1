package eldenex.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import com.csvreader.CsvWriter;

import eldenex.poker.Game;
import eldenex.util.Maybe;

/** Writes a spreadsheet-processor input file for a list of hands or flops. */
public final class CsvWriter2
{
    private CsvWriter2()
    {
    }

    /**
     * Line 1 names the columns, line 2 holds the query only, then one row a hand (or flop) with an
     * empty query cell.
     *
     * @param game the game of the hands; empty for flops
     */
    public static void writeTemplate(Maybe game, ArrayList rows, File file) throws IOException
    {
        String column;
        String query;
        if (game.isPresent()) {
            column = "#HAND#";
            query = "select avg(riverEquity(p1)) from game='" + ((Game) game.get()).getCode()
                    + "', p1='#HAND#', p2='*'";
        } else {
            column = "#BOARD#";
            query = "select avg(riverEquity(p1)) from game='holdem', board='#BOARD#', p1='*', p2='*'";
        }
        CsvWriter writer = new CsvWriter(file.getPath(), ',', Charset.forName("UTF-8"));
        try {
            writer.writeRecord(new String[] { "#QUERY#", column });
            writer.writeRecord(new String[] { query, "" });
            for (Object row : rows) {
                writer.writeRecord(new String[] { "", (String) row });
            }
        } finally {
            writer.close();
        }
    }
}
