/*
 * Draws and edits a range with two integer thumbs on one horizontal track. A mouse press picks a
 * thumb and drags keep moving it. Every change, from the mouse or the setters, goes through
 * update, which stores both values, repaints and notifies change listeners. valueAt and xAt
 * convert between pixels and values across the track between the two insets.
 */
package eldenex.ui.rangeslider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A horizontal slider with two thumbs: the lower value and the upper value. A press moves the
 * nearer thumb, a drag keeps moving it; the lower value never passes the upper one.
 */
public class RangeSlider extends JComponent
{
    /**
     * Pixels left empty at each end of the track, so thumbs at minimum and maximum are still drawn
     * whole.
     */
    private static final int INSET = 6;

    private final EventListenerList listeners = new EventListenerList();
    private int minimum = 0;
    private int maximum = 100;
    private int value = 0;
    private int upperValue = 100;
    /**
     * Which thumb the current press and drag move; it is set again on each press.
     */
    private boolean draggingUpper;

    public RangeSlider()
    {
        setPreferredSize(new Dimension(200, 20));
        MouseAdapter mouse = new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                int v = valueAt(e.getX());
                // The nearer thumb wins, and a tie goes to the lower one: with thumbs at 20 and
                // 60, a press at 40 moves the lower thumb and a press at 41 the upper. When both
                // thumbs sit on the pressed value, the upper one is taken unless it is at the
                // maximum, so stacked thumbs can still be pulled apart.
                draggingUpper = Math.abs(v - upperValue) < Math.abs(v - value)
                        || (v == value && v == upperValue && v < maximum);
                moveTo(v);
            }

            @Override
            public void mouseDragged(MouseEvent e)
            {
                moveTo(valueAt(e.getX()));
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void setMinimum(int minimum)
    {
        this.minimum = minimum;
        update(Math.max(value, minimum), Math.max(upperValue, minimum));
    }

    public void setMaximum(int maximum)
    {
        this.maximum = maximum;
        update(Math.min(value, maximum), Math.min(upperValue, maximum));
    }

    /** Sets the lower thumb. */
    public void setValue(int value)
    {
        // The lower value is clamped to [minimum, upperValue], so dragging the lower thumb stops
        // at the upper one; setUpperValue clamps the other way, to [value, maximum].
        update(Math.max(minimum, Math.min(value, upperValue)), upperValue);
    }

    public void setUpperValue(int upperValue)
    {
        update(value, Math.min(maximum, Math.max(upperValue, value)));
    }

    /** The lower thumb. */
    public int getValue()
    {
        return value;
    }

    public int getUpperValue()
    {
        return upperValue;
    }

    public void addChangeListener(ChangeListener listener)
    {
        listeners.add(ChangeListener.class, listener);
    }

    private void moveTo(int v)
    {
        if (draggingUpper) {
            setUpperValue(v);
        } else {
            setValue(v);
        }
    }

    private void update(int newValue, int newUpper)
    {
        if (newValue == value && newUpper == upperValue) {
            return;
        }
        value = newValue;
        upperValue = newUpper;
        repaint();
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }

    private int valueAt(int x)
    {
        // The width is at least one pixel, so a component narrower than both insets cannot divide
        // by zero. With a component width of 212 the track is 200; for a 0..100 range, a press at
        // x 106 gives 0 + round(100 * 100 / 200) = 50.
        int width = Math.max(1, getWidth() - 2 * INSET);
        int v = minimum + Math.round((float) (x - INSET) * (maximum - minimum) / width);
        return Math.max(minimum, Math.min(maximum, v));
    }

    private int xAt(int v)
    {
        int width = getWidth() - 2 * INSET;
        return INSET + (maximum == minimum ? 0 : (v - minimum) * width / (maximum - minimum));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        int y = getHeight() / 2;
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(INSET, y - 2, getWidth() - 2 * INSET, 4);
        g.setColor(new Color(80, 120, 200));
        g.fillRect(xAt(value), y - 2, xAt(upperValue) - xAt(value), 4);
        g.setColor(Color.DARK_GRAY);
        g.fillRect(xAt(value) - 3, y - 7, 6, 14);
        g.fillRect(xAt(upperValue) - 3, y - 7, 6, 14);
    }
}
