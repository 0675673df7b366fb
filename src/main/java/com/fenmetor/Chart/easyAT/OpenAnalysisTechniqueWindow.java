/*
 * Builds one list per study kind under tabs, each filled from the merged study list and allowing
 * several selected names. The Open button, a double click or Enter sends every selected name on
 * the shown tab to the IDE and closes the window, while Close only disposes it. Tab index, list
 * index and TYPES index are the same number throughout, which openSelected and the manage subclass
 * rely on to find a tab's kind.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.ide.BasicIDE;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

/**
 * Lists the analysis techniques of each kind, one tab per kind, and opens the selected ones in the
 * IDE (Open button or a double click).
 */
public class OpenAnalysisTechniqueWindow extends StandardDialog implements ActionListener {
    /**
     * TYPES and TITLES are parallel: entry i gives tab i its kind and its title key, so both must
     * keep the same length and order.
     */
    static final ClassTemplateType[] TYPES = {ClassTemplateType.INDICATOR, ClassTemplateType.FUNCTION, ClassTemplateType.STRATEGY,
            ClassTemplateType.PATTERN, ClassTemplateType.SHOW_ME, ClassTemplateType.PAINT_BAR};
    private static final String[] TITLES = {"IDE_INDICATOR", "IDE_FUNCTION", "IDE_STRATEGY", "IDE_PATTER", "IDE_SHOW_ME", "IDE_PAINT_BAR"};

    final BasicIDE ide;
    JTabbedPane tabPane;
    /**
     * One list per entry of TYPES, filled in createContentPanel.
     */
    JList[] lists = new JList[TYPES.length];
    JButton openButton;
    JButton closeButton;

    public static void showEasyDialog(BasicIDE ide) {
        show(new OpenAnalysisTechniqueWindow(ide, Language.getString("OPEN")), ide);
    }

    /**
     * Shared by this class and its subclass, so both are sized, placed on the IDE's screen and
     * oriented the same way before being shown.
     */
    static void show(OpenAnalysisTechniqueWindow window, BasicIDE ide) {
        window.pack();
        SharedMethods.placeInCenter(window, ide.getScreenId());
        GUISettings.applyOrientation(window);
        window.setVisible(true);
    }

    OpenAnalysisTechniqueWindow(BasicIDE ide, String title) {
        // The owner is the frame current in UIContext; ide is kept for opening studies.
        super(UIContext.getSharedInstance().getCurrentFrame(), title);
        this.ide = ide;
        setResizable(false);
    }

    public JComponent createBannerPanel() {
        return null;
    }

    public Dimension getPreferredSize() {
        // Fixed 420 by 420; resizing is turned off in the constructor.
        return new Dimension(420, 420);
    }

    public JComponent createContentPanel() {
        tabPane = new JTabbedPane();
        for (int i = 0; i < TYPES.length; i++) {
            lists[i] = new JList(EasyAnalysisTechniques.getMergedStudyList(TYPES[i]));
            lists[i].setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            lists[i].addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A double click opens the whole selection of the shown tab, not only the
                    // clicked name, which the first click has already selected.
                    if (e.getClickCount() == 2) {
                        openSelected();
                    }
                }
            });
            tabPane.addTab(Language.getString(TITLES[i]), new JScrollPane(lists[i]));
        }
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(7, 5, 5, 5));
        content.add(tabPane, BorderLayout.CENTER);
        return content;
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel buttons = new ButtonPanel();
        openButton = new JButton(Language.getString("OPEN"));
        closeButton = new JButton(Language.getString("CLOSE"));
        openButton.addActionListener(this);
        closeButton.addActionListener(this);
        buttons.addButton(openButton);
        buttons.addButton(closeButton);
        // Enter presses Open.
        getRootPane().setDefaultButton(openButton);
        return buttons;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == openButton) {
            openSelected();
        } else {
            // Any other source, here the Close button, disposes the window; the subclass filters
            // out its Delete button before calling this.
            dispose();
        }
    }

    // every name selected on the shown tab goes to its own IDE tab
    void openSelected() {
        // Only the visible tab is used; selections left on other tabs are ignored.
        int tab = tabPane.getSelectedIndex();
        for (Object name : lists[tab].getSelectedValues()) {
            ide.openEasySTudy((String) name, TYPES[tab]);
        }
        // The window closes even when no name was selected.
        dispose();
    }
}
