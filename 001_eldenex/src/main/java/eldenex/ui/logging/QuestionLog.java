/*
 * Stores generated HTML result pages in a dated directory tree under a chosen root and keeps an
 * index.html at every level of that tree. writeLog creates odds_oracle_results/year/month/day,
 * writes a results file named after the instance's timestamp, and then rewrites each level's
 * index. findLatestIndex goes back down the tree, always taking the newest subdirectory, and
 * returns the deepest index it finds. The timestamp is fixed per instance, so every writeLog call
 * on the same instance targets the same results file name.
 */
package eldenex.ui.logging;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import eldenex.util.KeyValue;
import eldenex.util.Maybe;

final class QuestionLog {

	private final File logDirectory;
	/**
	 * Milliseconds captured at construction. They name the results file and choose its year, month
	 * and day directories.
	 */
	private final long timestamp;
	private final DateFormat timeFormat;
	private final DateFormat monthFormat;
	
	QuestionLog(final File rootDirectory) {
		this(rootDirectory, Long.valueOf(System.currentTimeMillis()));
	}
	
	private QuestionLog(final File rootDirectory, final Long stamp) {
		logDirectory = rootDirectory;
		timestamp = stamp;
		
		timeFormat = new SimpleDateFormat("HH:mm:ss");
		// Month directories use the abbreviated month name of the default locale.
		monthFormat = new SimpleDateFormat("MMM");
	}
	
	final void writeLog(final String html) throws IOException {
		final List hierarchy = new LinkedList();

		hierarchy.add("odds_oracle_results");

		final Calendar now = Calendar.getInstance();
		now.setTimeInMillis(timestamp);
		final List suffixHierarchy = new LinkedList();
		suffixHierarchy.add(now.get(Calendar.YEAR) + "");
		suffixHierarchy.add(monthFormat.format(now.getTime()));
		// The day of the month is written without padding, so single-digit days give one-character
		// directory names.
		suffixHierarchy.add(now.get(Calendar.DAY_OF_MONTH) + "");

		hierarchy.addAll(suffixHierarchy);
		
		// Every directory must exist before the results file and the index pages are written into
		// it.
		createDirectories(hierarchy);

		logResults(html, hierarchy);
		
		// Indexes are written last, so each listing already includes the new results file and any
		// new child directory.
		writeIndexPages(hierarchy);
	}
	
	final Maybe findLatestIndex() {
		// Find the latest results directory
		File rootDir = new File(logDirectory, "odds_oracle_results");
		if (!rootDir.exists()) {
			return Maybe.empty();
		}
		
		File selectedIndex = new File(rootDir, "index.html");
		// A missing root index means nothing has been logged under this root.
		if (!selectedIndex.exists()) {
			return Maybe.empty();
		}
		
		// Search at most 10 levels deep
		for (int level = 0; level < 10; ++level) {
			Maybe latestChild = Maybe.empty();
			for (final String child : rootDir.list()) {
				final File childFile = new File(rootDir, child);
				if (childFile.isFile() && childFile.getName().equals("index.html")) {
					selectedIndex = childFile;
				} else if (childFile.isDirectory() && !childFile.isHidden()) {
					if (latestChild.isEmpty() || childFile.lastModified() > ((File) latestChild.get()).lastModified()) {
						latestChild = Maybe.of(childFile);
					}
				}
			}
			
			if (latestChild.isEmpty()) {
				return Maybe.of(selectedIndex);
			} else {
				rootDir = (File) latestChild.get();
			}
		}
		
		return Maybe.empty();
	}

	/**
	 * mkdir creates one level at a time, so a missing logDirectory makes the first mkdir fail with
	 * an IOException. Levels that already exist are left alone.
	 */
	private void createDirectories(final List hierarchy) throws IOException {
		File lastDirectory = logDirectory;

		for (final String level : (List<String>) hierarchy) {
			lastDirectory = new File(lastDirectory, level);

			if (!lastDirectory.exists()) {
				final boolean ok = lastDirectory.mkdir();
				if (!ok) {
					throw new IOException("Could not create directory for storage: " + lastDirectory);
				}
			}
		}
	}

