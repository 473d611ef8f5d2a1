/*
 * Rewrites the percent label on every slider change, in the same "N%" form that getRange returns.
 */
package eldenex.ui.ranges;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PercentSliderListener2 implements ChangeListener {
  private PercentOfHandsSelector owner;

  PercentSliderListener2(PercentOfHandsSelector owner) {
    this.owner = owner;
  }

  public final void stateChanged(ChangeEvent e) {
    owner.percentLabel.setText(owner.percentSlider.getValue() + "%");
  }
}
