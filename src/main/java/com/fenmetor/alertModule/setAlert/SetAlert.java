/*
 * Builds and drives a Swing panel where the user lists alert conditions for one instrument in a
 * table, picks notification frequency, condition and expiration, and presses Apply to send the
 * alert. fireSymbolChanged records the chosen symbol key and instrument type and swaps the
 * PARAMETER column's renderer and editor to match the instrument's asset class. The rows live in
 * alertsList, which the table model, the click-to-delete listener, the numeric key filter and
 * actionPerformed all read. createUI must run before any method that touches the table, combos or
 * buttons, since those fields are built there. setAlertObject loads an existing alert and enters
 * edit mode, so Apply can update a pending alert by its token; resetWindow leaves edit mode again.
 */
package com.fenmetor.alertModule.setAlert;

import com.fenmetor.alertModule.Alert;
import com.fenmetor.alertModule.AlertObject;
import com.fenmetor.alertModule.AlertStore;
import com.fenmetor.alertModule.AlertUtils;
import com.fenmetor.alertModule.RequestHandler;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.ComboItem;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnImageRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The Linkable and event-listener methods here either do nothing or return null; only symbol
 * search, table refresh, theming and the two buttons carry behaviour.
 */
public class SetAlert extends JPanel implements ActionListener, SymbolSearchEventListener, UpdatableTable, Linkable, DfnEventListener {

    private static AlertStore alertStore = (AlertStore) DataStoreContext.get(AlertStore.ID);
    SortableTable table;
    private DfnTableObject tableObj;
    private StyledLabel alertCountLbl;
    /**
     * Rows edited in the table; code here changes this list and then fires a change on tableModel
     * so the view redraws.
     */
    List<AlertObject> alertsList = new ArrayList<AlertObject>();
    SetAlertTableModel tableModel;
    /**
     * Key from the last fireSymbolChanged; it stays empty until a symbol is chosen, and Apply
     * refuses to send while it is empty.
     */
    private String currentlySelectedKey = "";
    /**
     * Instrument type from the last symbol; it picks the asset class for the PARAMETER column and
     * is copied into each alert Apply builds.
     */
    private int insType;
    /**
     * Set together with editingAlert by setAlertObject and cleared together by resetWindow, so
     * editingAlert is non-null whenever this is true.
     */
    private boolean isEditMode = false;
    private Alert editingAlert = null;
    private static SetAlert plugin = null;
    private SymbolSearchObject sso;
    private AlertWindow alertWindow;
    private AssetClass assetClass;

    /**
     * Two renderer/editor pairs for the PARAMETER column; fireSymbolChanged installs the index
     * pair or the symbol pair depending on the asset class.
     */
    private ComboBoxCellRenderer rendererForIndex;
    private ComboBoxCellRenderer rendererForSymbol;

    private ComboBoxCellEditor editorForIndex;
    private ComboBoxCellEditor editorForSymbol;

    private DFNComboBox expiration;
    private DFNComboBox alertcondition;
    private DFNComboBox frequency;

    private JButton btnApply;
    private JButton btnCancel;

    private JCheckBox emailCheck;
    private JCheckBox popupCheck;

    /**
     * Static, so it is shared by every instance; applyTheme replaces it with a one-pixel line
     * border in the theme colour.
     */
    static Border border = BorderFactory.createEmptyBorder();

    public SetAlert(AlertWindow alertWindow) {
        this.alertWindow = alertWindow;
    }


    public void setSSO(SymbolSearchObject sso) {
        this.sso = sso;
    }

    public SymbolSearchObject getSSO() {
        return this.sso;
    }

    /**
     * The renderers and editors must exist before createSetAlertUI runs, because its column loop
     * installs rendererForSymbol and editorForSymbol; reversing the order would install null ones.
     */
    public JPanel createUI() {

        rendererForIndex = new ComboBoxCellRenderer(true, true);
        rendererForSymbol = new ComboBoxCellRenderer(true, false);

        editorForIndex = new ComboBoxCellEditor(true, true, this);
        editorForSymbol = new ComboBoxCellEditor(true, false, this);

        return createSetAlertUI();
    }


