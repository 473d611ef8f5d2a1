package eldenex.ui.layerdialog;

/**
 * weight preselects the slider, which clamps it to 1..100. range's firstSuit and secondSuit
 * preselect the suit boxes.
 */
final class LayerConfig {
    final int weight;
    final CardRule range;

    LayerConfig(final int theWeight, final CardRule theRange) {
        weight = theWeight;
        range = theRange;
    }
}
