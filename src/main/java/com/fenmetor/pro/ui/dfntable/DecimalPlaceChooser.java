/*
 * A movable popup that shows a table model's current decimal-place setting and lets the user pick
 * a new one from a combo box. The constructor stores the model and the maximum, then createUI
 * builds the labels, the combo and the OK and Cancel buttons; showPopup then places the window
 * over the given parent component. Row 0 of the model is read at columns -7 and -1 to show and
 * preselect the current value. Only OK writes back, storing the chosen combo index minus one at
 * row 0, column -7.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class DecimalPlaceChooser extends JidePopup implements ActionListener {

    private TableModel model;
    private JPanel optionPanel;
    private DFNComboBox decimalsCombo;
    private JButton okBtn = null;
    private JButton cancelBtn = null;
    private JComponent parent;
    private int maxDecimalPlaces;

    public DecimalPlaceChooser(TableModel dm, int maxDecimalPlaces, JComponent parent) {
        super();
        // Must be set before createUI runs, because createUI builds the combo's choices from it.
        this.maxDecimalPlaces = maxDecimalPlaces;
        this.setMovable(true);
        this.setGripperLocation(1);
        this.model = dm;
        this.setBackToOriginalInsets(new Insets(0, 0, 0, 0));
        this.parent = parent;
        createUI();
        GUISettings.applyOrientation(this);
    }

    @Override
    public void showPopup() {
        super.showPopup();
        Point p = parent.getLocationOnScreen();
        // Centres the window horizontally on the parent and puts its top edge at the parent's
        // vertical midpoint; a parent at x 100 and 400 wide with a window 250 wide gives x = 100 +
        // 200 - 125 = 175. This runs after the superclass has shown the popup, so it moves the
        // window the superclass displayed.
        _window.setLocation(p.x + (parent.getWidth() / 2 - _window.getWidth() / 2), (p.y + parent.getHeight() / 2));
    }

    public void createUI() {

        this.setLayout(new BorderLayout(0, 0));
        this.setPreferredSize(new Dimension(370, 140));

        optionPanel = new JPanel(new FlexGridLayout(new String[]{"55%", "5", "45%"}, new String[]{"22", "22", "4"}));

        // First entry means "symbol specific", followed by 0..maxDecimalPlaces
        Vector decimalVector = new Vector(maxDecimalPlaces);
        decimalVector.add(Language.getString("SYMBOL_SPECIFIC"));
        // Index 0 is the symbol-specific entry, so index k+1 holds k; a maximum of 4 gives six
        // entries, the symbol-specific text followed by 0 to 4.
        for (int i = 0; i <= maxDecimalPlaces; i++) {
            decimalVector.add(Integer.toString(i));
        }
        decimalsCombo = new DFNComboBox(decimalVector);
        JLabel lab1 = new JLabel(Language.getString("CURRENT_DECIMAL_PLACES"));
        lab1.setHorizontalAlignment(JLabel.TRAILING);
        // Components are added as label, empty spacer, value, twice, which matches the three
        // column specs of the option grid.
        optionPanel.add(lab1);
        optionPanel.add(new JLabel());
        // A negative value in column -7 is shown as the symbol-specific text; otherwise the value
        // from column -1 is shown. Column -7 is cast to Integer, so the model must return an
        // Integer there.
        optionPanel.add(new JLabel(String.valueOf(((Integer) model.getValueAt(0, -7) < 0 ? Language.getString("SYMBOL_SPECIFIC") : model.getValueAt(0, -1)))));
        JLabel lab2 = new JLabel(Language.getString("SELECT_DECIMAL_PLACES"));
        lab2.setHorizontalAlignment(JLabel.TRAILING);
        optionPanel.add(lab2);
        optionPanel.add(new JLabel());
        optionPanel.add(decimalsCombo);

        if ((Integer) model.getValueAt(0, -7) >= 0) {
            // Shifts the stored count past the leading entry, so a count of 2 selects index 3;
            // when column -7 is negative, no selection is made here.
            decimalsCombo.setSelectedIndex((Integer) model.getValueAt(0, -1) + 1);
        }

        okBtn = new JButton(Language.getString("COMMON_OK"));
        cancelBtn = new JButton(Language.getString("COMMON_CANCEL"));

        okBtn.addActionListener(this);
        cancelBtn.addActionListener(this);

        JPanel btnPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50", "5", "50", "50%"}, new String[]{"20"}));

        btnPanel.add(new JLabel(""));
        btnPanel.add(okBtn);
        btnPanel.add(new JLabel(""));
        btnPanel.add(cancelBtn);

        // Replaces the layout set at the top with a one-column grid that puts the options in the
        // upper 70% and the buttons in the lower 30%.
        this.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"70%", "30%"}));
        this.add(optionPanel);
        this.add(btnPanel);
        this.setSize(250, 80);
        this.setPreferredSize(new Dimension(250, 80));
    }

    protected JRootPane createRootPane() {
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        // Escape is bound window-wide to an action whose body is empty, so the key runs no code of
        // this popup.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {

            }
        });
        return rootPane;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okBtn) {
            // Reverses the one-place shift of the list: the symbol-specific entry at index 0
            // stores -1, which createUI reads back as symbol specific, and index 3 stores 2.
            int indx = decimalsCombo.getSelectedIndex() - 1;
            model.setValueAt(indx, 0, -7);
            hidePopup();
        } else if (e.getSource() == cancelBtn) {
            hidePopup();
        }
    }
}
