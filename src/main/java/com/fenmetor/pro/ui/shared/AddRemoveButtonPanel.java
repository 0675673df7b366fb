/*
 * Builds a popup check-box list of every button id the screen's removable buttons panel knows,
 * ticks the ids found in currentButtons, and shows the popup just below that panel as soon as the
 * constructor runs. Pressing OK hides the popup, collects the ticked ids in list order and hands
 * them to the same panel, looked up again by screenId, through setSelectedButtons.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.swing.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Popup list of all buttons the screen's button panel can show, the ones shown now ticked. OK
 * shows the ticked buttons, in the list's order, on the screen's button panel.
 */
public class AddRemoveButtonPanel extends JPanel {

    /**
     * Kept so apply can look the buttons panel up again when OK is pressed, instead of holding the
     * one found here.
     */
    private final int screenId;
    private final CheckBoxList checkBoxList = new CheckBoxList();
    private final JPopupMenu popup = new JPopupMenu();

    public AddRemoveButtonPanel(String[] currentButtons, int screenId, int width) {
        super(new BorderLayout(0, 4));
        this.screenId = screenId;
        RemovableButtonsPanel buttonsPanel = UIContext.getSharedInstance().getRemovableButtonsPanel(screenId);
        // With no buttons panel or no name map the constructor stops here: nothing is listed, no
        // OK button is added and no popup is shown.
        if (buttonsPanel == null || buttonsPanel.getNamesNButtons() == null) {
            return;
        }
        List<String> allIds = new ArrayList<String>(buttonsPanel.getNamesNButtons().keySet());
        checkBoxList.setListData(allIds.toArray(new String[0]));
        List<String> current = Arrays.asList(currentButtons);
        List<Integer> checked = new ArrayList<Integer>();
        // An index is ticked when its id appears in currentButtons, and ids there that the panel
        // does not know are ignored; for example allIds [A, B, C] with currentButtons [C, X] gives
        // indices [2].
        for (int i = 0; i < allIds.size(); i++) {
            if (current.contains(allIds.get(i))) {
                checked.add(i);
            }
        }
        int[] indices = new int[checked.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = checked.get(i);
        }
        checkBoxList.setCheckBoxListSelectedIndices(indices);

        JButton okButton = new JButton(Language.getString("BP_OK"));
        okButton.addActionListener(e -> apply());
        JScrollPane scrollPane = new JScrollPane(checkBoxList);
        scrollPane.setPreferredSize(new Dimension(Math.max(120, width), 200));
        add(scrollPane, BorderLayout.CENTER);
        add(okButton, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        // The popup shows at x 0 and y equal to the panel's height, so its top meets the buttons
        // panel's bottom edge.
        popup.add(this);
        popup.show(buttonsPanel, 0, buttonsPanel.getHeight());
    }

    private final void apply() {
        popup.setVisible(false);
        // The ticked values come back as objects; toString gives back the string ids that were
        // listed.
        Object[] selected = checkBoxList.getCheckBoxListSelectedValues();
        String[] ids = new String[selected.length];
        for (int i = 0; i < selected.length; i++) {
            ids[i] = selected[i].toString();
        }
        RemovableButtonsPanel buttonsPanel = UIContext.getSharedInstance().getRemovableButtonsPanel(screenId);
        if (buttonsPanel != null) {
            buttonsPanel.setSelectedButtons(ids);
        }
    }
}
