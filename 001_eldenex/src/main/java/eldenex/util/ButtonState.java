package eldenex.util;

/** An untyped triple: a busy button with its busy and idle texts, or any three values. */
public final class ButtonState
{
    private final Object button;
    private final Object busyText;
    private final Object idleText;

    public ButtonState(Object button, Object busyText, Object idleText)
    {
        this.button = button;
        this.busyText = busyText;
        this.idleText = idleText;
    }

    public Object getButton()
    {
        return button;
    }

    public Object getBusyText()
    {
        return busyText;
    }

    public Object getIdleText()
    {
        return idleText;
    }
}
