package eldenex.ui.board;

import eldenex.ui.context.BoardState;

/** Told when the situation changes. */
public interface Panel
{
    void resultChanged(BoardState state);
}
