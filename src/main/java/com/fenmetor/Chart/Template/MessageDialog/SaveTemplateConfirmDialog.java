/*
 * Asks whether the current chart's layout should be stored as a named template, using one dialog
 * instance that every call reuses. On first use showMessage creates that instance; on every call
 * it loads the target GraphFrame and template name, clears the don't-ask-again box and shows the
 * dialog. On Yes, the frame's layout is captured with LayoutFactory and stored under the template
 * name in the template map for the graph's mode. If the box is ticked, Yes also switches the
 * template save option to always save. The dialog registers itself with the shared Theme so that
 * applyTheme can recolour it.
 */
package com.fenmetor.Chart.Template.MessageDialog;

import com.fenmetor.Chart.ChartLayoutData;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.Chart.LayoutFactory;
import com.fenmetor.Chart.Template.ChartTemplateStore;
import com.fenmetor.Chart.Template.TemplateSaveOption;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.prochart.ChartSettings;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SaveTemplateConfirmDialog extends StandardDialog implements ActionListener, Themeable {

    /**
     * The single shared dialog. Each showMessage call overwrites graphFrame and templateName, so
     * they describe the most recent request.
     */
    private static volatile SaveTemplateConfirmDialog instance;
    private JButton yesButton;
    private JButton noButton;
    private GraphFrame graphFrame;
    private String templateName;
    private JCheckBox dontAskAgainBox;
    private JLabel noteLabel;

    /**
     * Synchronized so that concurrent first calls share one dialog. The checkbox is reset on every
     * call so a tick from an earlier prompt is not carried over.
     */
    public static synchronized void showMessage(GraphFrame graphFrame, String templateName) {

        if (instance == null) {
            instance = new SaveTemplateConfirmDialog();
        }
        instance.graphFrame = graphFrame;
        instance.templateName = templateName;
        instance.dontAskAgainBox.setSelected(false);

        instance.setVisible(true);
    }

    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * Rereads the theme colours and reapplies them to the note label and the button borders. Those
     * components had these colours set explicitly from the theme when they were built.
     */
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        this.noteLabel.setForeground(Theme.getColor("CHAT_BOREDER"));
        this.yesButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        this.noButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
    }

    public JComponent createContentPanel() {

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        // Two rows, the question and a smaller note, separated by a 15-pixel vertical gap.
        JPanel msgPanel = new JPanel(new GridLayout(2, 1, 2, 15));
        this.noteLabel = new JLabel(Language.getString("TEMP_SAVE_PREFERENCES_NOTE"));
        this.noteLabel.setFont(Theme.getSharedInstance().getDefaultFont(10, Font.PLAIN));
        this.noteLabel.setForeground(Theme.getColor("CHAT_BOREDER"));
        
        // The [DEFAULT] placeholder in the localized message is removed before display.
        msgPanel.add(new JLabel(Language.getString("TEMP_SAVE_MSG").replace("[DEFAULT]", "")));
        msgPanel.add(this.noteLabel);
        msgPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 10));

        panel.add(msgPanel, BorderLayout.CENTER);
        panel.add(createButtonBar(), BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Returns null because Yes and No sit in the custom bar from createButtonBar.
     */
    public ButtonPanel createButtonPanel() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source.equals(this.yesButton)) {

            // graphFrame and templateName come from the latest showMessage call. The layout is
            // read at click time, so changes made while the prompt is open are included.
            ChartLayoutData data = LayoutFactory.saveGraph(graphFrame);
            ChartTemplateStore.getTemplateMapForChartMode(graphFrame.getGraph().getMode()).put(this.templateName, data);
            // The don't-ask-again choice is honoured only on Yes; pressing No ignores the
            // checkbox.
            if (this.dontAskAgainBox.isSelected()) {
                ChartSettings.getSettings().setTemplateSaveOption(TemplateSaveOption.ALWAYS_SAVE_CHART_TEMPLATE);
            }
            this.setDialogResult(-1);
            this.setVisible(false);
            this.dispose();
        } else if (source.equals(this.noButton)) {
            this.setDialogResult(-1);
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * The left-aligned flow puts the checkbox first, then an empty 80x20 label as a gap, then Yes
     * and No. It also assigns yesButton, noButton and dontAskAgainBox, which showMessage and
     * actionPerformed use.
     */
    private final JPanel createButtonBar() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        final JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.yesButton = new JButton(Language.getString("YES"));
        this.noButton = new JButton(Language.getString("NO"));
        this.dontAskAgainBox = new JCheckBox(Language.getString("TEMP_DONT_ASK_ME_AGAIN"));
        this.dontAskAgainBox.setHorizontalAlignment(SwingConstants.LEFT);

        this.yesButton.setPreferredSize(new Dimension(80, 20));
        this.yesButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        this.yesButton.addActionListener(this);

        this.noButton.setPreferredSize(new Dimension(80, 20));
        this.noButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        this.noButton.addActionListener(this);
        JLabel spacer = new JLabel();
        spacer.setPreferredSize(new Dimension(80, 20));
        buttonPanel.add(this.dontAskAgainBox);
        buttonPanel.add(spacer);
        buttonPanel.add(this.yesButton);
        buttonPanel.add(this.noButton);
        panel.add(separator, BorderLayout.NORTH);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Private, so instances come only through showMessage. The dialog is positioned relative to
     * the application's main frame rather than a chart frame.
     */
    private SaveTemplateConfirmDialog() {
        super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MESSAGE"));

        this.setResizable(false);
        this.pack();
        this.setLocationRelativeTo(UIContext.getFrame());
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        GUISettings.applyOrientation(this);
        Theme.getSharedInstance().registerComponent(this);
    }
}
