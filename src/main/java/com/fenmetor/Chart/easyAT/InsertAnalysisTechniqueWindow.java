/*
 * Shows one shared study table under a row of tabs, one tab per study kind, with the strategy tab
 * only when the static flag is on. Each tab is a StudyTabLabel that carries its kind and remembers
 * its own selected rows and prompt choice, while switching tabs reloads the single StudyTableModel
 * with the new kind. Callers go through showEasyDialog, which records the target chart frame in
 * the static parent before building the window. OK and Cancel are handled by separate listener
 * classes.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.prochart.ChartFrame;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lists the analysis techniques of each kind (one tab per kind, all sharing one table) and adds
 * the ones selected on any tab to the active graph of the chart window it was opened from.
 */
public class InsertAnalysisTechniqueWindow extends StandardDialog implements ChangeListener {
    // the chart window the studies go to
    static Component parent;
    /**
     * Static, so one call applies to every later window until it is changed again.
     */
    private static boolean showStrategyTab;

    DfnTabbedPane tabPane;
    /**
     * Index of the tab whose studies are in the table; it starts at 0, matching the first tab
     * loaded in createContentPanel, and stateChanged reads it as the tab being left.
     */
    int currentTabIndex;
    SortableTable sortableTable;
    StudyTableModel tableModel;
    JCheckBox promtFormat;
    TableProgressPane progressPane;

    /**
     * Whether the next window also offers strategies; read when the window opens.
     */
    public static void setShowStrategyTab(boolean show) {
        showStrategyTab = show;
    }

    public static void showEasyDialog(ChartFrame frame) {
        // parent is static and replaced on each call, so it always holds the frame of the most
        // recent call.
        parent = frame;
        InsertAnalysisTechniqueWindow window = new InsertAnalysisTechniqueWindow();
        window.pack();
        window.setLocationRelativeTo(frame);
        window.setVisible(true);
    }

    private InsertAnalysisTechniqueWindow() {
        // The owner is the frame current in UIContext; the chart frame passed to showEasyDialog is
        // used only for placement and as parent.
        super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("INSERT_ANALYSIS_TECHNIQUE"));
        setResizable(false);
    }

    public JComponent createBannerPanel() {
        // Returning null leaves out the banner, and the button panel below likewise, as OK and
        // Cancel sit in the content panel's bottom row.
        return null;
    }

    public ButtonPanel createButtonPanel() {
        return null;
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed size; with setResizable(false) in the constructor the window keeps it.
        return new Dimension(450, 460);
    }

    public JComponent createContentPanel() {
        tabPane = new DfnTabbedPane();
        tabPane.addTab(Language.getString("CHART_INDICATORS"), new StudyTabLabel(this, ClassTemplateType.INDICATOR));
        tabPane.addTab(Language.getString("CHART_PATTERNS"), new StudyTabLabel(this, ClassTemplateType.PATTERN));
        tabPane.addTab(Language.getString("ANA_TECH_SHOWME"), new StudyTabLabel(this, ClassTemplateType.SHOW_ME));
        tabPane.addTab(Language.getString("CHART_CONDI_COLOR_TYPE"), new StudyTabLabel(this, ClassTemplateType.PAINT_BAR));
        // When added, the strategy tab is the fifth, index 4; the other tabs keep indexes 0 to 3.
        if (showStrategyTab) {
            tabPane.addTab(Language.getString("STRATEGIES"), new StudyTabLabel(this, ClassTemplateType.STRATEGY));
        }

        tableModel = new StudyTableModel();
        // The model starts on tab 0's kind so the table matches currentTabIndex, which also starts
        // at 0.
        tableModel.changeDataStore(getStudyTypeForIndex(0));
        sortableTable = new SortableTable(tableModel);
        sortableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // favourite column: a centred check box, written back to the profile on close
        sortableTable.getColumnModel().getColumn(2).setCellRenderer(sortableTable.getDefaultRenderer(Boolean.class));
        sortableTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new CenteredCheckBox(this)));
        JScrollPane scrollPane = new JScrollPane(sortableTable);
        // The scroll pane is wrapped so a progress overlay can cover the table; the overlay panel,
        // not the scroll pane, goes into the layout.
        progressPane = TableProgressPane.wrapTableForProgressPane(scrollPane);
        // Registered only after the table and model exist, since stateChanged uses both; the
        // addTab calls above come earlier, so they do not trigger it.
        tabPane.addChangeListener(this);

        promtFormat = new JCheckBox(Language.getString("CHART_FORMAT_SHOWN_STUDIES"));
        JButton okButton = new JButton(Language.getString("ATW_OK"));
        okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        okButton.setPreferredSize(new Dimension(60, 20));
        okButton.addActionListener(new InsertAnalysisTechniqueWindowClosure8(this));
        // Enter in the window presses OK.
        getRootPane().setDefaultButton(okButton);
        JButton cancelButton = new JButton(Language.getString("ATW_CANCEL"));
        cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        cancelButton.setPreferredSize(new Dimension(60, 20));
        cancelButton.addActionListener(new InsertAnalysisTechniqueWindowClosure9(this));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(promtFormat, BorderLayout.WEST);
        bottom.add(buttons, BorderLayout.EAST);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(7, 5, 5, 5));
        content.add(tabPane, BorderLayout.NORTH);
        content.add(progressPane.getOverlayablePanel(), BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
        GUISettings.applyOrientation(content);
        return content;
    }

    /**
     * Every tab component must be a StudyTabLabel or the cast fails, and index must name an
     * existing tab.
     */
    ClassTemplateType getStudyTypeForIndex(int index) {
        return ((StudyTabLabel) tabPane.getComponentAt(index)).getStudyType();
    }

    /**
     * Keeps the old tab's selection and prompt choice, loads the new tab's studies into the table
     * and puts back what was selected there before.
     */
    public void stateChanged(ChangeEvent e) {
        // The tab being left is read before currentTabIndex changes; reversing the order would
        // store the old rows on the new tab.
        StudyTabLabel oldTab = (StudyTabLabel) tabPane.getComponentAt(currentTabIndex);
        oldTab.setSelectedRows(sortableTable.getSelectedRows());
        oldTab.setPromptEnabled(promtFormat.isSelected());
        currentTabIndex = tabPane.getSelectedIndex();
        StudyTabLabel tab = (StudyTabLabel) tabPane.getComponentAt(currentTabIndex);
        // Loads the new kind's studies; the following fireTableDataChanged makes the table reread
        // its row count and values.
        tableModel.changeDataStore(tab.getStudyType());
        tableModel.fireTableDataChanged();
        // The selection model still holds the old tab's row indexes, so it is emptied before
        // restoring.
        sortableTable.clearSelection();
        // Keys of the tab's name map are used as row indexes; any beyond the new row count are
        // skipped, e.g. a saved row 7 when the list has 5 rows.
        for (Integer row : tab.getStudyNames().keySet()) {
            if (row < sortableTable.getRowCount()) {
                sortableTable.addRowSelectionInterval(row, row);
            }
        }
        // The prompt check box is shared by all tabs, so it is reset to this tab's own choice.
        promtFormat.setSelected(tab.isPromptEnabled());
    }
}
