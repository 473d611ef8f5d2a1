/*
 * One button both starts and cancels a run, choosing by its current caption. On "Process" it
 * checks the inputs, builds a RuntimeConfig from the panel's check boxes, spinners and thread
 * slider, creates a ProcessWorker with a fresh CancelFlag, shows the output file name, disables
 * the controls and starts the worker. On "Cancel" it signals both the worker and the flag.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import eldenex.batch.CancelFlag;
import eldenex.ui.UiHelper;
import eldenex.ui.app.RuntimeConfig;

final class ProcessButtonListener
        implements ActionListener {

    private SpreadsheetPanel owner;

    ProcessButtonListener(final SpreadsheetPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        if (owner.processButton.getText().equals("Process")) {
            // The check uses the label text rather than inputFile, so the label must read "Not
            // selected" until a file has been chosen.
            if (owner.inputFileLabel.getText().equals("Not selected")) {
                UiHelper.showErrorMessage(
                        owner.mainPanel,
                        "Please specify an input file");
            } else if (!owner.trialsCheckBox.isSelected()
                    && !owner.secondsCheckBox.isSelected()) {
                UiHelper.showErrorMessage(
                        owner.mainPanel,
                        "You must select at least one of max trials and max seconds");
            } else {
                // Each run gets its own flag, so a flag cancelled in an earlier run cannot stop
                // this one.
                owner.cancelFlag = new CancelFlag();
                try {
                    final File file = owner.inputFile;
                    final RuntimeConfig config
                            = new RuntimeConfig();
                    config.setMaxSecondsSet(
                            owner.secondsCheckBox.isSelected());

                    if (owner.secondsCheckBox.isSelected()) {
                        config.setMaxSeconds(
                                (Integer)owner.secondsSpinner.getValue());
                    }

                    config.setMaxTrialsSet(
                            owner.trialsCheckBox.isSelected());

                    if (owner.trialsCheckBox.isSelected()) {
                        config.setMaxTrials(
                                (Integer)owner.trialsSpinner.getValue());
                    }

                    config.setThreadCount(
                            owner.threadSlider.getValue());

                    // The worker constructor derives the output path and may throw IOException;
                    // the controls have not yet been disabled at that point, so they stay usable.
                    owner.worker = new ProcessWorker(
                            file, config, owner, owner.cancelFlag);

                    owner.outputFileLabel.setText(
                            owner.worker.getOutputFile().getName());
                    owner.setControlsEnabled(false);
                    owner.worker.execute();
                } catch (final IOException ex) {
                    owner.outputFileLabel.setText("Not running");
                    owner.setStatus("Not running");
                    UiHelper.showException(owner.mainPanel, ex);
                }
            }
        } else if (owner.processButton.getText().equals("Cancel")) {
            if (owner.worker != null) {
                // cancel(false) does not interrupt the background thread; stopping the batch
                // itself relies on the CancelFlag that the worker hands to BatchRunner.
                owner.worker.cancel(false);
            }
            if (owner.cancelFlag != null) {
                owner.cancelFlag.cancel();
            }
        }
    }
}
