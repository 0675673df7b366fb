/*
 * Builds a popup menu for adding, renaming and removing named baskets in the shared basket data
 * store. Each item's listener asks the user through dialogs and checks the answer against the
 * store's current basket list before calling the store. Rename and remove act on the name last
 * passed to setSelectedBasket, so that must be set before the menu is used. setMenuEnable controls
 * which items can be chosen.
 */
package com.fenmetor.basketorders;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.beans.BasketObject;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

class BORightClickMenu {

    JidePopupMenu rightClickMenu;
    JMenuItem addNewMenu;
    JMenuItem renameMenu;
    JMenuItem removeMenu;
    private String selectedBasket;

    public BORightClickMenu() {
        createTabRightClickMenu();
    }

    private void createTabRightClickMenu() {
        rightClickMenu = new JidePopupMenu();
        addNewMenu = new JMenuItem(Language.getString("BO_ADD"));
        renameMenu = new JMenuItem(Language.getString("BO_RENAME"));
        removeMenu = new JMenuItem(Language.getString("BO_REMOVE"));

        addNewMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // showInputDialog returns null when the dialog is cancelled.
                String name = JOptionPane.showInputDialog(Language.getString("BO_NEW_BASKET_NAME"));
                boolean nameInvalid = false;

                // The checks do not return early: each failing check shows its own message, and
                // the single flag blocks the add if any of them failed.
                if (SharedMethods.isNullOrEmptyString(name)) {
                    JOptionPane.showMessageDialog(rightClickMenu, Language.getString("BO_EMPTY_NAME"));
                    nameInvalid = true;
                }

                // The match is exact and case-sensitive, so "Basket1" and "basket1" count as
                // different names. Each matching basket shows a message.
                for (BasketObject basket : BasketOrderDataStore.getSharedInstance().getBasketList()) {
                    if (basket.getName().equals(name)) {
                        JOptionPane.showMessageDialog(rightClickMenu, Language.getString("BO_EXISTS_NAME"));
                        nameInvalid = true;
                    }
                }

                if (!nameInvalid) {
                    BasketOrderDataStore.getSharedInstance().addNewBasket(name);
                }
            }
        });

        renameMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String name = JOptionPane.showInputDialog(Language.getString("BO_NEW_BASKET_NAME"));

                boolean nameInvalid = false;
                // A cancelled dialog blocks the rename without a message, while an empty string
                // shows one. For null, the duplicate loop finds no match because equals(null) is
                // false.
                if (name == null) {
                    nameInvalid = true;
                } else if (name.equals("")) {
                    JOptionPane.showMessageDialog(rightClickMenu, Language.getString("BO_EMPTY_NAME"));
                    nameInvalid = true;
                }

                for (BasketObject basket : BasketOrderDataStore.getSharedInstance().getBasketList()) {
                    if (basket.getName().equals(name)) {
                        JOptionPane.showMessageDialog(rightClickMenu, Language.getString("BO_EXISTS_NAME"));
                        nameInvalid = true;
                    }
                }

                if (!nameInvalid) {
                    // The new name must differ from every existing name, including the selected
                    // basket's own, so renaming a basket to its current name is refused as a
                    // duplicate.
                    BasketOrderDataStore.getSharedInstance().renameBasket(selectedBasket, name);
                }
            }
        });

        removeMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Removing the only remaining basket is refused with a message, so this menu never
                // empties the basket list.
                if (BasketOrderDataStore.getSharedInstance().getBasketList().size() == 1) {
                    JOptionPane.showMessageDialog(rightClickMenu, Language.getString("BO_LAST_BASKET_UNDELETE"));
                } else {
                    int result = JOptionPane.showConfirmDialog(rightClickMenu , Language.getString("BO_CONFIRM_DELETE"), "", JOptionPane.YES_NO_OPTION);
                    // Any answer but Yes, including closing the dialog, keeps the basket.
                    if (result == JOptionPane.YES_OPTION) {
                        BasketOrderDataStore.getSharedInstance().removeBasket(selectedBasket);
                    }
                }
            }
        });
        rightClickMenu.add(renameMenu);
        rightClickMenu.add(removeMenu);
    }

    public JidePopupMenu getRightClickMenu() {
        return rightClickMenu;
    }

    /**
     * Enables all menu items, or only the add item when false.
     *
     * @param isEnableAll whether rename and remove are enabled too
     */
    public void setMenuEnable(boolean isEnableAll) {
        if (isEnableAll) {
            addNewMenu.setEnabled(true);
            renameMenu.setEnabled(true);
            removeMenu.setEnabled(true);
        } else {
            addNewMenu.setEnabled(true);
            renameMenu.setEnabled(false);
            removeMenu.setEnabled(false);
        }
    }

    /**
     * Stores the basket name that rename and remove will act on. It is not checked against the
     * store here.
     */
    public void setSelectedBasket(String name) {
        selectedBasket = name;
    }
}
