/*
 * Builds and runs the slice-order part of the order window: a combo box for the algo order type
 * and number spinners for block size and interval. createTradePanel creates these widgets, so it
 * must run before the methods that read or write them; most of the enable/disable cases check the
 * combo box for null in case it has not. Item and change listeners send each edit to the shared
 * OrderWindow. setOrderModelData copies the current values into an OrderWindowModel, and
 * setAmendCancelData loads them back from one.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels.ncbtradingpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.AlgoOrderTypeComboAction;
import com.fenmetor.orderwindow.actioncontrol.SpinnerListener;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.AlgoTradingPanel;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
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
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class NCBAlgoTradingPanel extends AlgoTradingPanel {
    /**
     * Its items come from getAlgoOrderType and are read back as KeyValue entries whose key is cast
     * to Integer as the exec type.
     */
    private JComboBox algoOrderType;
    /**
     * The block size is sent to the model as an Integer and the interval as a Long; both spinner
     * models have a minimum of 0.
     */
    private JSpinner algoBlockSize;
    private JSpinner algoInterval;

    private JLabel algoOrderTypeLbl;
    private JLabel algoBlockSizeLbl;
    private JLabel algoIntervalLbl;


    public NCBAlgoTradingPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    @Override
    public JPanel createTradePanel() {

        // Nine columns: the labels go in columns 2 and 6 and their fields in 4 and 8, with gaps in
        // between. Widgets sit on rows 2 and 4, so type and block size share the first line and
        // the interval sits under the type.
        algoTradePanel = new JPanel(new FormLayout("2dlu," +
                "fill:pref:grow," +// algo order type
                "5dlu," +
                "fill:pref:grow," +// txt algo order type
                "10dlu," +
                "fill:pref:grow," +// algo block size
                "5dlu," +
                "fill:pref:grow," +// txt algo block size
                "2dlu", "5dlu," +
                "fill:pref," +
                "4dlu," +
                "fill:pref," +
                "2dlu"
        ));
        algoTradePanel.setBorder(BorderFactory.createTitledBorder(null, Language.getString("TRADE_SLICE_ORDER"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, null, Color.BLACK));

        algoOrderTypeLbl = new JLabel(Language.getString("TRADE_ALGO_ORDER_TYPE"));
        algoOrderType = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getAlgoOrderType());

        algoBlockSizeLbl = new JLabel(Language.getString("TRADE_ALGO_BLOCK_SIZE"));
        // A default SpinnerNumberModel starts at 0 with step 1 and no maximum, and setMinimum(0)
        // stops the arrows at zero.
        SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel();
        spinnerNumberModel.setMinimum(0);
        algoBlockSize = new JSpinner(spinnerNumberModel);
        // Only the block-size editor gets the digit filter; the interval editor keeps its default
        // key handling.
        createIntOnlyValueField(((JSpinner.DefaultEditor) algoBlockSize.getEditor()).getTextField());

        algoIntervalLbl = new JLabel(Language.getString("TRADE_ALGO_INTERVAL"));
        SpinnerNumberModel spinnerNumberModel2 = new SpinnerNumberModel();
        spinnerNumberModel2.setMinimum(0);
        algoInterval = new JSpinner(spinnerNumberModel2);

        // Choosing an order type is passed to the order window, which can then enable or disable
        // the spinners through the methods below.
        algoOrderType.addItemListener(new AlgoOrderTypeComboAction(orderWindow));

        algoBlockSize.addChangeListener(new SpinnerListener(orderWindow));
        algoInterval.addChangeListener(new SpinnerListener(orderWindow));

        // Each label and field asks for a width of 100 pixels, so the four growing columns start
        // out equal.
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

        // Selecting the first entry and then disabling the spinners means a new panel starts with
        // block size and interval at zero and switched off.
        algoOrderType.setSelectedIndex(0);
        algoDisableAllFields();
        return algoTradePanel;
    }

    private void createIntOnlyValueField(final JFormattedTextField valueField) {
        valueField.setText("0");
        valueField.setHorizontalAlignment(JTextField.RIGHT);
        valueField.setEditable(true);
        // A digit keystroke goes through and fires a spinner value change. A character that does
        // not parse as a digit is consumed so it never reaches the field, but the value-change
        // notification still fires.
        valueField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                try {
                    Integer.parseInt(String.valueOf(e.getKeyChar()));
                    orderWindow.fireSpinnerValueChange();
                } catch (NumberFormatException e1) {
                    if (e.getKeyChar() == KeyEvent.VK_DELETE && e.getKeyChar() == '-') {
                        valueField.setText(valueField.getText().replace(valueField.getSelectedText(), ""));
                    } else {
                        e.consume();
                    }
                    orderWindow.fireSpinnerValueChange();
                }
            }
        });

        // On focus loss, commitEdit turns the typed text into the spinner value. If parsing fails
        // and the text is empty, the field falls back to "0" so it is not left blank; non-empty
        // bad text is left as it is.
        valueField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                try {
                    valueField.commitEdit();
                } catch (ParseException e1) {
                    if (SharedMethods.isNullOrEmptyString(valueField.getText())) {
                        valueField.setText("0");
                    }
                }
            }
        });
    }

    /**
     * Only the spinners are switched off and reset to 0; the type combo keeps its state, and
     * adding to the basket stays enabled.
     */
    @Override
    public void algoDisableAllFields() {
        algoBlockSize.setEnabled(false);
        algoBlockSize.setValue(0);
        algoInterval.setEnabled(false);
        algoInterval.setValue(0);
        orderWindow.enableAddToBasket(true);
    }

    /**
     * Each value has its own try, so one failure does not stop the others. A missing or
     * non-KeyValue selection gives exec type -1, and bad spinner values give 0. Values pass
     * through String.valueOf, so an Integer 30 in the interval spinner becomes "30" and then 30L.
     */
    @Override
    public void setOrderModelData(OrderWindowModel model) {
        try {
            model.setExecType((Integer) ((KeyValue) algoOrderType.getSelectedItem()).getKey());
        } catch (Exception e) {
            model.setExecType(-1);
        }
        try {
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

    @Override
    public void clearFields() {
        try {
            algoInterval.setValue(0);
            algoBlockSize.setValue(0);
            algoOrderType.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedAlgoOrderTypeItem(-1));
        } catch (Exception e) {
            TradeCoreLogger.error(NCBAlgoTradingPanel.class, "Error- clearFields() > algoOrderType: ", e);
        }
    }

    @Override
    public void setFontColor() {
        super.setFontColor();
        if (algoOrderTypeLbl != null) {
            algoOrderTypeLbl.setForeground(Color.BLACK);
        }
        if (algoIntervalLbl != null) {
            algoIntervalLbl.setForeground(Color.BLACK);
        }
        if (algoBlockSizeLbl != null) {
            algoBlockSizeLbl.setForeground(Color.BLACK);
        }
    }

    @Override
    public void disableFields(BaseTradingPanel.EnableDisableFieldTypes disableType) {
        switch (disableType) {
            case ALL:
            case SLICE_PARENT:
            case SLICE_CHILD:
            case CANCEL_ORDER:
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
            case ALGO_TYPE_N_INDEX:
                if (algoOrderType != null) {
                    algoOrderType.setEnabled(false);
                    algoOrderType.setSelectedIndex(0);
                }
                break;
            case ALGO_ALL:
                if (algoOrderType != null) {
                    algoBlockSize.setEnabled(false);
                    algoBlockSize.setValue(0);
                    algoInterval.setEnabled(false);
                    algoInterval.setValue(0);
                }
                break;
            case ALGO_INTERVAL:
                // This case reads algoOrderType without a null check, so it needs createTradePanel
                // to have run. It behaves the same way in enableFields: block size on, interval
                // off and zeroed.
                if (algoOrderType.isEnabled()) {
                    algoBlockSize.setEnabled(true);
                    algoInterval.setEnabled(false);
                    algoInterval.setValue(0);
                }
            default:
                break;
        }
    }

    @Override
    public void enableFields(BaseTradingPanel.EnableDisableFieldTypes enableType) {
        switch (enableType) {
            case ALGO_TYPE_ONLY:
                if (algoOrderType != null) {
                    algoOrderType.setEnabled(true);
                }
                break;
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
            default:
                break;
        }
    }

    @Override
    public void setAmendCancelData(OrderWindowModel model) {
        try {
            if (algoOrderType != null) {
                algoOrderType.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedAlgoOrderTypeItem(model.getExecType()));
            }
            if (algoInterval != null) {
                algoInterval.setValue((int) model.getTimeinterval());
            }
            if (algoBlockSize != null) {
                algoBlockSize.setValue(model.getBlocksize());
            }
        } catch (Exception ee) {
            TradeCoreLogger.error(getClass(), "Error: setAmendCancelData", ee);
        }
    }
}
