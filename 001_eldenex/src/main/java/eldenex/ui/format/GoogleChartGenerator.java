/*
 * Builds one Google Charts image URL that draws the table's columns as a horizontal stacked bar
 * chart. buildParts turns the column names into axis labels and reads colour, label and size
 * settings from the reporter. It scales the value axis to the rounded-up maximum and appends the
 * formatted values as a text-encoded data series. The filled builder is returned as the section's
 * only part.
 */
package eldenex.ui.format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import eldenex.util.Maybe;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.ResultTable;

/**
 * Formats a section using Google Charts service.
 */
public final class GoogleChartGenerator extends ReportSection {

	public GoogleChartGenerator(final ResultTable table, 
			final OddsReporter reporter, final String titleLine) {
		super(table, reporter, titleLine);
	}

	@Override
	protected List buildParts() {
		final ChartUrlBuilder chart = new ChartUrlBuilder();

		final List columnNames = table.getColumnNames();
		final List displayLabels = new ArrayList();
		for (final String s : (List<String>) columnNames) {
			// A pipe separates labels inside chxl, so any pipe in a column name is turned into a
			// slash.
			displayLabels.add(s.replace("|", "/"));
		}
		// The category axis of a horizontal bar chart lists labels from the bottom up, while the
		// bars are drawn from the top down, so reversing keeps each label next to its bar.
		Collections.reverse(displayLabels);
		chart.addParam("chxl", "2:|Percent|" + "0:|" + StringUtils.join(displayLabels.iterator(), "|"));
		chart.addParam("chxt", "y,x,x");
		chart.addParam("chxp", "2,50");
		chart.addParam("chco", reporter.getColorHex());
		chart.addParam("chbh", "a");
		if (reporter.getSettings().isShowItemLabels()) {
			chart.addParam("chm", "N**%,000000,0,-1,12,0,r");
		}

		final Maybe maximum = findMaximum();
		if (maximum.isPresent()) {
			// Example: a maximum of 47.3 rounds up to 48. chds then scales the data from 0 to 48,
			// and chxr gives axis 1 the same range. With no maximum, both are left out.
			final int roundedMaximum = (int) Math.ceil((Double) maximum.get());

			chart.addParam("chds", "0," + roundedMaximum);
			chart.addParam("chxr", "1,0," + roundedMaximum);
		}

		// Height grows by the bar height for each column, capped at 700. With 5 columns at 30
		// pixels it is 35 + 150 = 185. Width is then capped at 300000 / 185 = 1621, so width ×
		// height stays at or below 300,000 pixels.
		final int intHeight = Math.min(700, 35 + columnNames.size() * reporter.getSettings().getHeight().pixels);
		final int intWidth = Math.min(300000 / intHeight,
				reporter.getSettings().getWidth().pixels);
		chart.addParam("chs", intWidth + "x" + intHeight);

		chart.addParam("cht", "bhs");
		chart.addParam("chd", "t:" + StringUtils.join(formatValues().iterator(), ","));
		chart.addParam("chma", "|10");

		return Arrays.asList(new ChartUrlBuilder[] { chart });
	}
}
