/*
 * Asks for a name in a modal dialog owned by the main frame, then opens a new watchlist module
 * titled with that name. The screen id is captured at construction and is used both to center the
 * dialog and as the screen the module is opened on. OK opens a multi-column or a standard
 * watchlist depending on the type given. Cancel only logs. Both buttons hide the dialog without
 * disposing it, which returns control to showDialog.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WatchlistNameDialog extends JDialog implements ActionListener {

    /**
     * Read once in the constructor, so switching screens while the dialog is open does not change
     * where the module opens.
     */
    private int screenId = 0;

    private String watchlistType;
    /**
     * Still null when createNamePanel runs from the constructor, so the name field starts empty.
     */
    private String watchlistName;

    private JButton okButton;
    private JButton cancelButton;

    private JPanel buttonPanel;
    private JPanel namePanel;

    private JTextField nameField;
    private AbstractPlugin openedModule = null;

    public WatchlistNameDialog(String watchlistType) {
        super(UIContext.getFrame(), "", true);
        this.watchlistType = watchlistType;
        screenId = UIContext.getSharedInstance().getCurrentScreenId();
        this.setTitle(Language.getString("CHANGE_WATCHLIST_NAME"));
        initLayout();
    }

    private final void initLayout() {
        setPreferredSize(new Dimension(getDefaultWidth(), getDefaultHeight()));
        setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "25", "25" }, 5, 5));
        add(createNamePanel());
        add(createButtonPanel());
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(okButton)) {
            // Only this exact type id opens a multi-column watchlist. Any other value, including
            // an unknown one, opens the standard watchlist.
            if (watchlistType.equals("ID_MULTI_COLUMN_WATCHLIST")) {
                openedModule = ModuleLauncher.openNewModule("ID_MULTI_COLUMN_WATCHLIST", screenId);
            } else {
                openedModule = ModuleLauncher.openNewModule("ID_WATCHLIST", screenId);
            }
            DFNLogger.log(WatchlistNameDialog.class, "Ok Action Called");
            // The name is trimmed before it is kept and used as the new module's title.
            watchlistName = nameField.getText().trim();

            openedModule.setTitle(watchlistName);

        } else if (e.getSource().equals(cancelButton)) {
            DFNLogger.log(WatchlistNameDialog.class, "Cancel Action Called");
        }
        // Hiding a modal dialog ends the blocking setVisible(true) call in showDialog. The
        // instance is not disposed and keeps its typed text if shown again.
        this.setVisible(false);

    }

    public void showDialog() {

        Point p = SharedMethods.getScreenCenterPoint(screenId);
        // Centering uses the preferred size set in initLayout. For a screen center of (960, 540)
        // and 245x100, the dialog is placed at (960 - 122, 540 - 50) = (838, 490).
        this.setLocation(p.x - this.getPreferredSize().width / 2, p.y - this.getPreferredSize().height / 2);
        this.pack();
        // Because the dialog is modal, this call blocks until actionPerformed hides it.
        this.setVisible(true);
        this.toFront();

    }

    private final JPanel createButtonPanel() {
        // The empty panel fills the stretching first column, which pushes the two 50-pixel buttons
        // to the trailing edge.
        buttonPanel = new JPanel(new FlexGridLayout(new String[] { "100%", "50", "50" }, new String[] { "100%" }, 5, 0));
        okButton = new JButton(Language.getString("CONDITIONAL_WATCHLIST_OK"));
        cancelButton = new JButton(Language.getString("CONDITIONAL_WATCHLIST_CANCEL"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        buttonPanel.add(new JPanel());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    private final JPanel createNamePanel() {
        namePanel = new JPanel(new FlexGridLayout(new String[] { "70", "150", "100%" }, new String[] { "100%" }));
        JLabel label1 = new JLabel(Language.getString("CONDITIONAL_WATCHLIST_NAME"));
        namePanel.add(label1);
        nameField = new JTextField(watchlistName);
        namePanel.add(nameField);
        return namePanel;
    }

    /**
     * This width and the default height fix the dialog at 245x100 and also feed the centering
     * arithmetic in showDialog.
     */
    private final int getDefaultWidth() {
        return 245;
    }

    private final int getDefaultHeight() {
        return 100;
    }
}
