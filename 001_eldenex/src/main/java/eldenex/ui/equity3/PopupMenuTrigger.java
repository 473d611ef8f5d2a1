/*
 * Mouse handler that, on a press, opens the selector's popup menu at the top-left of its title
 * label unless the selector is locked by setDisabled.
 */
package eldenex.ui.equity3;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

final class PopupMenuTrigger extends MouseAdapter {
    private JPopupMenu menu;
    private QuestionSelector owner;

    PopupMenuTrigger(final QuestionSelector owner, final JPopupMenu menu) {
        super();
        this.owner = owner;
        this.menu = menu;
    }

    @Override public final void mousePressed(final MouseEvent e) {
        if (!this.owner.locked.get()) {
            this.menu.show(owner.titleLabel, 0, 0);
        }
    }
}
