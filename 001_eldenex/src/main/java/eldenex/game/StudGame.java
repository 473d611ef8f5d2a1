package eldenex.game;

import java.util.Arrays;

import eldenex.poker.Game;

/** A stud game: no board, seven own cards. */
public abstract class StudGame extends Game
{
    protected StudGame(String code, String name, boolean hi, boolean lo)
    {
        super(code, name, 3, hi, lo, true, Arrays.asList("fifth", "sixth", "seventh"));
    }
}
