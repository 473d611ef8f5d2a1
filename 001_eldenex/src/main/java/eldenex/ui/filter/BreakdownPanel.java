/*
 * Shows a histogram result as percentage lines that can be filtered and grouped. update turns each
 * histogram bucket into a HandBucket, stores the list and calls refresh. refresh fills the filter
 * combo boxes with the values seen so far, keeps the buckets that match every chosen filter,
 * merges them by the checked breakdowns and prints each group's share of the filtered total. The
 * checkbox and combo box listeners call refresh again on a copy of the stored buckets, so a redraw
 * needs no new results.
 */
package eldenex.ui.filter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import eldenex.util.KeyValue;
import eldenex.util.Maybe;
import eldenex.engine.result.HistogramResult;
import eldenex.engine.results.OddsResults;
import eldenex.ui.UiHelper;

final class BreakdownPanel implements Viewer {

   private final JPanel mainPanel;

   private final JPanel filterPanel;

   private final JTextArea resultArea;

   private final String title;

   /**
    * breakdownNames and attributeValues are parallel: entry k of each comes from the same setting,
    * and filterBoxes holds the combo box built for entry k.
    */
   private final List breakdownNames;

   private final List attributeValues;

   private final List filterBoxes;

   /**
    * Names of the checked breakdowns. It is package-visible so BreakdownToggleListener can edit
    * it, and it is a synchronized set because listeners and refresh both touch it.
    */
   final Set selectedBreakdowns;

   /**
    * Latest buckets from update, guarded by their own monitor so listeners can take a snapshot
    * through copyHands.
    */
   private final ArrayList hands;

   private JPanel buildFilterPanel() {
      final JPanel result = new JPanel(new GridBagLayout());

      final GridBagConstraints c = new GridBagConstraints();

      c.gridheight = 1;
      c.gridwidth = 1;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;

      c.gridx = 0;
      c.gridy = 0;
      result.add(new JLabel("Filter: "), c);

      c.gridy++;

      // Only the number of attributes matters here. The for clause advances gridx after each box
      // and wraps at three, so four attributes land at (0,1), (1,1), (2,1) and (0,2).
      for (final Iterator i = this.attributeValues.iterator(); i.hasNext(); c.gridx++) {
         i.next();

         if (c.gridx == 3) {
            c.gridx = 0;
            c.gridy++;
         }

         // Boxes start empty; refresh fills them once results arrive.
         final JComboBox filterBox = new JComboBox(new Object[]{});
         this.filterBoxes.add(filterBox);

         filterBox.addActionListener(new RefreshListener(this));

         result.add(filterBox, c);
      }

      c.gridx = 0;
      c.gridy++;
      c.gridwidth = 3;
      c.fill = GridBagConstraints.HORIZONTAL;
      result.add(new JSeparator(), c);

      c.gridwidth = GridBagConstraints.REMAINDER;
      c.fill = GridBagConstraints.NONE;
      c.gridy++;
      result.add(new JLabel("Breakdown by: "), c);
      c.gridy++;

      boolean first = true;
      // first is true only for the first name, so that checkbox starts checked, matching the entry
      // the constructor puts in selectedBreakdowns.
      for (final Iterator i = this.breakdownNames.iterator(); i.hasNext(); first = false) {
         final String breakdown = (String) i.next();

         final JCheckBox box = new JCheckBox(breakdown, first);
         box.addActionListener(new BreakdownToggleListener(this, box, breakdown));

         result.add(box, c);

         if (c.gridx == 2) {
            c.gridy++;
            c.gridx = 0;
         }
         else {
            c.gridx++;
         }
      }

      return result;
   }


   BreakdownPanel(final String titleArg, final List settings) {
      this.title = titleArg;

      this.breakdownNames = new ArrayList();
      this.attributeValues = new ArrayList();

      for (final Iterator i = settings.iterator(); i.hasNext();) {
         final KeyValue setting = (KeyValue) i.next();

         this.breakdownNames.add(setting.getKey());
         this.attributeValues.add(setting.getValue());
      }

      this.selectedBreakdowns = Collections.synchronizedSet(new HashSet());
      // settings must be non-empty, because get(0) throws on an empty list.
      this.selectedBreakdowns.add(((KeyValue) settings.get(0)).getKey());

      this.filterBoxes = new ArrayList();

      this.mainPanel = new JPanel(new BorderLayout());

      // Built only after the name and attribute lists and filterBoxes exist, since
      // buildFilterPanel reads the first two and fills the third.
      this.filterPanel = buildFilterPanel();
      this.mainPanel.add(this.filterPanel, BorderLayout.NORTH);

      this.resultArea = new JTextArea();

      final JPanel resultPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      final JScrollPane resultScrollPane = new JScrollPane(this.resultArea);
      resultScrollPane.setPreferredSize(new Dimension(800, 300));
      resultPanel.add(resultScrollPane);
      this.mainPanel.add(resultPanel, BorderLayout.SOUTH);

      this.hands = new ArrayList();
   }


   final ArrayList copyHands() {
      final ArrayList result = new ArrayList();
      synchronized (this.hands) {
         result.addAll(this.hands);
      }

      return result;
   }


