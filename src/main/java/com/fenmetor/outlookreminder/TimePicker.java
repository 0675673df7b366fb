/*
 * A compact hour and minute input made of two number spinners in a two-column grid, with hours
 * from 0 to 23 and minutes from 0 to 59. The panel takes the hours spinner's background and border
 * and removes the spinners' own borders, so the pair looks like one field. Callers read the
 * spinners through the getters and set them with setTime. A key listener on both editor text
 * fields resets a value outside the valid range after each key release.
 */
package com.fenmetor.outlookreminder;

import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class TimePicker extends JPanel implements KeyListener
{
    private JSpinner hoursSpinner;
    private JSpinner minsSpinner;
    FlexGridLayout layout = new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}, 2, 1);


    public JSpinner getTxtHours()
    {
        return hoursSpinner;
    }

    public JSpinner getTxtMins()
    {
        return minsSpinner;
    }

    public TimePicker()
    {
        initComponents();
    }

    private final void initComponents()
    {
        setLayout(layout);
        setPreferredSize(new Dimension(60, 20));
        hoursSpinner = new JSpinner();
        minsSpinner = new JSpinner();
        minsSpinner.setBorder(null);
        // Each model starts at 0 and steps by 1. The hours model stops at 23 and the minutes model
        // at 59.
        hoursSpinner.setModel(new SpinnerNumberModel(0, 0, 23, 1));
        minsSpinner.setModel(new SpinnerNumberModel(0, 0, 59, 1));

        add(hoursSpinner);
        add(minsSpinner);

        setOpaque(true);
        // Background and border are copied before the hours spinner's border is cleared, so the
        // panel takes the spinner's own border.
        setBackground(hoursSpinner.getBackground());
        setBorder(hoursSpinner.getBorder());
        hoursSpinner.setBorder(null);

        ((JSpinner.DefaultEditor) minsSpinner.getEditor()).getTextField().addKeyListener(this);
        ((JSpinner.DefaultEditor) hoursSpinner.getEditor()).getTextField().addKeyListener(this);
    }

    public void setHours(int hours)
    {
        hoursSpinner.setValue(hours);
    }

    public void setMins(int mins)
    {
        minsSpinner.setValue(mins);
    }

    /**
     * Hours from 1 to 25 and minutes from 1 to 59 are set as given. Any other value, including 0
     * and negatives, becomes 0; for example, setTime(30, 15) sets 0 hours and 15 minutes.
     */
    public void setTime(int hours, int mins)
    {
        if (hours > 0 && hours < 26)
            setHours(hours);
        else
            setHours(0);
        if (mins > 0 && mins < 60)
            setMins(mins);
        else
            setMins(0);
    }

    //Handling Events
    //This event fires when a key that produces a character is typed.
    public void keyTyped(KeyEvent ke)
    {
    }

    //This event fires when any key is pressed.
    public void keyPressed(KeyEvent ke)
    {
    }

    /**
     * Checks the value again after each key press. An out-of-range or unparseable value is
     * replaced, the hours with 12 and the minutes with 0.
     */
    public void keyReleased(KeyEvent e)
    {

        // Compares the event source with each spinner's editor text field to tell which spinner
        // received the key. It then checks that spinner's current value, not the raw text.
        if (e.getSource() == ((JSpinner.DefaultEditor) hoursSpinner.getEditor()).getTextField())
        {
            try
            {
                int hours = 0;
                String str = hoursSpinner.getValue().toString();

                // Only an unparseable value or one outside 0 to 23 is replaced, so a valid hour
                // the user has typed is left as it is.
                if ((!str.equals("")) && !isValidHour(Integer.parseInt(str)))
                {
                    hoursSpinner.setValue(12);
                }

            }
            catch (Exception ex)
            {
                hoursSpinner.setValue(12);

            }
        }
        else if (e.getSource() == ((JSpinner.DefaultEditor) minsSpinner.getEditor()).getTextField())
        {
            try
            {
                int mins = 0;
                String str = minsSpinner.getValue().toString();

                // Any minute value from 0 to 59 passes. Anything else, or a parse failure, resets
                // the minutes to 0.
                if ((!str.equals("")) && !isValidMin(Integer.parseInt(str)))
                    minsSpinner.setValue(0);
            }
            catch (Exception ex)
            {

                minsSpinner.setValue(0);
            }
        }
    }

    public boolean isValidHour(int h)
    {
        // Linear search over 0 to 23, so the result is true exactly for hours in that range.
        for (int i = 0; i < 24; i++)
        {
            if (h == i)
                return true;

        }
        return false;
    }

    public boolean isValidMin(int m)
    {
        // Same search over 0 to 59, true exactly for minutes in that range.
        for (int i = 0; i < 60; i++)
        {
            if (m == i)
                return true;

        }
        return false;
    }

}
