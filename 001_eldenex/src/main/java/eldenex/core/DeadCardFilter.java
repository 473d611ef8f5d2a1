package eldenex.core;

import eldenex.poker.GameVariant;

/** Validates dead-card text. */
public class DeadCardFilter extends GameVariant
{
    public DeadCardFilter()
    {
    }
}
