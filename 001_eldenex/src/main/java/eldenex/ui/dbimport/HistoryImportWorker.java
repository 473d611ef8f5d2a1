package eldenex.ui.dbimport;

import java.util.Calendar;
import java.util.List;

import javax.swing.SwingWorker;

import eldenex.data.DbConnectionSettings;
import eldenex.data.HistoryFilter;
import eldenex.data.TagMode;
import eldenex.ui.UiHelper;

final class HistoryImportWorker extends
		SwingWorker
{
	private DbImportDialog dialog;

	HistoryImportWorker(DbImportDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	protected final Object doInBackground()
	{
		DbConnectionSettings
				settings;
		HistoryFilter
				filter;

		// get form contents
		settings = dialog.buildConnectionSettings();
		filter = new HistoryFilter();

		// give the filter limit bits
		if (dialog.limit100Radio.isSelected()) filter.setLimit(100);
		if (dialog.limit1000Radio.isSelected()) filter.setLimit(1000);
		if (dialog.limit5000Radio.isSelected()) filter.setLimit(5000);

		// restrict to marked hands only?
		filter.setOnlyMarked( dialog.onlyMarkedCheck.isSelected() );

		// populate date filter
		filter.setStartDate(dialog.startDate.getDate());
		if (dialog.endDate.getDate() != null)
		{
			// add 1 day to the end date for it to be inclusive of the end date's histories
			Calendar cal;
			cal = Calendar.getInstance();
			cal.setTime(dialog.endDate.getDate());
			cal.add(Calendar.DAY_OF_MONTH, 1);
			filter.setEndDate(cal.getTime());
		}

		// do we have tags at all?
		if (dialog.tagsEnabled)
		{
			String tagSelection = dialog.tagCombo.getSelectedItem().toString();
			TagMode mode;

			if (tagSelection.equals("Ignore Tags")) mode = TagMode.IGNORE;
			else if (tagSelection.equals("Any/All Tags")) mode = TagMode.ANY;
			else mode = TagMode.forTag(tagSelection);

			filter.setTagMode(mode);
		}


		// load histories and return them
		return dialog.historyLoader.loadHistories(settings, filter);
	}

	@SuppressWarnings({"unchecked"})
	protected final void done()
	{
		try
		{
			// save the outputs
			dialog.histories = (List)this.get();

			// persist values in preferences?
			if (dialog.saveConnectionCheck.isSelected())
			{
				String value;

				value = dialog.dbHostField.getText();
				UiHelper.prefs().put(dialog.settingKey("Host"), value);

				value = dialog.dbNameField.getText();
				UiHelper.prefs().put(dialog.settingKey("Name"), value);

				value = dialog.dbPortField.getText();
				UiHelper.prefs().put(dialog.settingKey("Port"), value);

				value = dialog.dbUserField.getText();
				UiHelper.prefs().put(dialog.settingKey("User"), value);
			}

			// the password is never kept: the preferences store plain text, so one saved before
			// is cleared
			UiHelper.prefs().put(dialog.settingKey("Pass"), "");

			// make sure that we actually have histories
			if (dialog.histories.isEmpty())
			{
				throw new IllegalArgumentException("Could not find any hands to import");
			}

			dialog.dispose();
		}
		catch(Exception e)
		{
			UiHelper.showException(dialog.mainPanel, e);
			dialog.setBusy(false);
		}
	}
}
