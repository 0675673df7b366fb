/*
 * Collects a stock split for one symbol: the user picks a symbol through the search widget, then a
 * split date and two whole-number factors, and OK turns these into a split record. The symbol
 * search calls fireSymbolChanged, which stores selectedSymbol, unlocks the date combo and moves
 * focus on. submit then validates, builds the record and, if the portfolio has records to adjust,
 * hands it to a SplitAdjustmentDialog. OK, Cancel and the close box all end the same way: hide,
 * clear the host's reference to this dialog, then dispose.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DefaultDateModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SplitFactorDialog
    extends JDialog
    implements ActionListener, FocusListener, KeyListener, SymbolSearchEventListener {

  private JTextField symbolField;
  private JTextField splitFactor1Field;
  private JTextField splitFactor2Field;
  private JButton okButton;
  private JButton cancelButton;
  private JButton helpButton;
  private String titleText;
  private String symbolText;
  private String dateText;
  private DFNDateComboBox dateCombo;
  private boolean hasTyped;
  private JPanel fieldsPanel;
  private JPanel buttonPanel;
  private JPanel factorPanel;
  private static SplitFactorDialog instance;
  private SymbolSearchUI symbolSearch;
  /**
   * Null until a symbol is picked; package-private so SplitFactorWindowListener can clear it on
   * close, and validateInput refuses to submit while it is null.
   */
  SymbolSearchObject selectedSymbol;

  private SplitRecord splitRecord = null;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
  /**
   * Told through setSplitFactorWindow(null) whenever this dialog goes away.
   */
  PortfolioSimulatorPanel host;

  public SplitFactorDialog(PortfolioSimulatorPanel host) {
    this.host = host;
    initComponents();
    setIconImage(Toolkit.getDefaultToolkit().getImage("images/Common/ClientServer.gif"));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // initComponents must run first because it sets the 310 by 150 size this centring reads; on a
    // 1920 by 1080 screen the corner lands at (805, 465).
    setLocation( (screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
    this.toFront();
    // Makes the close box run the same teardown as Cancel.
    this.addWindowListener(new SplitFactorWindowListener(this));

  }

  /**
   * Builds the range the date combo offers, from 1 January 1980 up to now. Setting DAY_OF_YEAR to
   * its actual minimum of 1 after setting the year gives the first day of 1980, keeping the
   * current time of day. Each call returns a new model.
   */
  public DefaultDateModel validateCalander() {

    DefaultDateModel dateModel = new DefaultDateModel();
    Calendar calendar = Calendar.getInstance();
    dateModel.setMaxDate(Calendar.getInstance());
    calendar.set(Calendar.YEAR, 1980);
    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
    dateModel.setMinDate(calendar);
    return dateModel;
  }

  private final void initComponents() {
    symbolSearch = new SymbolSearchUI();

    symbolSearch.addSymbolEventListener(this);
    symbolSearch.setEnableOverlaySymbolDisplay(true);

    dateCombo = new DFNDateComboBox(this.validateCalander());
    dateCombo.setShowTodayButton(false);
    dateCombo.setShowNoneButton(false);
    dateCombo.setShowOKButton(true);
    dateCombo.setLocale(Locale.getDefault());
    dateCombo.setDate(new Date());

    dateCombo.setEditable(false);

    // Each factor field takes a whole number of at most 2 digits.
    splitFactor1Field = new JTextField(new ValueFormatter(ValueFormatter.POSITIVE_INTEGER, 2), "", 2);
    splitFactor1Field.setSize(30, 20);
    // Same limit as the first field; two digits cap the value at 99, which fits the byte that
    // submit parses each factor into.
    splitFactor2Field = new JTextField(new ValueFormatter(ValueFormatter.POSITIVE_INTEGER, 2), "", 2);
    splitFactor2Field.setSize(30, 20);
    fieldsPanel = new JPanel();

    // Filled in order below: first factor, colon label, second factor and a blank label.
    factorPanel = new JPanel(new FlexGridLayout(new String[]{"0", "10", "0", "100%"},
                                                new String[]{"22"}, 0, 0, false, false));
    factorPanel.setSize(180, 22);
    factorPanel.setOpaque(true);
    factorPanel.add(splitFactor1Field);
    factorPanel.add(new JLabel(" : "));
    factorPanel.add(splitFactor2Field);
    factorPanel.add(new JLabel(" "));

    fieldsPanel.setSize(300, 100);
    // Two columns over three rows; components are added in pairs so each LabelSeparatorPanel sits
    // beside its input: symbol, split date, split factor.
    fieldsPanel.setLayout(new FlexGridLayout(new String[]{"100", "180"},
                                             new String[]{"22", "22", "24"}, 4, 4, true, true));
    fieldsPanel.add(new LabelSeparatorPanel(this, Language.getString("TXT_SYMBOL")));
    fieldsPanel.add(symbolSearch);
    fieldsPanel.add(new LabelSeparatorPanel(this, Language.getString("PF_SPLIT_DATE")));
    fieldsPanel.add(dateCombo);
    fieldsPanel.add(new LabelSeparatorPanel(this, Language.getString("PF_SPLIT_FACTOR")));
    fieldsPanel.add(factorPanel);

    buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttonPanel.setSize(300, 22);
    okButton = new JButton(Language.getString("OK"));
    okButton.addActionListener(this);
    // actionPerformed dispatches on these command strings, not on the button objects.
    okButton.setActionCommand("OK");
    cancelButton = new JButton(Language.getString("CANCEL"));
    cancelButton.addActionListener(this);
    cancelButton.setActionCommand("CANCEL");
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    JLabel messageText = new JLabel(Language.getString("PF_SPLIT_MESSAGE"));
    messageText.setSize(300, 22);

    getContentPane().setLayout(new FormLayout("fill:pref", "fill:pref,fill:pref")); //$NON-NLS-1$ $NON-NLS-2$
    getContentPane().add(fieldsPanel, CC.xy(1, 1));
    getContentPane().add(buttonPanel, CC.xy(1, 2));

    setTitle(Language.getString("ADJUST_SPLIT_FACTOR"));
    setSize(310, 150);
    GUISettings.applyOrientation(this);

    // Kept disabled until fireSymbolChanged enables it, so a date can only be picked once a symbol
    // is set.
    dateCombo.setEnabled(false);
  }

  /**
   * Called by the symbol search when a symbol is picked. The date is reset to today on each call,
   * so picking another symbol discards an earlier date; the factor fields keep their text.
   */
  @Override
  public void fireSymbolChanged(SymbolSearchObject symbolObj) {

    selectedSymbol = symbolObj;

    dateCombo.setEnabled(true);

    dateCombo.setShowNoneButton(false);
    dateCombo.setLocale(Locale.getDefault());
    dateCombo.setDate(new Date());
    dateCombo.requestFocusInWindow();
    dateCombo.setEditable(false);

    // For symbol X with description Y the title becomes the localized title text followed by " : X
    // : Y".
    setTitle(Language.getString("ADJUST_SPLIT_FACTOR") + " : " +
             symbolObj.getSymbol() + " : " +
             symbolObj.getDescription());
    // moves the focus on by simulating a Tab key press
    TabKeyPressTask task = new TabKeyPressTask(this);
    (new Thread(task)).start();

  }

  /**
   * ARROW returns at once, and any command not listed has no effect.
   */
  @Override
  public void actionPerformed(ActionEvent e) {

    if ( (e.getActionCommand()).equals("ARROW")) {

      return;
    }

    else if ( (e.getActionCommand()).equals("CANCEL")) {

      // Same teardown as SplitFactorWindowListener.windowClosing: clear the symbol, hide, drop the
      // host's reference, dispose.
      selectedSymbol = null;
      this.setVisible(false);
      host.setSplitFactorWindow(null);
      this.dispose();
    }

    else if ( (e.getActionCommand()).equals("OK")) {
      submit();
    }
  }

  /**
   * Returns quietly when validateInput fails, since it has already shown the reason. The record is
   * filled from the form: both factors as bytes, the symbol key, and the date as epoch
   * milliseconds from Date.getTime.
   */
  private final void submit() {
    if (validateInput()) {

      splitRecord = PortfolioManager.getSharedInstance().createSplitRecord( -1L);

      splitRecord.setFirstFactor(Byte.parseByte(splitFactor1Field.getText()));
      splitRecord.setSecondFactor(Byte.parseByte(splitFactor2Field.getText()));
      splitRecord.setKey(selectedSymbol.getSymbolKey());

      splitRecord.setStartDate(dateCombo.getDate().getTime());

      // The flow moves on only when the portfolio holds records this split would adjust; the
      // adjustment dialog is shown before this one is torn down. Otherwise a warning appears and
      // this dialog stays open for another try.
      if (!PortfolioManager.getSharedInstance().getRecordsForSplitAdjustment(splitRecord).isEmpty()) {
        SplitAdjustmentDialog dialog = new SplitAdjustmentDialog(splitRecord, host, selectedSymbol);
        dialog.setVisible(true);
        this.setVisible(false);
        host.setSplitFactorWindow(null);
        this.dispose();
      }
      else {
        JOptionPane.showMessageDialog(this, Language.getString("NO_SPLIT_AVAILABlE"), "",
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
  }

  /**
   * Checks in order and stops at the first failure, showing one error: empty first factor, empty
   * second factor (spaces alone count as empty), missing date, the date check, then a symbol whose
   * key is null. With no symbol chosen at all it returns false without a message.
   */
  private final Boolean validateInput() {

    if (splitFactor1Field.getText().trim().equals("")) {
      JOptionPane.showMessageDialog(this,
                                    Language.getString("INVALID_SPLIT_FACTOR"),
                                    "",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else if (splitFactor2Field.getText().trim().equals("")) {
      JOptionPane.showMessageDialog(this,
                                    Language.getString("INVALID_SPLIT_FACTOR"),
                                    "",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else if (dateCombo.getDate() == null) {
      JOptionPane.showMessageDialog(this,
                                    Language.getString("INVALID_SPLIT_DATE"),
                                    "",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else if (!isValidDate(dateCombo.getDate())) {
      JOptionPane.showMessageDialog(this,
                                    Language.getString("INVALID_SPLIT_DATE"),
                                    "",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else if (selectedSymbol != null) {
      if (selectedSymbol.getSymbolKey() == null) {
        JOptionPane.showMessageDialog(this,
                                      Language.getString("MSG_INVLID_SYMBOL"),
                                      "",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    else {
      return false;
    }
    return true;
  }

  @Override
  public void focusGained(FocusEvent focusEvent) {

  }

  @Override
  public void focusLost(FocusEvent focusEvent) {
  }

  @Override
  public void keyTyped(KeyEvent keyEvent) {
    hasTyped = true;
  }

  @Override
  public void keyPressed(KeyEvent keyEvent) {
  }

  @Override
  public void keyReleased(KeyEvent keyEvent) {
  }

  public void setSymbol(String symbol) {
  }

  /**
   * Turns off both factor fields and the date combo; within this class only fireSymbolChanged
   * turns anything back on, and that is the date combo alone.
   */
  public void notifyInvalidSymbol(String symbol) {
    setFactorsEnabled(false);
    if (symbolField != null) {
      symbolField.setText("");
    }
  }

  private final boolean isValidDate(Date date) {
    return true;
  }

  /**
   * Enabled and editable are always set together, so a field is never enabled yet read-only, or
   * the reverse.
   */
  private final void setFactorsEnabled(boolean status) {
    splitFactor1Field.setEnabled(status);
    splitFactor1Field.setEditable(status);
    splitFactor2Field.setEnabled(status);
    splitFactor2Field.setEditable(status);
    dateCombo.setEnabled(status);

  }

  private final void clearFields() {
    try {
      splitFactor1Field.setText("");
      splitFactor2Field.setText("");
      symbolField.setText("");
    }
    catch (Exception e) {
    }
  }

}
