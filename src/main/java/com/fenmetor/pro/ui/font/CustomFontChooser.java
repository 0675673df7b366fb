/*
 * Modal Swing dialog for choosing a font family, bold and italic style and a point size, with a
 * sample label that setSample redraws after each control change. The constructor reads the
 * listener's font and builds the panels. showFontCustomizer re-reads that font, resets the
 * controls through setSelection and blocks until the dialog is disposed. OK builds a DFNFont from
 * the all-fonts combo, the check boxes and the size list, stores it in currentFont and passes it
 * to the listener. Both family combos share one listener that mirrors a pick in either combo into
 * the other.
 */
package com.fenmetor.pro.ui.font;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomFontChooser extends JDialog implements Themeable {

    private JPanel mainPanel;
    private JPanel sampleTextPanel;
    private JPanel samplePanel;
    private JPanel buttonPanel;
    private JPanel fontPanel;
    private JPanel sizePanel;
    private JPanel stylePanel;
    /**
     * Set from FontListModel.getSharedInstance in createFontPanel; the all-fonts branch of
     * fontComboListener appends each pick to its recent fonts.
     */
    FontListModel listModel;
    private JCheckBox boldCheckBox;
    private JCheckBox italicCheckBox;
    DFNComboBox sizeComboBox;
    private JLabel sampleLabel;
    private JButton okBtn;
    private JButton cancelBtn;
    /**
     * Font the dialog starts from and returns. Only the OK handler replaces it, so after Cancel or
     * closing the window, showFontCustomizer returns the font read from the listener.
     */
    Font currentFont;
    CustomFontListener fontListener;
    JComboBox allFontsCombo = null;
    JComboBox recentFontsCombo = null;

    // keeps the "all fonts" and "recent fonts" combos in sync without re-triggering each other
    ActionListener fontComboListener = new ActionListener() {
        // Only a pick in the all-fonts combo is added to the recent fonts. A pick in the recent
        // combo is copied into the all-fonts combo because setSample and the OK handler read the
        // family from allFontsCombo alone.
        public void actionPerformed(ActionEvent event) {
            Font font = null;
            if (event.getSource() == allFontsCombo) {
                font = (Font) allFontsCombo.getSelectedItem();
                allFontsCombo.setSelectedItem(font);
                allFontsCombo.updateUI();
                recentFontsCombo.removeActionListener(this);
                listModel.addToRecentFonts(font);
                recentFontsCombo.setFont(font);
                recentFontsCombo.updateUI();
                recentFontsCombo.setSelectedItem(font);
                recentFontsCombo.updateUI();
                recentFontsCombo.addActionListener(this);
            } else {
                font = (Font) recentFontsCombo.getSelectedItem();
                recentFontsCombo.setSelectedItem(font);
                recentFontsCombo.updateUI();
                allFontsCombo.removeActionListener(this);
                allFontsCombo.setSelectedItem(font);
                allFontsCombo.setFont(font);
                allFontsCombo.updateUI();
                allFontsCombo.addActionListener(this);
            }


            setSample();

        }
    };


    /**
     * currentFont must be set before createUI, because the font, style and size panels read its
     * name, style and size.
     */
    public CustomFontChooser(CustomFontListener fontListener) {
        this.fontListener = fontListener;
        this.currentFont = fontListener.getModuleFont();
        createUI();
    }

    public void createUI() {
        mainPanel = new JPanel();
        // Five columns with 5dlu outer margins and a 20dlu gap. The font, sample and button panels
        // span columns 2 to 4, while the style and size panels sit side by side in columns 2 and
        // 4.
        mainPanel.setLayout(new FormLayout("5dlu,fill:pref:grow,20dlu,fill:pref:grow,5dlu", "5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu"));

        mainPanel.add(createFontPanel(), CC.xywh(2, 2, 3, 1));
        mainPanel.add(createStylePanel(), CC.xy(2, 4));
        mainPanel.add(createSizePanel(), CC.xy(4, 4));
        // Built after the font, style and size panels because its setSample call reads the combos
        // and check boxes those panels create.
        mainPanel.add(createSamplePanel(), CC.xywh(2, 6, 3, 1));
        mainPanel.add(createButtonPanel(), CC.xywh(2, 8, 3, 1));

        setContentPane(mainPanel);
        setResizable(false);
        setTitle(Language.getString("FONT_CHOOSER"));
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
        setAlwaysOnTop(true);
        // Runs last because it sets borders and opacity on the panels created above.
        applyTheme();
    }


    private final JPanel createButtonPanel() {
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FormLayout("1:grow,50,5dlu,50,1:grow", "fill:pref"));
        okBtn = new JButton(Language.getString("FONT_OK"));
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The size comes from the selected index. That index lines up with
                // FontSize.values() because createSizePanel fills the combo in enum order, so
                // index 4 gives SIZE12, i.e. 12. This requires a selected size, since
                // getSelectedIndex returns -1 when none is selected.
                currentFont = new DFNFont(((Font) allFontsCombo.getSelectedItem()).getName(), getStyle(), FontSize.values()[sizeComboBox.getSelectedIndex()].getSize());
                fontListener.setModuleFont(currentFont);
                dispose();
            }
        });

        cancelBtn = new JButton(Language.getString("FONT_CANCEL"));
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Closes without changing currentFont or notifying the listener.
                dispose();
            }
        });

        buttonPanel.add(okBtn, CC.xy(2, 1));
        buttonPanel.add(cancelBtn, CC.xy(4, 1));

        return buttonPanel;
    }

    private final JPanel createSamplePanel() {
        samplePanel = new JPanel();
        samplePanel.setLayout(new FormLayout("fill:pref,fill:pref:grow", "fill:pref,5dlu,pref"));
        JLabel label = new JLabel(Language.getString("FONT_SAMPLE"));
        label.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        sampleTextPanel = new JPanel();
        sampleTextPanel.setLayout(new FormLayout("pref:grow,fill:min(200;pref),pref:grow", "pref:grow,35,pref:grow"));
        sampleLabel = new JLabel();
        setSample();
        sampleTextPanel.add(sampleLabel, CC.xy(2, 2));
        samplePanel.add(label, CC.xy(1, 1));
        samplePanel.add(sampleTextPanel, CC.xywh(1, 3, 2, 1));
        return samplePanel;
    }

    private final JPanel createSizePanel() {
        sizePanel = new JPanel();
        sizePanel.setLayout(new FormLayout("fill:pref", "fill:pref,5dlu,fill:pref"));
        JLabel label = new JLabel(Language.getString("FONT_SIZE"));
        label.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        // Entries are boxed Integers in enum order, so each combo index equals the matching
        // FontSize ordinal.
        ArrayList sizes = new ArrayList();
        for (FontSize FS : FontSize.values()) {
            sizes.add(FS.getSize());
        }
        sizeComboBox = new DFNComboBox(new DefaultComboBoxModel(sizes.toArray()));
        // The int size is autoboxed and matched against the list by Integer equality. This happens
        // before the listener is attached, so building the panel triggers no sample update.
        sizeComboBox.setSelectedItem(currentFont.getSize());
        sizeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setSample();
            }
        });
        sizePanel.add(label, CC.xy(1, 1));
        sizePanel.add(sizeComboBox, CC.xy(1, 3));
        return sizePanel;
    }

    private final JPanel createStylePanel() {
        stylePanel = new JPanel();
        stylePanel.setLayout(new FormLayout("fill:pref,5dlu,fill:pref", "fill:pref,5dlu,fill:pref"));
        JLabel label = new JLabel(Language.getString("FONT_STYLE"));
        label.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));

        boldCheckBox = new JCheckBox(Language.getString("BOLD"));
        boldCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setSample();
            }
        });
        italicCheckBox = new JCheckBox(Language.getString("ITALIC"));
        italicCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setSample();
            }
        });
        // Style 3 is Font.BOLD | Font.ITALIC (1 | 2), so both boxes get ticked. Plain (0) leaves
        // both clear, since the boxes start unselected here.
        switch (currentFont.getStyle()) {
            case Font.BOLD:
                boldCheckBox.setSelected(true);
                break;
            case Font.ITALIC:
                italicCheckBox.setSelected(true);
                break;
            case 3:
                boldCheckBox.setSelected(true);
                italicCheckBox.setSelected(true);
            default:
                break;
        }
        stylePanel.add(label, CC.xywh(1, 1, 3, 1));
        stylePanel.add(boldCheckBox, CC.xy(1, 3));
        stylePanel.add(italicCheckBox, CC.xy(3, 3));
        return stylePanel;
    }

    private final JPanel createFontPanel() {
        fontPanel = new JPanel();
        fontPanel.setLayout(new FormLayout("fill:pref:grow", "20,18,5,20,18,5"));
        listModel = FontListModel.getSharedInstance();
        allFontsCombo = new DFNComboBox(FontListModel.getSharedInstance().getAllFonts());
        allFontsCombo.setRenderer(new FontComboRenderer());
        allFontsCombo.setEditor(new FontComboEditor());
        // Seeds the recent list with the current family when the list is empty, so the recent
        // combo has at least that entry to select.
        if (FontListModel.getSharedInstance().getRecentFonts().size() < 1)
            FontListModel.getSharedInstance().addToRecentFonts(Font.decode(currentFont.getName()));
        recentFontsCombo = new DFNComboBox(new FontListModel.RecentFontModel());
        recentFontsCombo.setRenderer(new FontComboRenderer());
        recentFontsCombo.setEditor(new FontComboEditor());
        try {
            recentFontsCombo.setSelectedItem(Font.decode(currentFont.getName()));
        } catch (Exception ex) {
            DFNLogger.error(getClass(), "", ex);
        }
        // Like the recent combo above, this is set before fontComboListener is attached. As a
        // result, the initial selections neither add to the recent fonts nor call setSample before
        // sampleLabel exists.
        allFontsCombo.setSelectedItem(Font.decode(currentFont.getName()));
        allFontsCombo.addActionListener(fontComboListener);
        recentFontsCombo.addActionListener(fontComboListener);
        JLabel label = new JLabel(Language.getString("FC_ALL"));
        fontPanel.add(label, CC.xy(1, 1));
        label.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        fontPanel.add(allFontsCombo, CC.xy(1, 2));
        JLabel label2 = new JLabel(Language.getString("FC_RECENT"));
        label2.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        fontPanel.add(label2, CC.xy(1, 4));
        fontPanel.add(recentFontsCombo, CC.xy(1, 5));
        return fontPanel;
    }

    final void setSample() {
        try {
            // The label shows family, style text and size joined by " - " and is drawn in that
            // same font. Any exception is logged and leaves the previous sample in place.
            sampleLabel.setText(((Font) allFontsCombo.getSelectedItem()).getName() + " - " + FontChooser.styleToString(getStyle()) + " - " + FontSize.values()[sizeComboBox.getSelectedIndex()].getSize());
            sampleLabel.setFont(new DFNFont(((Font) allFontsCombo.getSelectedItem()).getName(), getStyle(), FontSize.values()[sizeComboBox.getSelectedIndex()].getSize()));
        } catch (Exception ex) {
            DFNLogger.error(FontChooser.class, "error in setSample method", ex);
        }
    }

    /**
     * setVisible blocks because the dialog is modal, so the method returns only after OK, Cancel
     * or closing disposes the dialog. The same instance can be shown again later.
     */
    public Font showFontCustomizer(Component parentComponent) {
        currentFont = fontListener.getModuleFont();
        // Resets controls that may still hold choices from an earlier showing back to the
        // listener's current font.
        setSelection();
        setLocationRelativeTo(parentComponent);
        setVisible(true);

        return currentFont;
    }

    private final void setSelection() {
        // With fontComboListener now attached, a matching selection here mirrors the family into
        // the recent combo, adds it to the recent fonts and redraws the sample.
        allFontsCombo.setSelectedItem(Font.decode(currentFont.getName()));
        // Unlike createStylePanel, every case sets both boxes, because either may still be ticked
        // from the last showing.
        switch (currentFont.getStyle()) {
            case Font.BOLD:
                boldCheckBox.setSelected(true);
                italicCheckBox.setSelected(false);
                break;
            case Font.ITALIC:
                italicCheckBox.setSelected(true);
                boldCheckBox.setSelected(false);
                break;
            case 3:
                boldCheckBox.setSelected(true);
                italicCheckBox.setSelected(true);
                break;
            default:
                italicCheckBox.setSelected(false);
                boldCheckBox.setSelected(false);
                break;
        }
        // With its listener attached, this also redraws the sample at the restored size.
        sizeComboBox.setSelectedItem(currentFont.getSize());

    }

    public int getStyle() {
        // Starts at Font.PLAIN (0) and ORs in each ticked box: bold gives 1, italic gives 2, both
        // give 3.
        int fontStyle = Font.PLAIN;
        if (boldCheckBox.isSelected())
            fontStyle |= Font.BOLD;
        if (italicCheckBox.isSelected())
            fontStyle |= Font.ITALIC;
        return fontStyle;
    }

    public void applyTheme() {
        // Makes the sub-panels and check boxes transparent so the main panel's background shows
        // through. It draws one-pixel borders in the theme's borderColor around the dialog content
        // and the sample area. It requires the components built by createUI to exist.
        getRootPane().setBorder(BorderFactory.createEmptyBorder());
        fontPanel.setOpaque(false);
        stylePanel.setOpaque(false);
        sizePanel.setOpaque(false);
        samplePanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        boldCheckBox.setOpaque(false);
        italicCheckBox.setOpaque(false);
        mainPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        sampleTextPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        fontPanel.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Fixed list of offered point sizes. Its declaration order defines the size combo's indexes,
     * which setSample and the OK handler map back through values().
     */
    enum FontSize {
        SIZE8(8), SIZE9(9), SIZE10(10), SIZE11(11), SIZE12(12), SIZE14(14), SIZE16(16), SIZE18(18), SIZE20(20), SIZE22(22), SIZE24(24), SIZE26(26), SIZE28(28);

        private int size;

        FontSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }
}
