/*
 * Modal confirmation dialog that lists orders taken from a GroupTable and, on OK, sends them
 * together to OrderWindowSharedActions for cancellation. The caller creates it, calls one of the
 * four fill methods, then calls showDialog. Each fill method scans the table model through
 * negative column indexes (-8 for the order object, -10 for the enable flag, -11 for selection,
 * -12 for side) and passes matching rows to addText. addText adds a line, stores the order, clears
 * orderCannotBeRemoved and grows the row count. Fill methods recreate dataObjectList but keep
 * rows, the text already shown and orderCannotBeRemoved.
 */
package com.fenmetor.orderlist;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.GroupTable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CancelOrderDialog extends JDialog implements ActionListener {

    private JTextArea txtField;
    private JLabel lblMessage;
    private JButton btnOk;
    private JButton btnCancel;
    private GroupTable table;
    private ArrayList<OrderDataObject> dataObjectList = null;
    /**
     * Stays true until addText lists an order; while true, OK is disabled and actionPerformed
     * sends nothing.
     */
    private boolean orderCannotBeRemoved = true;
    private JScrollPane scrollPane;
    /**
     * Text-area height in lines, built up by addText and applied by the fill methods.
     */
    private int rows = 0;
    /**
     * Two decimal places with grouping, for example 1234.5 becomes "1,234.50".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");
    /**
     * Bold size 13, set in createPanel; addText also uses it to measure line widths, so it must
     * exist before any fill method runs.
     */
    private Font font;

    public CancelOrderDialog(GroupTable table) {
        // Modal, owned by the application frame; the title is the translated CANCELLING_ORDERS
        // text.
        super(UIContext.getFrame(), Language.getString("CANCELLING_ORDERS"), true);
        this.table = table;
        createUI();
    }

    public void showDialog(int screenId) {
        Point centerPoint = SharedMethods.getScreenCenterPoint(screenId);
        // Centers using the current size, so call it after a fill method has packed the dialog;
        // with center (960,540) and size 400x200 the dialog goes to (760,440).
        setLocation(centerPoint.x - getWidth() / 2, centerPoint.y - getHeight() / 2);
        setVisible(true);
    }

    private void createUI() {
        this.setResizable(false);
        this.add(createPanel());

        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private JPanel createPanel() {
        // Message, list and buttons sit in rows 2, 4 and 6, separated by 5dlu gaps inside 10dlu
        // side margins.
        JPanel panel = new JPanel(new FormLayout("10dlu, pref,10dlu", "5dlu,pref,5dlu,pref,5dlu,pref,5dlu"));
        JPanel btnPanel = new JPanel(new FormLayout("pref, 5dlu, pref", "pref"));
        txtField = new JTextArea();
        txtField.setLineWrap(true);
        txtField.setWrapStyleWord(true);
        txtField.setEditable(false);
        txtField.setOpaque(false);
        scrollPane = new JScrollPane(txtField, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);


        btnOk = new JButton(Language.getString("OK_BTN"));
        btnOk.setPreferredSize(new Dimension(105, 25));
        btnOk.addActionListener(this);
        btnCancel = new JButton(Language.getString("CANCEL_BTN"));
        btnCancel.setPreferredSize(new Dimension(105, 25));
        btnCancel.addActionListener(this);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);

        lblMessage = new JLabel(Language.getString("BELOW_ORDERS_WILL_BE_REMOVED"));
        String fontName = lblMessage.getFont().getName();
        font = new DFNFont(fontName, Font.BOLD, 13);
        lblMessage.setFont(new DFNFont(fontName, Font.BOLD, 14));
        txtField.setFont(font);


        CellConstraints cc = new CellConstraints();

        btnPanel.add(btnOk, cc.xy(1, 1));
        btnPanel.add(btnCancel, cc.xy(3, 1));
        panel.add(lblMessage, cc.xy(2, 2));
        panel.add(scrollPane, cc.xy(2, 4));
        panel.add(btnPanel, cc.xy(2, 6));
        GUISettings.applyOrientation(panel);


        return panel;
    }

    /**
     * Cancel all the orders
     */
    public void cancelAllMenus() {

        // A row is listed when its -8 value is non-null and its -10 text reads "true" in any
        // letter case. A failure on one row is logged and that row is skipped.
        dataObjectList = new ArrayList<OrderDataObject>();
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            if (table.getModel().getValueAt(i, -8) != null) {
                try {
                    boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(i, -10).toString());
                    if (isEnable) {
                        addText(i);
                    }
                } catch (Exception e1) {
                    TradeCoreLogger.error(OrderListTable.class, "", e1);
                }
            }
        }

        if (rows != 0) {
            // One spare line is added below the listed orders; with no orders, three lines are
            // reserved for the message.
            txtField.setRows(rows + 1);
        } else {
            rows = 3;
            txtField.setRows(rows);
        }


        if (orderCannotBeRemoved) {
            // setText replaces the area's contents, so this message appears only when no order was
            // listed.
            txtField.setText(" * " + Language.getString("SOME_ORDERS_CANNOT_BE_REMOVED"));
            btnOk.setEnabled(false);
        }

        // Packing resizes the dialog to fit the row count set above.
        this.pack();
    }

    /**
     * Cancel all the selected orders
     */
    public void cancelAllSelectedMenus() {

        dataObjectList = new ArrayList<OrderDataObject>();
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            if ((table.getModel().getValueAt(i, -8)) != null) {
                try {
                    boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(i, -10).toString());
                    // Both the enable flag and the -11 selection flag must read "true".
                    boolean isSelected = Boolean.valueOf(table.getModel().getValueAt(i, -11).toString());

                    if (isEnable && isSelected) {
                        addText(i);
                    }
                } catch (Exception e1) {
                    TradeCoreLogger.error(OrderListTable.class, "", e1);
                }
            }
        }

        if (rows != 0) {
            txtField.setRows(rows + 1);
        } else {
            rows = 3;
            txtField.setRows(rows);
        }

        if (orderCannotBeRemoved) {
            txtField.setText(" * " + Language.getString("SELECT_CANCEL_ORDERS"));
            btnOk.setEnabled(false);
        }

        this.pack();
    }

    /**
     * Used for cancel all buy order menu
     */
    public void cancelAllBuyOrders() {
        dataObjectList = new ArrayList<OrderDataObject>();
        for (int i = 0; i < table.getModel().getRowCount(); i++) {

            if (table.getModel().getValueAt(i, -8) != null) {
                try {
                    boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(i, -10).toString());
                    // The -12 value must parse as an integer; otherwise NumberFormatException is
                    // logged and the row is skipped. Side 1 is buy.
                    int side = Integer.parseInt(table.getModel().getValueAt(i, -12).toString()); //side
                    if (isEnable && (side == 1)) {
                        addText(i);
                    }
                } catch (Exception e1) {
                    TradeCoreLogger.error(OrderListTable.class, "", e1);
                }
            }
        }

        txtField.setColumns(2);

        if (rows != 0) {
            txtField.setRows(rows + 1);
        } else {
            rows = 3;
            txtField.setRows(rows);
        }

        if (orderCannotBeRemoved) {
            txtField.setText(" * " + Language.getString("NO_CANCEL_BUY_ORDERS"));
            btnOk.setEnabled(false);
        }

        this.pack();

    }

    /**
     * Used for cancel all sell order menu
     */
    public void cancelAllSellOrders() {
        dataObjectList = new ArrayList<OrderDataObject>();
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            // Here the try also covers the -8 read, so any failure on a row is logged and the scan
            // moves on to the next row.
            try {
                if (table.getModel().getValueAt(i, -8) != null) {
                    boolean isEnable = Boolean.valueOf(table.getModel().getValueAt(i, -10).toString());
                    int side = Integer.parseInt(table.getModel().getValueAt(i, -12).toString());
                    // Side 2 is sell.
                    if (isEnable && (side == 2)) {
                        addText(i);
                    }
                }
            } catch (Exception e1) {
                TradeCoreLogger.error(OrderListTable.class, "", e1);
            }
        }

        if (rows != 0) {
            txtField.setRows(rows + 1);
        } else {
            rows = 3;
            txtField.setRows(rows);
        }

        if (orderCannotBeRemoved) {
            txtField.setText(" * " + Language.getString("NO_CANCEL_SELL_ORDERS"));
            btnOk.setEnabled(false);
        }

        this.pack();
    }

    private void addText(int i) {
        AffineTransform affinetransform = new AffineTransform();
        // Identity transform with antialiasing and fractional metrics on, used only to measure the
        // width of the new line.
        FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
        OrderDataObject object = (OrderDataObject) table.getModel().getValueAt(i, -8);
        String symbol = object.getOrderSymbol();
        // The name lookup and the value formatting happen before anything is appended, so a
        // failure here leaves no partial line. The exception reaches the caller's catch and the
        // row is skipped.
        String symbolName = SharedMethods.getSymbolSearchObject(object.getOrderSymbol(), object.getSecurityExchange(),
                object.getSecurityExchange(), true).getShortDes();
        String orderValue = df.format(object.getOrderValue());
        txtField.append("* " + symbol + " (" + symbolName + ") " + orderValue + "\n");
        dataObjectList.add(object);
        orderCannotBeRemoved = false;
        int textwidth = (int) font.getStringBounds("* " + symbol + " (" + symbolName + ") " + orderValue + "\n",
                frc).getWidth();

        // grow the text area for each line, counting wide lines twice, up to a limit
        if (rows < 9) {
            // Each line adds one row, and a line wider than 205 adds two. Starting from 0, a
            // 250-wide line gives 2 and a 150-wide line gives 1. Growth stops once rows reaches 9,
            // so the most it can reach is 10, for example from 8 plus one wide line.
            if (textwidth > 205) {
                rows++;
            }
            rows++;
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnOk)) {
            // The orders go out only if at least one was listed; both buttons only hide the
            // dialog, which is not disposed.
            if (!orderCannotBeRemoved) {
                OrderWindowSharedActions.getSharedInstance().executeManyCancelTransaction(dataObjectList);
            }
            this.setVisible(false);
        } else if (e.getSource().equals(btnCancel)) {
            this.setVisible(false);
        }
    }
}
