/*
 * A modal dialog that shows a rights holding's buying power, portfolio, symbol, available quantity
 * and price from a RightSubscriptionModel, and lets the user enter a whole-number quantity to
 * subscribe. The constructor builds the form, registers the dialog as an observer of the account
 * and portfolio data stores, then fills the labels from the model. Each store notification
 * re-reads the model but refreshes only the buying power label. Pressing subscribe checks the
 * quantity against the model's available quantity, stores it in the model and sends a
 * RightsSubscriptionRequest over the shared trading connection. Every close path ends in dispose,
 * which drops both observer registrations.
 */
package com.fenmetor.tradingportfolio;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.PortfolioDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingShared.RightsSubscriptionRequest;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class RightsSubscriptionDialog extends JDialog implements ActionListener, DfnObserver {

    private JButton subscribeBtn;
    private JLabel buyingPowerLbl;
    private JLabel portfolioLbl;
    private JLabel symbolLbl;
    private JLabel availableRightsLbl;
    private JLabel priceLbl;
    private JTextField qtyTxt;
    private RightSubscriptionModel dataModel;

    public RightsSubscriptionDialog(TradingPortfolioPlugin invoker, RightSubscriptionModel model) {
        // The owner is the window that holds the invoking plugin, and APPLICATION_MODAL blocks
        // input to the application's other windows until this dialog closes.
        super(SwingUtilities.windowForComponent(invoker), Dialog.ModalityType.APPLICATION_MODAL);
        this.dataModel = model;
        initComponents();
        // These registrations are undone only in dispose, which the close button and
        // setVisible(false) both reach.
        AccountDataStore.getSharedInstance().addObserver(this);
        PortfolioDataStore.getSharedInstance().addObserver(this);
        setTitle(Language.getString("TR_RIGHTS_SUBSCRIPTION"));
        setPanelData(model);
        GUISettings.applyOrientation(this);
    }

    private void initComponents() {
        // Labels go in column 2 and values in column 4 at the even rows 2 to 12, with the button
        // panel at row 14; the odd rows and outer columns are fixed gaps.
        JPanel contentPanel = new JPanel(new FormLayout("3dlu, fill:pref:grow, 10dlu, fill:pref:grow, 3dlu",
                "5dlu, fill:pref:grow, 3dlu, fill:pref:grow, 3dlu, fill:pref:grow, 3dlu, fill:pref:grow, 3dlu,"
                        + " fill:pref:grow, 3dlu, fill:pref:grow, 5dlu, fill:pref:grow, 5dlu"));

        Container contentPane = getContentPane();

        contentPane.setLayout(new BorderLayout());


        contentPanel.add(new JLabel(Language.getString("TR_BUYING_POWER")), CC.xy(2, 2));
        contentPanel.add(new JLabel(Language.getString("TRO_PORTFOLIO")), CC.xy(2, 4));
        contentPanel.add(new JLabel(Language.getString("TR_RIGHT_SYMBOL")), CC.xy(2, 6));
        contentPanel.add(new JLabel(Language.getString("TR_AVAILABLE_RIGHTS")), CC.xy(2, 8));
        contentPanel.add(new JLabel(Language.getString("TR_PRICE")), CC.xy(2, 10));
        contentPanel.add(new JLabel(Language.getString("TR_QTY")), CC.xy(2, 12));


        this.buyingPowerLbl = new JLabel();
        this.portfolioLbl = new JLabel();
        this.symbolLbl = new JLabel();
        this.availableRightsLbl = new JLabel();
        this.priceLbl = new JLabel();
        this.qtyTxt = new JTextField();

        // Accept digits only in the quantity field
        qtyTxt.addKeyListener(new KeyAdapter() {
            // Only digit characters reach the field; any other typed character is consumed. Pasted
            // text does not pass through keyTyped, so validateQtyField still parses the text
            // itself.
            public void keyTyped(KeyEvent e) {
                switch (e.getKeyChar()) {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        break;
                    default:
                        e.consume();
                        break;
                }
            }
        });
        contentPanel.add(buyingPowerLbl, CC.xy(4, 2));
        contentPanel.add(portfolioLbl, CC.xy(4, 4));
        contentPanel.add(symbolLbl, CC.xy(4, 6));
        contentPanel.add(availableRightsLbl, CC.xy(4, 8));
        contentPanel.add(priceLbl, CC.xy(4, 10));
        contentPanel.add(qtyTxt, CC.xy(4, 12));

        JPanel btnPnl = new JPanel(new BorderLayout());
        this.subscribeBtn = new JButton(Language.getString("TR_SUBSCRIBE_BTN"));
        JButton closeBtn = new JButton(Language.getString("TRO_CLOSE"));
        subscribeBtn.addActionListener(this);
        closeBtn.addActionListener(this);

        btnPnl.add(subscribeBtn, "West");
        btnPnl.add(closeBtn, "East");
        contentPanel.add(btnPnl, CC.xy(4, 14));

        contentPane.add(contentPanel);
        setLocationRelativeTo(getOwner());
    }

    private void setPanelData(RightSubscriptionModel model) {
        // Appending "" turns the numeric getters into label text, so a buying power of 1500.5
        // shows as "1500.5".
        this.buyingPowerLbl.setText(model.getBuyingPower() + "");
        this.portfolioLbl.setText(model.getPortfolioName());
        this.symbolLbl.setText(model.getSymbol());
        this.availableRightsLbl.setText(model.getAvailableQty() + "");
        this.priceLbl.setText(model.getPrice() + "");
        // Packing after the labels are filled sizes the dialog to fit their text.
        this.pack();
    }

    public void actionPerformed(ActionEvent e) {
        // Any other source can only be the close button, so everything else disposes.
        if (e.getSource() == subscribeBtn) {
            doSubscriction();
        } else {
            dispose();
        }
    }

    private void doSubscriction() {
        // On success, validateQtyField has already stored the parsed quantity in the model, and
        // getQty below reads it back from there.
        if (validateQtyField()) {
            RightsSubscriptionRequest rightsSubscriptionRequest = new RightsSubscriptionRequest();

            // The portfolio id is sent as the seller account number.
            rightsSubscriptionRequest.setSellerAcctNumber(dataModel.getPortfolioId());
            rightsSubscriptionRequest.setSymbol(dataModel.getSymbol());
            rightsSubscriptionRequest.setExchange(dataModel.getExchange());
            rightsSubscriptionRequest.setNumOfShares(dataModel.getQty());
            TradingConnection.getSharedInstance().sendRightsSubscription(rightsSubscriptionRequest);
            // Both the field and the model quantity are reset after sending, so the dialog stays
            // open and the next subscription needs a new entry.
            qtyTxt.setText("");
            dataModel.setQty(0);
        }
    }

    private boolean validateQtyField() {

        try {
            // An empty field or text outside int range throws NumberFormatException and reaches
            // the catch below. With 100 available, "0" shows the zero error, "150" shows the
            // over-available error, and "100" passes.
            int qty = Integer.parseInt(qtyTxt.getText());
            if (qty == 0) {
                JOptionPane.showMessageDialog(this, Language.getString("TR_QTY_ZERO"), Language.getString("TR_ERROR"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (qty > dataModel.getAvailableQty()) {
                JOptionPane.showMessageDialog(this, Language.getString("TR_QTY_LESS_AVAIL"), Language.getString("TR_ERROR"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            dataModel.setQty(qty);
            return true;

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, Language.getString("TR_QTY_INVALID"), Language.getString("TR_ERROR"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Either store calls this on any change, and the argument is ignored. Exceptions are logged so
     * they do not propagate back to the notifying store.
     */
    public void update(DfnObservable o, Object args) {
        try {
            if (dataModel != null) {
                dataModel.updateModel();
                buyingPowerLbl.setText(dataModel.getBuyingPower() + "");
            }
        } catch (Exception ee) {
            TradeCoreLogger.error(RightsSubscriptionDialog.class, "", ee);
        }
    }

    public void setVisible(boolean b) {
        // Hiding is turned into dispose so that the observer registrations are dropped whenever
        // the dialog goes away.
        if (b == true) {
            super.setVisible(b);
        } else {
            dispose();
        }
    }

    public void dispose() {
        AccountDataStore.getSharedInstance().removeObserver(this);
        PortfolioDataStore.getSharedInstance().removeObserver(this);
        super.dispose();
    }
}
