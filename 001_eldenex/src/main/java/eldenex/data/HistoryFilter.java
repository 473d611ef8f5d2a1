/*
 * Mutable criteria for importing hands: how many, whether only marked ones, a date window and a
 * tag rule.
 */
package eldenex.data;

import java.util.Date;

/** Which hands to import. The end date is exclusive. */
public final class HistoryFilter
{
    /**
     * Row cap for a load; PgHistoryLoader passes it as the SQL limit on the newest hands.
     */
    private int limit = 100;
    private boolean onlyMarked;
    /**
     * A null start or end date means no bound on that side.
     */
    private Date startDate;
    private Date endDate;
    /**
     * IGNORE by default, so tags play no part.
     */
    private TagMode tagMode = TagMode.IGNORE;

    public HistoryFilter()
    {
    }

    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public boolean isOnlyMarked()
    {
        return onlyMarked;
    }

    public void setOnlyMarked(boolean onlyMarked)
    {
        this.onlyMarked = onlyMarked;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    public TagMode getTagMode()
    {
        return tagMode;
    }

    public void setTagMode(TagMode tagMode)
    {
        this.tagMode = tagMode;
    }
}
