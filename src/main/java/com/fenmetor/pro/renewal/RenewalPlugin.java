/*
 * Swing panel, hosted in an internal frame or a RenewalFrame, that lets a user log in, see their
 * balance, top it up with a prepaid card and renew a subscription package through
 * RenewalRequestHandler. setStatus first probes the server with initialReq. createUI then either
 * logs in at once with the application's real-time credentials or shows a username and password
 * card. A successful authenticate loads account and package data and adds the balance, add-amount
 * and package cards to mainCards. Top-ups run in a nested cards stack: the card and PIN are
 * verified, a confirmation card is added, and a successful recharge reloads the data through
 * refresh. Renewal reads the package checked in the active radio group, checks its price against
 * the balance and sends the renew request, while renewDataObject, renewPkgDataObject,
 * isPrivateUser and selectedMonth are shared by the builders and the handlers in actionPerformed.
 */
package com.fenmetor.pro.renewal;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Buttons and radios built with this panel as their listener are told apart in actionPerformed by
 * comparing the event source with the fields that hold them.
 */
public class RenewalPlugin extends AbstractPlugin implements ActionListener, KeyListener {
	/**
	 * Full size, used once logged in; macOS gets 40 extra pixels of width. The *_PLUGGING pair
	 * below is the smaller size kept while the login card is up.
	 */
	private final static int WIDTH = SharedMethods.isMacOSX() ? 660 : 620;
	private final static int HEIGHT = 360;
	private final static int WIDTH_PLUGGING = SharedMethods.isMacOSX() ? 620 : 580;
	private final static int HEIGHT_PLUGGING = 300;

	/**
	 * True while the login card is the one shown, so getComponentWidth and getComponentHeight
	 * return the *_PLUGGING size; createCardPanel1 clears it after a successful login.
	 */
	private boolean isLoging = true;
	private JInternalFrame frame;
	/**
	 * Created in initialReq and reused by every later request; transient keeps it out of the
	 * panel's serialized form.
	 */
	private transient RenewalRequestHandler requestHandler;
	/**
	 * Raw responses from the last request of each kind; only their data object or status is read.
	 */
	private RenewResponseObject responseObject;
	private RenewResponseObject responseCardVerifyObject;
	private RenewResponseObject responseRechargeCardObject;
	private RenewResponseObject responseRenewAccountObject;
	private RenewResponseObjects responsePkgObject;
	/**
	 * Account data of the current login (name, balance, expiry date, login id, card user id),
	 * replaced by initialReq, authenticate and refresh and read by the panel builders.
	 */
	private RenewDataObject renewDataObject;
	/**
	 * Result of the last card verification; the confirmation text and proceedCardDetail read its
	 * amount and card id.
	 */
	private RenewDataObject cardVerifyDataObject;
	/**
	 * Package list from the server; the builders expect four entries, one per radio slot, and the
	 * first entry decides between the single-price and the private/business layouts.
	 */
	private RenewDatas[] renewPkgDataObject;
	/**
	 * Kept as fields so actionPerformed can match the event source; several are reassigned each
	 * time their card is rebuilt.
	 */
	private JButton btnAcdNxt;
	private JButton btnAcdCancel;	
	private JButton btnNxt;
	private JButton btnVerify;
	private JButton btnCancel;
	private JButton btnCancelCd1;
	private JButton btnCancelRnw;
	private JButton btnRenewRnw;
	private JButton btnAddAmountRnw;
	private JButton btnOk;
	private JButton btnProceed;
	private JButton btnAddAmount;
	private JButton btnRenew;
	private JLabel totCost;
	/**
	 * Top-level stack: Mcard4 login, Mcard1 balance, Mcard2 add amount, Mcard3 single-price
	 * renewal, Mcard5 private and Mcard6 business renewal; per login either Mcard3 or the
	 * Mcard5/Mcard6 pair is added.
	 */
	JPanel mainCards;
	/**
	 * Nested stack inside the add-amount card: Card1 card entry, Card3 success message, and Card2
	 * confirmation, which is added only after a card verifies.
	 */
	private JPanel cards;
	private JTextField cardNo;
	private JTextField pinNo;
	private JTextField un;
	private JPasswordField pw;
	/**
	 * businessPackageGroup holds the business package radios, packageGroup the private or
	 * single-price ones, and userTypeGroup the private/business switch pair; getSelectedButton
	 * picks a package group by isPrivateUser.
	 */
	private ButtonGroup businessPackageGroup;
	private ButtonGroup userTypeGroup;
	private ButtonGroup packageGroup;
	/**
	 * Position of the checked radio in the active package group, set by getSelectedButton and used
	 * by rechargeAccount to find the matching price label.
	 */
	private int selectedMonth;
	/**
	 * Price labels hold the amount followed by " SAR"; rechargeAccount parses the number back from
	 * the first word.
	 */
	private JLabel[] packageAmounts;
	private JLabel[] altPackageAmounts;
	private JRadioButton[] packageOptions;
	private JRadioButton[] altPackageOptions;
	/**
	 * Set through setFrame when the plugin lives in a RenewalFrame; it routes dispose and the
	 * resize in createCardPanel1 to renewalFrame instead of the internal frame.
	 */
	private boolean isFrame = false;
	private RenewalFrame renewalFrame;
	/**
	 * Chooses which package group and price labels are read, and is sent as "1" or "0" in the
	 * renew request; the renew buttons reset it to true and the user-type radios toggle it.
	 */
	private boolean isPrivateUser = true;
	/**
	 * Cleared when the first package's amount equals its business amount, so the single-price card
	 * Mcard3 replaces Mcard5 and Mcard6; this class never sets it back to true.
	 */
	private boolean isBusinessAmountAvailable=true;

	/**
	 * Only adds the right-click menu entry; the UI is built later in setStatus.
	 */
	public void init() {
		addToRightClickMenu();
	}

	/**
	 * Hands this plugin's plugin and config beans to a new instance through setBeans, then sets
	 * the given plugin id on the new instance's plugin bean.
	 */
	public AbstractPlugin createFreshCopy(String pluginId, String configId) {
		RenewalPlugin rp = new RenewalPlugin();
		rp.setBeans(getPluginBean(), getConfigBean());
		rp.getPluginBean().setPluginID(pluginId);
		DFNLogger.log(RenewalPlugin.class, "Renewal widget Loading");

		return rp;
	}

	/**
	 * Width and height follow isLoging; changeSize reads both to size and center the host.
	 */
	public int getComponentWidth() {
		return isLoging ? WIDTH_PLUGGING : WIDTH;
	}

