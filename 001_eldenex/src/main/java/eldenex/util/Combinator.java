package eldenex.util;

/**
 * Enumerates every choice of buffer.length positions of the source, in order. The same buffer
 * array is filled and handed to the callback each time.
 */
public final class Combinator
{
    private final Object[] source;
    private final Object[] buffer;

    public Combinator(Object[] source, Object[] buffer)
    {
        this.source = source;
        this.buffer = buffer;
    }

    public void forEachCombination(ComboCallback callback)
    {
        choose(0, 0, callback);
    }

    private boolean choose(int from, int depth, ComboCallback callback)
    {
        if (depth == buffer.length) {
            return callback.onCombination(buffer);
        }
        for (int i = from; i <= source.length - (buffer.length - depth); i++) {
            buffer[depth] = source[i];
            if (choose(i + 1, depth + 1, callback)) {
                return true;
            }
        }
        return false;
    }
}
