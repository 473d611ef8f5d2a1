package eldenex.poker;

import java.util.Arrays;

/** A game with a board (flop, turn, river). */
public abstract class Hand2 extends Game
{
    protected Hand2(String code, String name, int cardCount, boolean hi, boolean lo, boolean classic)
    {
        super(code, name, cardCount, hi, lo, classic, Arrays.asList("flop", "turn", "river"));
    }
}
