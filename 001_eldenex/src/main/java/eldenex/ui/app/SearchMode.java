/*
 * Lists the three search modes: RANDOMIZED, EXHAUSTIVE and AUTO.
 */
package eldenex.ui.app;

public enum SearchMode {
    RANDOMIZED,
    EXHAUSTIVE,
    AUTO
}
