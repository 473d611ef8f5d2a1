/*
 * Loads tag names and hand histories from a PostgreSQL tracker database over JDBC. loadHistories
 * builds one hands query from the filter and binds its values in the order their placeholders were
 * appended. For each hand row it then runs a players query on the same connection and turns the
 * rows into a HandHistory, whose EquityData holds the players with known hole cards. Each call
 * opens its own connection and closes it with its statements and result sets. SQL errors come out
 * as IllegalStateException.
 */
package eldenex.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import eldenex.engine.equity.EquityData;
import eldenex.history.HandHistory;
import eldenex.util.KeyValue;

/** Reads hands from the tracker's PostgreSQL database (schema in stubs/tracker/schema.sql). */
public final class PgHistoryLoader implements HistoryLoader
{
    private static final String TAGS = "select name from tags order by name";
    /**
     * The "where 1=1" lets each filter add its condition as " and ..." without tracking whether it
     * is the first.
     */
    private static final String HANDS = "select hand_id, played_at, table_name, game, stakes, pot, board from hands h"
            + " where 1=1";
    /**
     * Matches hands that carry at least one tag of any name.
     */
    private static final String ANY_TAG = " and exists (select 1 from hand_tags t where t.hand_id = h.hand_id)";
    private static final String ONE_TAG = " and exists (select 1 from hand_tags t join tags g on g.tag_id = t.tag_id"
            + " where t.hand_id = h.hand_id and g.name = ?)";
    /**
     * Takes one parameter, the hand id. Rows come back in seat order, so the player names keep
     * seat order.
     */
    private static final String PLAYERS = "select seat, player_name, hole_cards from hand_players where hand_id = ?"
            + " order by seat";

    public DbConnectionSettings getConnectionSettings()
    {
        // A new object on each call, so callers can edit it without changing the defaults.
        return new DbConnectionSettings("localhost", "tracker", 5432, "postgres", "");
    }

    /** The tag names, sorted. @throws IllegalStateException when the database cannot be read */
    public List<String> getTags(DbConnectionSettings settings)
    {
        List<String> tags = new ArrayList<String>();
        try (Connection connection = connect(settings);
                PreparedStatement statement = connection.prepareStatement(TAGS);
                ResultSet rows = statement.executeQuery()) {
            while (rows.next()) {
                tags.add(rows.getString(1));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return tags;
    }

    /** The newest hands matching the filter, newest first. @throws IllegalStateException on SQL errors */
    public List loadHistories(DbConnectionSettings settings, HistoryFilter filter)
    {
        // Each condition appends its placeholder and its value in the same step, which keeps
        // values index i bound to placeholder i+1.
        StringBuilder sql = new StringBuilder(HANDS);
        List<Object> values = new ArrayList<Object>();
        if (filter.getStartDate() != null) {
            sql.append(" and h.played_at >= ?");
            values.add(new Timestamp(filter.getStartDate().getTime()));
        }
        if (filter.getEndDate() != null) {
            sql.append(" and h.played_at < ?");
            values.add(new Timestamp(filter.getEndDate().getTime()));
        }
        if (filter.isOnlyMarked()) {
            sql.append(" and h.marked");
        }
        TagMode mode = filter.getTagMode();
        if (mode == TagMode.ANY) {
            sql.append(ANY_TAG);
        } else if (mode != null && mode.getTag() != null) {
            sql.append(ONE_TAG);
            values.add(mode.getTag());
        }
        sql.append(" order by h.played_at desc limit ?");
        // The limit is always the last placeholder.
        values.add(filter.getLimit());

        List<HandHistory> histories = new ArrayList<HandHistory>();
        try (Connection connection = connect(settings);
                PreparedStatement hands = connection.prepareStatement(sql.toString());
                PreparedStatement players = connection.prepareStatement(PLAYERS)) {
            for (int i = 0; i < values.size(); i++) {
                hands.setObject(i + 1, values.get(i));
            }
            try (ResultSet rows = hands.executeQuery()) {
                while (rows.next()) {
                    histories.add(readHand(rows, players));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return histories;
    }

    private static HandHistory readHand(ResultSet hand, PreparedStatement players) throws SQLException
    {
        String game = hand.getString("game");
        String board = hand.getString("board");
        List<String> names = new ArrayList<String>();
        List<KeyValue<String, String>> entries = new ArrayList<KeyValue<String, String>>();
        players.setLong(1, hand.getLong("hand_id"));
        try (ResultSet rows = players.executeQuery()) {
            while (rows.next()) {
                String name = rows.getString("player_name");
                String cards = rows.getString("hole_cards");
                names.add(name);
                // Players with empty hole-card text still appear in the name list but take no part
                // in the equity data.
                if (!cards.isEmpty()) {
                    entries.add(KeyValue.of(name, cards));
                }
            }
        }
        // Dead cards are empty and the range syntax is "generic".
        EquityData data = new EquityData(entries, game, board, "", "generic");
        return new HandHistory(new Date(hand.getTimestamp("played_at").getTime()), hand.getString("table_name"),
                hand.getString("stakes"), board, names, hand.getDouble("pot"), data);
    }

    private static Connection connect(DbConnectionSettings settings) throws SQLException
    {
        Properties properties = new Properties();
        properties.setProperty("user", settings.getUser());
        properties.setProperty("password", settings.getPassword() == null ? "" : settings.getPassword());
        // Connection timeout in seconds for the PostgreSQL driver.
        properties.setProperty("connectTimeout", "5");
        return DriverManager.getConnection(
                "jdbc:postgresql://" + settings.getHost() + ":" + settings.getPort() + "/" + settings.getName(),
                properties);
    }
}
