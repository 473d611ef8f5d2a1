package eldenex.engine.result;

/** One selector's result; toString() is the printed value. */
public interface ResultValue
{
    String getName();
}
