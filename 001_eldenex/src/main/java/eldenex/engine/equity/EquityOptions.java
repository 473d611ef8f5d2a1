package eldenex.engine.equity;

/** How an equity simulation runs. */
public enum EquityOptions
{
    RANDOMIZED,
    EXHAUSTIVE,
    DEFAULT
}
