/*
 * Builds the trading-input grid of an order window (side, price, quantity, minimum fill, order
 * type, good-till, disclosed, filled and pending quantity) and moves values between those widgets
 * and an OrderWindowModel in both directions. Most methods use components created by
 * createTradePanel, so that call comes first; changePanelColors alone checks for it. Typing in the
 * price and quantity editors is debounced on a short-lived background thread, which then commits
 * the edit on the event dispatch thread and notifies the OrderWindow. Exchange rules from
 * RuleManager run in a BeanShell Interpreter to choose time-in-force lists, the initial good-till
 * and whether disclosed quantity is allowed. In the good-till combo, key 6 marks a user-picked
 * date, chosen from a calendar popup and stored as a milliseconds string.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels;

import bsh.Interpreter;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.AmendAction;
import com.fenmetor.orderwindow.actioncontrol.BuyAction;
import com.fenmetor.orderwindow.actioncontrol.CancelOrderAction;
import com.fenmetor.orderwindow.actioncontrol.OrderTypeComboAction;
import com.fenmetor.orderwindow.actioncontrol.SellAction;
import com.fenmetor.orderwindow.actioncontrol.SideComboAction;
import com.fenmetor.orderwindow.actioncontrol.SpinnerListener;
import com.fenmetor.orderwindow.models.OWComboModel;
import com.fenmetor.orderwindow.models.PriceSpinnerModel;
import com.fenmetor.orderwindow.models.QuantitySpinnerModel;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.orderwindow.uicomponents.ComboListCellRenderer;
import com.fenmetor.orderwindow.uicomponents.CustomSpinnerUI;
import com.fenmetor.orderwindow.uicomponents.GoodTillCombo;
import com.fenmetor.orderwindow.uicomponents.OWComboBoxEditor;
import com.fenmetor.orderwindow.uicomponents.QuantitySpinnerUI;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.datastore.RightsSubscriptionDataStore;
import com.fenmetor.pro.tradedata.datastore.TIFTypesDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowConstants;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.ui.CustomSpinnerDoubleModel;
import com.fenmetor.pro.tradedata.ui.CustomSpinnerLongModel;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.combobox.DateFilter;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.combobox.PopupPanel;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class BasicTradingPanel extends BaseTradingPanel {

    protected JComboBox sideCombo;
    protected JSpinner priceSpinner;
    protected JSpinner quantitySpinner;
    protected JTextField minFillField;
    protected JComboBox orderTypeCombo;
    protected JComboBox goodTillCombo;
    protected JTextField disclosedTextField;
    protected JTextField fillQtyTextField;
    protected JTextField pendingQtyTextField;
    protected JButton maxQtyBtn;

    /**
     * Created in createTradePanel: the price model is always a PriceSpinnerModel, and the quantity
     * model is one of two long models chosen by the lot-size setting.
     */
    protected CustomSpinnerDoubleModel spinnerModel;
    protected CustomSpinnerLongModel spinnerQtyModel;

    protected JFormattedTextField priceSpinnerTextField;
    protected JFormattedTextField quantitySpinnerTextField;

    protected OWComboBoxEditor comboBoxEditor;
    /**
     * Key listeners write these flags on the event dispatch thread and the debounce threads read
     * them, hence volatile. Since only the event dispatch thread checks and sets the Running
     * flags, at most one debounce thread per field is alive; every accepted key sets the Typed
     * flag again.
     */
    protected volatile boolean isPTFKeyListenerRunning;
    protected volatile boolean isQTFKeyListenerRunning;
    protected volatile boolean isPTFKeyTyped;
    protected volatile boolean isQTFKeyTyped;
    /**
     * False from the first accepted price keystroke until setPriceSpinnerTextField runs;
     * enterKeyAction reads it to commit a pending price before submitting.
     */
    protected volatile boolean isPTFKeyCommitted;
    protected JLabel fillQtyLabel;
    protected JLabel pendingQtyLabel;
    /**
     * The current date-picker popup, if any; the good-till listener disposes it before acting on a
     * new selection.
     */
    protected JDialog dialog;

    // UI components
    protected JPanel tradeDataPanel;
    protected JLabel actionLabel;
    protected JLabel priceLabel;
    protected JLabel quantityLabel;
    protected JLabel minFillLabel;
    protected JLabel orderTypeLabel;
    protected JLabel goodTillLabel;
    protected JLabel disclosedLabel;

    public BasicTradingPanel(final OrderWindow orderWindow) {
        super(orderWindow);
    }

    /**
     * Creates every widget, wires its listeners and places it on the grid, then returns the panel,
     * which is also kept in tradeDataPanel for later recoloring.
     */
    public JPanel createTradePanel() {
        OrderWindow ow = orderWindow ;
        // Four content columns (labels at 2 and 6, inputs at 4 and 8) separated by dlu gaps, and
        // five content rows at 2, 4, 6, 8 and 10 with 1dlu spacers; the CC.xy calls below address
        // these even indices.
        tradeDataPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow," + "5dlu,fill:pref:grow," + "10dlu,fill:pref:grow," + "5dlu,fill:pref:grow," + "2dlu", "2dlu,fill:pref," + "1dlu,fill:pref," + "1dlu,fill:pref," + "1dlu,fill:pref," + "1dlu,fill:pref," + "2dlu"));

        actionLabel = new JLabel(Language.getString("TRADING_ACTION_LBL"));
        priceLabel = new JLabel(Language.getString("TRADING_PRICE"));
        quantityLabel = new JLabel(Language.getString("TRADING_QUANTITY"));
        minFillLabel = new JLabel(Language.getString("TRADING_MIN_FILL"));
        orderTypeLabel = new JLabel(Language.getString("TRADING_ORDER_TYPE"));
        goodTillLabel = new JLabel(Language.getString("TRADING_GOOD_TILL"));
        disclosedLabel = new JLabel(Language.getString("TRADING_DISCLOSED"));
        fillQtyLabel = new JLabel(Language.getString("TRADING_FILL_QTY"));
        pendingQtyLabel = new JLabel(Language.getString("TRADING_PENDING_QTY"));

        // Gives every label the same 100-pixel preferred width so the two label columns line up.
        actionLabel.setPreferredSize(new Dimension(100, actionLabel.getHeight()));
        priceLabel.setPreferredSize(new Dimension(100, priceLabel.getHeight()));
        quantityLabel.setPreferredSize(new Dimension(100, quantityLabel.getHeight()));
        minFillLabel.setPreferredSize(new Dimension(100, minFillLabel.getHeight()));
        orderTypeLabel.setPreferredSize(new Dimension(100, orderTypeLabel.getHeight()));
        goodTillLabel.setPreferredSize(new Dimension(100, goodTillLabel.getHeight()));
        disclosedLabel.setPreferredSize(new Dimension(100, disclosedLabel.getHeight()));
        fillQtyLabel.setPreferredSize(new Dimension(100, fillQtyLabel.getHeight()));
        pendingQtyLabel.setPreferredSize(new Dimension(100, pendingQtyLabel.getHeight()));

        sideCombo = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getSide());
        sideCombo.setFocusable(true);
        // SideComboAction is an item listener, so it receives both the deselection and the
        // selection events of a side change, not action events.
        sideCombo.addItemListener(new SideComboAction(orderWindow));

        spinnerModel = new PriceSpinnerModel(0.2, orderWindow);

        // JSpinner calls updateUI while being constructed and again on look-and-feel changes, so
        // overriding it here reapplies CustomSpinnerUI each time instead of leaving the default UI
        // in place.
        priceSpinner = new JSpinner(spinnerModel) {
            @Override
            public void updateUI() {
                super.updateUI();
                setUI(new CustomSpinnerUI( orderWindow));
            }
        };

        // This reference to the default editor's text field is replaced two lines later, when
        // initPriceSpinnerTextField installs its own formatted field as the spinner's editor.
        priceSpinnerTextField = ((JSpinner.DefaultEditor) priceSpinner.getEditor()).getTextField();
        priceSpinnerTextField.setEditable(true);
        initPriceSpinnerTextField(orderWindow.getDecimalPlaces() );

        // With lot-size increments enabled the quantity model is QuantitySpinnerModel, which also
        // receives the window; otherwise it is a plain CustomSpinnerLongModel built with 1L.
        if( AppConfig.isLotSizeIncrementEnabled() ){
            spinnerQtyModel = new QuantitySpinnerModel(1L,  orderWindow);
        }else{
            spinnerQtyModel = new CustomSpinnerLongModel(1L);
        }
        quantitySpinner = new JSpinner(spinnerQtyModel) {
            @Override
            public void updateUI() {
                super.updateUI();
                setUI(new QuantitySpinnerUI( orderWindow));
            }
        };

        quantitySpinnerTextField = ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField();

        // Without lot-size increments the editor starts blank instead of showing the model's
        // value; the debounce below turns a blank entry into 0 when it commits.
        if( !AppConfig.isLotSizeIncrementEnabled() ){
            quantitySpinnerTextField.setText( "" );
        }

        quantitySpinnerTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        quantitySpinnerTextField.setEditable(true);

        // Only digits and backspace get through; every other typed character is consumed. Each
        // accepted key sets isQTFKeyTyped, and the first one starts a thread that sleeps in 500 ms
        // steps until a full step passes with no new key. The commit therefore lands 500 to 1000
        // ms after the last keystroke. Example: keys at 0 and 300 ms; the flag is cleared at 0,
        // found set at 500 and cleared, found clear at 1000, and the commit is posted then.
        quantitySpinnerTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                int keyChar = e.getKeyChar();
                switch (keyChar) {
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_0:
                    case KeyEvent.VK_1:
                    case KeyEvent.VK_2:
                    case KeyEvent.VK_3:
                    case KeyEvent.VK_4:
                    case KeyEvent.VK_5:
                    case KeyEvent.VK_6:
                    case KeyEvent.VK_7:
                    case KeyEvent.VK_8:
                    case KeyEvent.VK_9: {
                        isQTFKeyTyped = true;
                        if (isQTFKeyListenerRunning == false) {
                            isQTFKeyListenerRunning = true;
                            Thread t = new Thread(new Runnable() {
                                public void run() {

                                    while (isQTFKeyTyped) {
                                        isQTFKeyTyped = false;
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e1) {
                                        }
                                    }
                                    // Swing components may only be touched on the event dispatch
                                    // thread, so the commit is posted there rather than done on
                                    // the sleeping thread.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            // A blank editor is set to 0 first so commitEdit has
                                            // something to commit. A parse failure is ignored, and
                                            // the text is then rewritten from the spinner's value,
                                            // so rejected input is replaced by the last committed
                                            // quantity.
                                            if (SharedMethods.isNullOrEmptyString(
                                                    ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField().getText())) {
                                                ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField().setValue(0);
                                            }
                                            try {
                                                quantitySpinnerTextField.commitEdit();
                                            } catch (ParseException e1) {
                                            }
                                            ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField().setText(quantitySpinner.getValue().toString());
                                            ow.fireSpinnerValueChange();
                                            // Cleared last, on the event dispatch thread, so the
                                            // next accepted key starts a fresh debounce thread.
                                            isQTFKeyListenerRunning = false;
                                        }
                                    });
                                }
                            });
                            t.start();
                        }
                        break;
                    }

                    default: {
                        // Rejected characters are dropped but still notify the window through
                        // fireSpinnerValueChange.
                        e.consume();
                        ow.fireSpinnerValueChange();
                        break;
                    }
                }
            }
        });

        quantitySpinnerTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(final FocusEvent e) {
                // Deferred with invokeLater so the select-all runs after the current focus event
                // has been fully processed.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        quantitySpinnerTextField.selectAll();
                    }
                });
            }
        });
        // Quantity changes, whether from the arrows or from a committed edit, reach the window
        // through SpinnerListener.
        quantitySpinner.addChangeListener(new SpinnerListener(orderWindow));

        minFillField = new JTextField();

        // Minimum fill keeps typed digits only; unlike quantity, nothing is committed or fired
        // here, and setOrderModelData parses the text later.
        minFillField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                int keyChar = e.getKeyChar();
                switch (keyChar) {
                    case KeyEvent.VK_0:
                    case KeyEvent.VK_1:
                    case KeyEvent.VK_2:
                    case KeyEvent.VK_3:
                    case KeyEvent.VK_4:
                    case KeyEvent.VK_5:
                    case KeyEvent.VK_6:
                    case KeyEvent.VK_7:
                    case KeyEvent.VK_8:
                    case KeyEvent.VK_9: {
                        break;
                    }
                    default: {
                        e.consume();
                        break;
                    }
                }
            }
        });

        orderTypeCombo = new JComboBox(
                OrderWindowSharedMethods.getSharedInstance().getOrderType());
        orderTypeCombo.addActionListener(new OrderTypeComboAction(orderWindow));

        // Starts with the list from getGoodTill(null); reFillTiffCombo later replaces this model
        // with one built from the exchange's TIF list.
        goodTillCombo = new GoodTillCombo(new OWComboModel<KeyValue<Integer>>(OrderWindowSharedMethods.getSharedInstance().getGoodTill(null)));
        comboBoxEditor = new OWComboBoxEditor();
        goodTillCombo.setEditor(comboBoxEditor);
        goodTillCombo.setEditable(true);

        goodTillCombo.setMaximumRowCount(9);

        // Handles every good-till selection: an open date popup is closed first, key 6 opens a new
        // popup, and any other key asks the window for fresh commission values. If the selected
        // item is not a KeyValue with an Integer key, the cast fails and the exception is only
        // logged.
        goodTillCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() instanceof JComboBox) {
                    JComboBox tiffCombo = (JComboBox) e.getSource();
                    try {
                        int value = (Integer) ((KeyValue) tiffCombo.getSelectedItem()).getKey();
                        if (dialog != null) {
                            dialog.dispose();
                        }
                        if (value == 6) {
                            showDateSelection();
                        } else {
                            orderWindow.getCommissionValues();
                        }
                    } catch (Exception ee) {
                        TradeCoreLogger.error(getClass(), "Error: goodTillCombo.addActionListener", ee);
                    }
                }
            }
        });

        // Disclosed quantity starts disabled; changeDisclosedTextField enables it when the
        // exchange rule allows.
        disclosedTextField = new JTextField();
        disclosedTextField.setEnabled(false);

        // Numbers in these two fields sit on the trailing side: right-aligned in left-to-right
        // languages, left-aligned otherwise.
        if (Language.isLTR()) {
            minFillField.setHorizontalAlignment(SwingConstants.RIGHT);
            disclosedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
            minFillField.setHorizontalAlignment(SwingConstants.LEFT);
            disclosedTextField.setHorizontalAlignment(SwingConstants.LEFT);
        }

        // The same digit-only filter as minimum fill.
        disclosedTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                int keyChar = e.getKeyChar();
                switch (keyChar) {
                    case KeyEvent.VK_0:
                    case KeyEvent.VK_1:
                    case KeyEvent.VK_2:
                    case KeyEvent.VK_3:
                    case KeyEvent.VK_4:
                    case KeyEvent.VK_5:
                    case KeyEvent.VK_6:
                    case KeyEvent.VK_7:
                    case KeyEvent.VK_8:
                    case KeyEvent.VK_9: {
                        break;
                    }
                    default: {
                        e.consume();
                        break;
                    }
                }
            }
        });

        fillQtyTextField = new JTextField();
        pendingQtyTextField = new JTextField();

        // Adding a component that is already in the panel moves it to the new cell, so each
        // component ends up where its last add call puts it.
        tradeDataPanel.add(actionLabel, CC.xy(2, 2));
        tradeDataPanel.add(priceLabel, CC.xy(2, 4));
        tradeDataPanel.add(quantityLabel, CC.xy(2, 6));
        tradeDataPanel.add(minFillLabel, CC.xy(2, 8));
        tradeDataPanel.add(fillQtyLabel, CC.xy(2, 10));

        sideCombo.setPreferredSize(new Dimension(100, 20));
        priceSpinner.setPreferredSize(new Dimension(100, 20));
        minFillField.setPreferredSize(new Dimension(100, 20));
        orderTypeCombo.setPreferredSize(new Dimension(100, 20));
        goodTillCombo.setPreferredSize(new Dimension(100, 20));
        disclosedTextField.setPreferredSize(new Dimension(100, 20));
        fillQtyTextField.setPreferredSize(new Dimension(100, 20));
        pendingQtyTextField.setPreferredSize(new Dimension(100, 20));

        quantitySpinner.setPreferredSize(new Dimension(100, 20));
        // Final positions: side, price, quantity, minimum fill and filled quantity in column 4;
        // order type, good-till, disclosed and pending quantity in column 8. Row 8 stays empty in
        // columns 6 and 8.
        tradeDataPanel.add(quantitySpinner, CC.xy(4, 6));
        tradeDataPanel.add(sideCombo, CC.xy(4, 2));
        tradeDataPanel.add(priceSpinner, CC.xy(4, 4));
        tradeDataPanel.add(minFillField, CC.xy(4, 8));
        tradeDataPanel.add(fillQtyTextField, CC.xy(4, 10));

        tradeDataPanel.add(actionLabel, CC.xy(2, 2));
        tradeDataPanel.add(priceLabel, CC.xy(2, 4));
        tradeDataPanel.add(quantityLabel, CC.xy(2, 6));
        tradeDataPanel.add(minFillLabel, CC.xy(2, 8));
        tradeDataPanel.add(orderTypeLabel, CC.xy(6, 2));
        tradeDataPanel.add(goodTillLabel, CC.xy(6, 4));
        tradeDataPanel.add(disclosedLabel, CC.xy(6, 6));
        tradeDataPanel.add(pendingQtyLabel, CC.xy(6, 10));

        tradeDataPanel.add(priceSpinner, CC.xy(4, 4));
        tradeDataPanel.add(minFillField, CC.xy(4, 8));

        tradeDataPanel.add(orderTypeCombo, CC.xy(8, 2));
        tradeDataPanel.add(goodTillCombo, CC.xy(8, 4));
        tradeDataPanel.add(disclosedTextField, CC.xy(8, 6));
        tradeDataPanel.add(pendingQtyTextField, CC.xy(8, 10));

        tradeDataPanel.add(orderTypeLabel, CC.xy(6, 2));
        tradeDataPanel.add(goodTillLabel, CC.xy(6, 4));
        tradeDataPanel.add(disclosedLabel, CC.xy(6, 6));
        // The filled and pending rows start hidden.
        setVisibleQtyFiled(false);
        return tradeDataPanel;
    }

    /**
     * Shows or hides the filled and pending labels and fields together; their layout rows remain
     * either way.
     */
    public void setVisibleQtyFiled(boolean isVisible) {
        fillQtyLabel.setVisible(isVisible);
        fillQtyTextField.setVisible(isVisible);
        pendingQtyLabel.setVisible(isVisible);
        pendingQtyTextField.setVisible(isVisible);
    }

    /**
     * Opens an undecorated dialog holding the calendar popup of a fresh DateExComboBox, placed
     * right below the good-till combo. A click that leaves a date selected stores it in the combo
     * as KeyValue(6, milliseconds as text), which setGoodTillFromTiff reads later. When the dialog
     * loses window focus, it closes and commissions are refreshed.
     */
    protected void showDateSelection() {
        dialog = new JDialog();
        dialog.setLayout(new BorderLayout(10, 10));
        dialog.setUndecorated(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        final DateExComboBox dateExComboBox = getDateComboBox();
        final PopupPanel popupComponent = dateExComboBox.createPopupComponent();
        // getLocationOnScreen needs the combo to be showing; otherwise it throws, and the
        // good-till listener's catch logs the exception.
        Point point = goodTillCombo.getLocationOnScreen();
        dialog.setSize(popupComponent.getPreferredSize());
        dialog.setLocation((int) point.getX(), (int) (point.getY() + goodTillCombo.getHeight()));
        dialog.add(popupComponent);
        popupComponent.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (popupComponent.getSelectedObject() != null) {
                    Calendar calendar = (Calendar) popupComponent.getSelectedObject();
                    // Key 6 is paired with the date's epoch milliseconds as a string, the form
                    // setGoodTillDate(String, model) parses back.
                    KeyValue<Integer> selectedDate = new KeyValue(6, String.valueOf(calendar.getTimeInMillis()));
                    goodTillCombo.setSelectedItem(selectedDate);
                    dialog.dispose();
                    goodTillCombo.setFocusable(false);
                }
            }
        });
        dialog.addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                dialog.dispose();
                goodTillCombo.setFocusable(false);
                orderWindow.getCommissionValues();
            }
        });
        dialog.setVisible(true);
    }

    /**
     * Builds the date combo whose popup showDateSelection displays. Selectable dates run from now
     * to maxDays days later. When the exchange gives no positive limit, they run to the last day
     * of the year two years ahead: today in year Y allows up to 31 December of Y+2.
     */
    protected DateExComboBox getDateComboBox() {
        OrderWindowModel modelOw = orderWindow.getTheModel();
        int maxDays = RightsSubscriptionDataStore.getSharedInstance().getMaximunGtdDays(modelOw.getExchange());
        DefaultDateModel model = new DefaultDateModel();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        model.setMinDate(calendar);
        if (maxDays > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, maxDays);
            model.setMaxDate(calendar);
        } else {
            // Setting YEAR keeps month and day; setting DAY_OF_YEAR to getActualMaximum then moves
            // to the year's last day, which is day 366 in a leap year.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 2);
            calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
            model.setMaxDate(calendar);
        }
        final DateExComboBox dateExComboBox = new DateExComboBox(model);
        dateExComboBox.setInvalidValueAllowed(false);
        Calendar currentDate = Calendar.getInstance();
        dateExComboBox.setCalendar(currentDate);
        dateExComboBox.setLocale(Locale.getDefault());
        dateExComboBox.setShowNoneButton(false);
        dateExComboBox.setShowTodayButton(false);
        ((DefaultDateModel) dateExComboBox.getDateModel()).addDateFilter(new DateFilter() {
            // Fridays and Saturdays are rejected as expiry dates; the range itself comes from the
            // min and max set on the model above.
            public boolean isDateValid(Calendar date) {
                int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY) {
                    return false;
                }
                return true;
            }

            public Calendar getMinDate() {
                return null;
            }

            public Calendar getMaxDate() {
                return null;
            }
        });
        return dateExComboBox;
    }

    /**
     * Sets the decimals, selects the side, then seeds the price. It is 0 when AppConfig.isSamba()
     * is true; otherwise side 1 takes the best ask and side 2 the best bid, each falling back to
     * the last traded price and then 0. Stock values equal to Double.NEGATIVE_INFINITY are treated
     * as missing. Any other side value leaves the price unchanged.
     */
    void setSymbolSearchData(final int side, SymbolSearchObject symbolSearchObject, Stock stock) {
        initPriceSpinnerTextField(getDecimalPlaces(symbolSearchObject, stock));
        sideCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedSideItem(side));
        if(AppConfig.isSamba()) {
            priceSpinner.setValue(0 ) ;
        }else if (side == 1) {//Offer
            if( stock.getDoubleValue("BEST_ASK") != Double.NEGATIVE_INFINITY )
                priceSpinner.setValue(stock.getDoubleValue("BEST_ASK"));
            else{
                setLastTradedPrice( stock ) ;
            }
        } else if (side == 2) {// Bid

            if( stock.getDoubleValue("BEST_BID") != Double.NEGATIVE_INFINITY )
                priceSpinner.setValue(stock.getDoubleValue("BEST_BID"));
            else{
                setLastTradedPrice( stock ) ;
            }
        }
    }

    private void setLastTradedPrice( Stock stock ){
        if( stock.getDoubleValue("LAST_TRADED_PRICE") != Double.NEGATIVE_INFINITY )
            priceSpinner.setValue( stock.getDoubleValue("LAST_TRADED_PRICE") ) ;
        else
            priceSpinner.setValue( 0 ) ;
    }

    /**
     * Rebuilds the price editor for a new number of decimals. It sets both the minimum and maximum
     * fraction digits of the window's NumberFormat to digits, so with 2, a value of 12.5 shows as
     * 12.50. A new JFormattedTextField replaces both the spinner's editor and the
     * priceSpinnerTextField reference, and its listeners are attached again.
     */
    protected void initPriceSpinnerTextField(int digits) {

        OrderWindow ow = orderWindow ;
         orderWindow.getNumberFormat().setMinimumFractionDigits(digits);
         orderWindow.getNumberFormat().setMaximumFractionDigits(digits);
        priceSpinnerTextField = new JFormattedTextField(orderWindow.getNumberFormat());
        priceSpinnerTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        priceSpinnerTextField.setEditable(true);
        // With COMMIT, losing focus commits valid text and leaves invalid text in place without
        // reverting it.
        priceSpinnerTextField.setFocusLostBehavior( JFormattedTextField.COMMIT ) ;

        priceSpinner.setEditor(priceSpinnerTextField);

        // The window listens for the field's value property, so each committed price reaches
        // OrderWindow as a property change.
        priceSpinnerTextField.addPropertyChangeListener("value", orderWindow);

        // When the window has no focus map yet, this is skipped. Otherwise the new field takes the
        // TRADING_PRICE slot, the traversal policy is rebuilt from the current cycle, and focus
        // moves to the field.
        if (orderWindow.getFocusableComponentsMap() != null) {
            orderWindow.getFocusableComponentsMap().put("TRADING_PRICE", priceSpinnerTextField);
            try {
                orderWindow.setCustomFocusTraversalPolicy(orderWindow.getCurrentComponentsFocusCycle());
            } catch (Exception e) {
                TradeCoreLogger.error(BasicTradingPanel.class, "Order Window setCustomFocusTraversalPolicy Block error", e);
            }
            priceSpinnerTextField.requestFocus();
        }
        // Accepts digits, backspace and a single period; a second period is consumed but still
        // restarts the debounce. The debounce works like the quantity field's 500 ms loop, and it
        // also clears isPTFKeyCommitted so that enterKeyAction knows the text is uncommitted.
        priceSpinnerTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                int keyChar = e.getKeyChar();
                switch (keyChar) {
                    case KeyEvent.VK_0:
                    case KeyEvent.VK_1:
                    case KeyEvent.VK_2:
                    case KeyEvent.VK_3:
                    case KeyEvent.VK_4:
                    case KeyEvent.VK_5:
                    case KeyEvent.VK_6:
                    case KeyEvent.VK_7:
                    case KeyEvent.VK_8:
                    case KeyEvent.VK_9:
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_PERIOD: {

                        if (priceSpinnerTextField.getText().indexOf(".") != -1 && e.getKeyChar() == KeyEvent.VK_PERIOD)
                            e.consume();

                        isPTFKeyTyped = true;
                        isPTFKeyCommitted = false;
                        if (isPTFKeyListenerRunning == false) {
                            isPTFKeyListenerRunning = true;
                            Thread t = new Thread(new Runnable() {
                                public void run() {

                                    while (isPTFKeyTyped) {
                                        isPTFKeyTyped = false;
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e1) {
                                        }
                                    }

                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            // e is the key event that started this debounce
                                            // thread, not the latest one. If that key was a
                                            // period, the commit is skipped, although the window
                                            // is still notified through
                                            // fireSpinnerValueTypedChange.
                                            if (e.getKeyChar() != KeyEvent.VK_PERIOD)
                                                setPriceSpinnerTextField();

                                            ow.fireSpinnerValueTypedChange();
                                            isPTFKeyListenerRunning = false;
                                        }
                                    });
                                }
                            });
                            t.start();
                        }
                        break;
                    }

                    default: {
                        // Other characters are dropped and the window is notified, as in the
                        // quantity field.
                        e.consume();
                        ow.fireSpinnerValueChange();
                        break;
                    }
                }
            }
        });


        priceSpinnerTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(final FocusEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        priceSpinnerTextField.selectAll();
                    }
                });
            }
        });
        priceSpinner.addChangeListener(new SpinnerListener(orderWindow));
    }

    /**
     * Commits the typed price once per edit: an empty field becomes 0, and otherwise commitEdit
     * parses the text. A parse failure triggers fireSpinnerValueChange instead. Either way
     * isPTFKeyCommitted ends true, so a later enterKeyAction does not commit the same text again.
     */
    protected void setPriceSpinnerTextField() {
        try {
            if (isPTFKeyCommitted == false) {
                if (SharedMethods.isNullOrEmptyString(priceSpinnerTextField.getText())) {
                    priceSpinnerTextField.setValue(0);
                } else {
                    priceSpinnerTextField.commitEdit();
                }
            }
        } catch (Exception e1) {
            orderWindow.fireSpinnerValueChange();
        } finally {
            isPTFKeyCommitted = true;
        }
    }

    /**
     * price Spinner value update on symbol change
     *
     * @param symbolSearchObject symbolSearchObject
     * @param stock              stock
     */
    protected void updatePriceSpinnerOnSymbolChange(final SymbolSearchObject symbolSearchObject, final Stock stock) {
        // If the symbol's price field has already arrived, the decimals are re-synced and the
        // price is set directly on the calling thread. Otherwise updateSpinner runs on a new
        // thread named after the symbol key.
        Runnable runnable = new Runnable() {
            public void run() {
                updateSpinner(symbolSearchObject, stock);
            }
        };
        if (orderWindow.getActionHandler().isPriceFieldReceived(symbolSearchObject.getSymbolKey())) {

            // Decimals are compared first because initPriceSpinnerTextField rebuilds the whole
            // editor; the rebuild goes through the window's trading panel handler rather than this
            // instance.
            if (getDecimalPlaces(symbolSearchObject, stock) != orderWindow.getDecimalPlaces()) {
                orderWindow.setDecimalPlaces(getDecimalPlaces(symbolSearchObject, stock));
                orderWindow.getTradingPanelHandler().initPriceSpinnerTextField(orderWindow.getDecimalPlaces());
            }

            orderWindow.getPriceSpinner().setValue(orderWindow.getActionHandler().getPriceField(orderWindow.getAction()));
        } else {
            new Thread(runnable, "...Update Price Spinner..." + symbolSearchObject.getSymbolKey()).start();
        }
    }

    /**
     * Runs on a background thread started by updatePriceSpinnerOnSymbolChange. It waits there;
     * Swing components are updated on the event dispatch thread.
     */
    protected void updateSpinner(final SymbolSearchObject symbolSearchObject, final Stock stock) {
        // Both runnables are posted to the event dispatch thread, because this method runs on the
        // thread started by updatePriceSpinnerOnSymbolChange.
        final Runnable initPriceSpinner = new Runnable() {
            public void run() {
                orderWindow.getTradingPanelHandler().initPriceSpinnerTextField(orderWindow.getDecimalPlaces());
            }
        };
        final Runnable setPrice = new Runnable() {
            public void run() {
                orderWindow.getPriceSpinner().setValue(orderWindow.getActionHandler().getPriceField(orderWindow.getAction()));
            }
        };
        // When the price field is already there, both posts happen now; the loop below then exits
        // at once, and setPrice is posted a second time at the end.
        if (orderWindow.getActionHandler().isPriceFieldReceived(symbolSearchObject.getSymbolKey())) {
            if (getDecimalPlaces(symbolSearchObject, stock) != orderWindow.getDecimalPlaces()) {
                orderWindow.setDecimalPlaces(getDecimalPlaces(symbolSearchObject, stock));
                SwingUtilities.invokeLater(initPriceSpinner);
            }
            SwingUtilities.invokeLater(setPrice);
        }

        // Polls isPriceFieldReceived up to about 1001 times, 10 ms apart, so it waits about ten
        // seconds, and it keeps re-syncing decimal places while it waits. After it ends, the price
        // is applied; one that has not arrived reads as 0.
        boolean getOut = false;
        int count = 0;
        while (!orderWindow.getActionHandler().isPriceFieldReceived(symbolSearchObject.getSymbolKey())) {
            if (getOut) {

                break;
            } else {
                if (count == 1000) {
                    getOut = true;
                }
                // While waiting, the search object's decimal count may differ from the window's.
                // Each poll compares them, and on a difference stores the new count at once and
                // posts the editor rebuild.
                if (getDecimalPlaces(symbolSearchObject, stock) != orderWindow.getDecimalPlaces()) {
                    orderWindow.setDecimalPlaces(getDecimalPlaces(symbolSearchObject, stock));
                    SwingUtilities.invokeLater(initPriceSpinner);
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
            count++;
        }

        SwingUtilities.invokeLater(setPrice);
    }

    /**
     * Uses only the search object's decimal count; the stock argument is not read in this class.
     */
    protected int getDecimalPlaces(final SymbolSearchObject symbolSearchObject, final Stock stock) {
        return symbolSearchObject.getDecimalCount();
    }

    /**
     * change Panel Colors
     *
     * @param action action
     */
    @Override
    public void changePanelColors(String action) {
        // Does nothing until createTradePanel has built the panel. "SELL" selects the sell colors;
        // any other value, null included, selects the buy colors.
        if( tradeDataPanel==null ) return ;
        if ("SELL".equals(action)) {
            tradeDataPanel.setBackground( OrderWindowConstants.SELL_PANEL_COLOR);
            tradeDataPanel.setBorder(BorderFactory.createLineBorder(OrderWindowConstants.SELL_PANEL_BOARDER_COLOR));
        } else {
            tradeDataPanel.setBackground(OrderWindowConstants.BUY_PANEL_COLOR);
            tradeDataPanel.setBorder(BorderFactory.createLineBorder(OrderWindowConstants.BUY_PANEL_BOARDER_COLOR));
        }
    }

    public void enableDisableMAxQuantityBtn(boolean enable) {
    }

    /**
     * Copies the widgets into model in a fixed order: price, quantity, disclosed, minimum fill,
     * good-till, side, type, expiry date. The expiry date is formatted from getGoodTillLong, which
     * setGoodTillFromTiff has just set, so good-till must come before it.
     */
    @Override
    public void setOrderModelData(OrderWindowModel model) {
        model.setPrice((Double) priceSpinner.getValue());

        // The quantity text is committed before the spinner is read, so a number the debounce has
        // not picked up yet is included. A blank field is not committed, and the spinner keeps its
        // last value.
        try {
            if (!SharedMethods.isNullOrEmptyString(quantitySpinnerTextField.getText())) {
                quantitySpinnerTextField.commitEdit();
            }
        } catch (ParseException e1) {
            TradeCoreLogger.error(getClass(), "Error in commiting qty--", e1);
        }

        // In total-quantity mode the spinner holds the full order size; otherwise it holds the
        // remaining part, and the filled amount is added back. Example: spinner 600 and filled
        // text "400" give 1000, while an empty or unparsable filled text counts as 0 and gives
        // 600.
        if (AppConfig.isTotalQtyAmned() ) {
            model.setQty((Long) quantitySpinner.getValue());
        } else {
            long filledQty = 0;
            try {
                filledQty = Long.parseLong(fillQtyTextField.getText());
            } catch (Exception e) {
                filledQty = 0;
            }
            model.setQty((Long) quantitySpinner.getValue() + filledQty);
        }

        // format is inherited. Text that does not parse, an empty field included, gives 0 here and
        // for minimum fill below; longValue truncates fractions, so 12.7 becomes 12.
        try {
            Number number = format.parse(disclosedTextField.getText().trim());
            model.setDisClose(number.longValue());
        } catch (Exception e) {
            model.setDisClose(0);
        }
        try {
            Number number = format.parse(minFillField.getText().trim());
            model.setMillFill(number.longValue());
        } catch (Exception e) {
            model.setMillFill(0);
        }

        try {
            setGoodTillFromTiff((Integer) ((KeyValue) goodTillCombo.getSelectedItem()).getKey(), model);
        } catch (Exception ee) {
            TradeCoreLogger.error(BasicTradingPanel.class, "setGoodTillFromTiff", ee);
        }

        // The side key is cast to String and the type key to Character. A failed cast or missing
        // selection skips the rest of this block, the expiry date included, and is only logged.
        try {
            model.setSide(OrderWindowSharedMethods.getSharedInstance().getSideValue(
                    (String) ((KeyValue) sideCombo.getSelectedItem()).getKey()));

            model.setType((Character) ((KeyValue) orderTypeCombo.getSelectedItem()).getKey());

            model.setExpireDate(OrderWindowSharedMethods.formatExpireDate(model.getGoodTillLong()));
        } catch (Exception e) {
            TradeCoreLogger.error(BasicTradingPanel.class, "[Create Model] ", e);
        }
    }

    /**
     * Maps a good-till key to the model's goodTill and tiff and fills the date fields through
     * setGoodTillDate. Keys 0 and 4 use goodTill 1 and a date zero days out. Keys 1, 2, 3 and 5
     * use the negative codes -1, -3, -4 and -5. Keys 7 and 8 use 7 and 29 days, and key 6 reads
     * the picked date. Any other key changes nothing.
     */
    protected void setGoodTillFromTiff(int tiffValue, OrderWindowModel model) {
        switch (tiffValue) {
            case 0: {
                model.setGoodTill(1);
                model.setTiff(0);
                setGoodTillDate(0, model);
                break;
            }
            case 1: {
                model.setGoodTill(-1);
                model.setTiff(1);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            }
            case 2: {
                model.setGoodTill(-3);
                model.setTiff(2);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            }
            case 3: {
                model.setGoodTill(-4);
                model.setTiff(3);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            }
            case 4: {
                model.setGoodTill(1);
                model.setTiff(4);
                setGoodTillDate(0, model);
                break;
            }
            case 5: {
                model.setGoodTill(-5);
                model.setTiff(5);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            }
            case 6: {
                // For key 6, goodTill is left alone; tiff 6 and the date come from the selected
                // item's text, which setGoodTillDate parses as milliseconds.
                setGoodTillDate(goodTillCombo.getSelectedItem().toString(), model);
                break;
            }
            case 7: {
                model.setGoodTill(7);
                model.setTiff(7);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            }
            case 8: {
                model.setGoodTill(29);
                model.setTiff(8);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            }


        }
    }

    /**
     * Negative values are codes, each giving a localized label, a fixed tiff and goodTillLong 0:
     * -1 GTC (tiff 1), -2 FILL_OR_KILL (4), -3 AOP (2), -4 IOC (3), -5 GTX (5). Any other value is
     * a day count for getDateFromDays; that date becomes both the formatted goodTillStr and
     * goodTillLong, and tiff is left as it was.
     */
    protected void setGoodTillDate(int days, OrderWindowModel model) {

        if (days == -1) {
            model.setGoodTillStr(Language.getString("GTC"));
            model.setTiff(1);
            model.setGoodTillLong(0);
        } else if (days == -2) {
            model.setGoodTillStr(Language.getString("FILL_OR_KILL"));
            model.setTiff(4);
            model.setGoodTillLong(0);
        } else if (days == -3) {
            model.setGoodTillStr(Language.getString("AOP"));
            model.setTiff(2);
            model.setGoodTillLong(0);
        } else if (days == -4) {
            model.setGoodTillStr(Language.getString("IOC"));
            model.setTiff(3);
            model.setGoodTillLong(0);
        } else if (days == -5) {
            model.setGoodTillStr(Language.getString("GTX"));
            model.setTiff(5);
            model.setGoodTillLong(0);
        } else {
            Date date = OrderWindowSharedMethods.getDateFromDays(days);
            model.setGoodTillStr(OrderWindowSharedMethods.formatExpireDate(date.getTime()));
            model.setGoodTillLong(date.getTime());
        }

    }

    /**
     * Parses millis as epoch milliseconds and stores that date as goodTillStr and goodTillLong,
     * with tiff 6. Text that is not a long, such as an empty string, is logged, and the current
     * time is used instead.
     */
    protected void setGoodTillDate(String millis, OrderWindowModel model) {

        Date parsed = null;

        try {
            parsed = new Date(Long.valueOf(millis).longValue());
        } catch (Exception e) {
            TradeCoreLogger.error(BasicTradingPanel.class, "setGoodTillDate", e);
        }
        model.setTiff(6);
        Calendar cal = Calendar.getInstance();
        if (parsed != null) {
            cal.setTime(parsed);
        }
        model.setGoodTillStr(OrderWindowSharedMethods.formatGoodTill(cal.getTime()));
        model.setGoodTillLong(cal.getTime().getTime());

    }

    /**
     * Applies to a picked date (tiff 6) on an exchange with a positive maximum. A stored date
     * later than now plus maxDays is replaced in the combo by exactly now plus maxDays, without
     * firing the combo's listeners. Example: with a 30-day limit and a stored date 45 days out,
     * the combo now shows 30 days out. The model keeps its old goodTillLong until
     * setOrderModelData runs again.
     */
    public void validateGTDDate(SymbolSearchObject sso) {

        OrderWindowModel model = orderWindow.getTheModel();
        if (model.getTiff() == 6) {
            int maxDays = RightsSubscriptionDataStore.getSharedInstance().getMaximunGtdDays(sso.getExchange());
            if (maxDays > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DAY_OF_MONTH, maxDays);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(model.getGoodTillLong());
                if (calendar.before(cal)) {
                    KeyValue<Integer> selectedDate = new KeyValue(6, String.valueOf(calendar.getTimeInMillis()));
                    ((OWComboModel) goodTillCombo.getModel()).setSelectedItemWithoutFiringEvt(selectedDate);

                }
            }
        }
    }

    /**
     * Runs the exchange's disclosed-enable rule with the current quantity bound as quantity. A
     * result of 1 enables the field, any other integer clears and disables it, and a missing rule
     * enables it. A non-Integer result or a script error is logged, and the field stays as it was.
     */
    protected void changeDisclosedTextField() {

        try {
            Interpreter interpreter = loadScriptEngineForDisclosedQty();
            Rule rule = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_DISCLOSED_ENABLE, orderWindow.getTheModel().getExchange(), RuleManager.DFNRuleCategories.RULE_CAT_NEW_ORDER);
            int result;
            if (rule != null) {
                result = (Integer) interpreter.eval(rule.getRule());
                if (result == 1) {
                    disclosedTextField.setEnabled(true);
                } else {
                    disclosedTextField.setText("");
                    disclosedTextField.setEnabled(false);
                }
            } else {
                disclosedTextField.setEnabled(true);
            }
        } catch (Exception e) {
            TradeCoreLogger.error(BasicTradingPanel.class, "Error-changeDisclosedTextField", e);
        }
    }

    /**
     * A fresh interpreter on each call with only quantity defined, so the rule sees nothing left
     * over from earlier evaluations.
     */
    private Interpreter loadScriptEngineForDisclosedQty() throws Exception {
        Interpreter engine = new Interpreter();
        long qty = (Long) quantitySpinner.getValue();
        engine.set("quantity", qty);
        return engine;
    }


    /**
     * Returns the widget registered for a component id, or null for any id not listed here.
     */
    @Override
    public JComponent getOWComponent(OrderWindowConstants.OWComponent component) {

        if (OrderWindowConstants.OWComponent.TRADING_PRICE == component) {
            return priceSpinner;
        } else if (OrderWindowConstants.OWComponent.TRADING_SIDE == component) {
            return sideCombo;
        } else if (OrderWindowConstants.OWComponent.TRADING_ORDER_TYPE == component) {
            return orderTypeCombo;
        } else if (OrderWindowConstants.OWComponent.TRADING_QUANTITY == component) {
            return quantitySpinner;
        } else if (OrderWindowConstants.OWComponent.TRADING_QTY_SPINNER_TXT == component) {
            return quantitySpinnerTextField;
        } else if (OrderWindowConstants.OWComponent.TRADING_PRICE_SPINNER_TXT == component) {
            return priceSpinnerTextField;
        } else if (OrderWindowConstants.OWComponent.TRADING_DISCLOSED == component) {
            return disclosedTextField;
        }

        return null;
    }

    /**
     * Resets values, texts and the good-till selection. setSelectedIndex(0) throws on an empty
     * combo model, and the catch only logs that. Side, order type and the filled and pending
     * fields are left untouched.
     */
    @Override
    public void clearFields() {
        priceSpinner.setValue(0);
        quantitySpinner.setValue(0);
        minFillField.setText("");
        disclosedTextField.setText("");
        try {
            goodTillCombo.setSelectedIndex(0);
        } catch (Exception e) {
            TradeCoreLogger.error(BasicTradingPanel.class, "Error- clearFields() : ", e);
        }
    }

    @Override
    public void setFontColor() {
        actionLabel.setForeground(Color.BLACK);
        priceLabel.setForeground(Color.BLACK);
        quantityLabel.setForeground(Color.BLACK);
        minFillLabel.setForeground(Color.BLACK);
        orderTypeLabel.setForeground(Color.BLACK);
        goodTillLabel.setForeground(Color.BLACK);
        disclosedLabel.setForeground(Color.BLACK);
        fillQtyLabel.setForeground(Color.BLACK);
        pendingQtyLabel.setForeground(Color.BLACK);
    }

    @Override
    public void setRenderers() {
        goodTillCombo.setRenderer(new ComboListCellRenderer());
        orderTypeCombo.setRenderer(new ComboListCellRenderer());
        sideCombo.setRenderer(new ComboListCellRenderer());
    }

    /**
     * Registers focus targets by key. Price and quantity use the spinners' text fields, and
     * good-till uses its editor component, since those are what take keyboard focus.
     * initPriceSpinnerTextField overwrites the price entry whenever it builds a new field.
     */
    @Override
    public void setFocusCycle(HashMap<String, Component> focusableComponentsMap) {
        focusableComponentsMap.put("TRADING_SIDE", sideCombo);
        focusableComponentsMap.put("TRADING_ORDER_TYPE", orderTypeCombo);
        focusableComponentsMap.put("TRADING_PRICE", priceSpinnerTextField);
        focusableComponentsMap.put("TRADING_GOOD_TILL", goodTillCombo.getEditor().getEditorComponent());
        focusableComponentsMap.put("TRADING_QUANTITY", quantitySpinnerTextField);
        focusableComponentsMap.put("TRADING_DISCLOSED", disclosedTextField);
        focusableComponentsMap.put("TRADING_MIN_FILL", minFillField);

    }

    /**
     * Commits any price still waiting on the debounce, then runs the matching order action; an
     * unrecognized action only does the commit.
     */
    public void enterKeyAction(String action) {
        if (isPTFKeyCommitted == false) {
            setPriceSpinnerTextField();
        }
        if ("BUY".equals(action)) {
            new BuyAction(orderWindow).actionPerformed(null);
        } else if ("SELL".equals(action)) {
            new SellAction(orderWindow).actionPerformed(null);
        } else if ("AMEND".equals(action)) {
            new AmendAction(orderWindow).actionPerformed(null);
        } else if ("CANCEL".equals(action)) {
            new CancelOrderAction(orderWindow).actionPerformed(null);
        }

    }

    /**
     * Sets the price from the action handler using the selected side's key, then notifies the
     * window.
     */
    public void selectMarketOrder() {
        priceSpinner.setValue(orderWindow.getActionHandler().getPriceField((String) ((KeyValue) sideCombo.getSelectedItem()).getKey()));
        orderWindow.fireSpinnerValueChange();
    }

    /**
     * Chooses the good-till list for the exchange and the selected order type. The TIF data store
     * is asked first; when it throws or returns null, validateTIFFTypes runs the exchange rules.
     * If neither yields a list, the combo keeps its current model; otherwise a new model replaces
     * it, and with it the current selection.
     */
    public void reFillTiffCombo(String exchange, OrderWindowModel model) {
        try {
            String[] tiffs = null;
            try {
                tiffs = TIFTypesDataStore.getSharedInstance().getTIFRules(exchange, (Character) ((KeyValue) orderTypeCombo.getSelectedItem()).getKey());
            } catch (Exception ee) {
                tiffs = null;
            }
            String[] tifs;
            if (tiffs == null) {
                tifs = validateTIFFTypes(exchange, model);
            } else {
                tifs = tiffs;
            }
            if (tifs != null) {
                Vector<KeyValue<Integer>> elements = OrderWindowSharedMethods.getSharedInstance().getGoodTill(tifs);
                goodTillCombo.setModel(new OWComboModel<KeyValue<Integer>>(elements));
            }
        } catch (Exception e) {
            TradeCoreLogger.error(getClass(), "Error--reFillTiffCombo", e);
        }
    }

    /**
     * Tries RULE_TIF_WITH_TYPE first, whose script should return a comma-separated string; if
     * evaluation throws, evaluateTifRule reads the rule text in the second format. Without that
     * rule, RULE_TIF's raw text is split on commas instead, so "0,1,3" gives three entries. The
     * result is null when no rule applies or nothing was produced.
     */
    private String[] validateTIFFTypes(String exchange, OrderWindowModel model) throws Exception {

        String[] tifs = null;
        String tiff = null;
        Interpreter interpreter = orderWindow.loadScriptEngine(-1);
        Rule rule = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_TIF_WITH_TYPE, exchange, RuleManager.DFNRuleCategories.RULE_CAT_TIF);
        if (rule != null) {
            try {
                tiff = (String) interpreter.eval(rule.getRule());
            } catch (Exception evalError) {
                TradeCoreLogger.log(OrderWindow.class, "TIFF Rule format 1 is not found. Looking for format 2");
                try {
                    tiff = evaluateTifRule(rule, model);
                } catch (Exception e) {
                    TradeCoreLogger.error(OrderWindow.class, "Error--validateTIFFTypes", evalError);
                }
            }
            try {
                if (tiff != null) {
                    tifs = tiff.split(",");
                }
            } catch (Exception e) {
                TradeCoreLogger.error(OrderWindow.class, "Error--tiff", e);
                tifs = null;
            }
        } else {
            // Fall back to the plain TIF rule
            rule = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_TIF, exchange, RuleManager.DFNRuleCategories.RULE_CAT_TIF);

            try {
                if (rule == null) {
                    tifs = null;
                } else {
                    tifs = rule.getRule().split(",");
                }

            } catch (Exception e) {
                tifs = null;
            }
        }
        return tifs;
    }

    /**
     * Looks up the exchange's market status, falling back to 0 when the lookup throws, then
     * extracts the list for the model's order type; any failure yields null.
     */
    private String evaluateTifRule(Rule rule, OrderWindowModel model) {
        try {
            int marketStatus;
            try {
                marketStatus = MarketSummeryDataStore.getSharedInstance().getMarketStatus(model.getExchange());
            } catch (Exception e) {
                marketStatus = 0;
                TradeCoreLogger.error(BasicTradingPanel.class, "ORDER MGT : loadTIFTypes - loading market status", e);
            }

            if (rule != null) {
                return initTIFList(rule, model.getType(), marketStatus);
            } else {
                TradeCoreLogger.log(BasicTradingPanel.class, "No Tif rule found!!");
                return null;
            }
        } catch (Exception evalError) {
            TradeCoreLogger.error(BasicTradingPanel.class, "Error: evaluateTifRule", evalError);
            return null;
        }
    }

    private String initTIFList(Rule rule, int marketType, int marketStatus) throws Exception {
        try {
            // Conditions are '|' separated; the first character selects the order type,
            // the TIF list sits between a two-character prefix and suffix
            String[] ruleConditions = rule.getRule().split("\\|");
            if (ruleConditions.length > 0) {
                for (String val : ruleConditions) {
                    // The order type arrives as an int and is cast back to char, so 50 matches a
                    // condition starting with '2', and the first match wins. A matching condition
                    // of length 2 or 3 makes substring throw, because the end falls before index
                    // 2; the catch turns that into null, as with no match.
                    if (val != null && val.length() > 1 && (char) marketType == val.charAt(0)) {
                        return val.substring(2, val.length() - 2);
                    }
                }
                return null;
            } else {
                return null;
            }
        } catch (Exception e) {
            TradeCoreLogger.error(BasicTradingPanel.class, "initTIFList", e);
            return null;
        }
    }

    /**
     * Loading initial goodTill type of the exchange
     *
     * @param exchange
     * @param model
     */
    public void setInitialGoodTill(String exchange, OrderWindowModel model) {
        // Evaluates the exchange's initial-TIF rule, whose result must be a numeric string, and
        // applies it through setGoodTillFromTiff. setGoodTillDate(0) then overwrites goodTillStr
        // and goodTillLong with the zero-day date, while tiff keeps the rule's value. A missing
        // rule or bad result falls back to tiff 0 and goodTill 1; goodTill is set on the window's
        // own model, not on model.
        try {
            Interpreter interpreter = orderWindow.loadScriptEngine(-1);
            Rule rule = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_INITIAL, exchange, RuleManager.DFNRuleCategories.RULE_CAT_TIF);
            int result = Integer.parseInt((String) interpreter.eval(rule.getRule()));
            setGoodTillFromTiff(result, model);
            setGoodTillDate(0, model);
        } catch (Exception evalError) {
            orderWindow.getTheModel().setGoodTill(1);
            model.setTiff(0);
            setGoodTillDate(0, model);
        }
    }


    /**
     * Only disables fields, except the order type combo, which is enabled for stream type 1. ALL
     * disables the price only for a loaded order of type '1', and good-till only when
     * AppConfig.isTIFDisableOnAmend() is true. CANCEL_ORDER leaves side alone, and SLICE_CHILD
     * leaves price, quantity and good-till as they were.
     */
    @Override
    public void disableFields(EnableDisableFieldTypes disableType) {
        switch (disableType) {
            case ALL: {
                sideCombo.setEnabled(false);
                fillQtyTextField.setEnabled(false);
                pendingQtyTextField.setEnabled(false);
                if (orderWindow.getOrderDataObject() != null
                        && orderWindow.getOrderDataObject().getOrderType() == '1') {
                    priceSpinner.setEnabled(false);
                }
                if (TradingUser.getSharedInstance().getStreamType() == 1) {
                    orderTypeCombo.setEnabled(true);
                } else {
                    orderTypeCombo.setEnabled(false);
                }
                 if( AppConfig.isTIFDisableOnAmend()){  goodTillCombo.setEnabled( false );   }
            }
            break;
            case CANCEL_ORDER: {
                priceSpinner.setEnabled(false);
                minFillField.setEnabled(false);
                disclosedTextField.setEnabled(false);
                orderTypeCombo.setEnabled(false);
                quantitySpinner.setEnabled(false);
                goodTillCombo.setEnabled(false);
            }
            break;
            case SLICE_PARENT: {
                sideCombo.setEnabled(false);
                fillQtyTextField.setEnabled(false);
                pendingQtyTextField.setEnabled(false);
                priceSpinner.setEnabled(false);
                goodTillCombo.setEnabled(false);
                minFillField.setEnabled(false);
                disclosedTextField.setEnabled(false);
                orderTypeCombo.setEnabled(false);
            }
            break;
            case SLICE_CHILD: {
                sideCombo.setEnabled(false);
                fillQtyTextField.setEnabled(false);
                pendingQtyTextField.setEnabled(false);
                minFillField.setEnabled(false);
                disclosedTextField.setEnabled(false);
                if (TradingUser.getSharedInstance().getStreamType() == 1) {
                    orderTypeCombo.setEnabled(true);
                } else {
                    orderTypeCombo.setEnabled(false);
                }
            }
            break;
        }
    }

    /**
     * Copies quantity and side for a liquidation and notifies the window once; the price is left
     * as it is.
     */
    public void setLiquidateData(OrderWindowModel model) {
        quantitySpinner.setValue(model.getQty());
        sideCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedSideItem(model.getSide()));
        orderWindow.fireSpinnerValueChange();
    }

    /**
     * Loads an existing order for amend or cancel. Quantity mirrors setOrderModelData: total mode
     * shows the full quantity, otherwise the pending part. So an order of 1000 with 400 filled
     * shows 600, and setOrderModelData sends back 600 + 400. Zero or negative minimum fill,
     * disclosed, filled and pending values show as blank text.
     */
    @Override
    public void setAmendCancelData(OrderWindowModel model) {

        priceSpinner.setValue(model.getPrice());
        if (AppConfig.isTotalQtyAmned()) {
            quantitySpinner.setValue(model.getQty());
        } else {
            quantitySpinner.setValue(model.getPendingQty());
        }
        if (model.getMillFill() > 0) {
            minFillField.setText(String.valueOf(model.getMillFill()));
        } else {
            minFillField.setText("");
        }
        if (model.getDisClose() > 0) {
            disclosedTextField.setText(String.valueOf(model.getDisClose()));
        } else {
            disclosedTextField.setText("");
        }
        if (model.getFillQty() > 0) {
            fillQtyTextField.setText(String.valueOf(model.getFillQty()));
        } else {
            fillQtyTextField.setText("");
        }
        if (model.getPendingQty() > 0) {
            pendingQtyTextField.setText(String.valueOf(model.getPendingQty()));
        } else {
            pendingQtyTextField.setText("");
        }
        try {
            orderTypeCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedTypeItem(model.getType()));
        } catch (Exception ee) {
            TradeCoreLogger.error(getClass(), "orderTypeCombo.setSelectedItem", ee);
        }
        sideCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedSideItem(model.getSide()));
        // A picked date is stored as text and parsed with yyyyMMdd-HH:mm:ss, or yyyyMMdd when
        // AppConfig.isSamba() is true. It is selected through the model's
        // setSelectedItemWithoutFiringEvt rather than setSelectedItem, whose action listener opens
        // the date popup for key 6. Text that does not match is logged, and the selection is left
        // as it was.
        if (model.getTiff() == 6) {
            SimpleDateFormat format;
            format = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
            if( AppConfig.isSamba() ){
                format = new SimpleDateFormat("yyyyMMdd") ;
            }
            try {
                Date d = format.parse(model.getGoodTillStr());
                KeyValue<Integer> selectedDate = new KeyValue(6, String.valueOf(d.getTime()));
                ((OWComboModel) goodTillCombo.getModel()).setSelectedItemWithoutFiringEvt(selectedDate);
            } catch (Exception ee) {
                TradeCoreLogger.error(getClass(), "goodTillCombo.setSelectedItemWithoutFiringEvt", ee);
            }

        } else {
            try {
                goodTillCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedGoodTillItem(model.getTiff()));
            } catch (Exception ee) {
                TradeCoreLogger.error(getClass(), "goodTillCombo.setSelectedItem", ee);
            }
        }
    }

    /**
     * if sell order,
     * change side at init | startup
     */
    public void changeSideAtStartup() {
        // The sell plugin id opens with side 2 and action SELL; any other id gets side 1 and BUY.
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            sideCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedSideItem(2));
            orderWindow.setAction("SELL");
        } else {
            sideCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedSideItem(1));
            orderWindow.setAction("BUY");
        }
    }

    public void calcMaxQuantity() {
    }

    /**
     * The order value is quantity times price, plus commission, plus VAT on the commission.
     * Example: 100 at 10.5 with commission 20 and vatPerc 0.15 gives 1050 + 20 + 3 = 1073. A
     * script error or a non-Double result returns 0.
     */
    protected double calcOrderVal(Interpreter interpreter, Rule commissionRule, long roughQty, double price, double vatPerc) {
        try {
            double commission = (Double) interpreter.eval(commissionRule.getRule());
            return (roughQty * price) + commission + (commission * vatPerc);
        } catch (Exception e) {
            TradeCoreLogger.error(BasicTradingPanel.class, "Exception in calcOrderVal", e);
            return 0;
        }

    }

    /**
     * Evaluates the commission rule in the interpreter the caller prepared; any failure is logged
     * and returns 0.
     */
    protected double calcCommissionVal(Interpreter interpreter, Rule commissionRule) {
        try {
            return (Double) interpreter.eval(commissionRule.getRule());
        } catch (Exception e) {
            TradeCoreLogger.error(BasicTradingPanel.class, "Exception in calcOrderVal", e);
            return 0;
        }

    }

    /**
     * Same pattern for the VAT rule: the script must return a Double, and any failure gives 0.
     */
    protected double calcVatVal(Interpreter interpreter, Rule vatRule) {
        try {
            return (Double) interpreter.eval(vatRule.getRule());
        } catch (Exception e) {
            TradeCoreLogger.error(BasicTradingPanel.class, "Exception in calcOrderVal", e);
            return 0;
        }
    }

    @Override
    public int getExtraHeight() {
        return 0;
    }
}
