/*
 * Shows a filterable, alphabetically sorted list of localized formula column names, narrowed by a
 * type combo. The constructor builds the combo items, list and filter field first, then lays them
 * out. Picking a type in the combo reloads the names through loadColumnNames and reconnects the
 * filter's display model to the new data. Clicks and selection changes on the list are passed to
 * protected hooks that do nothing here, so subclasses can override them.
 */
package com.fenmetor.pro.ui.formulCol;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.formulaCol.FormulaCol;
import com.fenmetor.pro.formulaCol.FormulaColumnHelper;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.DfnQuickListFilterField;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FormulaColumnPanel extends JPanel
    implements MouseListener, ActionListener, ListSelectionListener {

  private JList fieldsList;
  private DFNComboBox typeCombo;
  /**
   * Kept in the same order as the combo entries: "ALL" first, the loaded types next and
   * "CC_MY_CUSTOM_COLS" last. mouseClicked and refreshList map the combo's selected index back to
   * a key through this vector.
   */
  private Vector<KeyValue<String>> typeItems;
  private QuickListFilterField filterField;
  private List<FormulaCol> formulaCols;

  public FormulaColumnPanel() {
    // initData must run first, because initLayout adds fieldsList, filterField and typeCombo,
    // which are still null before it.
    initData();
    initLayout();
  }

  private final void initData() {
    formulaCols = new ArrayList<FormulaCol>();
    typeItems = new Vector<KeyValue<String>>();

    typeItems.add(new KeyValue<String>("ALL", Language.getString("ALL")));
    for (String key : FileSystemManager.getSharedInstance().getFormulaColTypes().keySet()) {
      // Any loaded key equal to "ALL", ignoring case, is skipped so the "ALL" entry appears once
      // and stays at index 0.
      if (!"ALL".equalsIgnoreCase(key))
        typeItems.add(new KeyValue<String>(key, Language.getString(key)));
    }
    typeItems.add(new KeyValue<String>("CC_MY_CUSTOM_COLS", Language.getString("CC_MY_CUSTOM_COLS")));
    typeCombo = new DFNComboBox(typeItems);
    typeCombo.addActionListener(this);

    // The first fill uses "ALL", which matches the first combo entry.
    List<String> columnNames = loadColumnNames("ALL");
    Collections.sort(columnNames);
    fieldsList = new JList(columnNames.toArray());
    // The filter wraps the list's original model, and the list then shows the filter's display
    // model, so typed text narrows what is shown while the underlying names stay unchanged.
    filterField =
        new DfnQuickListFilterField(new FilterableListModel(fieldsList.getModel()));
    filterField.setPreferredSize(new Dimension(190, 20));
    filterField.setList(fieldsList);
    fieldsList.setModel(filterField.getDisplayListModel());
    fieldsList.addMouseListener(this);
    fieldsList.addListSelectionListener(this);
  }

  private final void initLayout() {
    // One column and two rows: a 50-high top row that stacks the filter field and the combo in two
    // 20-high rows, and a scroll pane that takes the remaining height.
    setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"50", "100%"}));

    JPanel comboPanel =
        new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "20"}, 0, 3));

    JideScrollPane scrollPanel = new JideScrollPane(fieldsList,
        JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    comboPanel.add(filterField);
    comboPanel.add(typeCombo);
    add(comboPanel);
    add(scrollPanel);
  }

  public void mouseClicked(final MouseEvent e) {
    if (e.getSource().equals(fieldsList)) {
      try {
        // The combo's selected index is turned into a type key for the hook; any exception from
        // the lookup or the hook is logged rather than passed on.
        columnListAction(e, typeItems.get(typeCombo.getSelectedIndex()).getKey());
      } catch (Exception ex) {
        DFNLogger.error(FormulaColumnPanel.class, "Error - super columnListAction", ex);
      }
    }
  }

  public void mousePressed(final MouseEvent e) {
  }

  public void mouseReleased(final MouseEvent e) {
  }

  public void mouseEntered(final MouseEvent e) {
  }

  public void mouseExited(final MouseEvent e) {
  }

  public void valueChanged(ListSelectionEvent e) {
    valueChangeAction(e);
  }

  /**
   * Both hooks are empty here; subclasses override them to react to list clicks and selection
   * changes.
   */
  protected void columnListAction(MouseEvent e, String colType) {
  }

  protected void valueChangeAction(ListSelectionEvent e) {
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(typeCombo))
      refreshList();
  }

  private final void refreshList() {
    try {
      List<String> columnNames =
          loadColumnNames(typeItems.get(typeCombo.getSelectedIndex()).getKey());
      Collections.sort(columnNames);
      // setListData gives the list a new model, so the display model is repointed to it, the list
      // is set back to show the display model, and applyFilter runs the current filter text over
      // the new names.
      fieldsList.setListData(columnNames.toArray());
      filterField.getDisplayListModel().setActualModel(fieldsList.getModel());
      fieldsList.setModel(filterField.getDisplayListModel());
      filterField.applyFilter();
      fieldsList.updateUI();
    }
    catch (Exception exp) {
      DFNLogger.error(FormulaColumnPanel.class, "Error - Formula Col Type Action", exp);
    }
  }

  private final List<String> loadColumnNames(String type) {
    List<String> localList = new ArrayList<String>();
    try {
      // A failure while loading is logged, and the list returns with whatever names were added
      // before it. The result is never null, and it can be empty.
      List<FormulaCol> cols = FormulaColumnHelper.getFormulaCols(type);
      for (FormulaCol col : cols) {
        localList.add(Language.getString(col.getLanId()));
      }
    }
    catch (Exception e) {
      DFNLogger.error(FormulaColumnPanel.class, "Error - getListOfColumns", e);
    }
    return localList;
  }

  public JList getFieldsList() {
    return fieldsList;
  }

  public DFNComboBox getFormulaTypesCombo() {
    return typeCombo;
  }
}
