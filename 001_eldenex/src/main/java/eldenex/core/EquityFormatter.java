/*
 * Turns an EquityData situation into PQL text. One method builds the from clause: game, syntax, an
 * optional board and dead cards, and one key='range' pair for each player. The other builds the
 * matching select list, with named aggregates for each player chosen by which halves the game has.
 */
package eldenex.core;

import eldenex.engine.equity.EquityData;
import eldenex.poker.Game;

/** Writes a situation as PQL. */
public final class EquityFormatter
{
    private EquityFormatter()
    {
    }

    /** The from clause. */
    public static String format(EquityData data)
    {
        // The syntax name is lowercased, so "Generic" is written as syntax='generic'.
        StringBuilder text = new StringBuilder("from game='").append(data.getGame().getCode())
                .append("', syntax='").append(data.getSyntax().toLowerCase()).append('\'');
        // Blank board or dead-card text leaves that clause out, while non-blank text is written
        // untrimmed.
        if (data.getBoard().trim().length() > 0) {
            text.append(", board='").append(data.getBoard()).append('\'');
        }
        if (data.getDeadCards().trim().length() > 0) {
            text.append(", dead='").append(data.getDeadCards()).append('\'');
        }
        for (String key : data.getHands()) {
            text.append(", ").append(key).append("='").append(data.getRange(key)).append('\'');
        }
        return text.toString();
    }

    /** The randomized equity selectors, result names tagged with label. */
    public static String format(EquityData data, String label)
    {
        Game game = data.getGame();
        StringBuilder text = new StringBuilder();
        for (String key : data.getHands()) {
            if (text.length() > 0) {
                text.append(",\n");
            }
            // Selectors are joined by ",\n". For each player the equity selector always comes
            // first, then the hi, lo and scoop counts the game has.
            text.append(selector("avg", "riverEquity", key, "_equity", label));
            if (game.hasHi()) {
                text.append(",\n").append(selector("count", "winsHi", key, "_winsHi", label));
                text.append(",\n").append(selector("count", "tiesHi", key, "_tiesHi", label));
            }
            if (game.hasLo()) {
                text.append(",\n").append(selector("count", "winsLo", key, "_winsLo", label));
                text.append(",\n").append(selector("count", "tiesLo", key, "_tiesLo", label));
            }
            if (game.hasScoop()) {
                text.append(",\n").append(selector("count", "scoops", key, "_scoops", label));
            }
        }
        return text.toString();
    }

    private static String selector(String aggregate, String function, String key, String suffix, String label)
    {
        // For aggregate "avg", function "riverEquity", key "p1", suffix "_equity" and label "_a"
        // this gives avg(riverEquity(p1)) as P1_EQUITY_A.
        return aggregate + "(" + function + "(" + key + ")) as " + (key + suffix + label).toUpperCase();
    }
}
