/*
 * Builds a right-click popup with two pairs of radio items: symbol versus symbol code, and short
 * versus long description. Each choice is written to the static flags in CorporateEventsUtilities,
 * which the table model reads when it composes cell text. The constructor runs init, then creteUI,
 * then applyTheme. creteUI already shows the popup at the given point, so theming is applied to a
 * menu that is already on screen.
 */
package com.fenmetor.corporateevents;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

public class CorporateEventsTableSettingsPopup extends JidePopupMenu implements ActionListener, Themeable {

    /**
     * The point relative to parent where creteUI shows the popup.
     */
    private int x;
    private int y;

    private Component parent;

    private JMenuItem itemSymbol, itemSymbolCode, itemShortDesc, itemLongDesc;

    private JPanel panel;

    public CorporateEventsTableSettingsPopup(Point pt, Component parent) {
        this.x = pt.x;
        this.y = pt.y;

        this.parent = parent;

        init();
        creteUI();
        applyTheme();
    }

    private final void init() {

        setBorder(null);

    }

    /**
     * The items are not put in a ButtonGroup, so actionPerformed keeps each pair exclusive by
     * hand. Their initial selection mirrors the current flags, so the menu opens showing the
     * active settings.
     */
    private final void creteUI() {

        panel = new JPanel(new FormLayout("250", "25 ,25,25,25"));

        itemSymbol = new JRadioButtonMenuItem(Language.getString("CE_SYMBOL"));
        itemSymbolCode = new JRadioButtonMenuItem(Language.getString("CE_S_CODE"));
        itemShortDesc = new JRadioButtonMenuItem(Language.getString("CE_S_SHRT_DESC"));
        itemLongDesc = new JRadioButtonMenuItem(Language.getString("CE_S_LONG_DESC"));

        itemSymbol.addActionListener(this);
        itemSymbolCode.addActionListener(this);
        itemShortDesc.addActionListener(this);
        itemLongDesc.addActionListener(this);

        itemSymbol.setActionCommand("CE_SYMBOL");
        itemSymbolCode.setActionCommand("CE_S_CODE");
        itemShortDesc.setActionCommand("CE_S_SHRT_DESC");
        itemLongDesc.setActionCommand("CE_S_LONG_DESC");

        add(itemSymbol);
        add(itemSymbolCode);
        addSeparator();
        add(itemShortDesc);
        add(itemLongDesc);
        setBorder(BorderFactory.createEmptyBorder());

        if (CorporateEventsUtilities.isSymbolCodeSelected()) {
            itemSymbolCode.setSelected(true);
            itemSymbol.setSelected(false);
        } else {
            itemSymbol.setSelected(true);
            itemSymbolCode.setSelected(false);
        }

        if (CorporateEventsUtilities.isLongDescSelected()) {
            itemLongDesc.setSelected(true);
            itemShortDesc.setSelected(false);
        } else {
            itemShortDesc.setSelected(true);
            itemLongDesc.setSelected(false);
        }

        // The popup is shown during construction, so callers need only create it.
        show(parent, x, y);
    }

    public void processMouseEvent(MouseEvent event, MenuElement[] elements, MenuSelectionManager manager) {
        super.processMouseEvent(event, elements, manager);
        // After the default handling, a right-button event makes the popup visible again.
        if (event.getButton() == MouseEvent.BUTTON3) {
            setVisible(true);
        }
    }

    /**
     * Clicking one of these items toggles it. If the clicked item is now selected, its partner is
     * cleared and the flag set to match. If the click turned off an item that was already on, the
     * partner is switched on and the flag set its way. Either way each pair ends with exactly one
     * item on. Example: with code on, clicking Symbol selects Symbol, sets the flag false and
     * clears code; clicking Symbol again turns code back on.
     */
    public void actionPerformed(ActionEvent e) {

        // The cast holds because only the four radio items register this listener.
        JRadioButtonMenuItem t = (JRadioButtonMenuItem) e.getSource();

        if (e.getActionCommand().equals("CE_SYMBOL")) {
            if (t.isSelected()) {
                CorporateEventsUtilities.setSymbolCodeSelected(false);
                itemSymbolCode.setSelected(false);
            } else {
                CorporateEventsUtilities.setSymbolCodeSelected(true);
                itemSymbolCode.setSelected(true);
            }

        } else if (e.getActionCommand().equals("CE_S_CODE")) {
            if (t.isSelected()) {
                CorporateEventsUtilities.setSymbolCodeSelected(true);
                itemSymbol.setSelected(false);
            } else {
                CorporateEventsUtilities.setSymbolCodeSelected(false);
                itemSymbol.setSelected(true);
            }
        } else if (e.getActionCommand().equals("CE_S_SHRT_DESC")) {
           if (t.isSelected()) {
                CorporateEventsUtilities.setLongDescSelected(false);
                itemLongDesc.setSelected(false);
            } else {
                CorporateEventsUtilities.setLongDescSelected(true);
                itemLongDesc.setSelected(true);
            }
        } else if (e.getActionCommand().equals("CE_S_LONG_DESC")) {
            if (t.isSelected()) {
                CorporateEventsUtilities.setLongDescSelected(true);
                itemShortDesc.setSelected(false);
            } else {
                CorporateEventsUtilities.setLongDescSelected(false);
                itemShortDesc.setSelected(true);
            }
        }

    }

    @Override
    public void applyTheme() {
        // Takes the orientation from the shared UI context, then refreshes the look and feel of
        // the menu and its children.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        SwingUtilities.updateComponentTreeUI(this);

    }
}