    /**
     * Scans every column for the PARAMETER identifier (the last match wins). When the asset class
     * id is 8 the index pair is installed, otherwise the symbol pair; the equals check skips
     * reinstalling a pair already in place. If no PARAMETER column exists, only the stored key,
     * type and search object change.
     */
    public void fireSymbolChanged(SymbolSearchObject ssObject) {
        insType = ssObject.getInsType();
        currentlySelectedKey = ssObject.getSymbolKey();
        setSSO(ssObject);

        TableColumn onTableColumn = null;
        int columnCount = table.getColumnModel().getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            if (table.getColumnModel().getColumn(i).getIdentifier().equals("PARAMETER")) {
                onTableColumn = table.getColumnModel().getColumn(i);
            }
        }
        // A null asset class falls through to the else branch, so an unknown instrument type gets
        // the symbol renderer and editor.
        assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(insType);
        if (onTableColumn != null && assetClass != null && assetClass.getAssetClassId() == 8) {
            if (!onTableColumn.getCellRenderer().equals(rendererForIndex)) {
                onTableColumn.setCellRenderer(rendererForIndex);
                onTableColumn.setCellEditor(editorForIndex);
            }
        } else {
            if (onTableColumn != null && !onTableColumn.getCellRenderer().equals(rendererForSymbol)) {
                onTableColumn.setCellRenderer(rendererForSymbol);
                onTableColumn.setCellEditor(editorForSymbol);
            }
        }
    }

    private JPanel createSetAlertUI() {

        JPanel setAlertPanel = new JPanel(new BorderLayout());
        JPanel panelNorth = new JPanel(new BorderLayout());
        panelNorth.setBorder(BorderFactory.createEmptyBorder(5, 5, 1, 5));
        setAlertPanel.add(panelNorth, BorderLayout.NORTH);

        alertCountLbl = new StyledLabel();
        alertCountLbl.addStyleRange(new StyleRange(0, Color.BLUE, 8, Color.BLUE));

        JPanel tablePanel = new JPanel(new GridLayout(1, 1));
        tablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        setAlertPanel.add(tablePanel, BorderLayout.CENTER);

        // A layout passed to setSavedTable wins; only when none was set is the stored
        // SET_ALERT_TABLE layout loaded, so setSavedTable has to come before createUI to take
        // effect.
        if (tableObj == null) {
            tableObj = FileSystemManager.getSharedInstance().getDfnTableObject("SET_ALERT_TABLE");
        }
        tableModel = new SetAlertTableModel(tableObj, alertsList);
        table = new SortableTable(tableModel);
        // View rows are used directly as alertsList indices by the delete listener and the key
        // filter, which only holds while sorting stays off.
        table.setSortable(false);
        table.setRowHeight(25);
        // Standard JTable client property: editing stops when the table loses focus, so a value
        // typed into a cell is not left half-entered.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // A click in a DELETE cell removes that row from alertsList and tells the model exactly
        // which row went, so the table drops it without a full refresh.
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                SortableTable table = (SortableTable) e.getSource();
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();
                String identifier = (String) SetAlert.this.table.getColumnModel().getColumn(col).getIdentifier();
                if (identifier.equals("DELETE")) {
                    alertsList.remove(row);
                    tableModel.fireTableRowsDeleted(row, row);

                }

            }
        });

        // Editor for the VALUE column: a locale number-formatted field that starts editing on a
        // single click and shows its text right-aligned.
        final JFormattedTextField fmtField = new JFormattedTextField(NumberFormat.getNumberInstance());
        final DefaultCellEditor editor = new DefaultCellEditor(fmtField);
        editor.setClickCountToStart(1);
        //to right align
        fmtField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Lets through any character that parses as a number on its own (the digits) and '.', and
        // keeps a typed DELETE from being consumed. A '-' passes only when the selected row's
        // parameter is PCT_CHANGE or CHANGE; every other character is consumed. For example 'a' is
        // dropped, and '-' on a PCT_CHANGE row is kept.
        fmtField.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
                try {
                    Double.parseDouble(String.valueOf(e.getKeyChar()));
                } catch (NumberFormatException e1) {
                    if (!(e.getKeyChar() == '.')) {
                        if (!(e.getKeyChar() == (char) KeyEvent.VK_DELETE)) {
                            if (!(e.getKeyChar() == '-' &&
                                    (alertsList.get(table.getSelectedRow()).getParameter().equals("PCT_CHANGE")
                                            || alertsList.get(table.getSelectedRow()).getParameter().equals("CHANGE")))) {
                                e.consume();
                            }
                        } else if (fmtField.getSelectedText() != null) {
                            fmtField.setText(fmtField.getText().replace(fmtField.getSelectedText(), ""));
                        }
                    }
                }
            }

            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
            }
        });

        // On focus loss the text is parsed into the field's value; if parsing fails, an empty
        // field is set to "0", other unparseable text is left as typed, and the error is logged.
        fmtField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                try {
                    fmtField.commitEdit();
                } catch (ParseException pe) {
                    if (SharedMethods.isNullOrEmptyString(fmtField.getText())) {
                        fmtField.setText("0");
                    }
                    DFNLogger.error(SetAlert.class, "", pe);
                }
            }
        });

        // Each view column takes its identifier from the layout column at the same index, so the
        // layout must list at least as many columns as the model has. These identifiers are what
        // fireSymbolChanged, the delete listener and getDfnTableObject look up later. DELETE gets
        // a renderer but no editor; columns not named here get the renderer chosen by their
        // rendering id.
        int columnCount = table.getColumnModel().getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            DfnColumnObject columnObject = tableObj.getColumns()[i];
            column.setIdentifier(columnObject.getColumnId());
            if (column.getIdentifier().equals("PARAMETER")) {
                column.setCellRenderer(rendererForSymbol);
                column.setCellEditor(editorForSymbol);
            } else if (column.getIdentifier().equals("CRITERIA")) {
                column.setCellRenderer(new ComboBoxCellRenderer(false, false));
                column.setCellEditor(new ComboBoxCellEditor(false, false, this));
            } else if (column.getIdentifier().equals("VALUE")) {
                column.setCellRenderer(BorderCellRenderer.getSharedInstance());
                column.setCellEditor(editor);
            } else if (column.getIdentifier().equals("DELETE")) {
                column.setCellRenderer(BorderImageCellRenderer.getSharedInstance());
            } else {
                column.setCellRenderer(DfnRenderingManger.getDfnRenderer(columnObject.getRenderingId()));
            }
            // Width comes from the saved layout, so a width the user set and saved through
            // getDfnTableObject is restored here.
            column.setPreferredWidth(columnObject.getColumnSize());
            column.setWidth(columnObject.getColumnSize());
        }
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());

        JScrollPane tableScroll = new JScrollPane(table);
        tableScroll.setBorder(BorderFactory.createEmptyBorder());
        tablePanel.add(tableScroll);

        setAlertPanel.add(getBottomPanel(), BorderLayout.SOUTH);

        GUISettings.applyOrientation(setAlertPanel);

        return setAlertPanel;
    }

    /**
     * Left block holds three labelled combos in form rows 2, 4 and 6; right block holds the mode
     * label, the popup checkbox and the Apply and Cancel buttons, whose listener is this panel.
     * The combo, checkbox and button fields assigned here are read by actionPerformed,
     * setAlertObject and resetWindow.
     */
    private JPanel getBottomPanel() {

        JPanel bottomPanel = new JPanel(new FormLayout("10dlu,fill:pref,20dlu,fill:pref,10dlu,80dlu:grow", "fill:pref"));
        CellConstraints cc = new CellConstraints();

        JPanel panel = new JPanel(new FormLayout("2dlu,fill:pref,5dlu:grow,60dlu", "5dlu,20,5dlu,20,5dlu,20,5dlu"));
        bottomPanel.add(panel, cc.xy(2, 1));
        panel.add(new JLabel(Language.getString("ALERT_NOTIFICATION")), cc.xy(2, 2));
        frequency = new DFNComboBox(AlertUtils.getNotificationFrequency());
        panel.add(frequency, cc.xy(4, 2));

        panel.add(new JLabel(Language.getString("ALERT_CONDITION")), cc.xy(2, 4));
        alertcondition = new DFNComboBox(AlertUtils.getAlertCondition());
        panel.add(alertcondition, cc.xy(4, 4));

        panel.add(new JLabel(Language.getString("ALERT_EXPIRATION")), cc.xy(2, 6));
        expiration = new DFNComboBox(AlertUtils.getExpiration());
        // Expiration defaults to its second entry, and resetWindow restores that same index, while
        // the other two combos reset to their first entry.
        expiration.setSelectedIndex(1);
        panel.add(expiration, cc.xy(4, 6));

        JPanel mainPanel = new JPanel(new FormLayout("pref", "pref,10dlu,pref,5dlu,pref"));
        bottomPanel.add(mainPanel, cc.xy(4, 1));

        JPanel panel2 = new JPanel(new FormLayout("pref", "pref"));
        mainPanel.add(panel2, cc.xy(1, 1));
        panel2.add(new JLabel(Language.getString("ALERT_MODE")), cc.xy(1, 1));

        JPanel notifyMeth = new JPanel(new FormLayout("pref,pref,10dlu,pref,pref,10dlu,pref,pref", "pref"));
        mainPanel.add(notifyMeth, cc.xy(1, 3));
        popupCheck = new JCheckBox();
        // Starts checked; Apply refuses to send while it is unchecked.
        popupCheck.setSelected(true);
        notifyMeth.add(popupCheck, cc.xy(1, 1));
        notifyMeth.add(new JLabel(Language.getString("TXT_POPUP")), cc.xy(2, 1));

        JPanel buttonPanel = new JPanel(new FormLayout("pref,10dlu,pref", "pref"));
        mainPanel.add(buttonPanel, cc.xy(1, 5));

        btnApply = new JButton(Language.getString("ALERT_APPLY"));
        btnApply.addActionListener(this);
        buttonPanel.add(btnApply, cc.xy(1, 1));

        btnCancel = new JButton(Language.getString("ALERT_CANCEL"));
        btnCancel.addActionListener(this);
        buttonPanel.add(btnCancel, cc.xy(3, 1));

        return bottomPanel;
    }

    /**
     * The list is emptied first, then the whole model is told its data changed, so the table shows
     * no rows.
     */
    private void clearAlertConditionData() {
        alertsList.clear();
        tableModel.fireTableDataChanged();
    }

    public void eventOccurred(DfnEvent event, Object obj) {
    }


    public void fireLinkSymbolChanged(SymbolSearchObject symbolSearchObject) {
    }


    public void setLinkGroup(String linkGroup) {
    }


    public String getLinkGroup() {
        return null;
    }


    public LinkSelectionCombo getLinkSelectionCombo() {
        return null;
    }


    /**
     * Full refresh of the table from alertsList; setAlertObject calls it after loading an alert's
     * rows.
     */
    public void updateTable() {
        tableModel.fireTableDataChanged();
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/alert.png");
    }

    /**
     * ComboBoxCellRenderer.applyTheme is a static call, and border is a static field, so both
     * changes reach every SetAlert panel, not just this one.
     */
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        ComboBoxCellRenderer.applyTheme();
        border = BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR"), 1);
    }

    /**
     * Apply checks, in order, that a symbol is chosen, that at least one condition row exists and
     * that popup mode is ticked; each failure shows a message and returns without sending. It then
     * builds the alert from the key, the rows, the ids of the three selected combo items and the
     * instrument type. Cancel disposes the window only when its parent container is a
     * JInternalFrame; otherwise it does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnApply)) {

            if (SharedMethods.isNullOrEmptyString(currentlySelectedKey)) {
                JOptionPane.showMessageDialog(this, Language.getString("ALERT_VALIDATION_SYMBOL"));
                return;
            }

            if (alertsList.size() == 0) {
                JOptionPane.showMessageDialog(this, Language.getString("ALERT_VALIDATION_CONDITION"));
                return;
            }

            if (popupCheck.isSelected() == false) {
                JOptionPane.showMessageDialog(this, Language.getString("ALERT_VALIDATION_MODE"));
                return;
            }

            Alert alert = new Alert(currentlySelectedKey);
            alert.setAlertList(alertsList);
            alert.setExpiration(((ComboItem) expiration.getSelectedItem()).getId());
            alert.setFrequency(((ComboItem) frequency.getSelectedItem()).getId());
            alert.setAlertCondition(((ComboItem) alertcondition.getSelectedItem()).getId());
            alert.setInstrumentType(insType);

            // isEditMode is checked first, so editingAlert is only read when it is set. Edit mode
            // on a pending alert sends an update carrying the old token; edit mode on any other
            // status, or no edit mode, subscribes a new alert.
            if (isEditMode && editingAlert.getStatus().equals("ALERT_STATUS_PENDING")) {
                alert.setToken(editingAlert.getToken());
                RequestHandler.updateAlert(alert);
            } else {
                RequestHandler.subscribeAlert(alert);
            }

            // The status line is set right after either request call, whichever path was taken.
            alertWindow.updateStatus(Language.getString("ALERT_CREATING_ALERT"), "GREEN");

        } else if (e.getSource().equals(btnCancel)) {
            if (alertWindow.getParentContainer() instanceof JInternalFrame) {
                JInternalFrame jInternalFrame = (JInternalFrame) alertWindow.getParentContainer();
                jInternalFrame.dispose();
            }
        }
    }

    /**
     * Switches the panel into edit mode; later Apply presses refer to this alert until
     * resetWindow clears edit mode.
     */
    public void setAlertObject(Alert alert) {
        // Replaces the rows with the alert's own conditions before the combos and symbol are
        // synced to it.
        alertsList.clear();
        alertsList.addAll(alert.getAlertList());

        isEditMode = true;
        editingAlert = alert;

        // Selects the combo item whose id matches the alert's value; with several matches the last
        // wins, and with none the combo keeps its current selection. The two loops below work the
        // same way.
        for (int i = 0; i < AlertUtils.getNotificationFrequency().length; i++) {
            if (AlertUtils.getNotificationFrequency()[i].getId().equals(editingAlert.getFrequency())) {
                frequency.setSelectedItem(AlertUtils.getNotificationFrequency()[i]);
            }
        }

        for (int i = 0; i < AlertUtils.getAlertCondition().length; i++) {
            if (AlertUtils.getAlertCondition()[i].getId().equals(editingAlert.getAlertCondition())) {
                alertcondition.setSelectedItem(AlertUtils.getAlertCondition()[i]);
            }
        }

        for (int i = 0; i < AlertUtils.getExpiration().length; i++) {
            if (AlertUtils.getExpiration()[i].getId().equals(editingAlert.getExpiration())) {
                expiration.setSelectedItem(AlertUtils.getExpiration()[i]);
            }
        }

        // This sets currentlySelectedKey and insType from the alert's symbol, so a later Apply in
        // edit mode passes the symbol check; alertWindow is told too so the rest of the window
        // shows the same symbol.
        fireSymbolChanged(editingAlert.getSymbolSearchObject());
        alertWindow.fireSymbolChanged(editingAlert.getSymbolSearchObject());
        updateTable();
    }

    /**
     * currentlySelectedKey and insType are not cleared, so the last chosen symbol stays in place
     * for the next alert.
     */
    public void resetWindow() {
        isEditMode = false;
        editingAlert = null;
        clearAlertConditionData();
        frequency.setSelectedIndex(0);
        alertcondition.setSelectedIndex(0);
        expiration.setSelectedIndex(1);
    }


    /**
     * JSON of the current column layout, taken from getDfnTableObject, so it includes the user's
     * column order and widths.
     */
    public String getGsonString() {
        Gson gson = new Gson();
        return gson.toJson(this.getDfnTableObject());
    }

    /**
     * For each column in the live layout, writes its current view position and preferred width
     * back into that column object, then places it at that position in the clone's array. For
     * example, a VALUE column dragged from position 2 to 0 gets index 0 and lands in slot 0. Each
     * column id must exist in the column model, or getColumnIndex throws IllegalArgumentException.
     */
    public DfnTableObject getDfnTableObject() {
        DfnTableObject tmpTblObj = this.tableObj.clone();
        DfnColumnObject[] colObjs = this.tableObj.getColumns();
        DfnColumnObject[] tmpColumnObjs = tmpTblObj.getColumns();
        for (int i = 0; i < colObjs.length; i++) {
            DfnColumnObject colObj = colObjs[i];
            colObj.setColumnIndex(table.getColumnModel().getColumnIndex(colObj.getColumnId()));
            colObj.setColumnSize(table.getColumnModel().getColumn(colObj.getColumnIndex()).getPreferredWidth());
            tmpColumnObjs[colObj.getColumnIndex()] = colObj;
        }
        tmpTblObj.setColumns(tmpColumnObjs);
        return tmpTblObj;
    }

    /**
     * Only affects the columns if called before createUI; afterwards it changes what
     * getDfnTableObject reads but does not rebuild the table.
     */
    public void setSavedTable(DfnTableObject tableObj) {
        this.tableObj = tableObj;
    }

    /**
     * True once a layout exists, whether from setSavedTable or from the load inside
     * createSetAlertUI.
     */
    public boolean isTableSet() {
        if (tableObj == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * When a row's parameter is changed to a different value, that row's VALUE cell is reset to 0
     * through the model column index; choosing the same parameter again leaves the value alone.
     * For example, switching row 0 from CHANGE to PCT_CHANGE sets its value to 0. Calling
     * getDfnTableObject here also refreshes the stored column indexes and widths.
     */
    public void parameterChanged(Object value, int row) {
        if (alertsList.size() > 0) {
            if (!(alertsList.get(row).getParameter().equals(value))) {
                DfnColumnObject[] colObjs = getDfnTableObject().getColumns();
                for (DfnColumnObject ColumnObject : colObjs) {
                    if (ColumnObject.getColumnNameID().equals("VALUE")) {
                        tableModel.setValueAt(0, row, table.convertColumnIndexToModel(ColumnObject.getColumnIndex()));
                    }
                }
            }
        }
    }


    /**
     * Lazily created renderer shared by every table that asks for it; the VALUE column uses it so
     * the shown number is right-aligned, matching the editor field.
     */
    public static class BorderCellRenderer extends DfnStringLeftAlignRenderer {
        private static BorderCellRenderer instance = null;

        public static BorderCellRenderer getSharedInstance() {
            if (instance == null) {
                instance = new BorderCellRenderer();
            }
            return instance;
        }

        public BorderCellRenderer() {

        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            DefaultTableCellRenderer lblRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);

            // The base renderer sets left alignment, so right alignment has to be set after the
            // super call to take effect.
            lblRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
            return lblRenderer;
        }
    }

    /**
     * Lazily created, shared renderer for the DELETE column; it returns the image renderer's
     * component unchanged, and the cast requires that component to be a DefaultTableCellRenderer.
     */
    public static class BorderImageCellRenderer extends DfnImageRenderer {
        private static BorderImageCellRenderer instance = null;

        public static BorderImageCellRenderer getSharedInstance() {
            if (instance == null) {
                instance = new BorderImageCellRenderer();
            }
            return instance;
        }

        public BorderImageCellRenderer() {

        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            DefaultTableCellRenderer lblRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
            return lblRenderer;
        }
    }
}
