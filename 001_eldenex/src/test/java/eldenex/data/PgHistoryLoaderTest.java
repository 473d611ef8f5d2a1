/*
 * Tests loading hand histories from the tracker database named by TrackerDb.settings(), filtered
 * by limit, date range, mark and tag. The pots helper reduces each result to its pot, so a
 * filter's outcome can be checked as an ordered list.
 */
package eldenex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import eldenex.engine.equity.EquityData;
import eldenex.history.HandHistory;

/** Reads stubs/tracker/hands.sql; the hands are named by their pots. */
public class PgHistoryLoaderTest
{
    private final PgHistoryLoader loader = new PgHistoryLoader();

    private List<Double> pots(HistoryFilter filter) throws Exception
    {
        List<Double> pots = new ArrayList<Double>();
        for (Object history : loader.loadHistories(TrackerDb.settings(), filter)) {
            pots.add(((HandHistory) history).getPot());
        }
        return pots;
    }

    private static HistoryFilter filter(TagMode mode, boolean onlyMarked)
    {
        HistoryFilter filter = new HistoryFilter();
        filter.setTagMode(mode);
        filter.setOnlyMarked(onlyMarked);
        return filter;
    }

    @Test
    public void mapsAHandNewestFirst() throws Exception
    {
        List histories = loader.loadHistories(TrackerDb.settings(), new HistoryFilter());
        // All six hands come back with an empty filter; index 3 is an omaha8 hand checked field by
        // field.
        assertEquals(6, histories.size());
        HandHistory h = (HandHistory) histories.get(3);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2025-03-05 18:05"), h.getPlayedAt());
        assertEquals("Bellatrix", h.getTable());
        assertEquals("$1/$2", h.getStakes());
        assertEquals("8c5d3hKs2d", h.getBoard());
        assertEquals(Arrays.asList("Hero", "Mira", "Olaf"), h.getPlayers());
        assertEquals(96.40, h.getPot(), 1e-9);
        EquityData data = h.getEquityData();
        assertEquals("omaha8", data.getGame().getCode());
        // Only two of the three players appear in the equity data, each with a four-card hand.
        assertEquals(Arrays.asList("Hero", "Mira"), data.getHands());
        assertEquals("AhAd5c2s", data.getRange("Hero"));
        assertEquals("KhQdJcTc", data.getRange("Mira"));
        assertEquals("8c5d3hKs2d", data.getBoard());
        assertEquals("", data.getDeadCards());
        assertEquals("generic", data.getSyntax());
    }

    @Test
    public void limitAndDates() throws Exception
    {
        HistoryFilter filter = new HistoryFilter();
        filter.setLimit(2);
        // A limit of two keeps the first two hands of the newest-first order.
        assertEquals(Arrays.asList(33.0, 150.25), pots(filter));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        filter = new HistoryFilter();
        filter.setStartDate(format.parse("2025-03-05 18:05"));
        filter.setEndDate(format.parse("2025-03-08 00:00"));
        // The start bound includes the hand played exactly at the start time, so it is inclusive.
        assertEquals(Arrays.asList(7.0, 96.40), pots(filter));

        filter.setStartDate(null);
        // A null start leaves only the end bound, which adds the two older hands.
        assertEquals(Arrays.asList(7.0, 96.40, 48.0, 12.50), pots(filter));

        filter.setStartDate(format.parse("2030-01-01 00:00"));
        filter.setEndDate(null);
        // A start past every hand with no end gives an empty list, not an error.
        assertTrue(pots(filter).isEmpty());
    }

    @Test
    public void marksAndTags() throws Exception
    {
        // Tags are listed in alphabetical order.
        assertEquals(Arrays.asList("bluff", "cooler", "hero call"), loader.getTags(TrackerDb.settings()));
        assertEquals(6, pots(filter(TagMode.IGNORE, false)).size());
        // IGNORE skips tag filtering, so only the mark decides, and three of the six hands are
        // marked.
        assertEquals(Arrays.asList(33.0, 96.40, 48.0), pots(filter(TagMode.IGNORE, true)));
        assertEquals(Arrays.asList(33.0, 150.25, 96.40, 12.50), pots(filter(TagMode.ANY, false)));
        assertEquals(Arrays.asList(96.40, 12.50), pots(filter(TagMode.forTag("bluff"), false)));
        assertEquals(Arrays.asList(150.25, 96.40), pots(filter(TagMode.forTag("hero call"), false)));
        // Tag and mark must both hold: the bluff hands 96.40 and 12.50 meet the marked 33, 96.40
        // and 48 only at 96.40.
        assertEquals(Arrays.asList(96.40), pots(filter(TagMode.forTag("bluff"), true)));
        // A tag holding quote characters matches no hand and raises no error.
        assertTrue(pots(filter(TagMode.forTag("x' or 'a'='a"), false)).isEmpty());
    }

    @Test
    public void connectionErrorsAreIllegalState() throws Exception
    {
        DbConnectionSettings settings = TrackerDb.settings();
        settings.setPort(1);
        try {
            loader.loadHistories(settings, new HistoryFilter());
            fail();
        } catch (IllegalStateException e) {
            // A closed port surfaces as IllegalStateException carrying the connection refusal.
            assertTrue(e.getMessage(), e.getMessage().contains("refused"));
        }
        // Settings are fetched again so the second case uses the normal port and fails only on the
        // database name.
        settings = TrackerDb.settings();
        settings.setName("nosuchdb");
        try {
            loader.getTags(settings);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("nosuchdb"));
        }
    }
}
