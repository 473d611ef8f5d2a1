/*
 * Holds a key and a value that never change after construction; of only saves writing the type
 * arguments.
 */
package eldenex.util;

/** An immutable pair. */
public final class KeyValue<K, V>
{
    private final K key;
    private final V value;

    public KeyValue(K key, V value)
    {
        this.key = key;
        this.value = value;
    }

    public static <K, V> KeyValue<K, V> of(K key, V value)
    {
        return new KeyValue<K, V>(key, value);
    }

    public K getKey()
    {
        return key;
    }

    public V getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // A null key or value prints as "null".
        return key + "=" + value;
    }
}
