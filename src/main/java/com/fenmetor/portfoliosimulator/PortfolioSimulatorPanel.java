/*
 * Builds and runs the portfolio simulator's Swing panel. The panel has a menu bar, a toolbar and a
 * tab strip with a leading aggregate tab followed by one tab per portfolio. It also holds three
 * tables: holdings of one portfolio, transactions of one portfolio, and holdings grouped across
 * all portfolios. The constructor wires the components in a fixed order, restores view settings
 * into a shared PortfolioViewSettings object and registers a ValuationManager with the
 * PortfolioManager singleton. A tab change runs tabbedPaneStateChanged, which loads the chosen
 * portfolio's data into the table models and moves one shared content panel into the selected tab.
 * The portfolioNames list is kept index-aligned with the tabs, so methods find a tab's portfolio
 * by its tab index.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.avgcostcalculator.AvgCostCalculator;
import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.portfoliosimulator.tablemodels.BorderedNumericRenderer;
import com.fenmetor.portfoliosimulator.tablemodels.ChangeRowBorderRenderer;
import com.fenmetor.portfoliosimulator.tablemodels.DecimalCellRenderer;
import com.fenmetor.portfoliosimulator.tablemodels.DecimalPlacesCellRenderer;
import com.fenmetor.portfoliosimulator.tablemodels.GroupedPortfolioTableModel;
import com.fenmetor.portfoliosimulator.tablemodels.PortfolioTableModel;
import com.fenmetor.portfoliosimulator.tablemodels.TotalRowRenderer;
import com.fenmetor.portfoliosimulator.tablemodels.TransactionTableModel;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.portfoliosimulator.PortfolioHolding;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.portfoliosimulator.PortfolioViewSettings;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.TWCheckBoxMenuItem;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.shared.TWRadioButtonMenuItem;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Implements CustomizableTable and TableMenuComponentContract so that the table wrappers and row
 * menus created below can call back into this panel. Before a row menu opens,
 * menuComponentWillBecomeVisible turns the selected row into the plugin's current symbol.
 */
public class PortfolioSimulatorPanel extends JPanel implements CustomizableTable, TableMenuComponentContract {
   /**
    * Portfolio names in tab order: entry i names the portfolio on tab i. Once any portfolio
    * exists, entry 0 holds the localized aggregate label. Every lookup by tab index depends on
    * this alignment, so entries must be added and removed together with their tabs, at the same
    * index.
    */
   private ArrayList<String> portfolioNames;
   private SplitFactorDialog splitFactorWindow;
   private JButton createButton;
   JButton valuationButton;
   JButton transactionButton;
   private JButton addTransactionButton;
   private JButton txnFilterButton;
   private JButton txnFilterDisableButton;
   private JButton reportButton;
   private JToggleButton includeCashBalanceButton;
   DfnTable valuationTable;
   /**
    * Holdings of the selected portfolio. The valuation model gets this list at construction and
    * again through setValuationList each time the field is replaced with a fresh list from the
    * valuation store.
    */
   private List<PortfolioHolding> valuationList;
   private DfnTableObject valuationTableObject;
   PortfolioTableModel valuationTableModel;
   private JPanel valuationPanel;
   DfnTable transactionTable;
   /**
    * Transactions of the selected portfolio. The field is replaced with a new list on each reload,
    * so the new list has to be handed to the transaction model through setTransactionList, or the
    * table keeps showing the old one.
    */
   private List<PortfolioTransaction> transactionList;
   private DfnTableObject transactionTableObject;
   private TransactionTableModel transactionTableModel;
   private JPanel transactionPanel;
   DfnTable valuationAllTable;
   /**
    * Maps each portfolio name to its holdings for the aggregate tab. The grouped model keeps this
    * same map instance, so the map is cleared and refilled in place and never reassigned. The
    * LinkedHashMap keeps the groups in the order the portfolios were put in.
    */
   private Map<String,List<PortfolioHolding>> valuationAllMap;
   private DfnTableObject valuationAllTableObject;
   private GroupedPortfolioTableModel valuationAllTableModel;
   private JPanel valuationAllPanel;
   private JMenuItem editTransactionItem;
   private JMenuItem deleteTransactionItem;
   private JMenuItem avgCostCalculatorItem;
   private JMenuItem helpContentsItem;
   private CurrencyPanel2 cashBalanceMenuItem;
   /**
    * View settings shared with the valuation store and taken from the plugin's saved or default
    * state. The code reads view mode 0 as valuation and 1 as transaction history. The settings
    * also hold the valuation and selling methods, the zero-holding and cash-balance flags, and the
    * base currency used for conversions.
    */
   PortfolioViewSettings statusKeeper;
   ValuationManager valuationStore;
   /**
    * Name of the portfolio on the selected non-aggregate tab. It is null until such a tab is
    * selected, and it is reset to null when the last portfolio is deleted. Edit and delete actions
    * check it before acting.
    */
   String selectedPortfolioName = null;
   /**
    * The Portfolio object for the selected tab, looked up from PortfolioManager at the end of
    * tabbedPaneStateChanged. Cash-balance conversions and the review action read it.
    */
   Portfolio selectedPortfolio = null;
   private CommissionListDialog commissionListFrame;
   PortfolioSimulatorPlugin plugin;
   private TransactionDialog transactionDialog;
   PortfolioExportDialog valuationSummary;
   ImportPortfolioDialog importDialog;
   ImportTransactionsDialog importDataTable;
   /**
    * Records the argument passed to disposeImportDialog, but only when an import dialog was
    * actually open and got disposed.
    */
   boolean importDialogDisposed;
   JLabel totalLabel;
   JLabel totalGlLabel;
   JLabel totalValueLabel;
   JLabel valuationMethodLabel;
   private TableMenuComponent transactionMenuComponent;
   private TableMenuComponent valuationMenuComponent;
   /**
    * Three flags, one per table, read by menuComponentWillBecomeVisible. A flag is acted on only
    * when its table has exactly one selected row, and it is cleared at that point.
    */
   boolean valuationAllSymbolPending = false;
   boolean transactionSymbolPending = false;
   boolean valuationSymbolPending = false;
   PortfolioTablePrinter tablePrinter;
   private JMenuBar menuBar;
   private JMenu fileMenu;
   private JMenuItem createPortfolioItem;
   private JMenuItem printItem;
   private JMenu viewMenu;
   private JRadioButtonMenuItem valuationViewItem;
   private JRadioButtonMenuItem transactionViewItem;
   private JCheckBoxMenuItem showZeroHoldingsItem;
   private JCheckBoxMenuItem includeCashBalanceItem;
   private JMenu manageMenu;
   private JMenuItem editPortfolioItem;
   private JMenuItem deletePortfolioItem;
   private JMenuItem addCommissionItem;
   private JMenuItem commissionListItem;
   private JMenuItem adjustSplitFactorItem;
   private JMenuItem backupTransactionsItem;
   private JMenuItem restoreTransactionsItem;
   private JMenu toolsMenu;
   private TWMenuItem addTransactionMenuItem;
   private TWMenuItem exportTransactionHistoryItem;
   private TWMenu valuationMethodMenu;
   private JCheckBoxMenuItem lastPriceItem;
   private JMenuItem portfolioReviewItem;
   private JCheckBoxMenuItem vwapItem;
   private JMenuItem exportHistoryItem;
   private JMenuItem importHistoryItem;
   private TWMenu sellingMethodMenu;
   private JCheckBoxMenuItem weightedAverageItem;
   private JCheckBoxMenuItem fifoItem;
   private JPanel toolbarPanel;
   private DfnTabbedPane portfolioTabs;
   private JPanel contentPanel;
   DFNComboBox portfolioComboBox;
   HashMap<String, KeyValue<String>> valueMap;
   DfnDecimalFormat decimalFormat = new DfnDecimalFormat(" ###,##0.00 ");


   public ImportTransactionsDialog getPfImportDataTable() {
      return this.importDataTable;
   }

   public void setPfImportDataTable(ImportTransactionsDialog importDataTable) {
      this.importDataTable = importDataTable;
   }

   /**
    * Tells all three models their data changed, then replays the tab-selection logic. It then
    * re-applies the saved view mode: valuation for 0 and transaction history otherwise. For a
    * portfolio tab, tabbedPaneStateChanged has already applied the view once, so the view method
    * runs twice. On the aggregate tab this call is the one that applies it.
    */
   public void fireTBChnage() {
      this.transactionTableModel.fireTableDataChanged();
      this.valuationAllTableModel.fireTableDataChanged();
      this.valuationTableModel.fireTableDataChanged();
      this.tabbedPaneStateChanged();
      if(this.statusKeeper.getViewMode() == 0) {
         this.showValuationView();
      } else {
         this.showTransactionView();
      }

   }

