package eldenex.ui.context;

/** Gives the current situation. */
public interface Context
{
    BoardState getBoardState();
}
