package eldenex.engine.model;

/** The kind of a histogram result. */
public enum ColumnType
{
    STANDARD,
    EQUITY;

    /** The minimum-equity graph reads the same equity histograms. */
    public static final ColumnType MIN_EQUITY = EQUITY;
}
