/*
 * Shows the current user's entitlements in a plugin window: a hierarchical table over the shared
 * ExchangeEntitlementModel, where clicking a row expands it into a child table of window types,
 * with an account-expiry label above it. Setup runs through setStatus, which registers the window
 * for theming, takes its plugin ID, builds the UI through initUI and addExpireDate, sets the title
 * and subscribes to exchange-added events. closePlugin undoes the theme registration. The child
 * table and model fields are replaced on every expansion, so they refer only to the most recently
 * expanded row.
 */
package com.fenmetor.entitlements;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;

import config.AppConfig;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class EntitlementsWindow extends AbstractPlugin implements Themeable, DfnEventListener {

	HierarchicalTable table;
	/**
	 * createChildComponent replaces this on each row expansion, so it points only at the latest
	 * child table.
	 */
	HierarchicalTable childTable;
	private ExchangeEntitlementModel model;
	WindowTypeTableModel childModel;
	private JScrollPane scrollPane;
	/**
	 * Expiry dates arrive as month, day and year digits and are shown as day/month/year separated
	 * by slashes.
	 */
	private String inputDateFormat = "MMddyyyy";
	private String displayDateFormat = "dd/MM/yyyy";

	@Override
	public void applyTheme() {
		try {
			super.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);
			EntitlementsTableRenderer.applyTheme();
		} catch (Exception e) {
			DFNLogger.error(EntitlementsWindow.class, "[applyTheme()]", e);
		}
	}

	public void setStatus(Object[] status) {
		Theme.getSharedInstance().registerComponent(this);
		// status[1] must hold a base-10 integer string, otherwise parseInt throws and the UI is
		// never built.
		setPluginId(Integer.parseInt(status[1].toString()));
		initUI();
		setTitle(getTitle());
		GUISettings.applyOrientation(this);
		// Subscribes to EXCHANGE_ADDED, though eventOccurred below has an empty body.
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}

	private final void initUI() {
		// One growing column; row 1 keeps its preferred height for the expiry label and row 2
		// grows to hold the table.
		setLayout(new FormLayout("fill:pref:grow", "pref,fill:pref:grow"));
		table = new HierarchicalTable();
		model = ExchangeEntitlementModel.getSharedInstance();

		table.setModel(model);
		table.setDefaultCellRenderer(new EntitlementsTableRenderer());
		table.setShowVerticalLines(false);
		table.setShowHorizontalLines(false);
		table.setDragEnabled(false);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setSortable(false);
		table.setShowGrid(false);
		table.getTableHeader().setResizingAllowed(true);
		table.setColumnAutoResizable(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setIntercellSpacing(new Dimension(0, 0));
		table.setFocusable(false);
		table.setSingleExpansion(false);
		table.setShowVerticalLines(false);
		table.setShowHorizontalLines(false);
		// No column carries the expand icon, so rows are opened and closed by the click listener
		// added next.
		table.setHierarchicalColumn(-1);
		table.setMouseEnabled(false);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent e) {
				// Swing selects the row on press, before the click arrives, so this toggles the
				// row just clicked, opening or closing its child table.
				table.toggleRow(table.getSelectedRow());

			}
		});
		table.setPreferredScrollableViewportSize(new Dimension(
				0, 300));
		table.setComponentFactory(new HierarchicalTableComponentFactory() {
			

			@Override
			public Component createChildComponent(HierarchicalTable owner, Object value, int row) {

				// Column index -1 is read as the row's name and cast to String; the localized
				// common-features label is swapped for the key "SYS" so the child model and
				// renderer receive that code instead.
				String s = (String) table.getModel().getValueAt(row, -1);
				if (s.equalsIgnoreCase(Language
						.getString("ENTITLEMENTS_COMMON_FEATURES"))) {
					s = "SYS";
				}
				childModel = new WindowTypeTableModel(table, s);
				childTable = new HierarchicalTable(childModel);
				childTable.setDefaultCellRenderer(new WindowTypeCellRenderer(s, childModel));
				childTable.setLoadSelectionOnTableDataChanged(true);

				childTable.setIntercellSpacing(new Dimension(0, 0));
				childTable.setShowVerticalLines(false);
				childTable.setShowHorizontalLines(false);
				return childTable;
			}

			// Empty, so nothing is released when a row collapses.
			@Override
			public void destroyChildComponent(HierarchicalTable owner, Component component, int row) {
			}
		});
		scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Adds the expiry label at row 1 before the table goes into row 2.
		addExpireDate();
		add(scrollPane, CC.xy(1, 2));
	}

	/**
	 * Prefers the trade user's expiry date and falls back to the user expiry date. When both are
	 * null or empty, or the date fails to parse, no label is added and row 1 stays empty.
	 */
	public void addExpireDate() {
		Object expireDate = null;
		String tradeUserExireDate;

		if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getTradeUserExpiryDate())) {
			tradeUserExireDate = ProUser.getSharedInstance().getTradeUserExpiryDate();
		} else {
			tradeUserExireDate = ProUser.getSharedInstance().getUserExpireDate();
		}
		if (!SharedMethods.isNullOrEmptyString(tradeUserExireDate)) {

			SimpleDateFormat inputDateFormat1 = new SimpleDateFormat(inputDateFormat);
			SimpleDateFormat displayDateFormat1 = new SimpleDateFormat(displayDateFormat);
			try {
				String accountExpireDate;
				if (AppConfig.isRiyadCap()) {
					accountExpireDate = Language.getString("MSG_MUBASHER_SUBSCRIPTION_EXPIRE_DATE");
				} else {
					accountExpireDate = Language.getString("MSG_ACCOUNT_EXPIRE_DATE");
				}

				// Replaces every literal [DAY] in the message with the reformatted date; the
				// brackets are escaped because replaceAll takes a regex.
				accountExpireDate = accountExpireDate.replaceAll("\\[DAY\\]",
						displayDateFormat1.format(inputDateFormat1.parse((String) tradeUserExireDate.toString())));
				expireDate = new JLabel(accountExpireDate);
				add((Component) expireDate, CC.xy(1, 1));
			} catch (ParseException e) {
			}
		}
	}

	@Override
	public void eventOccurred(DfnEvent dfnEvent, Object object) {

	}

	@Override
	public Object[] getStatus(StatusInvokeType type) {
		// Returns null, so this window saves no status of its own.
		return null;
	}

	@Override
	public int getComponentWidth() {
		return 400;
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/entitlements.gif");
	}

	/**
	 * Ignores the given title and builds the title from the user name.
	 */
	@Override
	public void setTitle(String title) {
		super.setTitle(Language.getString("ENTITLEMENTS") + " " + Language.getString("ENTITLEMENT_FOR")
				+ " " + ProUser.getSharedInstance().getUserName());
	}

	@Override
	public void exitThread() {

	}

	@Override
	public void cleanUpData() {

	}

	@Override
	/**
	 * Adds this window to the right-click menu.
	 */

	public void init() {
		addToRightClickMenu();
		DFNLogger.log(EntitlementsWindow.class, "EntitlementsWindow init called");
	}

	@Override
	/**
	 * Creates a new instance sharing this instance's beans, with the given plugin ID.
	 * @param newID
	 * @return new instance
	 */
	public AbstractPlugin createFreshCopy(String newID, String strInInputStream) {
		// The copy is only constructed here; its UI is built when setStatus runs on it.
		AbstractPlugin plugin = new EntitlementsWindow();
		DFNLogger.log(EntitlementsWindow.class, "EntitlementsWindow fresh copy called");
		plugin.setBeans(getPluginBean(), getConfigBean());
		plugin.getPluginBean().setPluginID(newID);
		return plugin;
	}

	@Override
	public boolean isLinkable() {
		return false;
	}

	@Override
	public boolean isInvokable() {
		return false;
	}

	@Override
	public boolean isPrintable() {
		return false;
	}
	@Override
	public boolean closePlugin() {
		// Undoes the theme registration made in setStatus before the base class closes the window.
		Theme.getSharedInstance().unRegisterComponent(this);
		return super.closePlugin();
	}
}