	private void writeIndexPages(final List hierarchy) throws IOException {

		File currentDirectory = logDirectory;

		final List parentHierarchy = new LinkedList();

		// parentHierarchy grows by one part per step, so the page for each level is given its own
		// chain of ancestors.
		for (final String part : (List<String>) hierarchy) {
			parentHierarchy.add(part);
			currentDirectory = new File(currentDirectory, part);

			writeIndexPage(currentDirectory, parentHierarchy);
		}
	}

	private static String parentPrefix(final int depth) {
		final StringBuilder buff = new StringBuilder();

		for (int i = 0; i < depth; ++i) {
			buff.append("../");
		}

		return buff.toString();
	}

	/**
	 * Emits breadcrumb links to each ancestor's index as nested lists, then lists this directory's
	 * entries at the innermost level. It then closes one list per ancestor plus the outer list.
	 */
	private void writeIndexPage(final File currentDirectory, final List linkHierarchy) throws IOException {
		final StringBuilder buff = new StringBuilder();

		buff.append("<html>\n<body>\n");

		buff.append("<ul>\n");

		int depth = 0;
		for (final String relativePart : (List<String>) linkHierarchy) {
			++depth;

			// Part k of n needs n-k parent steps. At the day level, with four parts,
			// odds_oracle_results links to ../../../index.html and the day links to index.html.
			buff.append("<li><a href='").append(parentPrefix(linkHierarchy.size() - depth)).append("index.html")
					.append("'>");
			buff.append(relativePart).append("</a></li>\n");
			buff.append("<ul>\n");
		}

		final List<KeyValue> entries = listEntries(currentDirectory);
		for (final KeyValue entry : entries) {
			buff.append("<li>");

			buff.append("<a href='").append((String) entry.getValue()).append("'>").append((String) entry.getKey()).append("</a>");

			buff.append("</li>\n");
		}

		// The loop only counts, closing one nested list for each list opened above.
		for (final Object relativePart : linkHierarchy) {
			buff.append("</ul>\n");
		}

		buff.append("</ul>\n");

		buff.append("</body>\n</html>");

		final File indexFile = new File(currentDirectory, "index.html");
		writeFile(buff.toString(), indexFile);
	}

	/**
	 * Skips hidden files, sorts the names newest first, then leaves out index.html. A directory
	 * links to its own index.html, labelled with its name. A file links by name, labelled with the
	 * time of day it was modified.
	 */
	private List listEntries(final File dir) {
		final ArrayList names = new ArrayList();

		for (final String name : dir.list()) {
			final File file = new File(dir, name);

			if (file.isHidden()) {
				continue;
			}
			
			names.add(file.getName());
		}

		Collections.sort(names, new LogEntryComparator(this, dir));
		
		final ArrayList paths = new ArrayList();

		for (final String entryName : (ArrayList<String>) names) {
			final File file = new File(dir, entryName);

			if (file.getName().equals("index.html")) {
				continue;
			}

			if (file.isDirectory()) {
				final String label = file.getName();
				paths.add(KeyValue.of(file.getName(), label + "/index.html"));
			} else if (file.isFile()) {
				final Calendar lastModifiedCal = Calendar.getInstance();
				lastModifiedCal.setTimeInMillis(file.lastModified());
				final String time = timeFormat.format(lastModifiedCal.getTime());
				
				// Only the time of day is shown, so the results within one day directory are told
				// apart by time alone.
				paths.add(KeyValue.of("Results @ " + time, file.getName()));
			}
		}

		return paths;
	}

	private void logResults(final String resultsHtml, final List hierarchy) throws IOException {
		File dir = logDirectory;

		for (final String relativePart : (List<String>) hierarchy) {
			dir = new File(dir, relativePart);
		}
		
		// Example: a timestamp of 12345 gives results_12345.html.
		final File html = new File(dir, "results_" + timestamp + ".html");
		writeFile(resultsHtml, html);
	}

	/**
	 * FileWriter uses the platform's default charset. An IOException from close is ignored, while
	 * errors from write or flush still propagate.
	 */
	private static void writeFile(final String contents, final File file) throws IOException {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file));

			writer.write(contents);
			writer.flush();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (final IOException e2) {

				}
			}
		}
	}
}
