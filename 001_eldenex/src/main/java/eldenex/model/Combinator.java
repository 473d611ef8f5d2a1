package eldenex.model;

import java.util.List;
import java.util.Set;

import eldenex.hands.HandRange;
import eldenex.poker.CardDeck;

/** Joins playable hands into one range. */
public final class Combinator
{
    private Combinator()
    {
    }

    /** Each list holds one combo's card texts (e.g. ["As","Kh"]); every combo gets weight 100. */
    public static HandRange combine(Set<List<String>> hands)
    {
        long[] masks = new long[hands.size()];
        int k = 0;
        for (List<String> hand : hands) {
            masks[k++] = CardDeck.parseMask(String.join("", hand));
        }
        return new HandRange(masks, null);
    }
}
