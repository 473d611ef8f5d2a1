package eldenex.util;

public interface ComboCallback
{
    /** @return true to stop the enumeration */
    boolean onCombination(Object[] combo);
}
