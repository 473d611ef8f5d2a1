/*
 * All pairs land in one bucket, because every instance is equal and shares one hash code.
 */
package eldenex.ui.layerdialog;

final class PairHandKey implements HandKey {

    PairHandKey() {
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof PairHandKey;
    }

    @Override
    public final int hashCode() {
        return -123;
    }
}
