/*
 * A callback with one method, changed(), taking no arguments and returning nothing.
 */
package eldenex.poker.registry;

public interface RegistryListener
{
    void changed();
}
