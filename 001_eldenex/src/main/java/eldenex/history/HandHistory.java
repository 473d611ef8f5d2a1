package eldenex.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import eldenex.engine.equity.EquityData;

/** One imported hand. */
public final class HandHistory
{
    private final Date playedAt;
    private final String table;
    private final String stakes;
    private final String board;
    private final List<String> players;
    private final double pot;
    private final EquityData equityData;

    /**
     * @param players every player's name in seat order, also those whose cards are unknown
     * @param equityData the players with known cards, the board and the game
     */
    public HandHistory(Date playedAt, String table, String stakes, String board, List<String> players, double pot,
            EquityData equityData)
    {
        this.playedAt = playedAt;
        this.table = table;
        this.stakes = stakes;
        this.board = board;
        this.players = Collections.unmodifiableList(new ArrayList<String>(players));
        this.pot = pot;
        this.equityData = equityData;
    }

    /** When it was played (a Date). */
    public Comparable getPlayedAt()
    {
        return playedAt;
    }

    /** The table name. */
    public String getTable()
    {
        return table;
    }

    /** The stakes. */
    public Object getStakes()
    {
        return stakes;
    }

    /** The board. */
    public String getBoard()
    {
        return board;
    }

    /** Every player's name, in seat order. */
    public List<String> getPlayers()
    {
        return players;
    }

    public double getPot()
    {
        return pot;
    }

    public EquityData getEquityData()
    {
        return equityData;
    }
}
