/*
 * Orders the names in a log directory newest first, for the index pages.
 */
package eldenex.ui.logging;

import java.io.File;
import java.util.Comparator;

final class LogEntryComparator implements Comparator {

	private File directory;
	
	
	LogEntryComparator(final QuestionLog log, final File dir) {
		directory = dir;
	}
	
	private int compareNames(final String s1, final String s2) {
		try {
			final Integer year1 = Integer.parseInt(s1);
			final Integer year2 = Integer.parseInt(s2);
			
			// Names that are whole numbers sort descending, so 10 comes before 9. If either name
			// is not an integer, the two entries are ordered by file modification time, most
			// recent first.
			return year2.compareTo(year1);
		} catch (final NumberFormatException e) {
			final File f1 = new File(directory, s1);
			final File f2 = new File(directory, s2);
			
			return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
		}
	}
	
	public int compare(final Object o1, final Object o2) {
		return compareNames((String) o1, (String) o2);
	}
}
