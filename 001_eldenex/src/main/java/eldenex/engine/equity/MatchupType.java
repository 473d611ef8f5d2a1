/*
 * Names the three kinds of equity graph, each with the label its toString returns.
 */
package eldenex.engine.equity;

/** The kind of next-street equity graph. */
public enum MatchupType
{
    GRAPH("Graph"),
    HAND_VS_RANGE("Hand vs. Range"),
    HAND_VS_HAND("Hand vs. Hand");

    private final String label;

    MatchupType(String label)
    {
        this.label = label;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
