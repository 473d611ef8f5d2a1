package eldenex.ui.ranges;

import java.util.concurrent.Callable;

final class RankWindowCallable implements Callable
{
    RankWindowCallable(RangePanel rangePanel){
        this.owner = rangePanel;
    }
    private RangePanel owner;
    
    public final Object call()
    {
        String rank = RangePanel.selectedRankAt(owner, 4);
        if (rank == null)
            return null;
        
        // Ranks run high to low, so the next two characters are the two lower ranks; "Q" yields
        // "QJT" before any "+" is added.
        int start = "AKQJT98765432".indexOf(rank);

        // the selected rank followed by the next two lower ranks
        StringBuffer buffer = new StringBuffer();
        buffer.append("AKQJT98765432".charAt(start));
        buffer.append("AKQJT98765432".charAt(start + 1));
        buffer.append("AKQJT98765432".charAt(start + 2));

        RangePanel.appendOrHigher(owner, buffer);

        return buffer.toString();
    }
}
