/*
 * Models an optional value with one shared empty instance. Presence is decided by identity with
 * that instance, not by whether the held value is null.
 */
package eldenex.util;

/**
 * An optional value. The empty value is one shared instance, so empty values compare by identity.
 */
public final class Maybe<T>
{
    /**
     * This one instance is returned for every type argument, through an unchecked cast in empty().
     */
    private static final Maybe EMPTY = new Maybe(null);

    private final T value;

    private Maybe(T value)
    {
        this.value = value;
    }

    public static <T> Maybe<T> of(T value)
    {
        // of(null) gives a present Maybe whose get returns null, not the empty instance.
        return new Maybe<T>(value);
    }

    public static <T> Maybe<T> empty()
    {
        return EMPTY;
    }

    public boolean isPresent()
    {
        return this != EMPTY;
    }

    public boolean isEmpty()
    {
        return this == EMPTY;
    }

    /** @throws IllegalStateException when empty */
    public T get()
    {
        if (isEmpty()) {
            throw new IllegalStateException("No value");
        }
        return value;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Maybe)) {
            return false;
        }
        Maybe other = (Maybe) o;
        return isEmpty() ? other.isEmpty() : other.isPresent() && java.util.Objects.equals(value, other.value);
    }

    @Override
    public int hashCode()
    {
        // The +1 separates a present null, which hashes to 1, from empty at 0.
        return isEmpty() ? 0 : java.util.Objects.hashCode(value) + 1;
    }

    @Override
    public String toString()
    {
        return isEmpty() ? "empty" : "of(" + value + ")";
    }
}