   @Override
   public final void update(final OddsResults odds) {
      final HistogramResult hist = (HistogramResult) odds.get(this.title);

      final ArrayList buckets = new ArrayList();

      int idx = 0;
      // idx pairs each bucket with its count by position in the histogram.
      for (final Iterator i = hist.getBuckets().iterator(); i.hasNext();) {
         final KeyValue bucket = (KeyValue) i.next();
         final int count = hist.getCount(idx);

         buckets.add(new HandBucket((String) bucket.getKey(), this.breakdownNames, count));
         ++idx;
      }

      // The stored list is replaced in one locked step, so copyHands never sees it half filled.
      synchronized (this.hands) {
         this.hands.clear();
         this.hands.addAll(buckets);
      }

      refresh(buckets);
   }


   /**
    * Synchronized on the panel, so an update and refreshes started by listeners never interleave
    * their rebuilds of the boxes and the text.
    */
   synchronized void refresh(final ArrayList alternatives) {
      if (alternatives == null) return;

      final Iterator attribIt = HandBucket.groupByKey(alternatives).iterator();

      // each filter box lists its attribute name followed by the values seen so far; the list only grows
      for (final Iterator i = this.attributeValues.iterator(), j = this.filterBoxes.iterator(); j.hasNext();) {
         final JComboBox box = (JComboBox) j.next();

         final List values = new ArrayList();
         values.add(i.next());
         values.addAll((Collection) attribIt.next());
         // The loop is driven by filterBoxes and takes one attribute value and one group per box,
         // so groupByKey must return at least one group per box. Installing a new model also
         // resets that box's selection.
         if (box.getModel().getSize() < values.size()) {
            // Every entry must be a String, or toArray throws ArrayStoreException.
            final String[] valueStrings = (String[]) values.toArray(new String[values.size()]);
            box.setModel(new DefaultComboBoxModel(valueStrings));
         }
      }

      final long totalHands = sumWeights(alternatives);

      final ArrayList selectedAlternatives = filterHands(alternatives);

      final long selectedHands = sumWeights(selectedAlternatives);

      final Set selected;
      synchronized (this.selectedBreakdowns) {
         // The copy is made under the set's own lock because the synchronized wrapper does not
         // guard iteration by itself.
         selected = new HashSet(this.selectedBreakdowns);
      }

      final ArrayList buckets = HandBucket.mergeCounts(selectedAlternatives, selected);
      Collections.sort(buckets);

      final ArrayList lines = new ArrayList();

      for (final Iterator i = buckets.iterator(); i.hasNext();) {
         final HandBucket h = (HandBucket) i.next();

         // Shares are of the filtered total: a bucket of 25 among 200 selected hands gives 12.5
         // percent.
         final double fraction = 1.0 * h.count / (1.0 * selectedHands);

         final double percentage = 100 * fraction;

         lines.add(UiHelper.formatPercent4(percentage) + " " + h.describe());
      }

      // The header compares filtered hands with all hands; for example, 200 of 800 gives 25
      // percent.
      final double selectedPercentage = 100 * ((1.0 * selectedHands) / (1.0 * totalHands));
      this.resultArea.setText(UiHelper.formatPercent4(selectedPercentage) + " of hands selected\n\n" + UiHelper.joinList(lines, "\n"));
   }


   /**
    * Adds the bucket counts into a long.
    */
   private static long sumWeights(final Collection hands) {
      long sum = 0;
      for (final Iterator i = hands.iterator(); i.hasNext();) {
         final HandBucket h = (HandBucket) i.next();

         sum += h.count;
      }
      return sum;
   }


   private ArrayList filterHands(final ArrayList alternatives) {
      // An empty list is returned as the same object, not copied.
      if (alternatives.size() == 0) {
         return alternatives;
      }

      final ArrayList valuesFiltered = new ArrayList();
      for (final Iterator i = this.filterBoxes.iterator(); i.hasNext();) {
         final JComboBox box = (JComboBox) i.next();

         final Maybe selected;
         // Index 0 holds the attribute name, so choosing it clears that filter.
         if (box.getSelectedIndex() == 0) {
            selected = Maybe.empty();
         }
         else {
            selected = Maybe.of(box.getSelectedItem().toString());
         }

         valuesFiltered.add(selected);
      }

      final ArrayList result = new ArrayList();

      for (final Iterator i = alternatives.iterator(); i.hasNext();) {
         final HandBucket h = (HandBucket) i.next();
         if (matchesFilter(h.getCategoryLabels(), valuesFiltered)) {
            result.add(h);
         }
      }

      return result;
   }


   // a filter without a selection accepts any value
   private static boolean matchesFilter(final List categories, final ArrayList valuesFiltered) {
      // Iteration follows the labels and takes one filter per label, so there must be at least as
      // many filters as labels; with filters [none, "x"] and labels ["a", "y"], the second pair
      // fails.
      for (final Iterator i = valuesFiltered.iterator(), j = categories.iterator(); j.hasNext();) {
         final Maybe m = (Maybe) i.next();
         final String value = (String) j.next();
         if (!m.isPresent()) {
            continue;
         }

         if (!value.equals(m.get())) {
            return false;
         }
      }

      return true;
   }


   @Override
   public final JPanel getPanel() {
      return this.mainPanel;
   }
}
