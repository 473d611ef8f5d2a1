/*
 * Keeps the syntax combo consistent with the chosen game. When the selected game's text contains
 * "5-card Omaha" or "6-card Omaha", a syntax containing "lassic" is switched to Generic Syntax and
 * the syntax box is locked. Any other game unlocks it. In both cases both selections are then
 * saved through UiHelper.
 */
package eldenex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class GameComboListener implements ActionListener {

    private JComboBox gameBox;
    private JComboBox syntaxBox;    

    GameComboListener(JComboBox _gameBox,
        JComboBox _syntaxBox) {
        gameBox = _gameBox;
        syntaxBox = _syntaxBox;
    }

    public final void actionPerformed(ActionEvent e) {

        if (gameBox.getSelectedItem().toString().contains("5-card Omaha")
        || gameBox.getSelectedItem().toString().contains("6-card Omaha")) {            
            // omaha, only generic syntax available
            if (syntaxBox.getSelectedItem().toString().contains("lassic")) {
                syntaxBox.setSelectedItem("Generic Syntax");
            } 
            syntaxBox.setEnabled(false);
        } else {
            syntaxBox.setEnabled(true);
        }

        UiHelper.saveSelections(gameBox, syntaxBox);
    }
}
