package eldenex.poker;

/** Accepts any board or hand text. */
public class AnyHandFilter extends GameVariant
{
    public AnyHandFilter()
    {
    }
}
