package eldenex.poker;

/** A ranking row: best and worst rank of a range's hands and their average (1 best, 100 worst). */
public final class OutputPaths
{
    private final int best;
    private final int worst;
    private final double average;

    public OutputPaths(int best, int worst, double average)
    {
        this.best = best;
        this.worst = worst;
        this.average = average;
    }

    public int getBest()
    {
        return best;
    }

    public int getWorst()
    {
        return worst;
    }

    public double getAverage()
    {
        return average;
    }
}
