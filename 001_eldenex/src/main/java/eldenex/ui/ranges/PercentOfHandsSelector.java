/*
 * Lets the user pick a percentage from 1 to 100, starting at 50. getRange gives the current value
 * with a "%" sign, such as "50%". PercentSliderListener2 reads the package-private slider and
 * label to keep the label text in step with the slider.
 */
package eldenex.ui.ranges;

import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSlider;

final class PercentOfHandsSelector implements RangeSource {
  final JSlider percentSlider = new JSlider(1, 100, 50);
  final JLabel percentLabel;

  public PercentOfHandsSelector() {
    percentSlider.setPaintLabels(false);
    percentSlider.setPaintTrack(true);
    percentSlider.setPaintTicks(false);

    // Set by hand to match the slider's starting value, because the listener only fires on later
    // changes.
    percentLabel = new JLabel("50%");

    percentSlider.addChangeListener(new PercentSliderListener2(this));
  }

  public final String getRange() {
    return percentSlider.getValue() + "%";
  }

  public final List getHands() {
    return Arrays.asList(new JLabel("% of hands:"), percentSlider, percentLabel);
  }
}
