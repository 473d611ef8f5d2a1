package eldenex.engine.equity;

/** Next-street equity histogram selectors. */
public final class GraphBuilder
{
    private GraphBuilder()
    {
    }

    public static String buildQuery(EquityData data, MatchupType type, String alias)
    {
        throw new UnsupportedOperationException("Engine part 4");
    }
}
