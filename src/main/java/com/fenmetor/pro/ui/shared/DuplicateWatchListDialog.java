/*
 * Modal dialog that asks for a name and duplicates the watchlist held by the given mediator under
 * it. The constructor builds a label and text field row above a right-aligned OK and Cancel row,
 * and a key listener clears the field when its text breaks the name rules. showDialog prefills the
 * old name and centres the dialog on the screen. OK, or Enter in the field, calls duplicateModule,
 * which duplicates the plugin through ModuleLauncher, looks the copy up by its new id and gives it
 * the new title. A JSON parse failure is logged, the dialog closes and null is returned.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.JsonParseException;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DuplicateWatchListDialog extends JDialog implements ActionListener {
    private int screenId;
    JTextField txtNewName;
    private JButton btnOk;
    private JButton btnCancel;
    private String oldName;
    private WatchlistMediator mediator;


    public DuplicateWatchListDialog(int screenId, String oldName, WatchlistMediator mediator) {
        super(UIContext.getSharedInstance().getFrameInScreen(screenId), Language.getString("DUPLICATE_WATCHLIST") + " '" + oldName + "'", true);
        // Narrows the modality the superclass set, so only windows under the same owner frame are
        // blocked.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

        this.screenId = screenId;
        this.oldName = oldName;
        this.mediator = mediator;

        setPreferredSize(new Dimension(300, 100));
        getContentPane().setLayout(new FlexGridLayout(new String[]{"80", "100%"}, new String[]{"25", "30"}, 5, 5));
        getContentPane().add(new JLabel(Language.getString("RENAME_DIALOG_NEW_NAME") + " :"));
        txtNewName = new JTextField();
        txtNewName.addActionListener(this);
        txtNewName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Whitespace is removed before the check, so spaces are allowed, but any of ! / :
                // ; . ? " < > * | fails it; for example, "My.List" clears the whole field.
                if (!txtNewName.getText().replaceAll("\\s", "").matches("[^!/\\:;.?\"<>*|]*")) {
                    JOptionPane.showMessageDialog(DuplicateWatchListDialog.this,
                            Language.getString("MSG_ALPHA_NUMERIC_CHARACTERS"),
                            Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
                    txtNewName.setText("");
                } else if (txtNewName.getText().length() > 20) {
                    JOptionPane.showMessageDialog(DuplicateWatchListDialog.this,
                            String.format(Language.getString("MAXIMUM_LENGTH_FOR_COMPONENT_NAME"), 20),
                            Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
                    txtNewName.setText("");
                }
            }
        });
        getContentPane().add(txtNewName);

        // An empty label fills the first cell of the second row, so the button panel falls under
        // the text field.
        getContentPane().add(new JLabel());
        JPanel p = new JPanel(new FlexGridLayout(new String[]{"100%", "80", "80"}, new String[]{"100%"}, 5, 0));
        // The empty first cell takes the spare width and pushes both buttons to the right.
        p.add(new JLabel());
        btnOk = new JButton(Language.getString("OK"));
        btnOk.addActionListener(this);
        p.add(btnOk);
        btnCancel = new JButton(Language.getString("CANCEL"));
        btnCancel.addActionListener(this);
        p.add(btnCancel);
        getContentPane().add(p);

        pack();
        GUISettings.applyOrientation(this);
    }

    public void showDialog() {
        // The old name is selected, so the first keystroke replaces it.
        txtNewName.setText(oldName);
        txtNewName.selectAll();
        Point p = SharedMethods.getScreenCenterPoint(this.screenId);
        // Centres on the point for this screen id, using the size that pack gave.
        setLocation(p.x - getWidth() / 2, p.y - getHeight() / 2);
        setVisible(true);
        toFront();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == btnOk) {
            duplicateModule();
        } else if (src == btnCancel) {
            dispose();
        } else if (src == txtNewName) {
            // Enter in the text field fires an action event, so it duplicates like OK.
            duplicateModule();
        }
    }

    public WatchlistPanel duplicateModule() {

        try {
            // The source panel's predefined flag is off while the plugin is duplicated and set
            // back on only once duplicatePlugin returns.
            mediator.getWatchlistPanel().setStatePreDefined(false);
            String newName= txtNewName.getText();

            int id = ModuleLauncher.duplicatePlugin(mediator.getWatchlistPanel().getPluginId(), mediator.getWatchlistPanel().getScreenId(), true);
            mediator.getWatchlistPanel().setStatePreDefined(true);
            // The copy is found by the id that duplicatePlugin returned and is cast to
            // WatchlistPanel before its titles are set.
            final AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(id);
            ((WatchlistPanel) plugin).setDuplication(true);
            ((WatchlistPanel) plugin).setWatchlistTitle(newName);
            ((WatchlistPanel) plugin).setTitle(newName);
            dispose();
            // actionPerformed ignores this return value; only other callers use it.
            return (WatchlistPanel) plugin;

        }catch (JsonParseException  e){
            DFNLogger.error(DuplicateWatchListDialog.class,"",e);
            dispose();
            return null;
        }

    }
}
