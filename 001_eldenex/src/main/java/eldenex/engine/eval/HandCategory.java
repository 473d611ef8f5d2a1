/*
 * Flop hand categories; flopCategory keeps the highest ordinal, so the declared order is the
 * ranking.
 */
package eldenex.engine.eval;

/** Flop hand categories, in score order. */
public enum HandCategory
{
    FHC_NO_PAIR,
    FHC_UNDER_PAIR,
    FHC_BOTTOM_PAIR,
    FHC_MIDDLE_PAIR,
    FHC_TOP_PAIR,
    FHC_OVER_PAIR,
    FHC_TWO_PAIR,
    FHC_TRIPS,
    FHC_SET,
    FHC_STRAIGHT,
    FHC_FLUSH,
    FHC_FULL_HOUSE,
    FHC_QUADS,
    FHC_STRAIGHT_FLUSH
}
