/*
 * Reads the villain range and the minimum-equity slider from the panel. It builds an equity query
 * from the panel's game, board, dead-card and syntax widgets and passes it to the panel's worker
 * start method. Any exception, including the one for an empty range, is shown as an error message,
 * and computing is switched off so the panel leaves its busy state.
 */
package eldenex.ui.dbimport;

import java.util.ArrayList;

import eldenex.engine.equity.EquityData;
import eldenex.util.KeyValue;
import eldenex.ui.UiHelper;

final class GenerateRunnable implements Runnable {

    private PlayableHandPanel panel;

    GenerateRunnable(PlayableHandPanel panel) {
        this.panel = panel;
    }

    public final void run() {
        ArrayList<KeyValue> kvs = new ArrayList<KeyValue>();
        kvs.add(new KeyValue("villain", panel.rangeField.getText()));
        // Slider units are hundredths, so a slider value of 35 becomes a minimum equity of 0.35.
        double minimumEquity = (double) panel.equitySlider.getValue() / 100;

        try {
            if (panel.rangeField.getText().trim().length() == 0)
                throw new IllegalArgumentException("No opponent hand specified");

            EquityData config = UiHelper.buildQuery(kvs,panel.gameCombo,panel.boardField,panel.deadCardsField,panel.syntaxCombo);
            panel.startWorker(panel.progressBar,config,minimumEquity,panel.threadCount);
        } catch (Exception e) {
            UiHelper.showErrorMessage(panel.rootPanel, e.getMessage());
            panel.setComputing(false);
        }
    }

}
