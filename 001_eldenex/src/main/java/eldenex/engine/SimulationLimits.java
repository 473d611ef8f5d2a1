package eldenex.engine;

/** The largest outcome counts that an automatic equity run enumerates exhaustively. */
public final class SimulationLimits
{
    /** For games without a lo half. */
    public static int primaryLimit = 25000000;

    /** For hi/lo games (two evaluations per outcome). */
    public static int secondaryLimit = 15000000;

    private SimulationLimits()
    {
    }
}