	public int getComponentHeight() {
		return isLoging ? HEIGHT_PLUGGING : HEIGHT;
	}

	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/renew.png");
	}

	/**
	 * When the server probe succeeds, the parent is taken as a JInternalFrame, locked against
	 * maximizing, sized and filled, and the panel is registered with Theme so closePlugin can
	 * unregister it; on failure the host is closed.
	 */
	public void setStatus(Object[] statusData) {
		if (initialReq()) {
			frame = (JInternalFrame) getParentContainer();
			frame.setMaximizable(false);
			changeSize();
			createUI();
			Theme.getSharedInstance().registerComponent(this);
			applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		} else {
			dispose();
		}
	}

	protected boolean initialReq() {
		boolean b = true;
		boolean c = true;
		String strng = "0";

		try {
			requestHandler = new RenewalRequestHandler();
			// Argument-less probe; its account data is replaced by authenticate once real
			// credentials are known.
			responseObject = requestHandler.sendInitialRequest();
			if (responseObject != null) {
				renewDataObject = responseObject.getResponseObject();
				// A login id equal to "0" is reported with RNW_FEATURE_ERROR and makes the probe
				// fail, as does a null response below.
				if (renewDataObject.getLoginId().equals(strng)) {
					b = false;
					JOptionPane.showMessageDialog(this, Language.getString("RNW_FEATURE_ERROR"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
				}
			} else {
				c = false;
				JOptionPane.showMessageDialog(this, Language.getString("RNW_FEATURE_ERROR"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception ex) {
			DFNLogger.error(RenewalRequestHandler.class, "Can't connect to the server", ex);
		}
		if (b == false || c == false) {
			return false;
		} else {
			return true;
		}
	}

	protected JPanel createUI() {
		CellConstraints cc = new CellConstraints();
		setLayout(new FormLayout("3dlu, pref", "pref"));
		mainCards = new JPanel(new CardLayout());
		ProUser.getSharedInstance();
		// The login card Mcard4 is added only when there are no real-time credentials or logging
		// in with them fails; otherwise authenticate has already filled mainCards. The ||
		// short-circuits, so authenticate is not called without real-time credentials, where it
		// would read the text fields that do not exist yet.
		if (!ProUser.isRealTimeAuthenticated() || !authenticate()) {
			mainCards.add(createCardPanel4(), "Mcard4");
		}
		add(mainCards, cc.xy(2, 1));
		return mainCards;

	}

	//Show balance panel.
	private final JPanel createCardPanel1() {
		// Reaching the balance card means a login succeeded, so the host switches from the login
		// size to the full size, through renewalFrame when hosted there, or through isLoging and
		// changeSize otherwise.
		if (isFrame) {
			renewalFrame.setLoging(false);
			renewalFrame.changeSize();
		} else {
			isLoging = false;
			changeSize();
		}
		JPanel panel = new JPanel(new FormLayout("pref, 50dlu", "pref, 20dlu, pref"));
		JPanel subPanel1 = new JPanel(new FormLayout("10dlu, pref, 115dlu", "10dlu, pref"));
		JPanel subPanel2 = new JPanel(new FormLayout("10dlu, pref, 30dlu, pref", "pref"));
		JPanel subPanel3 = new JPanel(new FormLayout("pref", "pref"));
		JPanel subPanel4 = new JPanel(new FormLayout("50dlu, 10dlu, 50dlu", "pref"));

		final StyleContext cont = new StyleContext();
		final DefaultStyledDocument doc = new DefaultStyledDocument(cont);
		final Style style = cont.getStyle(StyleContext.DEFAULT_STYLE);
		StyleConstants.setAlignment(style, Language.isLTR() ? StyleConstants.ALIGN_LEFT : StyleConstants.ALIGN_RIGHT);
		final JTextPane textPane = new JTextPane(doc);
		textPane.setSize(new Dimension(600, 400));

		// RNW_CURBAL is split at the POINTS marker and the balance goes in bold between the
		// halves, with the brackets around the marker turned into spaces. For "Balance: [POINTS]
		// pts" the pane reads "Balance:  ", then the bold balance, then "  pts". The text needs
		// something after the marker so that split yields two parts.
		String[] temp = Language.getString("RNW_CURBAL").split("POINTS");
		appendToPane(textPane, Language.getString("RNW_DEAR") + " " + Language.getNativeString(renewDataObject.getName()) + ",\n\n", true, style);
		appendToPane(textPane, temp[0].replace("[", " "), false, style);
		appendToPane(textPane, String.valueOf(renewDataObject.getCurrentBalance()), true, style);
		appendToPane(textPane, temp[1].replace("]", " "), false, style);
		textPane.setEditable(false);
		textPane.setOpaque(false);

		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(Theme.getImage("subscriptionrenewal/cards.png")));
		CellConstraints cc = new CellConstraints();
		btnAddAmount = new JButton(Language.getString("RNW_ADD_AMNT"));
		btnAddAmount.addActionListener(this);
		btnRenew = new JButton(Language.getString("RNW_RNW"));
		btnRenew.addActionListener(this);
		subPanel4.add(btnAddAmount, cc.xy(1, 1));
		subPanel4.add(btnRenew, cc.xy(3, 1));
		subPanel1.add(textPane, cc.xy(2, 2));
		subPanel2.add(subPanel3, cc.xy(2, 1));
		subPanel2.add(subPanel4, cc.xy(4, 1));
		subPanel3.add(label, cc.xy(1, 1));
		panel.add(subPanel1, cc.xy(1, 1));
		panel.add(subPanel2, cc.xy(1, 3));
		return panel;
	}

	//Add More Amount panel.
	private final JPanel createCardPanel2() {
		// Same greeting and balance text as the balance card but taken from RNW_CONT_RNW, with the
		// card top-up stack from createSubCardPanel placed beside the picture.
		JPanel panel = new JPanel(new FormLayout("pref, 5dlu", "pref, 20dlu, pref"));
		JPanel subPanel1 = new JPanel(new FormLayout("10dlu, pref, 40dlu", "10dlu, pref"));
		JPanel subPanel2 = new JPanel(new FormLayout("10dlu, pref, 5dlu, pref", "pref"));
		JPanel subPanel3 = new JPanel(new FormLayout("pref", "pref"));
		JPanel subPanel4 = new JPanel(new FormLayout("pref", "pref"));

		final StyleContext cont = new StyleContext();
		final DefaultStyledDocument doc = new DefaultStyledDocument(cont);
		final Style style = cont.getStyle(StyleContext.DEFAULT_STYLE);
		StyleConstants.setAlignment(style, Language.isLTR() ? StyleConstants.ALIGN_LEFT : StyleConstants.ALIGN_RIGHT);
		final JTextPane textPane = new JTextPane(doc);
		textPane.setFont(new Font("Arial", Font.PLAIN, 12));
		textPane.setSize(new Dimension(600, 400));
		String[] temp;
		// For right-to-left text, literal "/n" sequences in the resource are turned into spaces
		// before splitting; left-to-right text keeps them.
		if (Language.isLTR()) {
			temp = Language.getString("RNW_CONT_RNW").split("POINTS");
		} else {
			if (Language.getString("RNW_CONT_RNW").contains("/n")) {
				temp = Language.getString("RNW_CONT_RNW").replace("/n", " ").split("POINTS");
			} else {
				temp = Language.getString("RNW_CONT_RNW").split("POINTS");
			}
		}
		appendToPane(textPane, Language.getString("RNW_DEAR") + " " + Language.getNativeString(renewDataObject.getName()) + ",\n\n", true, style);
		appendToPane(textPane, temp[0].replace("[", " "), false, style);
		appendToPane(textPane, String.valueOf(renewDataObject.getCurrentBalance()), true, style);
		appendToPane(textPane, temp[1].replace("]", " "), false, style);
		textPane.setEditable(false);
		textPane.setOpaque(false);

		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(Theme.getImage("subscriptionrenewal/cards.png")));
		createSubCardPanel(subPanel4);
		CellConstraints cc = new CellConstraints();
		subPanel1.add(textPane, cc.xy(2, 2));

		subPanel2.add(subPanel3, cc.xy(2, 1));
		subPanel2.add(subPanel4, cc.xy(4, 1));
		subPanel3.add(label, cc.xy(1, 1));
		panel.add(subPanel1, cc.xy(1, 1));

		panel.add(subPanel2, cc.xy(1, 3));
		return panel;
	}

	//Renew data panel.
	private final JPanel createCardPanel3() {
		// Single-price renewal card: four month options with prices, the current balance and
		// expiry date, and renew, add-amount and cancel buttons, all handled by actionPerformed.
		JPanel panel = new JPanel(new FormLayout("10dlu, pref, 1dlu, pref, 65dlu, 20dlu", "pref, 10dlu, pref, 10dlu, pref, 10dlu, pref"));
		JPanel subPanel1 = new JPanel(new FormLayout("pref, 3dlu, pref, 20dlu", "pref, 5dlu, pref, 5dlu, pref, 10dlu"));
		JPanel subPanel2 = new JPanel(new FormLayout("5dlu, pref, 65dlu, pref", "pref"));
		JPanel subPanel3 = new JPanel(new FormLayout("1dlu, pref, 40dlu, pref", "pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 10dlu, pref"));
		JPanel subPanel4 = new JPanel(new FormLayout("145dlu, 50dlu, 5dlu, 50dlu, 5dlu, 50dlu", "pref"));

		CellConstraints cc = new CellConstraints();
		JLabel period = new JLabel(Language.getString("RNW_PERIOD"));
		JLabel curBal = new JLabel(Language.getString("RNW_CUR_BAL"));
		JLabel curBalVal = new JLabel();
		JLabel curExp = new JLabel(Language.getString("RNW_CUR_EXP"));
		JLabel curExpVal = new JLabel();
		JLabel prd = new JLabel(Language.getString("RNW_PRD"));
		JLabel price = new JLabel(Language.getString("RNW_PRICE"));
		totCost = new JLabel();
		String s = period.getFont().toString();
		DFNFont df = new DFNFont(s, Font.BOLD, 13);
		period.setFont(df);
		prd.setFont(df);
		price.setFont(df);
		totCost.setFont(df);
		if (!Language.isLTR()) {
			curBal.setHorizontalAlignment(SwingConstants.RIGHT);
			curBalVal.setHorizontalAlignment(SwingConstants.RIGHT);
			curExp.setHorizontalAlignment(SwingConstants.RIGHT);
			curExpVal.setHorizontalAlignment(SwingConstants.RIGHT);
		}

		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(Theme.getImage("subscriptionrenewal/cards.png")));
		// Four fixed slots filled one per package by the loop, and the group and layout code below
		// uses indexes 0 to 3, so exactly four packages are expected.
		packageOptions = new JRadioButton[4];
		// Prices go into altPackageAmounts because rechargeAccount reads that array while
		// isPrivateUser is true, and nothing on this card sets it to false.
		altPackageAmounts = new JLabel[4];
		boolean isBalance = true;
		int i = 0;
		for (RenewDatas temp : renewPkgDataObject) {
			packageOptions[i] = new JRadioButton();
			packageOptions[i].addActionListener(this);
			altPackageAmounts[i] = new JLabel();
			altPackageAmounts[i].setText(String.valueOf(temp.getAmount()) + " SAR");

			// "1" gets the singular month word; any other count gets the plural.
			if ("1".equals(temp.getMonths())) {
				packageOptions[i].setText(temp.getMonths() + " " + Language.getString("RNW_MONTH"));
			} else {
				packageOptions[i].setText(temp.getMonths() + " " + Language.getString("RNW_MONTHS"));
			}
			// Pre-selects by walking the packages in order: an exact balance match wins, the first
			// price above the balance checks the package before it (or the first if the very first
			// is too dear), and a balance above the fourth price checks the fourth. With prices
			// 100, 200, 300, 400 and balance 250 the loop stops at 300 and checks 200; with
			// balance 50 it checks 100.
			if (temp.getBalance() == temp.getAmount() && isBalance == true) {
				packageOptions[i].setSelected(true);
				isBalance = false;
			} else if (temp.getBalance() < temp.getAmount() && isBalance == true) {
				int t = i - 1 < 0 ? 0 : i - 1;

				packageOptions[t].setSelected(true);
				isBalance = false;
			}
			if (i == 3 && temp.getBalance() > temp.getAmount() && isBalance == true) {
				packageOptions[i].setSelected(true);
				isBalance = false;
			}

			i = i + 1;
		}
		packageGroup = new ButtonGroup();
		// getSelectedButton counts positions in this group, so adding slots 0 to 3 in order keeps
		// group position, array index and price label aligned.
		packageGroup.add(packageOptions[0]);
		packageGroup.add(packageOptions[1]);
		packageGroup.add(packageOptions[2]);
		packageGroup.add(packageOptions[3]);
	
		// Records the pre-selected index in selectedMonth before any click.
		setSelectedAmount();
		// Only the text before the first space of the expiry date is shown.
		String[] date = renewDataObject.getExpiryDate().split(" ");
		btnAddAmountRnw = new JButton(Language.getString("RNW_ADD_AMNT"));
		btnAddAmountRnw.addActionListener(this);
		btnRenewRnw = new JButton(Language.getString("RNW_RNW"));
		btnRenewRnw.addActionListener(this);
		btnCancelRnw = new JButton(Language.getString("RNW_CANCEL"));
		btnCancelRnw.addActionListener(this);

		curBalVal.setText(String.valueOf(renewDataObject.getCurrentBalance()));
		curExpVal.setText(date[0]);

		subPanel1.add(period, cc.xy(1, 1));
		subPanel1.add(curBal, cc.xy(1, 3));
		subPanel1.add(curBalVal, cc.xy(3, 3));
		subPanel1.add(curExp, cc.xy(1, 5));
		subPanel1.add(curExpVal, cc.xy(3, 5));
		subPanel2.add(prd, cc.xy(2, 1));

		subPanel2.add(price, cc.xy(4, 1));

		subPanel3.add(packageOptions[0], cc.xy(2, 1));
		subPanel3.add(packageOptions[1], cc.xy(2, 3));
		subPanel3.add(packageOptions[2], cc.xy(2, 5));
		subPanel3.add(packageOptions[3], cc.xy(2, 7));
		subPanel3.add(altPackageAmounts[0], cc.xy(4, 1));
		subPanel3.add(altPackageAmounts[1], cc.xy(4, 3));
		subPanel3.add(altPackageAmounts[2], cc.xy(4, 5));
		subPanel3.add(altPackageAmounts[3], cc.xy(4, 7));
		subPanel4.add(btnRenewRnw, cc.xy(2, 1));
		subPanel4.add(btnAddAmountRnw, cc.xy(4, 1));
		subPanel4.add(btnCancelRnw, cc.xy(6, 1));

		panel.add(subPanel1, cc.xy(2, 1));
		panel.add(label, cc.xywh(2, 3, 1, 4));
		panel.add(subPanel2, cc.xy(4, 3));
		panel.add(subPanel3, cc.xy(4, 5));
		panel.add(subPanel4, cc.xyw(2, 7, 4));
		return panel;
	}

	//Records the index of the selected package.
	private final void setSelectedAmount() {
		getSelectedButton();

	}

	//Username and password panel.
	private final JPanel createCardPanel4() {
		// Shown when no automatic login happened: RW_US_PW_MSG above the picture and the fields
		// from createMiddle.
		JPanel panel = new JPanel(new FormLayout("pref", "pref, 20dlu, pref"));
		JPanel subPanel1 = new JPanel(new FormLayout("10dlu, pref, 10dlu, pref", "pref"));
		JPanel subPanel2 = new JPanel(new FormLayout("pref", "pref"));
		JPanel subPanel3 = new JPanel(new FormLayout("13dlu, pref, 180dlu", "10dlu, pref"));
		JLabel lb = new JLabel(Language.getString("RW_US_PW_MSG"));
		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(Theme.getImage("subscriptionrenewal/cards.png")));
		CellConstraints cc = new CellConstraints();
		subPanel3.add(lb, cc.xy(2, 2));
		subPanel1.add(subPanel2, cc.xy(2, 1));
		subPanel1.add(createMiddle(), cc.xy(4, 1));
		subPanel2.add(label, cc.xy(1, 1));
		panel.add(subPanel3, cc.xy(1, 1));
		panel.add(subPanel1, cc.xy(1, 3));
		return panel;
	}

	//Subscription Renewal for private customers panel.
	private final JPanel createCardPanel5() {

		// Private-customer renewal card: subscription terms loaded from a per-language properties
		// file, four package radios priced with the private amount, and a private/business switch.
		JPanel panel = new JPanel(new FormLayout("10dlu, pref, 1dlu, pref, 140dlu, 20dlu", "pref, 5dlu, 90dlu, 10dlu, pref, 5dlu, pref"));
		JPanel subPanel1 = new JPanel(new FormLayout("pref, 3dlu, pref, 80dlu", "pref, 5dlu, pref, 5dlu, pref"));
		JPanel subPanel3 = new JPanel(new FormLayout("fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,40dlu", "pref, 5dlu, pref"));
		JPanel subPanel4 = new JPanel(new FormLayout("0dlu, 50dlu, 5dlu, 50dlu, 5dlu, 50dlu", "pref"));

		JPanel subPanel5 = new JPanel(new FormLayout("pref,pref", "pref"));
		JPanel subPanel6 = new JPanel(new FormLayout("pref,pref", "pref"));
		JPanel subPanel7 = new JPanel(new FormLayout("pref,pref", "pref"));
		JPanel subPanel8 = new JPanel(new FormLayout("pref,pref", "pref"));
		CellConstraints cc = new CellConstraints();
		JLabel period = new JLabel(Language.getString("RNW_PERIOD"));
		JLabel curBal = new JLabel(Language.getString("RNW_CUR_BAL"));
		JLabel curBalVal = new JLabel();
		JLabel curExp = new JLabel(Language.getString("RNW_CUR_EXP"));
		JLabel curExpVal = new JLabel();
		JLabel prd = new JLabel(Language.getString("RNW_PRD"));
		JLabel price = new JLabel(Language.getString("RNW_PRICE"));
		totCost = new JLabel();

		String s = period.getFont().toString();
		DFNFont df = new DFNFont(s, Font.BOLD, 13);
		period.setFont(df);
		prd.setFont(df);
		price.setFont(df);
		totCost.setFont(df);

		try {
			Properties properties = new Properties();
			// Terms come from Renewal/<language tag>.properties under RW_LOG. If loading throws
			// IOException, the error is logged and the panel comes back with no children, since
			// every add happens inside this try.
			properties.load(FileSystemManager.getInputStream("Renewal/" + Language.getLanguageTag() + ".properties"));
			final StyleContext cont = new StyleContext();
			final DefaultStyledDocument doc = new DefaultStyledDocument(cont);
			final Style style = cont.getStyle(StyleContext.DEFAULT_STYLE);
			StyleConstants.setAlignment(style, Language.isLTR() ? StyleConstants.ALIGN_LEFT : StyleConstants.ALIGN_RIGHT);
			final JTextPane textPane = new JTextPane(doc);
			textPane.setEditable(false);
			textPane.setOpaque(false);
			appendToPane(textPane, Language.getString("RW_SUBSCRIPTION") + "\n\n", true, style);
			appendToPane(textPane, properties.getProperty("RW_LOG"), false, style);

			JScrollPane scroller = new JScrollPane(textPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			GUISettings.applyOrientation(scroller);
			// RenewalPluginClosure gets the scroll pane and runs later on the event thread, after
			// this method has returned.
			SwingUtilities.invokeLater(new RenewalPluginClosure(this, scroller));
			scroller.getViewport().setOpaque(false);
			scroller.setOpaque(false);

			if (!Language.isLTR()) {
				curBal.setHorizontalAlignment(SwingConstants.RIGHT);
				curBalVal.setHorizontalAlignment(SwingConstants.RIGHT);
				curExp.setHorizontalAlignment(SwingConstants.RIGHT);
				curExpVal.setHorizontalAlignment(SwingConstants.RIGHT);
				period.setHorizontalAlignment(SwingConstants.RIGHT);
			}	

			JLabel label = new JLabel();
			label.setIcon(new ImageIcon(Theme.getImage("subscriptionrenewal/cards.png")));
			// Six slots: 0 to 3 are packages filled by privateUser, 4 is the private radio,
			// checked here, and 5 the business radio; only slot 5 of the pair listens, letting
			// actionPerformed switch to Mcard6.
			altPackageOptions = new JRadioButton[6];
			// Rebuilt here, replacing any labels left from createCardPanel3.
			altPackageAmounts = new JLabel[4];
			privateUser();
			altPackageOptions[4] = new JRadioButton();
			altPackageOptions[4].setText(Language.getString("RW_PVT_USER"));
			altPackageOptions[4].setSelected(true);
			altPackageOptions[5] = new JRadioButton();
			altPackageOptions[5].addActionListener(this);
			altPackageOptions[5].setText(Language.getString("RW_BUSINESS_USER"));
			// packageGroup now holds these private package radios, which getSelectedButton reads
			// while isPrivateUser is true.
			packageGroup = new ButtonGroup();
			userTypeGroup = new ButtonGroup();
			packageGroup.add(altPackageOptions[0]);
			packageGroup.add(altPackageOptions[1]);
			packageGroup.add(altPackageOptions[2]);
			packageGroup.add(altPackageOptions[3]);
			userTypeGroup.add(altPackageOptions[4]);
			userTypeGroup.add(altPackageOptions[5]);
			if (!Language.isLTR()) {
				for (int i = 0; i < altPackageOptions.length; i++) {
					altPackageOptions[i].applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
				}
			}	
			setSelectedAmount();
			String[] date = renewDataObject.getExpiryDate().split(" ");
			btnAddAmountRnw = new JButton(Language.getString("RNW_ADD_AMNT"));
			// These three buttons get RenewalPluginClosure2 to 4 objects, each given this panel,
			// as listeners instead of the panel itself.
			btnAddAmountRnw.addActionListener(new RenewalPluginClosure2(this));

			btnRenewRnw = new JButton(Language.getString("RNW_RNW"));
			btnRenewRnw.addActionListener(new RenewalPluginClosure3(this));
			btnCancelRnw = new JButton(Language.getString("RNW_CANCEL"));
			btnCancelRnw.addActionListener(new RenewalPluginClosure4(this));

			subPanel5.add(altPackageOptions[0], cc.xy(1, 1));
			subPanel5.add(altPackageAmounts[0], cc.xy(2, 1));

			subPanel6.add(altPackageOptions[1], cc.xy(1, 1));
			subPanel6.add(altPackageAmounts[1], cc.xy(2, 1));

			subPanel7.add(altPackageOptions[2], cc.xy(1, 1));
			subPanel7.add(altPackageAmounts[2], cc.xy(2, 1));

			subPanel8.add(altPackageOptions[3], cc.xy(1, 1));
			subPanel8.add(altPackageAmounts[3], cc.xy(2, 1));

			subPanel3.add(subPanel5, cc.xy(1, 1));
			subPanel3.add(subPanel6, cc.xy(3, 1));
			subPanel3.add(subPanel7, cc.xy(5, 1));
			subPanel3.add(subPanel8, cc.xy(7, 1));
			subPanel3.add(altPackageOptions[4], cc.xy(1,3));
			subPanel3.add(altPackageOptions[5], cc.xy(3,3));

			curBalVal.setText(String.valueOf(renewDataObject.getCurrentBalance()));
			curExpVal.setText(date[0]);

			subPanel1.add(period, cc.xyw(1, 1, 4));
			subPanel1.add(curBal, cc.xy(1, 3));
			subPanel1.add(curBalVal, cc.xy(3, 3));
			subPanel1.add(curExp, cc.xy(1, 5));
			subPanel1.add(curExpVal, cc.xy(3, 5));

			subPanel4.add(btnRenewRnw, cc.xy(2, 1));
			subPanel4.add(btnAddAmountRnw, cc.xy(4, 1));
			subPanel4.add(btnCancelRnw, cc.xy(6, 1));

			panel.add(subPanel1, cc.xy(2, 1));

			panel.add(scroller, cc.xyw(2, 3, 4));
			panel.add(subPanel3, cc.xyw(2, 5, 4));

			panel.add(subPanel4, cc.xyw(2, 7, 4));
		} catch (IOException e) {
			DFNLogger.error(getClass(), "", e);
		}	
		return panel;
	}

	//Subscription Renewal for Business customers panel.
	private final JPanel createCardPanel6() {

		// Business-customer twin of createCardPanel5: same layout and terms, but prices come from
		// businessUser's business amounts, the radios go into businessPackageGroup, and the
		// business radio starts checked.
		JPanel panel = new JPanel(new FormLayout("10dlu, pref, 1dlu, pref, 140dlu, 20dlu", "pref, 5dlu, 90dlu, 10dlu, pref, 5dlu, pref"));
		JPanel subPanel1 = new JPanel(new FormLayout("pref, 3dlu, pref, 80dlu", "pref, 5dlu, pref, 5dlu, pref"));
		JPanel subPanel3 = new JPanel(new FormLayout("fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,40dlu", "pref, 5dlu, pref"));
		JPanel subPanel4 = new JPanel(new FormLayout("0dlu, 50dlu, 5dlu, 50dlu, 5dlu, 50dlu", "pref"));

		JPanel subPanel5 = new JPanel(new FormLayout("pref,pref", "pref"));
		JPanel subPanel6 = new JPanel(new FormLayout("pref,pref", "pref"));
		JPanel subPanel7 = new JPanel(new FormLayout("pref,pref", "pref"));
		JPanel subPanel8 = new JPanel(new FormLayout("pref,pref", "pref"));
		CellConstraints cc = new CellConstraints();
		JLabel period = new JLabel(Language.getString("RNW_PERIOD"));
		JLabel curBal = new JLabel(Language.getString("RNW_CUR_BAL"));
		JLabel curBalVal = new JLabel();
		JLabel curExp = new JLabel(Language.getString("RNW_CUR_EXP"));
		JLabel curExpVal = new JLabel();
		JLabel prd = new JLabel(Language.getString("RNW_PRD"));
		JLabel price = new JLabel(Language.getString("RNW_PRICE"));
		totCost = new JLabel();

		String s = period.getFont().toString();
		DFNFont df = new DFNFont(s, Font.BOLD, 13);
		period.setFont(df);
		prd.setFont(df);
		price.setFont(df);
		totCost.setFont(df);
		try {
			Properties properties = new Properties();
			properties.load(FileSystemManager.getInputStream("Renewal/" + Language.getLanguageTag() + ".properties"));
			final StyleContext cont = new StyleContext();
			final DefaultStyledDocument doc = new DefaultStyledDocument(cont);
			final Style style = cont.getStyle(StyleContext.DEFAULT_STYLE);
			StyleConstants.setAlignment(style, Language.isLTR() ? StyleConstants.ALIGN_LEFT : StyleConstants.ALIGN_RIGHT);
			final JTextPane textPane = new JTextPane(doc);
			textPane.setEditable(false);
			textPane.setOpaque(false);
			// Unlike createCardPanel5, this uses the three-argument appendToPane, so the plain
			// text is inserted with an empty attribute set rather than the aligned style.
			appendToPane(textPane, Language.getString("RW_SUBSCRIPTION") + "\n\n", true);
			appendToPane(textPane, properties.getProperty("RW_LOG"), false);

			JScrollPane scroller = new JScrollPane(textPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			GUISettings.applyOrientation(scroller);
			SwingUtilities.invokeLater(new RenewalPluginClosure5(this, scroller));
			scroller.getViewport().setOpaque(false);
			scroller.setOpaque(false);

			if (!Language.isLTR()) {
				curBal.setHorizontalAlignment(SwingConstants.RIGHT);
				curBalVal.setHorizontalAlignment(SwingConstants.RIGHT);
				curExp.setHorizontalAlignment(SwingConstants.RIGHT);
				curExpVal.setHorizontalAlignment(SwingConstants.RIGHT);
				period.setHorizontalAlignment(SwingConstants.RIGHT);
			}	

			JLabel label = new JLabel();
			label.setIcon(new ImageIcon(Theme.getImage("subscriptionrenewal/cards.png")));
			// Six slots as in createCardPanel5, but here slot 4, the private radio, carries the
			// listener and slot 5 starts checked.
			packageOptions = new JRadioButton[6];
			packageAmounts = new JLabel[4];
			businessUser();
			packageOptions[4] = new JRadioButton();
			packageOptions[4].addActionListener(this);
			packageOptions[4].setText(Language.getString("RW_PVT_USER"));
			packageOptions[5] = new JRadioButton();
			packageOptions[5].setText(Language.getString("RW_BUSINESS_USER"));
			
			packageOptions[5].setSelected(true);
			businessPackageGroup = new ButtonGroup();
			userTypeGroup = new ButtonGroup();
			businessPackageGroup.add(packageOptions[0]);
			businessPackageGroup.add(packageOptions[1]);
			businessPackageGroup.add(packageOptions[2]);
			businessPackageGroup.add(packageOptions[3]);

			userTypeGroup.add(packageOptions[4]);
			userTypeGroup.add(packageOptions[5]);
			
			setSelectedAmount();
			String[] date = renewDataObject.getExpiryDate().split(" ");

			btnAddAmountRnw = new JButton(Language.getString("RNW_ADD_AMNT"));
			btnAddAmountRnw.addActionListener(new RenewalPluginClosure6(this));

			btnRenewRnw = new JButton(Language.getString("RNW_RNW"));
			btnRenewRnw.addActionListener(new RenewalPluginClosure7(this));
			btnCancelRnw = new JButton(Language.getString("RNW_CANCEL"));
			btnCancelRnw.addActionListener(new RenewalPluginClosure8(this));
			if (!Language.isLTR()) {
				for (int i = 0; i < packageOptions.length; i++) {
					packageOptions[i].applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
				}
			}
			subPanel5.add(packageOptions[0], cc.xy(1, 1));
			subPanel5.add(packageAmounts[0], cc.xy(2, 1));

			subPanel6.add(packageOptions[1], cc.xy(1, 1));
			subPanel6.add(packageAmounts[1], cc.xy(2, 1));

			subPanel7.add(packageOptions[2], cc.xy(1, 1));
			subPanel7.add(packageAmounts[2], cc.xy(2, 1));

			subPanel8.add(packageOptions[3], cc.xy(1, 1));
			subPanel8.add(packageAmounts[3], cc.xy(2, 1));

			subPanel3.add(subPanel5, cc.xy(1, 1));
			subPanel3.add(subPanel6, cc.xy(3, 1));
			subPanel3.add(subPanel7, cc.xy(5, 1));
			subPanel3.add(subPanel8, cc.xy(7, 1));
			subPanel3.add(packageOptions[4], cc.xy(1,3));
			subPanel3.add(packageOptions[5], cc.xy(3,3));
			curBalVal.setText(String.valueOf(renewDataObject.getCurrentBalance()));
			curExpVal.setText(date[0]);

			subPanel1.add(period, cc.xyw(1, 1, 4));
			subPanel1.add(curBal, cc.xy(1, 3));
			subPanel1.add(curBalVal, cc.xy(3, 3));
			subPanel1.add(curExp, cc.xy(1, 5));
			subPanel1.add(curExpVal, cc.xy(3, 5));

			subPanel4.add(btnRenewRnw, cc.xy(2, 1));
			subPanel4.add(btnAddAmountRnw, cc.xy(4, 1));
			subPanel4.add(btnCancelRnw, cc.xy(6, 1));

			panel.add(subPanel1, cc.xy(2, 1));

			panel.add(scroller, cc.xyw(2, 3, 4));
			panel.add(subPanel3, cc.xyw(2, 5, 4));

			panel.add(subPanel4, cc.xyw(2, 7, 4));
		} catch (IOException e) {
			DFNLogger.error(getClass(), "", e);
		}	

		return panel;
	}

	/**
	 * Fills altPackageOptions and altPackageAmounts slots 0 to 3 from renewPkgDataObject with the
	 * private amount and pre-selects a package by the same balance rule as createCardPanel3; slots
	 * past the package count stay empty, so the caller's fixed indexes need four packages.
	 */
	private final void privateUser(){
		boolean isBalance = true;
		int i = 0;
		for (RenewDatas temp : renewPkgDataObject) {
			altPackageOptions[i] = new JRadioButton();
			altPackageOptions[i].addActionListener(this);
			altPackageAmounts[i] = new JLabel();
			//In-case of private user use amount instead of business_amount
			altPackageAmounts[i].setText(String.valueOf(temp.getAmount()) + " SAR");

			if ("1".equals(temp.getMonths())) {
				altPackageOptions[i].setText(temp.getMonths() + " " + Language.getString("RNW_MONTH"));
			} else {
				altPackageOptions[i].setText(temp.getMonths() + " " + Language.getString("RNW_MONTHS"));
			}
			if (temp.getBalance() == temp.getAmount() && isBalance == true) {
				altPackageOptions[i].setSelected(true);
				isBalance = false;
			} else if (temp.getBalance() < temp.getAmount() && isBalance == true) {
				int t = i - 1 < 0 ? 0 : i - 1;

				altPackageOptions[t].setSelected(true);
				isBalance = false;
			}
			if (i == 3 && temp.getBalance() > temp.getAmount() && isBalance == true) {
				altPackageOptions[i].setSelected(true);
				isBalance = false;
			}

			i = i + 1;
		}	
	}

	/**
	 * Same as privateUser but for packageOptions and packageAmounts, with every price and every
	 * balance comparison using the business amount. With business prices 150, 300, 450, 600 and
	 * balance 300, the exact match checks the second package.
	 */
	private final void businessUser(){
		boolean isBalance = true;
		int i = 0;	
		for (RenewDatas temp : renewPkgDataObject) {
			packageOptions[i] = new JRadioButton();
			packageOptions[i].addActionListener(this);
			packageAmounts[i] = new JLabel();
			//In-case of business user use business_amount instead of amount
			packageAmounts[i].setText(String.valueOf(temp.getBusiness_amount()) + " SAR");

			if ("1".equals(temp.getMonths())) {
				packageOptions[i].setText(temp.getMonths() + " " + Language.getString("RNW_MONTH"));
			} else {
				packageOptions[i].setText(temp.getMonths() + " " + Language.getString("RNW_MONTHS"));
			}
			if (temp.getBalance() == temp.getBusiness_amount() && isBalance == true) {
				packageOptions[i].setSelected(true);
				isBalance = false;
			} else if (temp.getBalance() < temp.getBusiness_amount() && isBalance == true) {
				int t = i - 1 < 0 ? 0 : i - 1;
				packageOptions[t].setSelected(true);
				isBalance = false;
			}
			if (i == 3 && temp.getBalance() > temp.getBusiness_amount() && isBalance == true) {
				packageOptions[i].setSelected(true);
				isBalance = false;
			}
			i = i + 1;
		}	
	
	}
	
	/**
	 * Walks the active group in insertion order, stores the first checked radio's position in
	 * selectedMonth and returns the first word of its text; for the third radio labelled "3 " plus
	 * the month word it stores 2 and returns "3". Returns null and leaves selectedMonth unchanged
	 * when nothing is checked.
	 */
	private final String getSelectedButton() {
		int i = 0;
		for (Enumeration<AbstractButton> e = isPrivateUser?packageGroup.getElements():businessPackageGroup.getElements(); e.hasMoreElements();) {
			AbstractButton radio = (AbstractButton) e.nextElement();
			if (radio.isSelected()) {
				selectedMonth = i;
				String temp = radio.getText();
				return temp.split(" ")[0];
			}
			i = i + 1;
		}
		return null;
	}

	/**
	 * Username and password form; both fields send Enter to keyReleased, and Next calls
	 * authenticate, which reads these fields once this.un exists.
	 */
	private final JPanel createMiddle() {
		CellConstraints cc = new CellConstraints();
		JPanel panel = new JPanel(new FormLayout("50dlu, 1dlu, pref, 0dlu, 100dlu, 10dlu", "pref, 5dlu, pref, 5dlu, pref"));
		JPanel subPanel1 = new JPanel(new FormLayout("30dlu, 10dlu, 30dlu", "pref"));

		un = new JTextField();
		pw = new JPasswordField();
		un.addKeyListener(this);
		pw.addKeyListener(this);
		btnAcdNxt = new JButton(Language.getString("RNW_NXT"));
		btnAcdNxt.addActionListener(this);
		btnAcdCancel = new JButton(Language.getString("RNW_CANCEL"));
		btnAcdCancel.addActionListener(this);
		panel.add(new JLabel(Language.getString("RNW_UN")), cc.xy(1, 1));
		panel.add(un, cc.xy(5, 1));
		panel.add(new JLabel(Language.getString("RNW_PW")), cc.xy(1, 3));
		panel.add(pw, cc.xy(5, 3));
		panel.add(subPanel1, cc.xyw(1, 5, 5));

		subPanel1.add(btnAcdNxt, cc.xy(1, 1));
		subPanel1.add(btnAcdCancel, cc.xy(3, 1));
		return panel;
	}

	/**
	 * Builds the nested stack inside p; Card1 is added first, so CardLayout shows it at the start.
	 */
	private final void createSubCardPanel(JPanel p) {
		CellConstraints cc = new CellConstraints();
		cards = new JPanel(new CardLayout());
		cards.add(createCard1(), "Card1");
		cards.add(createCard3(), "Card3");
		p.add(cards, cc.xy(1, 1));
	}

	//Apply Card panel.
	private final JPanel createCard1() {
		// Card and PIN entry with red required-field asterisks; Verify checks the card, btnNxt
		// (labelled from RNW_SKP) skips to renewal, and Cancel closes the plugin.
		CellConstraints cc = new CellConstraints();
		JPanel panel = new JPanel(new FormLayout("30dlu, 1dlu, pref, 10dlu, 112dlu, 0dlu, 0dlu", "pref, 5dlu, pref, 5dlu, pref"));
		JPanel subPanel1 = new JPanel(new FormLayout("30dlu, 10dlu, 30dlu, 10dlu, 30dlu", "pref"));
		cardNo = new JTextField();
		pinNo = new JTextField();
		cardNo.addKeyListener(this);
		pinNo.addKeyListener(this);

		btnNxt = new JButton(Language.getString("RNW_SKP"));
		btnNxt.addActionListener(this);
		btnVerify = new JButton(Language.getString("RNW_VERIFY"));
		btnVerify.addActionListener(this);
		btnCancelCd1 = new JButton(Language.getString("RNW_CANCEL"));
		btnCancelCd1.addActionListener(this);
		panel.add(new JLabel(Language.getString("RNW_CARD_NO")), cc.xy(1, 1));
		panel.add(new JLabel("<HTML><font color=red>*</font></HTML>"), cc.xy(3, 1));
		panel.add(cardNo, cc.xy(5, 1));
		panel.add(new JLabel(Language.getString("RNW_PIN_NO")), cc.xy(1, 3));
		panel.add(new JLabel("<HTML><font color=red>*</font></HTML>"), cc.xy(3, 3));
		panel.add(pinNo, cc.xy(5, 3));
		panel.add(subPanel1, cc.xyw(5, 5, 3));

		subPanel1.add(btnVerify, cc.xy(1, 1));
		subPanel1.add(btnNxt, cc.xy(3, 1));
		subPanel1.add(btnCancelCd1, cc.xy(5, 1));
		return panel;
	}

	//Proceed panel.
	private final JPanel createCard2() {
		// Both [POINTS] and [AMOUNT] in RNW_PROCEED_VAL are filled with the verified card's
		// amount; Proceed recharges, and btnCancel, labelled WB_BACK, only returns to Card1.
		CellConstraints cc = new CellConstraints();
		JPanel panel = new JPanel(new FormLayout("pref, 50dlu, pref, 10dlu", "pref, 5dlu, pref"));
		JPanel subPanel1 = new JPanel(new FormLayout("50dlu, 5dlu, 50dlu, 10dlu", "pref"));
		btnCancel = new JButton(Language.getString("WB_BACK"));
		btnCancel.addActionListener(this);
		btnProceed = new JButton(Language.getString("RNW_PROCEED"));
		btnProceed.addActionListener(this);
		final StyleContext cont = new StyleContext();
		final DefaultStyledDocument doc = new DefaultStyledDocument(cont);
		final Style style = cont.getStyle(StyleContext.DEFAULT_STYLE);
		StyleConstants.setAlignment(style, Language.isLTR() ? StyleConstants.ALIGN_LEFT : StyleConstants.ALIGN_RIGHT);
		final JTextPane textPane = new JTextPane(doc);
		appendToPane(textPane, Language.getString("RNW_PROCEED_VAL").replace("[POINTS]", String.valueOf(cardVerifyDataObject.getAmount())).replace("[AMOUNT]", String.valueOf(cardVerifyDataObject.getAmount())), false, style);
		textPane.setEditable(false);
		textPane.setOpaque(false);
		subPanel1.add(btnProceed, cc.xy(1, 1));
		subPanel1.add(btnCancel, cc.xy(3, 1));
		panel.add(textPane, cc.xyw(1, 1, 2));
		panel.add(subPanel1, cc.xy(1, 3));
		return panel;
	}

	/**
	 * Its OK button re-authenticates to reload the balance and returns both stacks to their first
	 * cards.
	 */
	private final JPanel createCard3() {
		CellConstraints cc = new CellConstraints();
		JPanel panel = new JPanel(new FormLayout("20dlu, 150dlu, pref", "pref, 5dlu, pref"));
		btnOk = new JButton(Language.getString("RNW_OK"));
		btnOk.addActionListener(this);
		JTextArea text = new JTextArea();
		text.setSize(new Dimension(100, 100));
		text.append(Language.getString("RNW_SUCCESS_AMNT"));
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setEditable(false);
		text.setOpaque(false);
		panel.add(text, cc.xyw(1, 1, 2));
		panel.add(btnOk, cc.xy(1, 3));
		return panel;
	}

	private final void verifyCardDetail() {
		// Both fields must be non-empty, else RNW_INV_CRDNO; the card counts as valid only when
		// the response holds data with an amount above zero, else RNW_INV_CRD.
		if (!SharedMethods.isNullOrEmptyString(cardNo.getText())
			&& !SharedMethods.isNullOrEmptyString(pinNo.getText())) {
			responseCardVerifyObject = requestHandler.sendValidateCardDetailRequest(cardNo.getText(), pinNo.getText());
			cardVerifyDataObject = responseCardVerifyObject.getResponseObject();
			if (cardVerifyDataObject != null && cardVerifyDataObject.getAmount() > 0) {
				// Card2 is built here rather than up front because its text needs
				// cardVerifyDataObject.
				cards.add(createCard2(), "Card2");
				((CardLayout) cards.getLayout()).show(cards, "Card2");
			} else {
				JOptionPane.showMessageDialog(this, Language.getString("RNW_INV_CRD"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this, Language.getString("RNW_INV_CRDNO"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private final void proceedCardDetail() {
		// Recharges with the verified card id and the account's card user id; status 1 means
		// success, anything else shows RNW_PROCEED_FAIL.
		responseRechargeCardObject = requestHandler.sendRechargeCardDetailRequest(cardVerifyDataObject.getCardId(), renewDataObject.getCardUserId());
		if (1 == responseRechargeCardObject.getStatus()) {
			// refresh reloads the balance and adds rebuilt cards under the same names, so the
			// shows below reach the new cards; the Mcard2 show is replaced at once by the renewal
			// card.
			refresh();
			isPrivateUser = true;
			((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard2");
			if(isBusinessAmountAvailable){
				((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard5");
			}else{
				((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard3");
			}
		} else {
			JOptionPane.showMessageDialog(this, Language.getString("RNW_PROCEED_FAIL"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Back from confirmation to card entry; the typed card number and PIN stay in their fields.
	 */
	private final void proceedCardAddMore() {
		((CardLayout) cards.getLayout()).show(cards, "Card1");
	}

	/**
	 * Third part of the renew request's middle value: "1" for private, "0" for business.
	 */
	private final String isPrivateUser() {
		return isPrivateUser ? "1" : "0";
	}

	/**
	 * getSelectedButton runs first so selectedMonth matches the month sent. The price is the first
	 * word of the matching label, so "300 SAR" gives 300. A price above the current balance stops
	 * with RNW_BAL_FAIL before any request; otherwise the request carries the login id, the month,
	 * machine IP and flag joined by '|', and the price. Status 1 shows success and calls
	 * authenticate to reload.
	 */
	final void rechargeAccount() {
		String month = getSelectedButton();
		long amnt;
		if (isPrivateUser) { 
			// selectedMonth indexes the label array of the same user type as the group
			// getSelectedButton just read.
			amnt = Long.parseLong(altPackageAmounts[selectedMonth].getText().split(" ")[0]);
		} else { 
			amnt = Long.parseLong(packageAmounts[selectedMonth].getText().split(" ")[0]);
		}
		
		if (amnt > renewDataObject.getCurrentBalance()) {
			JOptionPane.showMessageDialog(this, Language.getString("RNW_BAL_FAIL"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
		} else {
			responseRenewAccountObject = requestHandler.sendRenewAccountRequest(renewDataObject.getLoginId(), 
					month + "|" + SharedMethods.getMachineIp() + "|" + isPrivateUser(), amnt);
			if (responseRenewAccountObject.getStatus() == 1) {
				JOptionPane.showMessageDialog(this, Language.getString("RNW_SUCCESS_RNW"), Language.getString("RNW_SUCCESS"), JOptionPane.INFORMATION_MESSAGE);
				authenticate();
			} else {
				JOptionPane.showMessageDialog(this, Language.getString("RNW_FAIL"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Logs in with the application's real-time credentials when available and no login card was
	 * built, otherwise with the text fields, and builds all the post-login cards. It returns true only when the account is valid
	 * and the cards were added.
	 */
	private final Boolean authenticate() {
		boolean b = false;
		String un = null;
		String pw = null;
		ProUser.getSharedInstance();
		// Real-time credentials are used as long as the login card was never built (this.un still
		// null); once the fields exist, their typed values are used instead.
		if (ProUser.isRealTimeAuthenticated() && this.un == null) {
			un = ProUser.getSharedInstance().getUserName();
			pw = ProUser.getSharedInstance().getPassword();
		} else {
			un = this.un.getText();
			pw = this.pw.getText();
		}
		try {
			if (!SharedMethods.isNullOrEmptyString(un) && !SharedMethods.isNullOrEmptyString(pw)) {
				responseObject = requestHandler.sendInitialRequest(un, pw);
				renewDataObject = responseObject.getResponseObject();
				// The login is rejected only when both the login id and the card user id are "0".
				if (renewDataObject.getLoginId().equals("0") && renewDataObject.getCardUserId().equals("0")) {
					JOptionPane.showMessageDialog(this, Language.getString("RNW_INV_UN_PW_VFY"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
				} else {
					responsePkgObject = requestHandler.sendPkgDetailRequest(renewDataObject.getLoginId());
					renewPkgDataObject = responsePkgObject.getResponseObject();
					// The first package decides the layout: equal private and business amounts
					// mean one price list, so only Mcard3 is built; otherwise the private Mcard5
					// and business Mcard6 cards are built.
					if(renewPkgDataObject[0].getAmount() == renewPkgDataObject[0].getBusiness_amount()){
						isBusinessAmountAvailable = false;
						mainCards.add(createCardPanel3(), "Mcard3");
					}else{
						mainCards.add(createCardPanel5(), "Mcard5");
						mainCards.add(createCardPanel6(), "Mcard6");
					}
					mainCards.add(createCardPanel1(), "Mcard1");
					mainCards.add(createCardPanel2(), "Mcard2");
					// Mcard1 is shown explicitly because mainCards may already hold the login
					// card, which CardLayout would otherwise keep showing.
					b = true;
					((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard1");
				}
			} else {
				JOptionPane.showMessageDialog(this, Language.getString("RNW_UNPW_EMPTY"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, Language.getString("RNW_FEATURE_ERROR"), Language.getString("RNW_ERR"), JOptionPane.ERROR_MESSAGE);
		}
		return b;
	}

	//Reloads the account data and rebuilds the cards.
	private final void refresh() {
		String un = null;
		String pw = null;
		ProUser.getSharedInstance();
		if (ProUser.isRealTimeAuthenticated() && this.un == null) {
			un = ProUser.getSharedInstance().getUserName();
			pw = ProUser.getSharedInstance().getPassword();
		} else {
			un = this.un.getText();
			pw = this.pw.getText();
		}
		// Unlike authenticate, this shows no dialogs and catches nothing, so a failed request
		// reaches the caller.
		if (!SharedMethods.isNullOrEmptyString(un) && !SharedMethods.isNullOrEmptyString(pw)) {
			responseObject = requestHandler.sendInitialRequest(un, pw);
			renewDataObject = responseObject.getResponseObject();
			// Goes on unless both ids are "0", the same rule as authenticate. Cards are re-added
			// under their existing names, which CardLayout maps to the new components; no card is
			// shown here, so callers pick the next one.
			if (!renewDataObject.getLoginId().equals("0") || !renewDataObject.getCardUserId().equals("0")) {
				mainCards.add(createCardPanel1(), "Mcard1");
				mainCards.add(createCardPanel2(), "Mcard2");
				responsePkgObject = requestHandler.sendPkgDetailRequest(renewDataObject.getLoginId());
				renewPkgDataObject = responsePkgObject.getResponseObject();
				if(renewPkgDataObject[0].getAmount()==renewPkgDataObject[0].getBusiness_amount()){
					isBusinessAmountAvailable=false;
					mainCards.add(createCardPanel3(), "Mcard3");
				}else{
					mainCards.add(createCardPanel5(), "Mcard5");
					mainCards.add(createCardPanel6(), "Mcard6");
				}
			}
		}
	}

	/**
	 * Appends msg at the end of the document: bold text gets a fresh attribute set holding only
	 * Bold, plain text is inserted with style s. A BadLocationException is logged and the text is
	 * dropped.
	 */
	private final void appendToPane(JTextPane tp, String msg, boolean isBold, Style s) {
		StyledDocument doc = tp.getStyledDocument();
		SimpleAttributeSet sas;
		sas = new SimpleAttributeSet();
		try {
			if (isBold) {
				sas.addAttribute(StyleConstants.CharacterConstants.Bold, Boolean.TRUE);
				doc.insertString(doc.getLength(), msg, sas);
			} else {
				doc.insertString(doc.getLength(), msg, s);
			}
		} catch (BadLocationException exc) {
			DFNLogger.error(RenewalPlugin.class, "Error in textPane", exc);
		}
	}

	/**
	 * Variant used by createCardPanel6: the attribute set is empty or holds only Bold, and no
	 * style is applied.
	 */
	private final void appendToPane(JTextPane tp, String msg, boolean isBold) {
		StyledDocument doc = tp.getStyledDocument();
		SimpleAttributeSet sas = new SimpleAttributeSet();
		if (isBold) {
			sas.addAttribute(StyleConstants.CharacterConstants.Bold, Boolean.TRUE);

		}

		try {
			doc.insertString(doc.getLength(), msg, sas);
		} catch (BadLocationException exc) {
			DFNLogger.error(RenewalPlugin.class, "Error in textPane", exc);
		}
	}

	/**
	 * Sizes the host to the current width and height, centers it on screen and lifts it 120
	 * pixels. On a 1920 by 1080 screen with the 580 by 300 login size, x = (1920 - 580) / 2 = 670
	 * and y = (1080 - 300) / 2 = 390, so the host lands at 670, 270.
	 */
	private final void changeSize() {
		if (getParentContainer() != null) {
			getParentContainer().setPreferredSize(new Dimension(getComponentWidth(), getComponentHeight()));
			// Position given here is overridden by setLocation below; only the size lasts.
			getParentContainer().setBounds(getLocation().x, getLocation().y, getComponentWidth(), getComponentHeight());
		}
		final Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (ds.width - getComponentWidth()) / 2;
		int y = (ds.height - getComponentHeight()) / 2;
		if (getParentContainer() != null) {
			getParentContainer().setLocation(x, y - 120);
		}
	}

	/**
	 * Closes whichever host holds the plugin: renewalFrame after setFrame(true), otherwise the
	 * parent internal frame.
	 */
	final void dispose() {
		if (isFrame) {
			renewalFrame.dispose();
		} else {
			frame = (JInternalFrame) getParentContainer();
			frame.dispose();
		}
	}

	private final void proceedOption() {
		// Asks with the same text as Card2; No and a closed dialog (-1) both cancel, and Yes
		// recharges.
		int id = JOptionPane.showConfirmDialog(this, Language.getString("RNW_PROCEED_VAL").replace("[POINTS]", String.valueOf(cardVerifyDataObject.getAmount())).replace("[AMOUNT]", String.valueOf(cardVerifyDataObject.getAmount())), Language.getString("RNW_CONFIRM"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (id == JOptionPane.NO_OPTION) {
			cancel();
		} else if (id == JOptionPane.YES_OPTION) {
			proceedCardDetail();
		} else if (id == -1) {
			cancel();
		}
	}

	/**
	 * Reloads account data and returns the top-up stack to card entry.
	 */
	private final void cancel() {
		refresh();
		((CardLayout) cards.getLayout()).show(cards, "Card1");
	}

	/**
	 * When set to true, setRenewalFrame must also have been called, since dispose and
	 * createCardPanel1 then use renewalFrame.
	 */
	public void setFrame(boolean isFrame) {
		this.isFrame = isFrame;
	}

	public void setRenewalFrame(RenewalFrame renewalFrame) {
		this.renewalFrame = renewalFrame;
	}

	public Object[] getStatus(StatusInvokeType invokeType) {
		return new Object[0];
	}

	/**
	 * Refreshes the look and feel of the whole panel tree before the base theme handling.
	 */
	public void applyTheme() {
		SwingUtilities.updateComponentTreeUI(this);
		super.applyTheme();

	}

	/**
	 * Undoes the Theme registration made in setStatus before closing.
	 */
	public boolean closePlugin() {
		Theme.getSharedInstance().unRegisterComponent(this);
		return super.closePlugin();
	}

	public boolean isResizable() {
		return false;
	}

	public void exitThread() {
	}

	public void cleanUpData() {
	}

	/**
	 * Checks run in a fixed order and the first match wins; buttons whose cards were never built
	 * are still null fields, which equals never matches.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnVerify)) {
			verifyCardDetail();
		} else if (e.getSource().equals(btnCancel)) {
			proceedCardAddMore();
		} else if (e.getSource().equals(btnOk)) {
			// Re-authenticating reloads the balance and re-adds the cards; both stacks are then
			// reset to their first cards whatever the login result.
			authenticate();
			((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard1");
			((CardLayout) cards.getLayout()).show(cards, "Card1");
		} else if (e.getSource().equals(btnProceed)) {
			proceedCardDetail();
		} else if (e.getSource().equals(btnAddAmount)) {
			((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard2");
		} else if (e.getSource().equals(btnRenew)) {
			// Renewal always starts on the private side; which card is shown depends on whether
			// business prices exist.
			isPrivateUser = true;
			if(isBusinessAmountAvailable){
				((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard5");
			}else{
				((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard3");
			}
		} else if (e.getSource().equals(btnNxt)) {
			((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard2");
			// The Mcard2 show above is replaced at once by the renewal card chosen here.
			isPrivateUser = true;
			if(isBusinessAmountAvailable){
				((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard5");
			}else{
				((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard3");
			}		} else if (e.getSource().equals(btnRenewRnw)) {
			rechargeAccount();
		} else if (e.getSource().equals(btnAddAmountRnw)) {
			((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard2");
		} else if (e.getSource().equals(btnCancelRnw)) {
			dispose();
		} else if (e.getSource().equals(btnAcdNxt)) {
			authenticate();
		} else if (e.getSource().equals(btnAcdCancel)) {
			dispose();
		} else if (e.getSource().equals(btnCancelCd1)) {
			dispose();
		} else if (e.getSource().equals(packageOptions[0])) {
			// A package radio click only re-records its position through getSelectedButton.
			setSelectedAmount();
		} else if (e.getSource().equals(packageOptions[1])) {
			setSelectedAmount();
		} else if (e.getSource().equals(packageOptions[2])) {
			setSelectedAmount();
		} else if (e.getSource().equals(packageOptions[3])) {
			setSelectedAmount();
		}
		else if (e.getSource().equals(packageOptions[4])) {
			((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard5");
			// packageOptions[4] is the private radio on the business card: after switching to
			// Mcard5, the business radio here is checked again so this card is right when next
			// shown.
			packageOptions[5].setSelected(true);
			isPrivateUser=true;
		} 
		else if (e.getSource().equals(altPackageOptions[0])) {
			setSelectedAmount();
		} else if (e.getSource().equals(altPackageOptions[1])) {
			setSelectedAmount();
		} else if (e.getSource().equals(altPackageOptions[2])) {
			setSelectedAmount();
		} else if (e.getSource().equals(altPackageOptions[3])) {
			setSelectedAmount();
		}
		//Is business user.
		else if (e.getSource().equals(altPackageOptions[5])) {
			((CardLayout) mainCards.getLayout()).show(mainCards, "Mcard6");
			// altPackageOptions[5] is the business radio on the private card: after switching to
			// Mcard6, the private radio there is re-checked, and isPrivateUser false makes
			// getSelectedButton and rechargeAccount use the business group and prices.
			altPackageOptions[4].setSelected(true);
			isPrivateUser=false;
		} 
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {

	}

	public void keyReleased(KeyEvent e) {

		// Only Enter acts: in the username or password field it logs in, and in the card or PIN
		// field it verifies the card.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource().equals(un) || e.getSource().equals(pw)) {
				authenticate();
			} else if (e.getSource().equals(cardNo) || e.getSource().equals(pinNo)) {
				verifyCardDetail();
			}
		}
	}
}
