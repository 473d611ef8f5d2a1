/*
 * When its button fires, passes the answer list it was given to the owning AnswerList's callback
 * through setPlayers.
 */
package eldenex.ui.answers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class EditActionListener implements ActionListener
{
    private List answers;
    private AnswerList owner;

    EditActionListener(final AnswerList owner, final List answers)
    {
        this.owner = owner;
        this.answers = answers;
    }

    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        this.owner.callback.setPlayers(this.answers);
    }
}
