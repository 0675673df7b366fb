/*
 * Shows a modal font picker whose family list, size list and bold/italic boxes start from the font
 * that a CustomFontListener reports, and redraws a sample label through setSample whenever any of
 * these controls fires. The family list keeps only installed families that can draw the localized
 * "LANG" text, and ComboRenderer draws each entry in its own face. OK builds a DFNFont from the
 * three controls, passes it to the listener and disposes the dialog. Cancel or closing the window
 * only disposes it, so showFontCustomizer returns the font it read at the start. The FontSize enum
 * supplies the sizes, and its order must match the size combo's indices.
 */
package com.fenmetor.pro.ui.font;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public class CustomFontCustomizer extends JDialog implements ActionListener {

    private JPanel mainPanel;
    private JPanel sampleTextPanel;
    private JPanel samplePanel;
    private JPanel buttonPanel;
    private JPanel fontPanel;
    private JPanel stylePanel;

    private JCheckBox boldCheckBox;
    private JCheckBox italicCheckBox;

    /**
     * Holds Integer sizes in FontSize declaration order, because the code maps its selected index
     * straight into FontSize.values().
     */
    DFNComboBox sizeComboBox;
    private JLabel sampleLabel;
    private JButton okBtn;
    private JButton cancelBtn;

    DFNComboBox allFontsCombo;
    /**
     * Reloaded from the listener each time the dialog is shown, and replaced only when OK is
     * pressed.
     */
    Font currentFont;
    CustomFontListener fontListener;
    private ComboRenderer fontRenderer;

    public CustomFontCustomizer(CustomFontListener fontListener) {
        this.fontListener = fontListener;
        // The controls are not set from this font here; setSelection does that only in
        // showFontCustomizer.
        this.currentFont = fontListener.getModuleFont();
        createUI();
    }

    private final void createUI() {
        mainPanel = new JPanel();
        // Content goes in rows 2, 4 and 8 and spans columns 2 to 4, so the empty row 6 and its
        // spacers add a gap above the buttons.
        mainPanel.setLayout(new FormLayout("5dlu,fill:pref:grow,20dlu,fill:pref:grow,5dlu", "5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu"));
        // The font panel must be built before the sample panel, because setSample reads both
        // combos when the sample panel is created.
        mainPanel.add(createFontPanel(), CC.xywh(2, 2, 3, 1));
        mainPanel.add(createSamplePanel(), CC.xywh(2, 4, 3, 1));
        mainPanel.add(createButtonPanel(), CC.xywh(2, 8, 3, 1));
        setContentPane(mainPanel);
        setResizable(false);
        setTitle(Language.getString("FONT_CHOOSER"));
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        GUISettings.applyOrientation(this);
        pack();
        setAlwaysOnTop(true);
        applyTheme();
    }

    private final JPanel createFontPanel() {
        fontPanel = new JPanel();
        fontPanel.setLayout(new FormLayout("pref,10,pref", "20,10,20,10,45"));

        Vector fontList = getFontList();
        allFontsCombo = new DFNComboBox(fontList);
        fontRenderer = new ComboRenderer(this);
        allFontsCombo.setRenderer(fontRenderer);
        allFontsCombo.addActionListener(this);
        // The tooltip argument is a Language key, not literal text, and at most 15 families show
        // before the popup scrolls.
        decorateDFNComboBox(allFontsCombo, new Dimension(170, 19), "Font", 15);

        JLabel lbl = new JLabel(Language.getString("FC_ALL"));
        fontPanel.add(lbl, CC.xy(1, 1));
        lbl.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        fontPanel.add(allFontsCombo, CC.xy(1, 3));

        JLabel lblSize = new JLabel(Language.getString("FONT_SIZE"));
        lblSize.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));

        List<Integer> fontSizeList = new ArrayList<Integer>();
        for (FontSize size : FontSize.values()) {
            fontSizeList.add(size.getSize());
        }
        // Builds the model from the enum in declaration order, so index i holds
        // FontSize.values()[i].getSize(); for example, index 4 holds 12.
        sizeComboBox = new DFNComboBox(new DefaultComboBoxModel(fontSizeList.toArray()));
        sizeComboBox.addActionListener(this);

        fontPanel.add(lblSize, CC.xy(3, 1));
        fontPanel.add(sizeComboBox, CC.xy(3, 3));

        stylePanel = new JPanel(new FormLayout("pref,2dlu,pref", "20,5,20"));
        JLabel stylelbl = new JLabel(Language.getString("FONT_STYLE"));
        stylelbl.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        boldCheckBox = new JCheckBox(Language.getString("BOLD"));
        boldCheckBox.addActionListener(this);
        italicCheckBox = new JCheckBox(Language.getString("ITALIC"));
        italicCheckBox.addActionListener(this);
        stylePanel.add(stylelbl, CC.xyw(1, 1, 3));
        stylePanel.add(boldCheckBox, CC.xy(1, 3));
        stylePanel.add(italicCheckBox, CC.xy(3, 3));

        fontPanel.add(stylePanel, CC.xy(1, 5));
        return fontPanel;
    }

    private final JPanel createSamplePanel() {
        samplePanel = new JPanel();
        samplePanel.setLayout(new FormLayout("fill:pref,fill:pref:grow", "fill:pref,5dlu,pref"));
        JLabel lblSample = new JLabel(Language.getString("FONT_SAMPLE"));
        lblSample.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        sampleTextPanel = new JPanel();
        sampleTextPanel.setLayout(new FormLayout("pref:grow,fill:min(200;pref):grow,pref:grow", "pref:grow,35,pref:grow"));
        sampleLabel = new JLabel();
        setSample();
        sampleTextPanel.add(sampleLabel, CC.xy(2, 2));
        samplePanel.add(lblSample, CC.xy(1, 1));
        samplePanel.add(sampleTextPanel, CC.xywh(1, 3, 2, 1));

        return samplePanel;
    }

    private final JPanel createButtonPanel() {
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FormLayout("1:grow,50,5dlu,50,1:grow", "fill:pref"));
        okBtn = new JButton(Language.getString("FONT_OK"));
        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads the size through the selected index and FontSize, not through the combo's
                // item, so the combo and the enum must list the same sizes in the same order.
                currentFont = new DFNFont((String) allFontsCombo.getSelectedItem(), getStyle(),
                        FontSize.values()[sizeComboBox.getSelectedIndex()].getSize());
                // The listener gets the new font before dispose(), which ends the modal setVisible
                // call in showFontCustomizer, so that method returns this same font.
                fontListener.setModuleFont(currentFont);
                dispose();
            }
        });
        cancelBtn = new JButton(Language.getString("FONT_CANCEL"));
        cancelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // currentFont stays as it was read when the dialog opened, so the caller gets the
                // listener's existing font back.
                dispose();
            }
        });
        buttonPanel.add(okBtn, CC.xy(2, 1));
        buttonPanel.add(cancelBtn, CC.xy(4, 1));
        return buttonPanel;
    }

    /**
     * Builds the style by OR-ing AWT flags; with both boxes checked, PLAIN (0) | BOLD (1) | ITALIC
     * (2) gives 3.
     */
    public int getStyle() {
        int style = Font.PLAIN;
        if (boldCheckBox.isSelected()) {
            style = style | Font.BOLD;
        }
        if (italicCheckBox.isSelected()) {
            style = style | Font.ITALIC;
        }
        return style;
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks until OK, Cancel or the close box
     * disposes it. Only then is currentFont returned.
     */
    public Font showFontCustomizer(Component parent) {
        currentFont = fontListener.getModuleFont();
        setSelection();
        setLocationRelativeTo(parent);
        setVisible(true);
        return currentFont;
    }

    private final void setSelection() {
        allFontsCombo.setSelectedItem(currentFont.getFamily());
        // Compares the whole style value, so each of the four bold/italic combinations sets both
        // boxes; for example, style 3 (ITALIC | BOLD) checks both.
        switch (currentFont.getStyle()) {
            case Font.BOLD:
                boldCheckBox.setSelected(true);
                italicCheckBox.setSelected(false);
                break;
            case Font.ITALIC:
                italicCheckBox.setSelected(true);
                boldCheckBox.setSelected(false);
                break;
            case Font.ITALIC | Font.BOLD:
                boldCheckBox.setSelected(true);
                italicCheckBox.setSelected(true);
                break;
            default:
                italicCheckBox.setSelected(false);
                boldCheckBox.setSelected(false);
                break;
        }
        // The int size is boxed to an Integer, so it can equal one of the Integer entries in the
        // size model.
        sizeComboBox.setSelectedItem(currentFont.getSize());
    }

    /**
     * Keeps a family only when canDisplayUpTo returns -1, which means a plain 12-point font of
     * that family can draw every character of the localized "LANG" string.
     */
    public Vector getFontList() {
        Vector fontNames = new Vector();

        String lang = Language.getString("LANG");
        GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fntNames = g.getAvailableFontFamilyNames();
        for (int i = 0; i < fntNames.length; i++) {
            Font font = new Font(fntNames[i], Font.PLAIN, 12);
            if (font.canDisplayUpTo(lang) == -1) {
                fontNames.add(fntNames[i]);
            }
        }
        return fontNames;
    }

    /**
     * The label text reads "family - style - size", and the label's font uses the same three
     * values, so the text describes the face it is drawn in.
     */
    private final void setSample() {
        try {
            sampleLabel.setText((String) allFontsCombo.getSelectedItem() + " - " + FontChooser.styleToString(getStyle()) + " - "
                    + (FontSize.values()[sizeComboBox.getSelectedIndex()]).getSize());
            sampleLabel.setFont(new DFNFont((String) allFontsCombo.getSelectedItem(), getStyle(), (FontSize.values()[sizeComboBox.getSelectedIndex()]).getSize()));
        } catch (Exception e) {
            DFNLogger.error(FontChooser.class, "error in setSample method", e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // All four controls lead to the same refresh; events from other sources are ignored.
        if (e.getSource().equals(allFontsCombo)) {
            setSample();
        } else if (e.getSource().equals(sizeComboBox)) {
            setSample();
        } else if (e.getSource().equals(boldCheckBox)) {
            setSample();
        } else if (e.getSource().equals(italicCheckBox)) {
            setSample();
        }
    }

    /**
     * Makes the inner panels and checkboxes transparent so the dialog background shows through,
     * and frames the whole dialog and the sample area with the theme's "borderColor".
     */
    public void applyTheme() {
        getRootPane().setBorder(BorderFactory.createEmptyBorder());
        fontPanel.setOpaque(false);
        stylePanel.setOpaque(false);
        samplePanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        boldCheckBox.setOpaque(false);
        italicCheckBox.setOpaque(false);
        mainPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        sampleTextPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        fontPanel.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Gives the combo a fixed preferred size, extended mode, a localized tooltip and a visible row
     * limit. It also turns off focus and clears its borders before refreshing its UI.
     */
    public void decorateDFNComboBox(DFNComboBox combo, Dimension size, String toolTip, int maxrow) {
        combo.setPreferredSize(size);
        combo.setExtendedMode(true);
        combo.setToolTipText(Language.getString(toolTip));
        combo.setMaximumRowCount(maxrow);
        combo.setFocusable(false);
        GUISettings.clearBorders(combo);
        SwingUtilities.updateComponentTreeUI(combo);
    }

    /**
     * One label is reused for every row: each call resets its text and colours and draws the
     * family name in that family at 20 points.
     */
    public class ComboRenderer extends JLabel implements ListCellRenderer {

        final CustomFontCustomizer customizer;

        public ComboRenderer(CustomFontCustomizer customizer) {
            super();
            this.customizer = customizer;
            this.setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The family combo's model holds family-name Strings, which is what makes this cast
            // valid.
            String text = (String) value;
            try {
                setText(text);
                // Colours are set on every call because the same label is reused, and colours from
                // a previously selected row would otherwise carry over.
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
                setFont(new DFNFont(text, Font.PLAIN, 20));
            } catch (Exception e) {
            }
            return this;
        }
    }

    /**
     * Declaration order sets the index mapping that the size combo relies on, so a new size can go
     * anywhere in the list, and both the model and the lookups stay in step.
     */
    enum FontSize {

        SIZE8(8), SIZE9(9), SIZE10(10), SIZE11(11), SIZE12(12),
        SIZE14(14), SIZE16(16), SIZE18(18), SIZE20(20), SIZE22(22),
        SIZE24(24), SIZE26(26), SIZE28(28);
        private int size;

        private FontSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }
}
