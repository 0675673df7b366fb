/*
 * Builds the slice-order section: an algo order type combo plus block size and interval spinners,
 * and writes their values to and from an OrderWindowModel. The OrderWindow is notified of changes
 * through AlgoOrderTypeComboAction, SpinnerListener and direct fireSpinnerValueChange calls from
 * the block size text field. enableFields and disableFields switch groups of these widgets on and
 * off according to EnableDisableFieldTypes. createTradePanel must run first, because
 * algoDisableAllFields, clearFields and the ALGO_INTERVAL cases use the widgets without null
 * checks.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.AlgoOrderTypeComboAction;
import com.fenmetor.orderwindow.actioncontrol.SpinnerListener;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowConstants;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class AlgoTradingPanel extends BaseTradingPanel {

    protected JPanel algoTradePanel;
    private JComboBox algoOrderType;
    private JSpinner algoBlockSize;
    private JSpinner algoInterval;
    private JLabel algoOrderTypeLbl;
    private JLabel algoBlockSizeLbl;
    private JLabel algoIntervalLbl;

    public AlgoTradingPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    public JPanel createTradePanel() {
        // Row 2 holds type and block size pairs across columns 2-8; row 4 holds the interval pair
        // in columns 2 and 4.
        algoTradePanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,5dlu,fill:pref:grow,10dlu,fill:pref:grow,5dlu,fill:pref:grow,2dlu", "5dlu,fill:pref,4dlu,fill:pref,2dlu"));
        // This titled border is replaced by a plain line border on the first changePanelColors
        // call.
        algoTradePanel.setBorder(BorderFactory.createTitledBorder(null, Language.getString("TRADE_SLICE_ORDER"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, null, Color.BLACK));
        algoOrderTypeLbl = new JLabel(Language.getString("TRADE_ALGO_ORDER_TYPE"));
        algoOrderType = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getAlgoOrderType());

        algoBlockSizeLbl = new JLabel(Language.getString("TRADE_ALGO_BLOCK_SIZE"));
        // The no-argument model starts at Integer 0 with step 1 and no bounds; setMinimum(0) stops
        // the arrows going below zero, with no upper limit.
        SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel();
        spinnerNumberModel.setMinimum(0);
        algoBlockSize = new JSpinner(spinnerNumberModel);
        // Only block size gets the digit-only key filter; interval input is left to the spinner's
        // own formatter.
        createIntOnlyValueField(((JSpinner.DefaultEditor) algoBlockSize.getEditor()).getTextField());

        algoIntervalLbl = new JLabel(Language.getString("TRADE_ALGO_INTERVAL"));
        SpinnerNumberModel spinnerNumberModel2 = new SpinnerNumberModel();
        spinnerNumberModel2.setMinimum(0);
        algoInterval = new JSpinner(spinnerNumberModel2);

        algoOrderType.addItemListener(new AlgoOrderTypeComboAction(orderWindow));
        algoBlockSize.addChangeListener(new SpinnerListener(orderWindow));
        algoInterval.addChangeListener(new SpinnerListener(orderWindow));

        algoOrderTypeLbl.setPreferredSize(new Dimension(100, algoOrderTypeLbl.getHeight()));
        algoBlockSizeLbl.setPreferredSize(new Dimension(100, algoBlockSizeLbl.getHeight()));
        algoIntervalLbl.setPreferredSize(new Dimension(100, algoIntervalLbl.getHeight()));

        algoOrderType.setPreferredSize(new Dimension(100, 20));
        algoBlockSize.setPreferredSize(new Dimension(100, 20));
        algoInterval.setPreferredSize(new Dimension(100, 20));

        algoTradePanel.add(algoOrderTypeLbl, CC.xy(2, 2));
        algoTradePanel.add(algoOrderType, CC.xy(4, 2));
        algoTradePanel.add(algoBlockSizeLbl, CC.xy(6, 2));
        algoTradePanel.add(algoBlockSize, CC.xy(8, 2));

        algoTradePanel.add(algoIntervalLbl, CC.xy(2, 4));
        algoTradePanel.add(algoInterval, CC.xy(4, 4));
        // The first type is selected before the spinners are reset, so the panel starts in the
        // first type's state with both spinners at 0 and disabled.
        algoOrderType.setSelectedIndex(0);
        algoDisableAllFields();
        return algoTradePanel;
    }

    /**
     * Sets the field to "0" and right-aligns it; key listener filters typing and focus listener
     * commits or restores text.
     */
    private void createIntOnlyValueField(final JFormattedTextField valueField) {
        valueField.setText("0");
        valueField.setHorizontalAlignment(SwingConstants.RIGHT);
        valueField.setEditable(true);
        valueField.addKeyListener(new KeyAdapter() {
            // keyTyped listeners run before the text field inserts the character, so consuming the
            // event here keeps a non-digit out of the text.
            public void keyTyped(KeyEvent e) {
                try {
                    Integer.parseInt(String.valueOf(e.getKeyChar()));
                    // Called while the typed digit has not yet reached the text.
                    orderWindow.fireSpinnerValueChange();
                } catch (NumberFormatException e1) {
                    if (e.getKeyChar() == KeyEvent.VK_DELETE && e.getKeyChar() == '-') {
                        valueField.setText(valueField.getText().replace(valueField.getSelectedText(), ""));
                    } else {
                        e.consume();
                    }
                    // The window is notified for every typed key, digit or not.
                    orderWindow.fireSpinnerValueChange();
                }
            }

        });
        valueField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                try {
                    // commitEdit moves valid text into the spinner's value.
                    valueField.commitEdit();
                } catch (ParseException e1) {
                    // Empty text is shown as "0" again, but the spinner keeps its last committed
                    // value; non-empty text that fails to parse is left as typed.
                    if (SharedMethods.isNullOrEmptyString(valueField.getText())) {
                        valueField.setText("0");
                    }
                }
            }
        });
    }

    /**
     * Resets both spinners to 0 and disables them, leaves the type combo untouched, and re-enables
     * add-to-basket on the window.
     */
    public void algoDisableAllFields() {
        algoBlockSize.setEnabled(false);
        algoBlockSize.setValue(0);
        algoInterval.setEnabled(false);
        algoInterval.setValue(0);
        orderWindow.enableAddToBasket(true);
    }

    /**
     * Each field has its own try block, so one failed read sets only that field's default.
     */
    public void setOrderModelData(OrderWindowModel model) {
        try {
            // -1 is stored when no type is selected; clearFields resets the combo using the same
            // -1 key.
            model.setExecType(((KeyValue<Integer>) algoOrderType.getSelectedItem()).getKey());
        } catch (Exception e) {
            model.setExecType(-1);
        }
        try {
            // Spinner values go through their string form, e.g. Integer 5 becomes "5" and then 5
            // or 5L; a failed parse stores 0.
            model.setBlocksize(Integer.valueOf(String.valueOf(algoBlockSize.getValue())));
        } catch (Exception e) {
            model.setBlocksize(0);
        }
        try {
            model.setTimeinterval(Long.valueOf(String.valueOf(algoInterval.getValue())));
        } catch (Exception e) {
            model.setTimeinterval(0L);
        }
    }

    public void clearFields() {
        try {
            algoInterval.setValue(0);
            algoBlockSize.setValue(0);
            // A failure here or in the spinner resets is logged and the statements after it are
            // skipped.
            algoOrderType.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedAlgoOrderTypeItem(-1));
        } catch (Exception e) {
            TradeCoreLogger.error(AlgoTradingPanel.class, "Error- clearFields() > algoOrderType: ", e);
        }
    }

    public void setFontColor() {
        super.setFontColor();
        if (algoOrderTypeLbl != null) algoOrderTypeLbl.setForeground(Color.BLACK);
        if (algoIntervalLbl != null) algoIntervalLbl.setForeground(Color.BLACK);
        if (algoBlockSizeLbl != null) algoBlockSizeLbl.setForeground(Color.BLACK);
    }

    public void disableFields(BaseTradingPanel.EnableDisableFieldTypes disableType) {
        switch (disableType) {
            case ALL:
            case SLICE_PARENT:
            case SLICE_CHILD:
            case CANCEL_ORDER:
                // The three widgets are built together, so checking algoOrderType alone is enough
                // to know createTradePanel has run.
                if (algoOrderType != null) {
                    algoOrderType.setEnabled(false);
                    algoBlockSize.setEnabled(false);
                    algoInterval.setEnabled(false);
                }
                break;
            case ALGO_TYPE_ONLY:
                if (algoOrderType != null) {
                    algoOrderType.setEnabled(false);
                }
                break;
            // Also resets to the first type; this programmatic change can fire the item listener
            // on the combo.
            case ALGO_TYPE_N_INDEX:
                if (algoOrderType != null) {
                    algoOrderType.setEnabled(false);
                    algoOrderType.setSelectedIndex(0);
                }
                break;
            // Only the spinners are disabled and zeroed; the type combo keeps its state.
            case ALGO_ALL:
                if (algoOrderType != null) {
                    algoBlockSize.setEnabled(false);
                    algoBlockSize.setValue(0);
                    algoInterval.setEnabled(false);
                    algoInterval.setValue(0);
                }
                break;
            case ALGO_INTERVAL:
                // Same as the ALGO_INTERVAL case in enableFields: it only acts while the type
                // combo is enabled, keeping block size on and forcing interval off at 0.
                if (algoOrderType.isEnabled()) {
                    algoBlockSize.setEnabled(true);
                    algoInterval.setEnabled(false);
                    algoInterval.setValue(0);
                }
                break;
            default:
                break;
        }
    }

    public void enableFields(BaseTradingPanel.EnableDisableFieldTypes enableType) {
        // Only these three cases act; every other enum value is ignored.
        switch (enableType) {
            case ALGO_TYPE_ONLY:
                if (algoOrderType != null) {
                    algoOrderType.setEnabled(true);
                }
                break;
            // Turns on all three widgets, including the type combo.
            case ALGO_ALL:
                if (algoOrderType != null) {
                    algoOrderType.setEnabled(true);
                    algoBlockSize.setEnabled(true);
                    algoInterval.setEnabled(true);
                }
                break;
            case ALGO_INTERVAL:
                if (algoOrderType.isEnabled()) {
                    algoBlockSize.setEnabled(true);
                    algoInterval.setEnabled(false);
                    algoInterval.setValue(0);
                }
                break;
        }
    }

    public void setAmendCancelData(OrderWindowModel model) {
        try {
            // Fields load in order type, interval, block size; an exception logs and leaves the
            // later fields unchanged.
            if (algoOrderType != null)
                algoOrderType.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedAlgoOrderTypeItem(model.getExecType()));
            // The long interval is cast to int, which keeps the spinner holding Integer values;
            // values beyond int range wrap.
            if (algoInterval != null) algoInterval.setValue((int) model.getTimeinterval());
            if (algoBlockSize != null) algoBlockSize.setValue(model.getBlocksize());
        } catch (Exception ee) {
            TradeCoreLogger.error(AlgoTradingPanel.class, "Error: setAmendCancelData", ee);
        }
    }

    /**
     * Any action other than "SELL", null included, gets the buy colours.
     */
    public void changePanelColors(String action) {
        if (algoTradePanel == null) {
            return;
        }
        if ("SELL".equals(action)) {
            algoTradePanel.setBackground(OrderWindowConstants.SELL_PANEL_COLOR);
            algoTradePanel.setBorder(BorderFactory.createLineBorder(OrderWindowConstants.SELL_PANEL_BOARDER_COLOR));
        } else {
            algoTradePanel.setBackground(OrderWindowConstants.BUY_PANEL_COLOR);
            algoTradePanel.setBorder(BorderFactory.createLineBorder(OrderWindowConstants.BUY_PANEL_BOARDER_COLOR));
        }
    }


}