   /**
    * Builds the whole panel. The plugin supplies saved or default state for the view settings and
    * table layouts, so it must be ready to answer getSavedState, getDefaultState and
    * getCommonTableSettings here.
    */
   public PortfolioSimulatorPanel(PortfolioSimulatorPlugin plugin) {
      this.plugin = plugin;

      // Each setup step has its own try block, so one failure is logged and the later steps still
      // run. The order matters: createCashBalancePanel adds to menuBar and createToolbar adds to
      // toolbarPanel, and initComponents creates both.
      try {
         this.initComponents();
      } catch (Exception ex) {
         DFNLogger.error(this.getClass(), "", ex);
      }

      try {
         this.createCashBalancePanel();
      } catch (Exception ex) {
         DFNLogger.error(this.getClass(), "", ex);
      }

      try {
         this.applyLanguage();
      } catch (Exception ex) {
         DFNLogger.error(this.getClass(), "", ex);
      }

      try {
         this.createToolbar();
      } catch (Exception ex) {
         DFNLogger.error(this.getClass(), "", ex);
      }

      // The lists and the map are created before the tables. Each table model captures these exact
      // instances when it is built, and later refreshes rely on that shared reference.
      this.portfolioNames = new ArrayList();
      this.valuationList = new ArrayList();
      this.transactionList = new ArrayList();
      this.valuationAllMap = new LinkedHashMap();
      // The settings source has three levels. If a saved state exists, its settings are used, or a
      // fresh object when it has none. With no saved state, the default state's settings are used
      // if present, else a fresh object.
      if(plugin.getSavedState() != null) {
         this.statusKeeper = plugin.getSavedState().getStatusKeeper() == null?new PortfolioViewSettings():plugin.getSavedState().getStatusKeeper();
      } else {
         this.statusKeeper = plugin.getDefaultState() != null && plugin.getDefaultState().getStatusKeeper() != null?plugin.getDefaultState().getStatusKeeper():new PortfolioViewSettings();
      }

      // The store is created before the tables. The reload paths below (showTransactionView,
      // tabbedPaneStateChanged, updateValuationAllMap) read holdings from it by portfolio name.
      this.valuationStore = new ValuationManager(this);

      // All three tables share one try block. An exception while building one of them skips the
      // ones after it, and later code that touches those tables then fails.
      try {
         this.createValuationTable();
         this.createTransactionTable();
         this.createValuationAllTable();
      } catch (Exception ex) {
         DFNLogger.error(this.getClass(), "create table", ex);
      }

      // applyStatus sets the menu items, the toolbar toggle and valuationTableModel, so it has to
      // run after the menus, the toolbar and the tables all exist.
      this.applyStatus();
      PortfolioManager.getSharedInstance().registerValuationStore(this.valuationStore);
      // Registering the store comes before the default selection. selectDefaultPortfolio passes
      // whatever indexOf returns to the tab strip, and that is -1 when the default name is not in
      // portfolioNames yet.
      this.selectDefaultPortfolio();
      this.totalLabel.setForeground(Theme.getColor("menuForegroundColor"));
      this.totalGlLabel.setForeground(Theme.getColor("menuForegroundColor"));
      this.totalValueLabel.setForeground(Theme.getColor("menuForegroundColor"));
      this.valuationMethodLabel.setForeground(Theme.getColor("menuForegroundColor"));
      // The status label names the valuation method whose check box applyStatus just ticked. The
      // label uses the LAST_PRICE key, while the menu item uses PS_LAST_PRICE.
      if(this.lastPriceItem.isSelected()) {
         this.valuationMethodLabel.setText(Language.getString("PS_VALUATION_METHOD") + " - " + Language.getString("LAST_PRICE"));
      } else {
         this.valuationMethodLabel.setText(Language.getString("PS_VALUATION_METHOD") + " - " + Language.getString("PS_VWAP"));
      }

      // Turns on row menus and right-click row selection for all three tables. Only the
      // transaction table also gets the menu toolbar and the header menu here.
      this.transactionTable.setShowTableMenuComponent(true);
      this.valuationAllTable.setShowTableMenuComponent(true);
      this.valuationTable.setShowTableMenuComponent(true);
      this.transactionTable.setShowTableMenuToolBar(true);
      this.transactionTable.setShowTableMenuComponent(true);
      this.transactionTable.setShowTableHeaderMenuComponent(true);
      this.transactionTable.setEnableRightClickRowSelection(true);
      this.valuationAllTable.setEnableRightClickRowSelection(true);
      this.valuationTable.setEnableRightClickRowSelection(true);

      // Picks a renderer by column identifier. Columns matching none of the identifiers keep the
      // renderer the table already had. Price and average cost use DecimalPlacesCellRenderer, and
      // the conversion rate uses a DecimalCellRenderer built with 4. Money columns use
      // BorderedNumericRenderer, whose second flag is true only for the gain and loss columns.
      for(int column = 0; column < this.valuationTable.getTable().getColumnModel().getColumnCount(); ++column) {
         Object identifier = this.valuationTable.getTable().getColumnModel().getColumn(column).getIdentifier();
         if("MKT_PRICE".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new DecimalPlacesCellRenderer());
         } else if("PERCENT_TODAY_GL".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new ChangeRowBorderRenderer(2, true));
         } else if("PERCENT_UNREALIZED_GL".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new ChangeRowBorderRenderer(2, true));
         } else if("PERCENT_HOLDING".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new ChangeRowBorderRenderer(2, false));
         } else if("AVG_COST".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new DecimalPlacesCellRenderer());
         } else if("CONV_RATE".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new DecimalCellRenderer(4));
         } else if("COST_BASIS".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, false));
         } else if("VALUATION".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, false));
         } else if("UNREALIZED_GL".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, true));
         } else if("REALIZED_GL".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, true));
         } else if("TODAY_GL".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, true));
         } else if("CASH_DIVIDENDS".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, false));
         } else if("TOTAL_GL".equals(identifier)) {
            this.valuationTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, true));
         }
      }

      // The same identifier mapping for the aggregate table, with two differences. The three
      // percentage columns use TotalRowRenderer instead of ChangeRowBorderRenderer.
      // PERCENT_HOLDING is built with true here, while the single-portfolio table builds it with
      // false.
      for(int column = 0; column < this.valuationAllTable.getTable().getColumnModel().getColumnCount(); ++column) {
         Object identifier = this.valuationAllTable.getTable().getColumnModel().getColumn(column).getIdentifier();
         if("MKT_PRICE".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new DecimalPlacesCellRenderer());
         } else if("PERCENT_TODAY_GL".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new TotalRowRenderer(2, true));
         } else if("PERCENT_UNREALIZED_GL".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new TotalRowRenderer(2, true));
         } else if("PERCENT_HOLDING".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new TotalRowRenderer(2, true));
         } else if("AVG_COST".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new DecimalPlacesCellRenderer());
         } else if("CONV_RATE".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new DecimalCellRenderer(4));
         } else if("COST_BASIS".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, false));
         } else if("VALUATION".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, false));
         } else if("UNREALIZED_GL".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, true));
         } else if("REALIZED_GL".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, true));
         } else if("TODAY_GL".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, true));
         } else if("CASH_DIVIDENDS".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, false));
         } else if("TOTAL_GL".equals(identifier)) {
            this.valuationAllTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(true, true));
         }
      }

      // The transaction table maps fewer columns. The conversion rate is built with 4 and
      // commission with 2, price uses the places renderer, and total value uses a bordered
      // renderer with both flags false.
      for(int column = 0; column < this.transactionTable.getTable().getColumnModel().getColumnCount(); ++column) {
         if("CONV_RATE".equals(this.transactionTable.getTable().getColumnModel().getColumn(column).getIdentifier())) {
            this.transactionTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new DecimalCellRenderer(4));
         } else if("PRICE".equals(this.transactionTable.getTable().getColumnModel().getColumn(column).getIdentifier())) {
            this.transactionTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new DecimalPlacesCellRenderer());
         } else if("COMMISSION".equals(this.transactionTable.getTable().getColumnModel().getColumn(column).getIdentifier())) {
            this.transactionTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new DecimalCellRenderer(2));
         } else if("TOTAL_VALUE".equals(this.transactionTable.getTable().getColumnModel().getColumn(column).getIdentifier())) {
            this.transactionTable.getTable().getColumnModel().getColumn(column).setCellRenderer(new BorderedNumericRenderer(false, false));
         }
      }

      // The valuation view button starts disabled. showValuationView disables it again once the
      // holdings view is on screen, and showTransactionView enables it.
      this.valuationButton.setEnabled(false);
   }

   public DfnTable getValuationTable() {
      return this.valuationTable;
   }

   public DfnTable getTransactionTable() {
      return this.transactionTable;
   }

   public DfnTable getValuationAllTable() {
      return this.valuationAllTable;
   }

   /**
    * Does nothing when no import dialog is open; in that case importDialogDisposed keeps its
    * earlier value. After disposal the field is nulled, so a second call is harmless.
    */
   public void disposeImportDialog(boolean disposed) {
      if(this.importDialog != null) {
         this.importDialog.dispose();
         this.importDialog = null;
         this.importDialogDisposed = disposed;
      }

   }

   /**
    * Disposes the import table dialog, if any, and drops the reference so a later call does
    * nothing.
    */
   public void disposeImportTable() {
      if(this.importDataTable != null) {
         this.importDataTable.dispose();
         this.importDataTable = null;
      }

   }

   /**
    * Builds the toolbar in display order: create, valuation view, transaction view, add
    * transaction, two filter buttons, cash-balance toggle and review. Each button is 25 by 25 with
    * an empty border, so only the theme icon shows. applyTheme reloads the same icon paths when
    * the theme changes.
    */
   public void createToolbar() {
      this.createButton = new JButton();
      this.createButton.setPreferredSize(new Dimension(25, 25));
      this.createButton.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.createButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_create.png"));
      this.createButton.setToolTipText(Language.getString("PS_CREATE_PORTFOLIO"));
      this.createButton.addActionListener(new CreatePortfolioButtonListener(this));
      this.toolbarPanel.add(this.createButton);
      this.valuationButton = new JButton();
      this.valuationButton.setPreferredSize(new Dimension(25, 25));
      this.valuationButton.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.valuationButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_valuation.png"));
      this.valuationButton.setToolTipText(Language.getString("PS_VALUATION_VIEW"));
      // The valuation view button is wired to StartButtonListener and the transaction view button
      // to StopButtonListener. Which of the pair is enabled is decided later by showValuationView
      // and showTransactionView.
      this.valuationButton.addActionListener(new StartButtonListener(this));
      this.valuationButton.setEnabled(false);
      this.toolbarPanel.add(this.valuationButton);
      this.transactionButton = new JButton();
      this.transactionButton.setPreferredSize(new Dimension(25, 25));
      this.transactionButton.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.transactionButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_txnhistory.png"));
      this.transactionButton.setToolTipText(Language.getString("PS_TRANSACTION_VIEW"));
      this.transactionButton.addActionListener(new StopButtonListener(this));
      this.toolbarPanel.add(this.transactionButton);
      this.addTransactionButton = new JButton();
      this.addTransactionButton.setPreferredSize(new Dimension(25, 25));
      this.addTransactionButton.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.addTransactionButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_addtxn.png"));
      this.addTransactionButton.setToolTipText(Language.getString("PS_ADD_TRANSACTION"));
      this.addTransactionButton.addActionListener(new AddTransactionButtonListener(this));
      this.toolbarPanel.add(this.addTransactionButton);
      this.txnFilterButton = new JButton();
      this.txnFilterButton.setPreferredSize(new Dimension(25, 25));
      this.txnFilterButton.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.txnFilterButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_txnfilter.gif"));
      this.txnFilterButton.setToolTipText(Language.getString(""));
      this.toolbarPanel.add(this.txnFilterButton);
      this.txnFilterButton.setEnabled(false);
      this.txnFilterButton.setVisible(false);
      this.txnFilterDisableButton = new JButton();
      this.txnFilterDisableButton.setPreferredSize(new Dimension(25, 25));
      this.txnFilterDisableButton.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.txnFilterDisableButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_txnfilterDisable.gif"));
      this.txnFilterDisableButton.setToolTipText(Language.getString(""));
      this.toolbarPanel.add(this.txnFilterDisableButton);
      this.txnFilterDisableButton.setEnabled(false);
      this.txnFilterDisableButton.setVisible(false);
      // A toggle rather than a push button. Its selected state mirrors includeCashBalanceItem, and
      // updateIncludeCashBalance treats it as the source when called with false.
      this.includeCashBalanceButton = new JToggleButton();
      this.includeCashBalanceButton.setPreferredSize(new Dimension(25, 25));
      this.includeCashBalanceButton.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.includeCashBalanceButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_include_cashBal.png"));
      this.includeCashBalanceButton.setToolTipText(Language.getString("PS_INCLUDE_CASH_BALANCE"));
      this.includeCashBalanceButton.addActionListener(new ShowCashBalanceButtonListener(this));
      this.toolbarPanel.add(this.includeCashBalanceButton);
      this.reportButton = new JButton();
      this.reportButton.setPreferredSize(new Dimension(25, 25));
      this.reportButton.setBorder(new EmptyBorder(0, 0, 0, 0));
      this.reportButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_report.png"));
      this.reportButton.setToolTipText(Language.getString("PS_PORTFOLIO_REVIEW"));
      this.reportButton.addActionListener(new PortfolioReviewButtonListener(this));
      this.toolbarPanel.add(this.reportButton);
   }

   /**
    * Builds the single-portfolio holdings table inside valuationPanel. It also creates the table's
    * row menu, registers the table for periodic refresh and sets up the customizer wrapper.
    */
   private final void createValuationTable() {
      this.valuationPanel = new JPanel(new BorderLayout(0, 0));
      // The column layout object is chosen like the settings: the saved state's object if it has
      // one, else the stored PS_VALUATION_TABLE layout. With no saved state, the default state's
      // object is used if present, else the same stored layout.
      if(this.plugin.getSavedState() != null) {
         this.valuationTableObject = this.plugin.getSavedState().getValuationTableObject() == null?FileSystemManager.getSharedInstance().getDfnTableObject("PS_VALUATION_TABLE"):this.plugin.getSavedState().getValuationTableObject();
      } else {
         this.valuationTableObject = this.plugin.getDefaultState() != null && this.plugin.getDefaultState().getValuationTableObject() != null?this.plugin.getDefaultState().getValuationTableObject():FileSystemManager.getSharedInstance().getDfnTableObject("PS_VALUATION_TABLE");
      }

      // The model is bound to the valuationList instance that exists now. Later lists reach it
      // only through setValuationList.
      this.valuationTableModel = new PortfolioTableModel(this.valuationTableObject, this.valuationList, this);
      this.valuationTable = new PortfolioTable(this.valuationTableObject, this.valuationTableModel, null, true, PortfolioUtils.VALUATION_VIEW, false, false);
      ((CustomizableSmartTable)this.valuationTable.getTable()).setTableSettings(this.plugin.getCommonTableSettings());

      try {
         // A failure while applying the common grid settings is logged, and table setup goes on
         // without them.
         this.plugin.getCommonTableSettings().applyGridToTable(this.valuationTable.getTable());
      } catch (Exception ex) {
         DFNLogger.error(PortfolioSimulatorPanel.class, "Error--", ex);
      }

      this.valuationTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      // A zero preferred viewport means the table's rows do not push up the panel's preferred
      // size. The enclosing layout decides how much space the table gets.
      this.valuationTable.getTable().setPreferredScrollableViewportSize(new Dimension(0, 0));
      this.valuationTable.setParentPlugin(this.plugin);
      this.valuationPanel.add("Center", this.valuationTable);
      // The row menu is built here because it needs valuationTable to exist already.
      this.createValuationMenu();
      // Registers the table with the plugin's 300 millisecond update thread type.
      // finalizeBeforeClose removes it with the same type, and both calls must use matching
      // values.
      this.plugin.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this.valuationTable);
      this.valuationTable.getTable().addMouseListener(new ValuationTableMouseListener(this));
      // The wrapper gets the plugin, the menu toolbar with a custom column-settings dialog named
      // by class, 5 pixel row spacing and right-click selection. setCustomizableTable(this) routes
      // the customizer's callbacks to this panel.
      JTableWrapper wrapper = JTableWrapper.wrap(this.valuationTable.getTable());
      wrapper.setParetPlugin(this.plugin);
      wrapper.setShowTableMenuToolBar(true);
      wrapper.getTableMenuToolBar().setHasCustomColumnSettingDialog(true);
      wrapper.setCustomizableTable(this);
      wrapper.setColumnSettingDialogClassName("com.fenmetor.portfoliosimulator.PFTableCustomizer");
      wrapper.setRowSpacing(5);
      wrapper.setEnableRightClickRowSelection(true);
   }

   /**
    * Builds the transaction table the same way as the holdings table. It uses the
    * PS_TRANSACTION_TABLE layout, a TransactionTableModel over transactionList, and the edit and
    * delete row menu.
    */
   private final void createTransactionTable() {
      this.transactionPanel = new JPanel(new BorderLayout(0, 0));
      if(this.plugin.getSavedState() != null) {
         this.transactionTableObject = this.plugin.getSavedState().getTransactionTableObject() == null?FileSystemManager.getSharedInstance().getDfnTableObject("PS_TRANSACTION_TABLE"):this.plugin.getSavedState().getTransactionTableObject();
      } else {
         this.transactionTableObject = this.plugin.getDefaultState() != null && this.plugin.getDefaultState().getTransactionTableObject() != null?this.plugin.getDefaultState().getTransactionTableObject():FileSystemManager.getSharedInstance().getDfnTableObject("PS_TRANSACTION_TABLE");
      }

      // The model captures the transactionList instance that exists now. Later lists reach it only
      // through setTransactionList.
      this.transactionTableModel = new TransactionTableModel(this.transactionTableObject, this.transactionList, this);
      this.transactionTable = new PortfolioTable(this.transactionTableObject, this.transactionTableModel, null, true, PortfolioUtils.TRASACTIONHISTORY_VIEW, false, true);
      ((CustomizableSmartTable)this.transactionTable.getTable()).setTableSettings(this.plugin.getCommonTableSettings());

      try {
         this.plugin.getCommonTableSettings().applyGridToTable(this.transactionTable.getTable());
      } catch (Exception ex) {
         DFNLogger.error(PortfolioSimulatorPanel.class, "Error--", ex);
      }

      this.transactionTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.transactionTable.getTable().setPreferredScrollableViewportSize(new Dimension(0, 0));
      this.transactionTable.setParentPlugin(this.plugin);
      this.transactionPanel.add("Center", this.transactionTable);
      this.createTransactionMenu();
      this.plugin.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this.transactionTable);
      this.transactionTable.getTable().addMouseListener(new TransactionTableMouseListener(this));
      JTableWrapper wrapper = JTableWrapper.wrap(this.transactionTable.getTable());
      wrapper.setParetPlugin(this.plugin);
      wrapper.setShowTableMenuToolBar(true);
      wrapper.getTableMenuToolBar().setHasCustomColumnSettingDialog(true);
      wrapper.setCustomizableTable(this);
      wrapper.setColumnSettingDialogClassName("com.fenmetor.portfoliosimulator.PFTableCustomizer");
      wrapper.setRowSpacing(5);
      wrapper.setEnableRightClickRowSelection(true);
   }

   /**
    * Builds the aggregate holdings table. Its layout falls back to the same stored
    * PS_VALUATION_TABLE as the single-portfolio table when neither state supplies one.
    */
   private final void createValuationAllTable() {
      this.valuationAllPanel = new JPanel(new BorderLayout(0, 0));
      if(this.plugin.getSavedState() != null) {
         this.valuationAllTableObject = this.plugin.getSavedState().getValuationAllTableObject() == null?FileSystemManager.getSharedInstance().getDfnTableObject("PS_VALUATION_TABLE"):this.plugin.getSavedState().getValuationAllTableObject();
      } else {
         this.valuationAllTableObject = this.plugin.getDefaultState() != null && this.plugin.getDefaultState().getValuationAllTableObject() != null?this.plugin.getDefaultState().getValuationAllTableObject():FileSystemManager.getSharedInstance().getDfnTableObject("PS_VALUATION_TABLE");
      }

      // The grouped model reads valuationAllMap directly, which is why updateValuationAllMap
      // refills that map in place instead of replacing it.
      this.valuationAllTableModel = new GroupedPortfolioTableModel(this.valuationAllTableObject, this.valuationAllMap);
      this.valuationAllTable = new PortfolioTable(this.valuationAllTableObject, this.valuationAllTableModel, null, true, (byte)3, true, false);
      ((CustomizableSmartTable)this.valuationAllTable.getTable()).setTableSettings(this.plugin.getCommonTableSettings());

      try {
         this.plugin.getCommonTableSettings().applyGridToTable(this.valuationAllTable.getTable());
      } catch (Exception ex) {
         DFNLogger.error(PortfolioSimulatorPanel.class, "Error--", ex);
      }

      this.valuationAllTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.valuationAllTable.getTable().setPreferredScrollableViewportSize(new Dimension(0, 0));
      this.valuationAllTable.setParentPlugin(this.plugin);
      this.valuationAllPanel.add("Center", this.valuationAllTable);
      this.plugin.addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this.valuationAllTable);
      this.valuationAllTable.getTable().addMouseListener(new ValuationAllTableMouseListener(this));
      this.valuationAllTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);
      JTableWrapper wrapper = JTableWrapper.wrap(this.valuationAllTable.getTable());
      wrapper.setParetPlugin(this.plugin);
      wrapper.setShowTableMenuToolBar(true);
      wrapper.getTableMenuToolBar().setHasCustomColumnSettingDialog(true);
      wrapper.setCustomizableTable(this);
      wrapper.setColumnSettingDialogClassName("com.fenmetor.portfoliosimulator.PFTableCustomizer");
      wrapper.setRowSpacing(5);
      wrapper.setEnableRightClickRowSelection(true);
   }

   /**
    * Adds Edit and Delete items to the transaction table's row menu. Their listeners act on the
    * currently selected row through editSelectedTransaction and deleteSelectedTransaction.
    */
   private final void createTransactionMenu() {
      this.editTransactionItem = new TWMenuItem(Language.getString("PS_EDIT_TRANSACTION"));
      this.editTransactionItem.addActionListener(new EditTransactionListener(this));
      this.deleteTransactionItem = new TWMenuItem(Language.getString("PS_DELETE_TRANSACTION"));
      this.deleteTransactionItem.addActionListener(new DeleteTransactionListener(this));
      this.transactionMenuComponent = this.transactionTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);
      this.transactionMenuComponent.addCustomMenuItem(this.editTransactionItem);
      this.transactionMenuComponent.addCustomMenuItem(this.deleteTransactionItem);
   }

   /**
    * Adds the average cost calculator item to the holdings row menu.
    * menuComponentWillBecomeVisible hides it when the selected row has an empty symbol search key.
    */
   private final void createValuationMenu() {
      this.avgCostCalculatorItem = new TWMenuItem(Language.getString("PS_AVG_COST_CALCULATOR"));
      this.avgCostCalculatorItem.setIcon(Theme.getImageIcon("portfoliosimulator/editavgcost.gif"));
      this.avgCostCalculatorItem.addActionListener(new AvgCostCalculatorListener(this));
      this.valuationMenuComponent = this.valuationTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);
      this.valuationMenuComponent.addCustomMenuItem(this.avgCostCalculatorItem);
   }

   /**
    * Copies the stored settings into the menu items and the cash-balance toggle. Last price and
    * VWAP, and weighted average and FIFO, are plain check boxes with no button group. Only one
    * item of each pair is ticked here, and the select methods clear the other item later.
    */
   private final void applyStatus() {
      if(this.statusKeeper.isValuationLastTrade()) {
         this.lastPriceItem.setSelected(true);
      } else {
         this.vwapItem.setSelected(true);
      }

      if(this.statusKeeper.isSellingWeightedAvg()) {
         this.weightedAverageItem.setSelected(true);
      } else {
         this.fifoItem.setSelected(true);
      }

      if(this.statusKeeper.isShowZeroHolding()) {
         this.showZeroHoldingsItem.setSelected(true);
      } else {
         this.showZeroHoldingsItem.setSelected(false);
      }

      if(this.statusKeeper.isIncludeCashBalance()) {
         this.includeCashBalanceItem.setSelected(true);
         this.includeCashBalanceButton.setSelected(true);
      } else {
         this.includeCashBalanceItem.setSelected(false);
         this.includeCashBalanceButton.setSelected(false);
      }

      // The model flag is read before the view-mode branch below. The saved cash-balance choice
      // therefore reaches the model even when transaction mode unticks the controls.
      this.valuationTableModel.setIncludeCashBalance(this.includeCashBalanceItem.isSelected());
      if(this.statusKeeper.getViewMode() == 0) {
         this.valuationViewItem.setSelected(true);
         this.showZeroHoldingsItem.setEnabled(true);
         this.includeCashBalanceItem.setEnabled(true);
         this.includeCashBalanceButton.setEnabled(true);
      } else {
         // Transaction mode unticks and disables the controls that only apply to holdings. Only
         // the widgets change; statusKeeper keeps the saved flags.
         this.transactionViewItem.setSelected(true);
         this.showZeroHoldingsItem.setSelected(false);
         this.includeCashBalanceItem.setSelected(false);
         this.includeCashBalanceItem.setEnabled(false);
         this.includeCashBalanceButton.setSelected(false);
         this.includeCashBalanceButton.setEnabled(false);
         this.showZeroHoldingsItem.setEnabled(false);
      }

      // The backup and restore items stay in the Manage menu but are hidden.
      this.backupTransactionsItem.setVisible(false);
      this.restoreTransactionsItem.setVisible(false);
   }

   /**
    * Needs menuBar from initComponents. deletePortfolio hides this panel when the last portfolio
    * goes, and addPortfolio shows it again.
    */
   private final void createCashBalancePanel() {
      this.cashBalanceMenuItem = new CurrencyPanel2(this);
      this.menuBar.add(this.cashBalanceMenuItem);
   }

   /**
    * Replaces the English placeholder texts set in initComponents with localized strings. It
    * therefore has to run after initComponents, or the fields are still null.
    */
   private final void applyLanguage() {
      this.fileMenu.setText(Language.getString("PS_FILE"));
      this.createPortfolioItem.setText(Language.getString("PS_CREATE_PORTFOLIO"));
      this.viewMenu.setText(Language.getString("PS_VIEW"));
      this.valuationViewItem.setText(Language.getString("PS_VALUATION_VIEW"));
      this.transactionViewItem.setText(Language.getString("PS_TRANSACTION_VIEW"));
      this.showZeroHoldingsItem.setText(Language.getString("PS_ZERO_HOLDINGS"));
      this.includeCashBalanceItem.setText(Language.getString("PS_INCLUDE_CASH_BALANCE"));
      this.manageMenu.setText(Language.getString("PS_MANAGE"));
      this.editPortfolioItem.setText(Language.getString("PS_EDIT_PORTFOLIO"));
      this.deletePortfolioItem.setText(Language.getString("PS_DELETE_PORTFOLIO"));
      this.addCommissionItem.setText(Language.getString("PS_ADD_NEW_COMMISSION"));
      this.commissionListItem.setText(Language.getString("PS_COMMISSION_LIST"));
      this.adjustSplitFactorItem.setText(Language.getString("ADJUST_SPLIT_FACTOR"));
      this.backupTransactionsItem.setText(Language.getString("PS_BACKUP_TRANSACTIONS"));
      this.restoreTransactionsItem.setText(Language.getString("PS_RESTORE_TRANSACTIONS"));
      this.toolsMenu.setText(Language.getString("PS_TOOLS"));
      this.addTransactionMenuItem.setText(Language.getString("PS_ADD_TRANSACTION"));
      this.valuationMethodMenu.setText(Language.getString("PS_VALUATION_METHOD"));
      this.valuationMethodMenu.setIcon(Theme.getImageIcon(""));
      this.lastPriceItem.setText(Language.getString("PS_LAST_PRICE"));
      this.vwapItem.setText(Language.getString("PS_VWAP"));
      this.exportHistoryItem.setText(Language.getString("PS_EXPORT_TRANSACTION_HISTORY"));
      this.importHistoryItem.setText(Language.getString("PS_IMPORT_HISTORY"));
      this.sellingMethodMenu.setText(Language.getString("PS_SELLING_METHOD"));
      this.sellingMethodMenu.setIcon(Theme.getImageIcon(""));
      this.weightedAverageItem.setText(Language.getString("PS_WEIGHTED_AVERAGE"));
      this.fifoItem.setText(Language.getString("PS_FIFO"));
   }

   /**
    * Selects the tab whose index in portfolioNames matches the manager's default portfolio.
    * Nothing happens when there is no default portfolio.
    */
   private final void selectDefaultPortfolio() {
      Portfolio defaultPortfolio = PortfolioManager.getSharedInstance().getDefaultPortfolio();
      if(defaultPortfolio != null) {
         this.portfolioTabs.setSelectedIndex(this.portfolioNames.indexOf(defaultPortfolio.getName()));
      }

   }

   /**
    * Rebuilds the aggregate map starting at tab 1. Each portfolio's holdings are fetched with the
    * current zero-holding setting, so the map's order follows the tab order. The grouped table is
    * then refreshed.
    */
   public void updateValuationAllMap() {
      this.valuationAllMap.clear();

      // tab 0 is the "all portfolios" tab
      for(int index = 1; index < this.portfolioTabs.getTabCount(); ++index) {
         String name = this.portfolioNames.get(index);
         this.valuationAllMap.put(name, this.valuationStore.getValuationList(name, this.statusKeeper.isShowZeroHolding()));
      }

      this.valuationAllTable.updateTable();
   }

   /**
    * Adds a tab for a new portfolio and selects it. When the store's map holds exactly one entry,
    * the aggregate tab is inserted first, so it ends up at index 0. For example, a first portfolio
    * Growth gives names [aggregate label, Growth] with tabs at 0 and 1.
    */
   public void addPortfolio(Portfolio portfolio) {
      if(this.valuationStore.getValuationMap().size() == 1) {
         this.portfolioNames.add(Language.getString("PS_ALL"));
         this.portfolioTabs.addTab(Language.getString("PS_ALL"), this.createTabPanel());
      }

      // The aggregate map gets the new portfolio's holdings right away, so the grouped table does
      // not wait for the next tab change to include it.
      this.valuationAllMap.put(portfolio.getName(), this.valuationStore.getValuationList(portfolio.getName(), this.statusKeeper.isShowZeroHolding()));
      this.portfolioNames.add(portfolio.getName());
      this.portfolioTabs.addTab(this.formatPortfolioTitle(portfolio.getName(), portfolio.getCurrency()), this.createTabPanel());
      // Both lists were just appended together, so the name's index is the index of the new tab.
      this.portfolioTabs.setSelectedIndex(this.portfolioNames.indexOf(portfolio.getName()));
      this.cashBalanceMenuItem.setVisible(true);
      // A view is added to the content panel only while it is empty: the holdings panel for mode 0
      // and the transaction panel for mode 1. Any other mode adds nothing.
      if(this.contentPanel.getComponentCount() <= 0) {
         if(this.statusKeeper.getViewMode() == 0) {
            this.contentPanel.add("Center", this.valuationPanel);
         } else if(this.statusKeeper.getViewMode() == 1) {
            this.contentPanel.add("Center", this.transactionPanel);
         }
      }

   }

   /**
    * Searches from index 1 for the first name equal to the portfolio's previous name. On a match
    * it puts the new name at the same index and retitles that tab with the currency. With no match
    * the loop reaches the tab count and returns without changes.
    */
   public void editPortfolio(Portfolio portfolio) {
      int index = 1;

      while(true) {
         if(index < this.portfolioTabs.getTabCount()) {
            if(!this.portfolioNames.get(index).equals(portfolio.getPreviousName())) {
               ++index;
               continue;
            }

            this.portfolioNames.remove(index);
            this.portfolioNames.add(index, portfolio.getName());
            this.portfolioTabs.setTitleAt(index, this.formatPortfolioTitle(portfolio.getName(), portfolio.getCurrency()));
            // Only the transaction table is refreshed after a rename.
            this.transactionTable.updateTable();
         }

         return;
      }
   }

   /**
    * Removes the first tab from index 1 whose stored name equals the portfolio's name, along with
    * its list entry, so the two stay aligned. A null name on either side never matches.
    */
   public void deletePortfolio(Portfolio portfolio) {
      for(int index = 1; index < this.portfolioTabs.getTabCount(); ++index) {
         String name = this.portfolioNames.get(index);
         if(portfolio.getName() != null && name != null && name.equals(portfolio.getName())) {
            this.portfolioNames.remove(index);
            this.portfolioTabs.remove(index);
            break;
         }
      }

      // When the manager holds no portfolios any more, the aggregate tab at index 0 is removed as
      // well. Selection, names, map entries and shown content are all cleared, which returns the
      // panel to its empty starting state.
      if(PortfolioManager.getSharedInstance().getPortfolioList().isEmpty()) {
         this.selectedPortfolioName = null;
         this.selectedPortfolio = null;
         this.cashBalanceMenuItem.setVisible(false);
         this.portfolioTabs.remove(0);
         this.valuationAllMap.clear();
         this.portfolioNames.clear();
         this.contentPanel.removeAll();
         this.contentPanel.updateUI();
      }

   }

   public String getSelectedPortfolio() {
      return this.selectedPortfolioName;
   }

   public Portfolio getSelectedPortfolioObj() {
      return this.selectedPortfolio;
   }

   /**
    * Creates the commission list dialog on first use and hands out the same instance afterwards.
    */
   public CommissionListDialog getCommissionListFrame() {
      if(this.commissionListFrame == null) {
         this.commissionListFrame = new CommissionListDialog(this);
      }

      return this.commissionListFrame;
   }

   public PortfolioViewSettings getStatusKeeper() {
      return this.statusKeeper;
   }

   public ValuationManager getValuationStore() {
      return this.valuationStore;
   }

   @Override
   public PortfolioSimulatorPlugin getParentPlugin() {
      return this.plugin;
   }

   /**
    * Clears the plugin's symbol first, then checks the pending flags in a fixed order: holdings,
    * aggregate, transactions. The first flag whose table has exactly one selected row is cleared,
    * and that row's search key becomes the plugin's symbol. Flags further down stay set. Any
    * exception is logged, and the symbol stays cleared.
    */
   @Override
   public void menuComponentWillBecomeVisible() {
      try {
         this.getParentPlugin().setSymbolSearchObject((SymbolSearchObject)null);
         String searchKey;
         SymbolSearchObject symbolSearchObject;
         // the negative column indexes make the models return the row's symbol search key
         if(this.valuationSymbolPending && this.valuationTable.getTable().getSelectedRowCount() == 1) {
            this.valuationSymbolPending = false;
            searchKey = (String)this.valuationTable.getTable().getModel().getValueAt(this.valuationTable.getTable().getSelectedRow(), -200);
            // Only the holdings branch guards against an empty key. It also decides whether the
            // calculator item is visible, so the item stays as last set when another branch runs.
            if(!searchKey.isEmpty()) {
               symbolSearchObject = SharedMethods.getSymbolSearchObjectFromSearchKey(searchKey);
               this.getParentPlugin().setSymbolSearchObject(symbolSearchObject);
               this.avgCostCalculatorItem.setVisible(true);
            } else {
               this.avgCostCalculatorItem.setVisible(false);
            }
         } else if(this.valuationAllSymbolPending && this.valuationAllTable.getTable().getSelectedRowCount() == 1) {
            this.valuationAllSymbolPending = false;
            searchKey = (String)this.valuationAllTable.getTable().getModel().getValueAt(this.valuationAllTable.getTable().getSelectedRow(), -300);
            symbolSearchObject = SharedMethods.getSymbolSearchObjectFromSearchKey(searchKey);
            this.getParentPlugin().setSymbolSearchObject(symbolSearchObject);
         } else if(this.transactionSymbolPending && this.transactionTable.getTable().getSelectedRowCount() == 1) {
            this.transactionSymbolPending = false;
            searchKey = (String)this.transactionTable.getTable().getModel().getValueAt(this.transactionTable.getTable().getSelectedRow(), -100);
            symbolSearchObject = SharedMethods.getSymbolSearchObjectFromSearchKey(searchKey);
            this.getParentPlugin().setSymbolSearchObject(symbolSearchObject);
         } else {
            this.getParentPlugin().setSymbolSearchObject((SymbolSearchObject)null);
         }

      } catch (Exception ex) {
         DFNLogger.error(PortfolioSimulatorPanel.class, "Exception menuComponentWillBecomeVisible()-", ex);
      }
   }

   @Override
   public boolean showMenuComponent(Component component, int x, int y) {
      return true;
   }

   @Override
   public DfnTableObject getDfnTableObject() {
      return null;
   }

   public DfnTableObject getTransactionTableObject() {
      return this.transactionTable.getDfnTableObject();
   }

   public DfnTableObject getValuationTableObject() {
      return this.valuationTable.getDfnTableObject();
   }

   public DfnTableObject getValuationAllTableObject() {
      return this.valuationAllTable.getDfnTableObject();
   }

   @Override
   public void applyChanges() {
   }

   @Override
   public void adjustColumns(BigInteger columns, Vector vector) {
   }

   @Override
   public JTable getTable() {
      return null;
   }

   @Override
   public Container getTableContainer() {
      return null;
   }

   /**
    * On the aggregate tab this sums each listed portfolio's cash converted into the base currency,
    * skipping names the manager no longer knows. For example, 1000 at rate 1.0 plus 500 at rate
    * 3.75 shows 2875. On any other tab only the selected portfolio is converted, and nothing
    * happens when none is selected.
    */
   public void updateCashBalance() {
      if(this.portfolioTabs.getSelectedIndex() == 0) {
         double total = 0.0D;

         for(int index = 1; index < this.portfolioTabs.getTabCount(); ++index) {
            String name = this.portfolioNames.get(index);
            Portfolio portfolio = PortfolioManager.getSharedInstance().getPortfolio(name);
            if(portfolio != null) {
               // The base currency is the one tabbedPaneStateChanged last copied from a selected
               // portfolio. The rate converts each portfolio's own currency into it.
               total += portfolio.getCashBalance() * PortfolioUtils.getCurrencyConversionRate(portfolio.getCurrency(), this.statusKeeper.getBaseCurrency());
            }
         }

         this.cashBalanceMenuItem.setCashBalance(total);
      } else {
         if(this.selectedPortfolio == null) {
            return;
         }

         this.cashBalanceMenuItem.setCashBalance(this.selectedPortfolio.getCashBalance() * PortfolioUtils.getCurrencyConversionRate(this.selectedPortfolio.getCurrency(), this.statusKeeper.getBaseCurrency()));
      }

   }

   /**
    * Same conversion as updateCashBalance but with no null check, so a portfolio must already be
    * selected before this is called.
    */
   public double getCashBalance() {
      return this.selectedPortfolio.getCashBalance() * PortfolioUtils.getCurrencyConversionRate(this.selectedPortfolio.getCurrency(), this.statusKeeper.getBaseCurrency());
   }

   /**
    * Passes the currency code to the cash-balance panel. tabbedPaneStateChanged calls this with
    * the newly selected portfolio's currency.
    */
   public void setCurrency(String currency) {
      this.cashBalanceMenuItem.setCurrencyValue2(currency);
   }

   /**
    * Refreshes all three tables, whichever one is on screen.
    */
   public void updateTables() {
      this.valuationTable.updateTable();
      this.transactionTable.updateTable();
      this.valuationAllTable.updateTable();
   }

   @Override
   public void setFilterColumns() {
   }

   /**
    * Runs only when the manager has no portfolios. Cancel closes the plugin. OK opens the create
    * dialog, and if the manager is still empty once that call returns, the plugin closes too.
    */
   public void initiate() {
      if(PortfolioManager.getSharedInstance().getPortfolioList().isEmpty()) {
         int option = JOptionPane.showConfirmDialog(this.getParentPlugin(), Language.getString("PS_MSG_INITIAL_PROMPT"), Language.getString("PORTFOLIO_STIM_INFOBOX"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
         if(option == JOptionPane.OK_OPTION) {
            (new PortfolioDialog(this, PortfolioDialog.NEW_MODE)).setVisible(true);
            if(PortfolioManager.getSharedInstance().getPortfolioList().isEmpty()) {
               this.plugin.closePluginWithParent();
            }
         } else {
            this.plugin.closePluginWithParent();
         }
      }

   }

   /**
    * Undoes what construction registered: the valuation store with PortfolioManager and the three
    * tables with the 300 millisecond update thread type. It must run before the panel is dropped,
    * or the shared manager and plugin keep references to it.
    */
   public void finalizeBeforeClose() {
      PortfolioManager.getSharedInstance().unRegisterValuationStore(this.valuationStore);
      this.plugin.removeUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this.valuationTable);
      this.plugin.removeUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this.transactionTable);
      this.plugin.removeUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this.valuationAllTable);
   }

   /**
    * Reloads the toolbar icons and the label colours from the current theme. updateComponentTreeUI
    * then reinstalls the look and feel on every child component so the theme change shows
    * everywhere.
    */
   public void applyTheme() {
      this.valuationButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_valuation.png"));
      this.transactionButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_txnhistory.png"));
      this.addTransactionButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_addtxn.png"));
      this.txnFilterButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_txnfilter.gif"));
      this.txnFilterDisableButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_txnfilterDisable.gif"));
      this.includeCashBalanceButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_include_cashBal.png"));
      this.reportButton.setIcon(Theme.getImageIcon("portfoliosimulator/pf_report.png"));
      this.totalLabel.setForeground(Theme.getColor("menuForegroundColor"));
      this.totalGlLabel.setForeground(Theme.getColor("menuForegroundColor"));
      this.totalValueLabel.setForeground(Theme.getColor("menuForegroundColor"));
      this.valuationMethodLabel.setForeground(Theme.getColor("menuForegroundColor"));
      SwingUtilities.updateComponentTreeUI(this);
   }

   @Override
   public void hideTitleBarOption() {
   }

   /**
    * Places the currency after the name for left-to-right languages and before it otherwise, and
    * uses the bare name when the currency is null. For example, Growth and USD give "Growth ( USD
    * ) " left to right and " ( USD ) Growth" right to left.
    */
   private final String formatPortfolioTitle(String name, String currency) {
      if(currency == null) {
         return name;
      } else if(Language.isLTR()) {
         name = name + " ( " + currency + " ) ";
         return name;
      } else {
         name = " ( " + currency + " ) " + name;
         return name;
      }
   }

   @Override
   public void routeColumnRemoveAction(DfnColumnObject columnObject) {
   }

   /**
    * Each tab gets its own empty panel. The shared content panel is moved into whichever panel
    * belongs to the selected tab.
    */
   private final JPanel createTabPanel() {
      return new JPanel(new BorderLayout());
   }

   final void showCreatePortfolioDialog() {
      (new PortfolioDialog(this, PortfolioDialog.NEW_MODE)).setVisible(true);
   }

   /**
    * Records valuation mode and re-enables the holdings-only controls with their saved values. It
    * shows the holdings panel only when portfolios exist. The valuation button ends disabled and
    * the transaction button enabled, so the disabled button marks the view in use.
    */
   final void showValuationView() {
      this.statusKeeper.setValuationView();
      this.valuationViewItem.setEnabled(true);
      this.transactionViewItem.setEnabled(true);
      this.valuationButton.setEnabled(true);
      this.transactionButton.setEnabled(true);
      this.valuationViewItem.setSelected(true);
      this.showZeroHoldingsItem.setEnabled(true);
      this.showZeroHoldingsItem.setSelected(this.statusKeeper.isShowZeroHolding());
      this.includeCashBalanceItem.setEnabled(true);
      this.includeCashBalanceItem.setSelected(this.statusKeeper.isIncludeCashBalance());
      this.includeCashBalanceButton.setEnabled(true);
      this.includeCashBalanceButton.setSelected(this.statusKeeper.isIncludeCashBalance());
      this.editPortfolioItem.setEnabled(true);
      this.deletePortfolioItem.setEnabled(true);
      this.reportButton.setEnabled(true);
      if(!PortfolioManager.getSharedInstance().getPortfolioList().isEmpty()) {
         this.contentPanel.removeAll();
         this.contentPanel.add("Center", this.valuationPanel);
         this.contentPanel.updateUI();
      }

      this.valuationButton.setEnabled(false);
      this.transactionButton.setEnabled(true);
   }

   /**
    * Records transaction-history mode and unticks and disables the holdings-only controls. When
    * portfolios exist it shows the transaction panel, reloads both lists for the tab at the
    * current index and refreshes every table. The transaction button then ends disabled.
    */
   final void showTransactionView() {
      this.statusKeeper.setTransactionHistoryView();
      this.valuationViewItem.setEnabled(true);
      this.transactionViewItem.setEnabled(true);
      this.valuationButton.setEnabled(true);
      this.transactionButton.setEnabled(true);
      this.transactionViewItem.setSelected(true);
      this.showZeroHoldingsItem.setSelected(false);
      this.showZeroHoldingsItem.setEnabled(false);
      this.includeCashBalanceItem.setSelected(false);
      this.includeCashBalanceItem.setEnabled(false);
      this.includeCashBalanceButton.setSelected(false);
      this.includeCashBalanceButton.setEnabled(false);
      this.editPortfolioItem.setEnabled(true);
      this.deletePortfolioItem.setEnabled(true);
      this.reportButton.setEnabled(true);
      if(!PortfolioManager.getSharedInstance().getPortfolioList().isEmpty()) {
         this.contentPanel.removeAll();
         this.contentPanel.add("Center", this.transactionPanel);
         this.contentPanel.updateUI();
         int selectedIndex = this.portfolioTabs.getSelectedIndex();
         // The portfolio name comes from the selected tab index through the aligned portfolioNames
         // list.
         this.selectedPortfolioName = this.portfolioNames.get(selectedIndex);
         // Valuations are recomputed for this portfolio before its holdings list is read back from
         // the store.
         this.valuationStore.populateValuations(this.selectedPortfolioName);
         this.valuationList = this.valuationStore.getValuationList(this.selectedPortfolioName);
         List transactions = PortfolioManager.getSharedInstance().getTransactionList(this.selectedPortfolioName);
         this.transactionList = new ArrayList();
         if(transactions != null) {
            for(PortfolioTransaction transaction : (List<PortfolioTransaction>)transactions) {
               if(transaction.getSymbolKey() == null) {
                  if(transaction.getTxnType() == 5 && transaction.getTxnType() == 6 && transaction.getTxnType() == 7 && transaction.getTxnType() == 8) {
                     continue;
                  }
                  this.transactionList.add(transaction);
                  continue;
               }
               this.transactionList.add(transaction);
            }
         }

         // Both new lists go to their models before updateTables, so the refresh paints the
         // reloaded data.
         this.valuationTableModel.setValuationList(this.valuationList);
         this.transactionTableModel.setTransactionList(this.transactionList);
         this.updateTables();
      }

      this.valuationButton.setEnabled(true);
      this.transactionButton.setEnabled(false);
   }

   /**
    * Runs when the selected tab changes and when fireTBChnage is called. At the end the shared
    * content panel is added to the selected tab's panel. Adding a Swing component to a new parent
    * removes it from the old one, so one content panel serves every tab.
    */
   final void tabbedPaneStateChanged() {
      try {
         int selectedIndex = this.portfolioTabs.getSelectedIndex();
         // Index 0 is the aggregate tab. View switching, edit, delete, review and print are
         // disabled, and the cash-balance toggle is forced off. Zero holdings stays enabled
         // because toggleZeroHoldings also rebuilds the aggregate map. The grouped table is
         // rebuilt and shown.
         if(selectedIndex == 0) {
            this.valuationViewItem.setEnabled(false);
            this.transactionViewItem.setEnabled(false);
            this.valuationButton.setEnabled(false);
            this.transactionButton.setEnabled(false);
            this.showZeroHoldingsItem.setEnabled(true);
            this.includeCashBalanceItem.setEnabled(false);
            this.includeCashBalanceButton.setSelected(false);
            this.includeCashBalanceButton.setEnabled(false);
            this.editPortfolioItem.setEnabled(false);
            this.deletePortfolioItem.setEnabled(false);
            this.reportButton.setEnabled(false);
            this.updateValuationAllMap();
            this.contentPanel.removeAll();
            this.contentPanel.add("Center", this.valuationAllPanel);
            this.contentPanel.updateUI();
            this.printItem.setVisible(false);
         } else {
            // Any other tab loads that portfolio's holdings and transactions into the two models
            // and refreshes them, then re-applies the saved view mode.
            this.selectedPortfolioName = this.portfolioNames.get(selectedIndex);
            this.valuationStore.populateValuations(this.selectedPortfolioName);
            this.valuationList = this.valuationStore.getValuationList(this.selectedPortfolioName);
            List transactions = PortfolioManager.getSharedInstance().getTransactionList(this.selectedPortfolioName);
            this.transactionList = new ArrayList();
            for(PortfolioTransaction transaction : (List<PortfolioTransaction>)transactions) {
               if(transaction.getSymbolKey() == null) {
                  if(transaction.getTxnType() == 5 && transaction.getTxnType() == 6 && transaction.getTxnType() == 7 && transaction.getTxnType() == 8) {
                     continue;
                  }
                  this.transactionList.add(transaction);
                  continue;
               }
               this.transactionList.add(transaction);
            }

            this.valuationTableModel.setValuationList(this.valuationList);
            this.transactionTableModel.setTransactionList(this.transactionList);
            this.updateTables();
            // The view methods run before selectedPortfolio is reassigned below, so while they run
            // it still refers to the previous tab's portfolio.
            if(this.statusKeeper.getViewMode() == 0) {
               this.showValuationView();
            } else {
               this.showTransactionView();
            }

            this.selectedPortfolio = PortfolioManager.getSharedInstance().getPortfolio(this.selectedPortfolioName);
            // The base currency follows the selected portfolio. Later cash-balance conversions for
            // this panel therefore convert into this portfolio's currency.
            this.statusKeeper.setBaseCurrency(this.selectedPortfolio.getCurrency());
            this.setCurrency(this.selectedPortfolio.getCurrency());
            this.printItem.setVisible(true);
         }

         ((JPanel)this.portfolioTabs.getSelectedComponent()).add(this.contentPanel, "Center");
      } catch (Exception ex) {
         // With no tab selected the index is -1, so the name lookup above throws. The exception is
         // only logged, and the content panel stays in its earlier tab.
         DFNLogger.error(PortfolioSimulatorPanel.class, "Exception tabbedPaneStateChanged()-", ex);
      }

   }

   /**
    * Editing needs a selected portfolio name; without one an information message is shown instead
    * of the dialog.
    */
   final void showEditPortfolioDialog() {
      if(this.selectedPortfolioName == null) {
         JOptionPane.showMessageDialog(this.getParent(), Language.getString("PS_MSG_PLS_SELECT_PORTFOLIO"), "Information", JOptionPane.INFORMATION_MESSAGE);
      } else {
         (new PortfolioDialog(this, PortfolioDialog.EDIT_MODE)).setVisible(true);
      }

   }

   /**
    * Asks for confirmation and then removes the selected portfolio through PortfolioManager. This
    * method does not touch the tabs or portfolioNames; deletePortfolio does that work when it is
    * called.
    */
   final void deleteSelectedPortfolio() {
      if(!PortfolioManager.getSharedInstance().getPortfolioList().isEmpty()) {
         if(this.selectedPortfolioName == null) {
            JOptionPane.showMessageDialog(this.getParent(), Language.getString("PS_MSG_PLS_SELECT_PORTFOLIO"), "Information", JOptionPane.INFORMATION_MESSAGE);
         } else {
            int option = JOptionPane.showConfirmDialog(this.getParent(), Language.getString("PS_MSG_DELETE_CURR_PORTFOLIO"), Language.getString("PORTFOLIO_STIM_WARNINGBOX"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(option == JOptionPane.YES_OPTION) {
               PortfolioManager.getSharedInstance().removePortfolio(this.selectedPortfolioName);
            }
         }

      } else {
         JOptionPane.showMessageDialog(this.getParent(), Language.getString("PS_MSG_NO_PORTFOLIOS_DEFINED"), "Information", JOptionPane.INFORMATION_MESSAGE);
      }
   }

   final void showAddCommissionDialog() {
      (new CommissionEditDialog(this, CommissionEditDialog.NEW_MODE)).setVisible(true);
   }

   final void showCommissionList() {
      // Shows the cached commission list only when it is not already visible, so repeated clicks
      // do not reopen it.
      if(!this.getCommissionListFrame().isVisible()) {
         this.getCommissionListFrame().setVisible(true);
      }

   }

   /**
    * Creates the transaction dialog once and reuses it. With no portfolios defined an information
    * message is shown instead.
    */
   final void showAddTransactionDialog() {
      if(!PortfolioManager.getSharedInstance().getPortfolioList().isEmpty()) {
         if(this.transactionDialog == null) {
            this.transactionDialog = new TransactionDialog(this);
         }

         this.transactionDialog.showDialog();
      } else {
         JOptionPane.showMessageDialog(this.getParent(), Language.getString("PS_MSG_NO_PORTFOLIOS_DEFINED"), "Information", JOptionPane.INFORMATION_MESSAGE);
      }
   }

   public void setSplitFactorWindow(SplitFactorDialog splitFactorWindow) {
      this.splitFactorWindow = splitFactorWindow;
   }

   public SplitFactorDialog getSplitFactorWindow() {
      return this.splitFactorWindow;
   }

   public void setTransactionDialog(TransactionDialog transactionDialog) {
      this.transactionDialog = transactionDialog;
   }

   /**
    * Makes last price the valuation method. It ticks that item if needed and clears VWAP by hand,
    * since the two are plain check boxes. It updates the label and stored setting, then repaints
    * the holdings table without recomputing holdings.
    */
   final void selectLastPriceValuation() {
      if(!this.lastPriceItem.isSelected()) {
         this.lastPriceItem.setSelected(true);
      }

      this.valuationMethodLabel.setText(Language.getString("PS_VALUATION_METHOD") + " - " + Language.getString("LAST_PRICE"));
      this.vwapItem.setSelected(false);
      this.statusKeeper.setValuationLastTrade();
      this.valuationTable.updateTable();
   }

   /**
    * Mirror of selectLastPriceValuation for VWAP. Only the holdings table is refreshed, and
    * holdings are not recomputed.
    */
   final void selectVwapValuation() {
      if(!this.vwapItem.isSelected()) {
         this.vwapItem.setSelected(true);
      }

      this.lastPriceItem.setSelected(false);
      this.statusKeeper.setValuationVWAP();
      this.valuationMethodLabel.setText(Language.getString("PS_VALUATION_METHOD") + " - " + Language.getString("PS_VWAP"));
      this.valuationTable.updateTable();
   }

   /**
    * A selling-method change, unlike a valuation-method change, recomputes holdings through
    * populateValuations before the refresh. Only the selected portfolio is recomputed; the others
    * wait for their next reload.
    */
   final void selectWeightedAverageSelling() {
      if(!this.weightedAverageItem.isSelected()) {
         this.weightedAverageItem.setSelected(true);
      }

      this.fifoItem.setSelected(false);
      this.statusKeeper.setSellingWeightedAvg();
      this.valuationStore.populateValuations(this.selectedPortfolioName);
      this.valuationTable.updateTable();
   }

   /**
    * Mirror of selectWeightedAverageSelling for FIFO. It clears the weighted average item by hand
    * and recomputes the selected portfolio's holdings.
    */
   final void selectFifoSelling() {
      if(!this.fifoItem.isSelected()) {
         this.fifoItem.setSelected(true);
      }

      this.weightedAverageItem.setSelected(false);
      this.statusKeeper.setSellingFIFO();
      this.valuationStore.populateValuations(this.selectedPortfolioName);
      this.valuationTable.updateTable();
   }

   /**
    * Stores the menu item's state, recomputes the selected portfolio's holdings and refreshes its
    * table. On the aggregate tab it also rebuilds the grouped map, because that map was filled
    * with the old setting.
    */
   final void toggleZeroHoldings() {
      this.statusKeeper.setShowZeroHolding(this.showZeroHoldingsItem.isSelected());
      this.valuationStore.populateValuations(this.selectedPortfolioName);
      this.valuationTable.updateTable();
      if(this.portfolioTabs.getSelectedIndex() == 0) {
         this.updateValuationAllMap();
      }

   }

   /**
    * fromMenu chooses which control is the source. True copies the menu item's state onto the
    * toolbar toggle; false copies the toggle onto the menu item. The value is then stored and
    * passed to the model before the holdings table repaints.
    */
   final void updateIncludeCashBalance(boolean fromMenu) {
      boolean selected;
      if(fromMenu) {
         selected = this.includeCashBalanceItem.isSelected();
         this.includeCashBalanceButton.setSelected(selected);
      } else {
         selected = this.includeCashBalanceButton.isSelected();
         this.includeCashBalanceItem.setSelected(selected);
      }

      this.statusKeeper.setIncludeCashBalance(selected);
      this.valuationTableModel.setIncludeCashBalance(selected);
      this.valuationTable.updateTable();
   }

   final void editSelectedTransaction() {
      // Column -5 makes the model return the row's PortfolioTransaction object rather than a cell
      // value. Nothing happens when it is null.
      PortfolioTransaction transaction = (PortfolioTransaction)this.transactionTable.getTable().getModel().getValueAt(this.transactionTable.getTable().getSelectedRow(), -5);
      if(transaction != null) {
         // A dialog is built with the transaction only when none is cached yet. Otherwise the
         // cached dialog is shown as it is.
         if(this.transactionDialog == null) {
            this.transactionDialog = new TransactionDialog(this, transaction);
         }

         this.transactionDialog.show();
      }

   }

   final void deleteSelectedTransaction() {
      PortfolioTransaction transaction = (PortfolioTransaction)this.transactionTable.getTable().getModel().getValueAt(this.transactionTable.getTable().getSelectedRow(), -5);
      if(transaction != null) {
         // A type 1 transaction with sold quantity above zero is refused with a message, before
         // any confirmation is asked.
         if(transaction.getTxnType() == 1 && transaction.getSoldQty() > 0) {
            JOptionPane.showMessageDialog(this.getParent(), Language.getString("PS_MSG_CANNOT_DELETE_TRANSACTION"), Language.getString("PORTFOLIO_STIM_INFOBOX"), JOptionPane.INFORMATION_MESSAGE);
            return;
         }

         int option = JOptionPane.showConfirmDialog(this.getParent(), Language.getString("PS_MSG_DELETE_TRANSACTION"), Language.getString("PORTFOLIO_STIM_WARNINGBOX"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
         if(option == JOptionPane.YES_OPTION) {
            // After deletion the symbol's subscription is released when the transaction has a
            // stock. showTransactionView then reloads the list from the manager, so the deleted
            // row disappears.
            PortfolioManager.getSharedInstance().deleteTransaction(transaction.getPfName(), transaction);
            if(transaction.getStock() != null) {
               SymbolSubscriber.unSubscribeSymbol(transaction.getStock().getSymbolKey());
            }

            this.showTransactionView();
         }
      }

   }

   final void showAvgCostCalculator() {
      // Column -5 returns the selected row's PortfolioHolding. The calculator opens in a
      // palette-layer internal frame, and its listener receives the calculator.
      PortfolioHolding valuation = (PortfolioHolding)this.valuationTable.getTable().getModel().getValueAt(this.valuationTable.getTable().getSelectedRow(), -5);
      if(valuation != null) {
         AvgCostCalculator calculator = new AvgCostCalculator(valuation);
         JInternalFrame frame = new JInternalFrame(Language.getString("PS_AVG_COST_CALCULATOR"));
         frame.setLayer(JLayeredPane.PALETTE_LAYER);
         frame.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
         frame.getContentPane().add(calculator);
         frame.addInternalFrameListener(new CalculatorFrameListener(this, calculator));
         // A parent container shorter than 400 pixels is grown to the plugin's default height. Its
         // width is kept unless it is under 300, in which case the default width is used. For
         // example, 800 by 350 becomes 800 by the default height, and 250 by 350 gets both
         // defaults.
         if(this.plugin.getParentContainer() != null && this.plugin.getParentContainer().getHeight() < 400) {
            int width = this.plugin.getParentContainer().getWidth() < 300?this.plugin.getDefaultComponentWidth():this.plugin.getParentContainer().getWidth();
            this.plugin.getParentContainer().setPreferredSize(new Dimension(width, this.plugin.getDefaultComponentHeight()));
            this.plugin.getParentContainer().setBounds((int)this.plugin.getParentContainer().getLocation().getX(), (int)this.plugin.getParentContainer().getLocation().getY(), width, this.plugin.getDefaultComponentHeight());
         }

         frame.pack();
         frame.setVisible(true);
         // The frame is packed and shown before the plugin takes it as a new internal frame.
         this.plugin.addNewInternalFrame(frame);
      }

   }

   /**
    * Needs a selected portfolio. The review itself is built later on the event thread through
    * invokeLater.
    */
   final void showPortfolioReview() {
      if(this.selectedPortfolio == null) {
         JOptionPane.showMessageDialog(this.getParent(), Language.getString("PS_MSG_PLS_SELECT_PORTFOLIO"), "Information", JOptionPane.INFORMATION_MESSAGE);
      } else {
         SwingUtilities.invokeLater(new PortfolioReviewLoader(this));
      }

   }

   /**
    * Creates every menu, menu item, the toolbar panel, the tab strip and the content panel, then
    * lays them out. The English texts set here are placeholders that applyLanguage replaces.
    * Everything else in the constructor assumes these fields exist.
    */
   private final void initComponents() {
      this.menuBar = new JMenuBar();
      this.fileMenu = new JMenu();
      this.createPortfolioItem = new TWMenuItem();
      this.printItem = new TWMenuItem();
      this.viewMenu = new JMenu();
      this.valuationViewItem = new TWRadioButtonMenuItem();
      this.transactionViewItem = new TWRadioButtonMenuItem();
      this.showZeroHoldingsItem = new TWCheckBoxMenuItem();
      this.includeCashBalanceItem = new TWCheckBoxMenuItem();
      this.manageMenu = new JMenu();
      this.editPortfolioItem = new TWMenuItem();
      this.deletePortfolioItem = new TWMenuItem();
      this.addCommissionItem = new TWMenuItem();
      this.commissionListItem = new TWMenuItem();
      this.adjustSplitFactorItem = new TWMenuItem();
      this.backupTransactionsItem = new TWMenuItem();
      this.restoreTransactionsItem = new TWMenuItem();
      this.toolsMenu = new JMenu();
      this.addTransactionMenuItem = new TWMenuItem();
      this.exportTransactionHistoryItem = new TWMenuItem();
      this.valuationMethodMenu = new TWMenu();
      this.lastPriceItem = new TWCheckBoxMenuItem();
      this.portfolioReviewItem = new TWMenuItem(Language.getString("PS_PORTFOLIO_REVIEW"));
      this.vwapItem = new TWCheckBoxMenuItem();
      this.exportHistoryItem = new TWMenuItem();
      this.importHistoryItem = new TWMenuItem();
      this.sellingMethodMenu = new TWMenu();
      this.weightedAverageItem = new TWCheckBoxMenuItem();
      this.fifoItem = new TWCheckBoxMenuItem();
      this.toolbarPanel = new JPanel();
      this.portfolioTabs = new DfnTabbedPane();
      this.contentPanel = new JPanel();
      // One growing column and four rows: the menu bar, the toolbar, a gap, and the tab strip,
      // which fills the remaining height.
      this.setLayout(new FormLayout("pref:grow", "pref, pref, $lgap, fill:pref:grow"));
      this.fileMenu.setText("File");
      this.fileMenu.setFont(new DFNFont(Font.BOLD, 12));
      this.createPortfolioItem.setText("Create Portfolio");
      this.createPortfolioItem.addActionListener(new CreatePortfolioItemListener(this));
      this.printItem.setText(Language.getString("TNS_PRINT"));
      this.printItem.addActionListener(new PrintTablesListener(this));
      this.fileMenu.add(this.createPortfolioItem);
      this.fileMenu.add(this.printItem);
      this.menuBar.add(this.fileMenu);
      this.viewMenu.setText("View");
      this.viewMenu.setFont(new DFNFont(Font.BOLD, 12));
      this.valuationViewItem.setText("Valuation View");
      this.valuationViewItem.addActionListener(new ValuationViewListener(this));
      this.viewMenu.add(this.valuationViewItem);
      this.transactionViewItem.setText("Transaction History View");
      this.transactionViewItem.addActionListener(new TransactionViewListener(this));
      this.viewMenu.add(this.transactionViewItem);
      this.viewMenu.addSeparator();
      this.showZeroHoldingsItem.setText("Show Zero Holdings");
      this.showZeroHoldingsItem.addActionListener(new ZeroHoldingsToggleListener(this));
      this.viewMenu.add(this.showZeroHoldingsItem);
      this.includeCashBalanceItem.setText("Include Cash Balance");
      this.includeCashBalanceItem.addActionListener(new ShowCashBalanceListener(this));
      this.portfolioReviewItem.addActionListener(new PortfolioReviewItemListener(this));
      this.viewMenu.add(this.includeCashBalanceItem);
      this.viewMenu.add(this.portfolioReviewItem);
      this.menuBar.add(this.viewMenu);
      this.manageMenu.setText("Manage");
      this.manageMenu.setFont(new DFNFont(Font.BOLD, 12));
      this.editPortfolioItem.setText("Edit Portfolio");
      this.editPortfolioItem.addActionListener(new EditPortfolioListener(this));
      this.manageMenu.add(this.editPortfolioItem);
      this.deletePortfolioItem.setText("Delete Portfolio");
      this.deletePortfolioItem.addActionListener(new DeletePortfolioListener(this));
      this.manageMenu.add(this.deletePortfolioItem);
      this.addCommissionItem.setText("Add New Commission");
      this.addCommissionItem.addActionListener(new AddCommissionListener(this));
      this.manageMenu.add(this.addCommissionItem);
      this.commissionListItem.setText("Commission List");
      this.commissionListItem.addActionListener(new CommissionListListener(this));
      this.adjustSplitFactorItem.addActionListener(new SplitFactorWindowAction(this));
      this.manageMenu.add(this.commissionListItem);
      this.manageMenu.add(this.adjustSplitFactorItem);
      this.backupTransactionsItem.setText("Backup Transactions");
      this.manageMenu.add(this.backupTransactionsItem);
      this.restoreTransactionsItem.setText("Restore Transactions");
      this.manageMenu.add(this.restoreTransactionsItem);
      this.menuBar.add(this.manageMenu);
      this.toolsMenu.setText("Tools");
      this.toolsMenu.setFont(new DFNFont(Font.BOLD, 12));
      this.toolsMenu.setHorizontalAlignment(SwingConstants.LEFT);
      this.addTransactionMenuItem.setText("Add Transaction");
      this.exportTransactionHistoryItem.setText(Language.getString("PS_EXPORT_TRANSACTION_HISTORY"));
      this.addTransactionMenuItem.addActionListener(new AddTransactionItemListener(this));
      this.exportTransactionHistoryItem.addActionListener(new PortfolioListAction(this));
      this.toolsMenu.add(this.addTransactionMenuItem);
      this.toolsMenu.add(this.exportTransactionHistoryItem);
      this.valuationMethodMenu.setText("Valuation Method");
      this.lastPriceItem.setText("Last Price");
      this.lastPriceItem.addActionListener(new LastPriceValuationListener(this));
      this.valuationMethodMenu.add(this.lastPriceItem);
      this.vwapItem.setText("VWAP");
      this.vwapItem.addActionListener(new VwapValuationListener(this));
      this.valuationMethodMenu.add(this.vwapItem);
      this.toolsMenu.add(this.valuationMethodMenu);
      this.exportHistoryItem.setText("Export Transaction History");
      this.importHistoryItem.setText("Import History");
      this.importHistoryItem.addActionListener(new ImportDialogAction(this));
      this.toolsMenu.add(this.importHistoryItem);
      this.sellingMethodMenu.setText("Selling Method");
      this.weightedAverageItem.setText("Weighted Average");
      this.weightedAverageItem.addActionListener(new WeightedAverageSellingListener(this));
      this.sellingMethodMenu.add(this.weightedAverageItem);
      this.fifoItem.setText("FIFO");
      this.fifoItem.addActionListener(new FifoSellingListener(this));
      this.sellingMethodMenu.add(this.fifoItem);
      this.toolsMenu.add(this.sellingMethodMenu);
      this.menuBar.add(this.toolsMenu);
      this.helpContentsItem = new TWMenuItem();
      this.helpContentsItem.setText(Language.getString("HELP_CONTENTS"));
      this.helpContentsItem.addActionListener(new HelpLinkListener(this));
      // The menu bar fills row 1 horizontally and is centred vertically. The toolbar goes in row 2
      // and the tabs in row 4. The content panel is not added to the layout;
      // tabbedPaneStateChanged places it inside the selected tab.
      this.add(this.menuBar, CC.xy(1, 1, CC.FILL, CC.CENTER));
      this.toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 2, 2));
      this.add(this.toolbarPanel, CC.xy(1, 2));
      // Keeps the tab strip's natural width but fixes its preferred height at 26 pixels.
      this.portfolioTabs.setPreferredSize(new Dimension(this.portfolioTabs.getPreferredSize().width, 26));
      this.portfolioTabs.addChangeListener(new TabChangeListener(this));
      this.add(this.portfolioTabs, CC.xy(1, 4));
      this.contentPanel.setLayout(new BorderLayout());
      // Only the two view radio items share a button group; the valuation and selling method pairs
      // are kept exclusive by hand in the select methods.
      ButtonGroup viewGroup = new ButtonGroup();
      viewGroup.add(this.valuationViewItem);
      viewGroup.add(this.transactionViewItem);
   }

}
