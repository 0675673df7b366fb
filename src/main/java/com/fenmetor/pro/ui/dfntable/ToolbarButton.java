/*
 * JLabel used as a clickable toolbar button. It listens to its own mouse events and tracks hover,
 * enabled and toggle state, and getIcon picks the icon to draw from those flags. A click fires the
 * single action listener with the stored command, then flips the toggle state if toggling is on.
 * setIcon only records the normal icon, so what is drawn comes from the overridden getIcon.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class ToolbarButton extends JLabel implements MouseListener {

    private ActionListener actionListener;
    private String actionCommand;

    private Icon disabledIcon = null;

    private Icon enabledIcon = null;
    private Icon rollOverIcon = null;

    private Icon toggledIcon = null;
    private Icon toggledIconMouseOver = null;


    /**
     * Separate from Component's enabled state: only this flag controls clicks and the choice of
     * icon.
     */
    private boolean enabled = true;
    private boolean mouseOver = false;
    private boolean toggleEnabled = false;
    private boolean switchOn = false;
    private boolean enableMouseOverEffect = true;

    public ToolbarButton() {
        addMouseListener(this);
    }

    public ToolbarButton(String text) {
        super(text);
        addMouseListener(this);
    }

    /**
     * Does not call super, so JLabel's own icon property stays unset and getIcon supplies the
     * icon.
     */
    public void setIcon(Icon icon) {
        enabledIcon = icon;
    }

    public boolean isToggleEnabled() {
        return toggleEnabled;
    }

    public void setToggleEnabled(boolean toggleEnabled) {
        this.toggleEnabled = toggleEnabled;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
        repaint();
    }

    public void setToggledIconMouseOver(Icon ic) {
        this.toggledIconMouseOver = ic;
    }

    /**
     * An icon whose height is zero or less counts as absent, so getIcon falls back to the next
     * icon in its order.
     */
    public void setRollOverIcon(Icon rollOverIcon) {
        if (rollOverIcon.getIconHeight() > 0) {
            this.rollOverIcon = rollOverIcon;
        } else {
            this.rollOverIcon = null;
        }
    }

    public void setToggledIcon(Icon toggledIcon) {
        if (toggledIcon.getIconHeight() > 0) {
            this.toggledIcon = toggledIcon;
        } else {
            this.toggledIcon = null;
        }
    }

    /**
     * Holds one listener only, so each call replaces the previous one.
     */
    public void addActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setActionCommand(String cmd) {
        actionCommand = cmd;
    }

    /**
     * Does not call super, so the label stays enabled as a component. Clearing mouseOver drops any
     * hover look left from before the change.
     */
    public void setEnabled(boolean en) {
        enabled = en;
        mouseOver = false;
    }

    /**
     * Clears hover so that a button shown again does not keep a rollover icon.
     */
    public void setVisible(boolean value) {
        super.setVisible(value);
        mouseOver = false;
    }

    public void setEnableMouseOverEffect(boolean b) {
        enableMouseOverEffect = b;
    }


    /**
     * When hovered with the effect on, the order is toggled-hover, toggled, rollover, then normal,
     * and toggled icons need both switchOn and toggleEnabled. For example, switchOn true with
     * toggleEnabled false gives the rollover icon. When not hovered, the toggled icon is used if
     * on, else the normal icon.
     */
    public Icon getIcon() {

        if (enabled) {

            if (mouseOver && enableMouseOverEffect) {

                if (toggledIconMouseOver != null && switchOn && this.toggleEnabled) {
                    return toggledIconMouseOver;
                } else if (toggledIcon != null && switchOn && this.toggleEnabled) {
                    return toggledIcon;
                } else if (rollOverIcon != null) {
                    return rollOverIcon;
                }
                return enabledIcon;

            } else {

                if (toggleEnabled) {
                    if (toggledIcon != null && switchOn) {
                        return toggledIcon;
                    }
                }
                return enabledIcon;
            }

        } else {
            // Derived from enabledIcon the first time it is needed, then cached and reused on
            // later calls.
            if (disabledIcon == null) {
                disabledIcon = UIManager.getLookAndFeel().getDisabledIcon(this, enabledIcon);
            }
            return disabledIcon;
        }

    }

    /**
     * The listener runs before the toggle flips, so it sees the old switchOn value. For example, a
     * button that is off still reads off during its own click, then turns on.
     */
    public void mouseClicked(MouseEvent me) {
        if (enabled) {
            if (actionListener != null) {
                ActionEvent evt = new ActionEvent(this, 0, actionCommand);
                actionListener.actionPerformed(evt);
            }

            if (toggleEnabled) {
                if (switchOn) {
                    switchOn = false;
                } else {
                    switchOn = true;
                }
                repaint();
            }
        }
    }

    /**
     * Hover is tracked even while disabled, but getIcon only uses it when enabled.
     */
    public void mouseEntered(MouseEvent me) {
        mouseOver = true;
        repaint();
    }

    public void mouseExited(MouseEvent me) {
        mouseOver = false;
        repaint();
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }
}
