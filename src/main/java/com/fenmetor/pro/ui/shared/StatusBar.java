/*
 * Builds the status strip for one screen out of two panels side by side. The left panel holds the
 * speed-dial toggle, the price and trade connection indicators, the version, the support button
 * and the sync, chat and download labels. The right panel holds the history download status, the
 * support text and the account expiry line. The connection setters swap the bulb icons and texts,
 * and they set the icon images of every screen's frame to an online or offline set. The setters
 * also reveal the renew button or show transient messages, such as a sync notice that a worker
 * thread clears after three seconds.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.core.ConnectionChangeListenerContext;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.status.MemoryStatusBarItem;

import config.AppConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class StatusBar extends JPanel implements Themeable
{
    private JButton btnTransparent;
    private JLabel priceBulb;
    private JLabel tradeBulb;
    private JLabel connectionBulb;
    private JLabel lblStatus;
    private JLabel lblTradeStatus;
    private JLabel lblChatStatus;
    private JLabel lblPriceIP;
    private JLabel version;
    JLabel lblSynchronizeSave;
    JLabel lblDownloadStatus;
    JLabel lblHistoryDownloadStatus;
    private MemoryStatusBarItem gc;
    int screenId;
    /**
     * Raw expiry strings are parsed as eight digits, month first, and then printed day first with
     * dateFormat for the expiry message.
     */
    private String expireDateParser = "MMddyyyy";//this format use to parse the expire date
    private String dateFormat = "dd/MM/yyyy";
    private JPanel chatTray;
    private JButton btnContactSupport;
    private JButton renewButton;
    private JLabel label;

    /**
     * setDownloadStatus ignores a type equal to this value, so repeated updates for the same type
     * are dropped.
     */
    public String lastUpdatedType = "";
    public String lastUpdatedExchange = "";
    /**
     * Three sizes of the online logo, set as frame icon images whenever either connection reports
     * connected.
     */
    private ArrayList<Image> images;
    /**
     * The offline set has two sizes and replaces the online set whenever either connection reports
     * disconnected.
     */
    private ArrayList<Image> imagesOffline;

    /**
     * init must run before applyTheme, because applyTheme sets icons on the three buttons that
     * init creates. The panel is registered with Theme as a Themeable, and applyTheme is then
     * called once directly for the initial look.
     */
    public StatusBar(int screenId) {
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.screenId = screenId;
        init();
        Theme.getSharedInstance().registerComponent(this);
        applyTheme();
        images = new ArrayList<Image>();
        images.add(new ImageIcon(Theme.getImage("top/logo-16x16.png")).getImage());
        images.add(new ImageIcon(Theme.getImage("top/logo-32x32.png")).getImage());
        images.add(new ImageIcon(Theme.getImage("top/logo-64x64.png")).getImage());
        imagesOffline = new ArrayList<Image>();
        imagesOffline.add(new ImageIcon(Theme.getImage("top/logo-dis32x32.png")).getImage());
        imagesOffline.add(new ImageIcon(Theme.getImage("top/logo-dis64x64.png")).getImage());
    }

    private final void init() {
        // Components sit on the odd columns 3 to 13 and on column 19; the even columns are fixed
        // gaps, and the last column grows to take the remaining width.
        FormLayout orgMainLayout = new FormLayout("pref,2dlu,pref,2dlu,pref,1dlu,pref,10dlu,pref,5dlu,pref,5dlu,pref,5dlu,pref,2dlu,pref,2dlu,fill:pref:grow", "pref");
        JPanel orgMain = new JPanel(orgMainLayout);

        // Columns 1, 3, 4 and 5 are used: history status, support text, renew button or an empty
        // placeholder, and the expiry label.
        FormLayout privateMainLayout = new FormLayout("fill:pref:grow,fill:pref:grow,fill:pref:grow,fill:pref:grow,fill:min,fill:pref", "fill:pref:grow");

        JPanel privateMain = new JPanel(privateMainLayout);
        // The first child gets 63 percent of the width and the second 37 percent, which matches
        // the order orgMain then privateMain in which children are added at the end of init.
        this.setLayout(new FlexGridLayout(new String[]{"63%", "37%"}, new String[]{"100%"}, 5, 1));
        btnTransparent = new JButton(Theme.getImageIcon("tree/speed-icon.png"));
        btnTransparent.setToolTipText(Language.getString("SB_TIP_SHOW_HIDE_SPEED_DIAL"));
        btnTransparent.setPreferredSize(new Dimension(16, 16));
        btnTransparent.setBorder(BorderFactory.createEmptyBorder());
        btnTransparent.setContentAreaFilled(false);
        btnTransparent.setFocusPainted(false);

        btnContactSupport = new JButton(Theme.getImageIcon("tree/contact_support.png"));
        btnContactSupport.setToolTipText(Language.getString("CONTACT_SUPPORT"));
        btnContactSupport.setBorder(BorderFactory.createEmptyBorder());
        btnContactSupport.setContentAreaFilled(false);
        btnContactSupport.setFocusPainted(false);
        btnContactSupport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                ModuleLauncher.openNewModule("ID_CONTACT_SUPPORT", screenId);
            }
        });

        renewButton = new JButton(Theme.getImageIcon("tree/renew.png"));
        renewButton.setToolTipText(Language.getString("RNW_WIDGET"));
        renewButton.setPreferredSize(new Dimension(16, 16));
        renewButton.setBorder(BorderFactory.createEmptyBorder());
        renewButton.setContentAreaFilled(false);
        renewButton.setFocusPainted(false);
        // Hidden until setLableColour reveals it, and it is only in the layout when a price
        // subscription is available.
        renewButton.setVisible(false);
        renewButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                ModuleLauncher.openNewModule("ID_RENEWAL", screenId);
            }
        });


        // Each click looks up the currently selected tab of this screen again, so the toggle
        // always acts on whichever desktop is in front. If the selected tab is not a
        // DesktopContainer, the click does nothing.
        btnTransparent.addMouseListener(new MouseAdapter() {
            Component comp;
            DesktopContainer desktop;
            FocusableInternalFrame frame;

            /*
            * Called when the speed dial button is clicked;
            * toggles transparency of the selected desktop's speed dial panel
            * */
            @Override
            public void mouseClicked(MouseEvent e) {
                comp = UIContext.getSharedInstance().getSelectedTabComponent(screenId);

                if (comp instanceof DesktopContainer) {
                    desktop = (DesktopContainer) comp;
                    frame = desktop.getSpeedDialPanel();
                    frame.transparent();
                }
            }
        });

        // Both bulbs start red with not-connected texts until a connection setter runs. The price
        // tooltip and lblPriceIP read the server IP once, at build time.
        priceBulb = new JLabel(Theme.getImageIcon("bottom/but_red.png"));
        priceBulb.setToolTipText(RealTimePriceDataContext.getSharedInstance().getPriceServerIP());
        tradeBulb = new JLabel(Theme.getImageIcon("bottom/but_red.png"));
        tradeBulb.setToolTipText("");
        if (Settings.isIsTradingEnable()) {
            tradeBulb.setToolTipText(Settings.getTradeConnectionIp());
        }

        lblPriceIP = new JLabel(RealTimePriceDataContext.getSharedInstance().getPriceServerIP());
        version = new JLabel(Settings.getVERSION());
        lblSynchronizeSave = new JLabel();
        lblDownloadStatus = new JLabel();
        lblHistoryDownloadStatus = new JLabel();

        lblStatus = new JLabel(Language.getString("PRICE_NOT_CONNECTED"));
        lblTradeStatus = new JLabel(Language.getString("TRADE_NOT_CONNECTED"));

        orgMain.add(btnTransparent, CC.xy(3, 1));


        JPanel priceIndicator = new JPanel(new FormLayout("pref,2dlu,pref", "pref"));
        priceIndicator.add(priceBulb, CC.xy(1, 1));
        priceIndicator.add(lblStatus, CC.xy(3, 1));

        JPanel tradeIndicator = new JPanel(new FormLayout("pref,2dlu,pref", "pref"));
        tradeIndicator.add(tradeBulb, CC.xy(1, 1));
        tradeIndicator.add(lblTradeStatus, CC.xy(3, 1));
        orgMain.add(priceIndicator, CC.xy(5, 1));
        // tradeIndicator is only shown when trading is enabled, but tradeBulb and lblTradeStatus
        // are still created, so the trade setters work either way.
        if (Settings.isIsTradingEnable()) {
            orgMain.add(tradeIndicator, CC.xy(7, 1));
        }

        orgMain.add(version, CC.xy(9, 1));
        // Adding contact support button only if the plugin is available

        if (PluginContext.getPluginContext().getPlugin("ID_CONTACT_SUPPORT") != null) {
            orgMain.add(btnContactSupport, CC.xy(11, 1));
        }
        orgMain.add(lblSynchronizeSave, CC.xy(13, 1));
        orgMain.add(lblDownloadStatus, CC.xy(19, 1));

        // If fetching the chat plugin's component throws for any reason, the error is logged and
        // the bar is built without a chat tray.
        try {
            chatTray = PluginContext.getPluginContext().getPlugin("ID_CHAT_SERVICE").getStatusBarComponents();

            orgMain.add(chatTray, CC.xy(13, 1));

        } catch (Exception e) {
            DFNLogger.error(StatusBar.class, "", e);
        }
        JLabel customerSupportTxt = new JLabel(Language.getString("CUSTOMER_SUPPORT"));

        privateMain.add(customerSupportTxt, CC.xy(3, 1));

        // The trade user's expiry date takes priority, but it is only considered when the user
        // expiry date is non-empty. Otherwise an empty placeholder fills column 4.
        if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getUserExpireDate())) {
            String expireDate = null;
            if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getTradeUserExpiryDate())) {
                expireDate = ProUser.getSharedInstance().getTradeUserExpiryDate();
            } else {
                expireDate = ProUser.getSharedInstance().getUserExpireDate();

            }

            SimpleDateFormat sdf = new SimpleDateFormat(expireDateParser);
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
            try {
                String accountExpiryDate = null;
                if (AppConfig.isRiyadCap()) {
                    accountExpiryDate = Language.getString("MSG_MUBASHER_SUBSCRIPTION_EXPIRE_DATE");
                } else {
                    accountExpiryDate = Language.getString("MSG_ACCOUNT_EXPIRE_DATE");
                }
                // The [DAY] token in the localized message is replaced with the reformatted date.
                // That date holds only digits and slashes, so it is safe as a regex replacement
                // string. A parse failure skips to the catch, and label is then never assigned.
                String excuteFormat = accountExpiryDate.replaceAll("\\[DAY\\]", formatter.format(sdf.parse(expireDate.toString())));
                label = new JLabel(excuteFormat);

                label.setHorizontalTextPosition(SwingConstants.TRAILING);
                label.setHorizontalAlignment(SwingConstants.TRAILING);

                // The renew button is added next to the expiry text only when a price subscription
                // is available.
                if (Settings.isPriceSubscriptionAvailable()) {
                    privateMain.add(renewButton, CC.xy(4, 1));
                }
                privateMain.add(label, CC.xy(5, 1));
            } catch (ParseException e) {
                privateMain.add(new JLabel(), CC.xy(4, 1));
            }
        } else {
            privateMain.add(new JLabel(), CC.xy(4, 1));
        }

        privateMain.add(lblHistoryDownloadStatus, CC.xy(1, 1));
        this.add(orgMain);
        this.add(privateMain);
    }

    /**
     * updateComponentTreeUI refreshes the look and feel of every child. The three button icons are
     * then reloaded by path, so they pick up the current theme's images. The bulbs keep their
     * icons until the next connection change.
     */
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        btnTransparent.setIcon(Theme.getImageIcon("tree/speed-icon.png"));
        btnContactSupport.setIcon(Theme.getImageIcon("tree/contact_support.png"));
        renewButton.setIcon(Theme.getImageIcon("tree/renew.png"));
    }

    /**
     * Synchronized so that status changes from different threads do not interleave. All updates
     * run on the calling thread, and the method catches every exception and only logs it.
     */
    public synchronized void setPriceConnected(boolean isConnected) {
        try {
            DFNLogger.debug(getClass(), "..........................Price connection status changed..................... " + isConnected);
            if (isConnected) {
                priceBulb.setIcon(Theme.getImageIcon("bottom/but_green.png"));
                lblStatus.setText(Language.getString("PRICE_CONNECTED_LIVE"));
                // Frames that are null for a screen index are skipped. The loop runs from 0 to
                // getScreenCount minus one.
                for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
                    if (UIContext.getSharedInstance().getFrameInScreen(i) != null) {
                        UIContext.getSharedInstance().getFrameInScreen(i).setIconImages(images);
                        UIContext.getSharedInstance().getFrameInScreen(i).repaint();
                    }
                }
            } else {
                priceBulb.setIcon(Theme.getImageIcon("bottom/but_red.png"));

                // The trying-to-connect text appears only when all four hold: no manual
                // disconnect, the reconnection thread is alive, the app is not in error mode, and
                // trading is disabled. Any other combination shows not connected.
                if (!Settings.isIsDisconnectManually() && RealTimePriceDataContext.getSharedInstance().isReconnectionThreadAlive()
                        && !Settings.isIsDisconnectByErrorMode() && !Settings.isIsTradingEnable()) {
                    lblStatus.setText(Language.getString("TOP_MENU_TRY_TO_CONNECT"));
                } else {
                    lblStatus.setText(Language.getString("PRICE_NOT_CONNECTED"));
                }

                for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
                    if (UIContext.getSharedInstance().getFrameInScreen(i) != null) {
                        UIContext.getSharedInstance().getFrameInScreen(i).setIconImages(imagesOffline);
                        UIContext.getSharedInstance().getFrameInScreen(i).repaint();
                    }
                }
            }
            // Listeners are notified for both states, after the labels and frame icons are
            // updated. A listener failure is logged separately from failures in the UI steps.
            updateUI();
            try {
                ConnectionChangeListenerContext.getSharedInstance().notifyTheChange(isConnected);
            } catch (Exception e) {
                DFNLogger.error(StatusBar.class, "", e);
            }
        } catch (Exception e) {
            DFNLogger.error(StatusBar.class, "", e);
        }

    }

    /**
     * Uses the same frame icon swapping as the price setter, so whichever connection changed last
     * decides the icon set. For example, if price connects and then trade disconnects, all frames
     * show the offline icons. Exceptions are swallowed silently, and no listeners are notified.
     */
    public synchronized void setTradeConnected(boolean isConnected) {
        try {
            DFNLogger.debug(getClass(), "..........................Trade connection status changed..................... " + isConnected);
            if (isConnected) {
                tradeBulb.setIcon(Theme.getImageIcon("bottom/but_green.png"));
                lblTradeStatus.setText(Language.getString("TRADE_CONNECTED_LIVE"));
                for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
                    if (UIContext.getSharedInstance().getFrameInScreen(i) != null) {
                        UIContext.getSharedInstance().getFrameInScreen(i).setIconImages(images);
                        UIContext.getSharedInstance().getFrameInScreen(i).repaint();
                    }
                }
            } else {
                tradeBulb.setIcon(Theme.getImageIcon("bottom/but_red.png"));
                lblTradeStatus.setText(Language.getString("TRADE_NOT_CONNECTED"));
                for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
                    if (UIContext.getSharedInstance().getFrameInScreen(i) != null) {
                        UIContext.getSharedInstance().getFrameInScreen(i).setIconImages(imagesOffline);
                        UIContext.getSharedInstance().getFrameInScreen(i).repaint();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows the red bulb with the trying-to-connect text and leaves the frame icons unchanged.
     */
    public synchronized void setTradeConnecting() {
        tradeBulb.setIcon(Theme.getImageIcon("bottom/but_red.png"));
        lblTradeStatus.setText(Language.getString("TOP_MENU_TRY_TO_CONNECT"));
    }

    public JLabel getLblStatus() {
        return this.lblStatus;
    }

    public void setLblStatus(String lblStatus) {
        this.lblStatus.setText(lblStatus);
    }

    /**
     * Marks the expiry text red and reveals the renew button. The label is only created in init
     * when the expiry date was parsed.
     */
    public void setLableColour() {
        label.setForeground(Color.RED);
        renewButton.setVisible(true);
    }

    /**
     * Each call starts its own thread, which shows the message and clears it after 3000 ms. When
     * calls overlap, the earliest thread clears the text: calls at 0 s and 2 s show the second
     * message for only one second, since the label is cleared at 3 s and again at 5 s.
     */
    public void setSynchronizeSaveText(final String cmpName) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                lblSynchronizeSave.setText(String.format(Language.getString("SYNCHRONIZED_WITH_SERVER"), cmpName));
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    DFNLogger.error(this.getClass(), "", e);
                }
                lblSynchronizeSave.setText("");
            }
        };
        Thread thread = new Thread(run);
        thread.start();
    }

    /**
     * The label is cleared first, so a null or empty status leaves it blank. It shares
     * lblDownloadStatus with intraday download progress from setDownloadStatus.
     */
    public void setMetaStockUpdateStatus(String status) {
        lblDownloadStatus.setText("");

        if (!SharedMethods.isNullOrEmptyString(status)) {
            lblDownloadStatus.setText(String.format(Language.getString("MS_INDICATOR_UPDATING_STATUS"), status));
        }
    }

    /**
     * A null or blank type or exchange clears both labels and their tooltips right away on the
     * calling thread. Otherwise the text is set later on the event dispatch thread via
     * invokeLater.
     */
    public void setDownloadStatus(final String type, final String exchange) {
        if (exchange == null || type == null || exchange.trim().isEmpty() || type.trim().isEmpty()) {
            lblDownloadStatus.setText("");
            lblHistoryDownloadStatus.setText("");
            lblDownloadStatus.setToolTipText("");
            lblHistoryDownloadStatus.setToolTipText("");
        } else if (!type.equals("") && !exchange.equals("") && !lastUpdatedType.equals(type)) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The intraday type goes to lblDownloadStatus in the left panel, and every
                    // other type goes to lblHistoryDownloadStatus in the right panel. The same
                    // formatted text is used as label and tooltip.
                    if (type.equals(Language.getString("INTRADAY"))) {
                        lblDownloadStatus.setText(String.format(Language.getString("INDICATOR_DOWNLOAD_STATUS"), type, exchange));
                        lblDownloadStatus.setToolTipText(String.format(Language.getString("INDICATOR_DOWNLOAD_STATUS"), type, exchange));
                    } else {
                        lblHistoryDownloadStatus.setText(String.format(Language.getString("INDICATOR_DOWNLOAD_STATUS"), type, exchange));
                        lblHistoryDownloadStatus.setToolTipText(String.format(Language.getString("INDICATOR_DOWNLOAD_STATUS"), type, exchange));
                    }
                }
            });
        }
    }
}
