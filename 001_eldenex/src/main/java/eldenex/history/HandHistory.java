package eldenex.history;

import eldenex.engine.equity.EquityData;

/** One imported hand. */
public final class HandHistory
{
    private final Comparable key;
    private final String title;
    private final Object value;
    private final String code;
    private final EquityData equityData;

    public HandHistory(Comparable key, String title, Object value, String code, EquityData equityData)
    {
        this.key = key;
        this.title = title;
        this.value = value;
        this.code = code;
        this.equityData = equityData;
    }

    /** When it was played. */
    public Comparable getKey()
    {
        return key;
    }

    /** The table name. */
    public String getTitle()
    {
        return title;
    }

    /** The stakes. */
    public Object getValue()
    {
        return value;
    }

    /** The board. */
    public String getCode()
    {
        return code;
    }

    public EquityData getEquityData()
    {
        return equityData;
    }
}
