package eldenex.ui.layerdialog;

/**
 * Implementations are HashMap keys in compactHand, so equal keys must hash equally.
 */
interface HandKey {
    // equals and hashcode should be considered implemented.
}
