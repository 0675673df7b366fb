/*
 * Builds a one-tab window holding a sortable table of strategies, or of buy/sell alert studies
 * when the flag field is set before the content is built. The nested StudyTableModel turns the
 * maps it gets from EasyAnalysisTechniques into rows: names sorted alphabetically, a fixed ready
 * status coloured by the verification flag, and an editable favourite check box written back into
 * the favourite map. OK is handled by a separate listener class, while Cancel saves the profile
 * before closing.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.prochart.ChartFrame;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnIdentifierTableModel;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Lists the strategies (or the buy/sell alerts) and applies the selected ones to the active graph
 * of the chart window it was opened from.
 */
public class InsertStrategyTechniqueWindow
  extends StandardDialog
{
  // the chart window the strategies go to
  static Component parent;

  DfnTabbedPane tabPane;
  int currentTabIndex;
  SortableTable sortableTable;
  StudyTableModel tableModel;
  JCheckBox promtFormat;
  TableProgressPane progressPane;
  // false lists strategies; true would list buy/sell alert studies instead
  boolean showBuySellInsteadOfStrategy;

  public static void showEasyDialog(ChartFrame frame)
  {
    // parent is static and replaced on every call, so it holds the frame of the latest call.
    parent = frame;
    InsertStrategyTechniqueWindow window = new InsertStrategyTechniqueWindow();
    window.pack();
    window.setLocationRelativeTo(frame);
    window.setVisible(true);
  }

  private InsertStrategyTechniqueWindow()
  {
    // The owner is the frame current in UIContext; the chart frame is used only for placement and
    // as parent.
    super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("INSERT_STRATAGIES"));
    setResizable(false);
  }

  public JComponent createBannerPanel()
  {
    // No banner and, below, no button panel; OK and Cancel live in the content panel's bottom row.
    return null;
  }

  public ButtonPanel createButtonPanel()
  {
    return null;
  }

  public Dimension getPreferredSize()
  {
    // Fixed 450 by 460; resizing is turned off in the constructor.
    return new Dimension(450, 460);
  }

  public JComponent createContentPanel()
  {
    // The flag is read only here, so changing it after the content is built leaves the listed type
    // as it was.
    ClassTemplateType type = this.showBuySellInsteadOfStrategy ? ClassTemplateType.BUY_SELL_ALERT : ClassTemplateType.STRATEGY;
    this.tabPane = new DfnTabbedPane();
    // The tab title stays the strategies text whichever type is loaded.
    this.tabPane.addTab(Language.getString("STRATEGIES"), new StudyTab(this, type));

    this.tableModel = new StudyTableModel();
    // Loaded with the same type as the tab, so the rows match it.
    this.tableModel.changeDataStore(type);
    this.sortableTable = new SortableTable(this.tableModel);
    // Several rows can be selected at once.
    this.sortableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // favourite column: a centred check box, written back to the profile on close
    this.sortableTable.getColumnModel().getColumn(2).setCellRenderer(this.sortableTable.getDefaultRenderer(Boolean.class));
    this.sortableTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new CenteredCheckBox(this)));
    // Wrapped so a progress overlay can cover the table; the overlay panel is what the layout
    // receives.
    this.progressPane = TableProgressPane.wrapTableForProgressPane(new JScrollPane(this.sortableTable));

    this.promtFormat = new JCheckBox(Language.getString("CHART_FORMAT_SHOWN_STUDIES"));
    JButton okButton = new JButton(Language.getString("ATW_OK"));
    okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
    okButton.setPreferredSize(new Dimension(60, 20));
    // Enter presses OK through the default button set next.
    okButton.addActionListener(new InsertStrategyTechniqueWindowClosure9(this));
    getRootPane().setDefaultButton(okButton);
    JButton cancelButton = new JButton(Language.getString("ATW_CANCEL"));
    cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
    cancelButton.setPreferredSize(new Dimension(60, 20));
    cancelButton.addActionListener(e -> {
      // closing keeps the favourite changes made in the table
      setDialogResult(JOptionPane.CLOSED_OPTION);
      EasyAnalysisTechniques.saveProfileInstance();
      setVisible(false);
      dispose();
    });

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(okButton);
    buttons.add(cancelButton);
    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(this.promtFormat, BorderLayout.WEST);
    bottom.add(buttons, BorderLayout.EAST);

    JPanel content = new JPanel(new BorderLayout());
    content.setBorder(BorderFactory.createEmptyBorder(7, 5, 5, 5));
    content.add(this.tabPane, BorderLayout.NORTH);
    content.add(this.progressPane.getOverlayablePanel(), BorderLayout.CENTER);
    content.add(bottom, BorderLayout.SOUTH);
    return content;
  }

  /**
   * Editor check box for the favourite column; centring it lines it up with the centred box that
   * the Boolean renderer draws.
   */
  static class CenteredCheckBox
    extends JCheckBox
  {
    final InsertStrategyTechniqueWindow window;

    public CenteredCheckBox(InsertStrategyTechniqueWindow window)
    {
      this.window = window;
      setHorizontalAlignment(SwingConstants.CENTER);
    }
  }

  /**
   * Three visible columns (name, status, favourite) plus hidden column -100; a row number is an
   * index into studyNames, and the maps are looked up by that name.
   */
  public static class StudyTableModel
    extends AbstractTableModel
    implements ColumnIdentifierTableModel, HeaderStyleModel, StyleModel
  {
    /**
     * Static and shared by all models; every construction reloads them from Theme through init, so
     * the latest model's theme colours apply to all.
     */
    private static Color upColor;
    private static Color downColor;
    private static Color backgroundColor;
    private static Color titleColor;
    /**
     * Study name to verification flag for the loaded type; its keys define the rows.
     */
    private HashMap<String, Boolean> mergedStudyMap;
    /**
     * Study name to favourite flag; getValueAt copes with it being null, but setValueAt needs it
     * present.
     */
    private HashMap<String, Boolean> favoriteStudyMap;
    /**
     * Keys of mergedStudyMap in sorted order; row i shows studyNames[i].
     */
    private String[] studyNames;

    public StudyTableModel()
    {
      init();
    }

    public static void init()
    {
      upColor = Theme.getColor("CHANGE_UP_FG_COLOR");
      downColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
      backgroundColor = Theme.getColor("backgroundColor");
      titleColor = Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR");
    }

    /**
     * Replaces both maps and rebuilds the sorted names, firing no table event itself; it must run
     * before the table asks for rows, as the maps start null. For keys RSI, ADX and MACD the rows
     * become ADX, MACD, RSI.
     */
    public void changeDataStore(ClassTemplateType type)
    {
      this.mergedStudyMap = EasyAnalysisTechniques.getMergedStudyMap(type);
      this.favoriteStudyMap = EasyAnalysisTechniques.getFavoriteStudyMap(type);
      this.studyNames = new String[this.mergedStudyMap.size()];
      this.mergedStudyMap.keySet().toArray(this.studyNames);
      Arrays.sort(this.studyNames);
    }

    public int getRowCount()
    {
      // Taken from the map, which equals studyNames.length while the map keeps the size it had at
      // the last changeDataStore.
      return this.mergedStudyMap.size();
    }

    public int getColumnCount()
    {
      return 3;
    }

    public Object getValueAt(int row, int column)
    {
      if (column >= 0)
      {
        // Column 1 always returns the ready text; whether it reads as verified is shown only by
        // the colour from getCellStyleAt.
        if (column == 0) {
          return this.studyNames[row];
        }
        if (column == 1) {
          return Language.getString("ATW_READY");
        }
        if (column == 2) {
          // A missing favourite map gives FALSE, while a name absent from the map gives null.
          return this.favoriteStudyMap != null ? this.favoriteStudyMap.get(this.studyNames[row]) : Boolean.FALSE;
        }
      }
      else if (column == -100)
      {
        // Hidden column: the study's verification flag
        return this.mergedStudyMap.get(this.studyNames[row]);
      }
      // Any other column, such as 3 or -1, yields null.
      return null;
    }

    public Object getColumnIdentifier(int column)
    {
      return new ColumnIdentifier(getColumnName(column));
    }

    public String getColumnName(int column)
    {
      switch (column)
      {
      case 0: 
        return Language.getString("STW_NAME");
      case 1: 
        return Language.getString("STW_STATUS");
      case 2: 
        return Language.getString("ATW_ADD_TO_FAV");
      }
      // Unknown columns get an empty title.
      return "";
    }

    public CellStyle getCellStyleAt(int row, int column)
    {
      // A new style is built on each call, with the same padding for every cell.
      CellStyle style = new CellStyle();
      style.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 4));
      if (column == 0)
      {
        // The strategy icon is used for every row, whatever type was loaded.
        style.setIcon(ChartUtils3.getStudyIcon(ClassTemplateType.STRATEGY));
      }
      else if (column == 1)
      {
        // Verified studies get the up colour and others the down colour; unboxing needs a non-null
        // flag for the row's name.
        if (this.mergedStudyMap.get(this.studyNames[row]).booleanValue()) {
          style.setForeground(upColor);
        } else {
          style.setForeground(downColor);
        }
      }
      return style;
    }

    public boolean isCellStyleOn()
    {
      // Returning true makes the table apply getCellStyleAt to its cells.
      return true;
    }

    public CellStyle getHeaderStyleAt(int row, int column)
    {
      // Row and column are ignored, so every header cell looks the same.
      CellStyle style = new CellStyle();
      style.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
      style.setHorizontalAlignment(SwingConstants.LEFT);
      style.setFontStyle(Font.BOLD);
      style.setBackground(backgroundColor);
      style.setForeground(titleColor);
      return style;
    }

    public boolean isHeaderStyleOn()
    {
      return true;
    }

    public boolean isCellEditable(int row, int column)
    {
      // Only the favourite column can be edited; name and status are read-only.
      if (column == 2) {
        return true;
      }
      return false;
    }

    public void setValueAt(Object value, int row, int column)
    {
      if (column == 2) {
        // Stored under the study's name in the favourite map, which getValueAt reads back for
        // column 2.
        this.favoriteStudyMap.put(this.studyNames[row], (Boolean)value);
      }
      super.setValueAt(value, row, column);
    }

    public boolean isVerified(int row, int column)
    {
      // Only column 1 can report true, from the same flag that colours the status.
      if (column == 1) {
        return this.mergedStudyMap.get(this.studyNames[row]).booleanValue();
      }
      return false;
    }
  }
}
