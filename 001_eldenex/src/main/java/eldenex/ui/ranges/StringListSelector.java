/*
 * A check-box selector over a fixed list of strings, where each string is both the label and the
 * range value and every box starts checked. The HitSummary is built once in the constructor, and
 * every createItems call returns that same instance.
 */
package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.List;

import eldenex.util.KeyValue;

class StringListSelector extends CheckBoxSelectorBase implements RangeSource {
  private final HitSummary items;

  StringListSelector(String title, List items, String exclusion) {
    super(title, exclusion);

    List kva = new ArrayList();
    for (Object item : items) {
      kva.add(new KeyValue((String) item, (String) item));
    }
    this.items = new HitSummary(kva, true);

  }

  @Override
  protected final HitSummary createItems() {
    return items;
  }
}
