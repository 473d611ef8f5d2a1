package eldenex.engine.equity;

/** One deal of a situation: every player's cards and the board, in dealing order. */
public final class Deal
{
    /** Hand2: each player's hole cards; stud: each player's own cards (up to 7). */
    public final long[] hole;

    /** Stud: each player's own cards one by one, in street order (3 first cards, then 4th..7th). */
    public final long[][] studCards;

    /** Hand2: the board cards one by one: flop 0-2, turn 3, river 4; empty for stud. */
    public final long[] boardCards;

    public Deal(int players, int boardSize)
    {
        hole = new long[players];
        studCards = new long[players][7];
        boardCards = new long[boardSize];
    }
}
