/*
 * A desktop plugin window that shows the history analyzer table under a symbol search field.
 * setStatus restores state from JSON or from the default state, then builds the components and
 * table and registers a HAPluginStatusObject with HASharedStore; the model's rows come from that
 * status object's list. Choosing a symbol sends requests and adds a new HARecord with its history
 * request to the shared store. getStatus turns the status object back into JSON with the fonts and
 * frame size. closePlugin undoes the registrations. The table, model and status object exist only
 * after setStatus has run.
 */
package com.fenmetor.historyanalyzer;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.historyanalyzer.HAPluginStatusObject.StatusObject;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class HistoryAnalyzerPlugin extends AbstractPlugin implements Themeable, SymbolSearchEventListener {

	/**
	 * Used as the size when no default state supplies a positive width or height.
	 */
	private int                         WIDTH            = 850;
	private int                         HEIGHT           = 350;
	private boolean                     isActive         = true;
	private DfnTableObject              tableObject;
	HistoryAnalyzerTable                table;
	private HistoryAnalyzerModel        model;
	private HAPluginStatusObject        statusObj;
	private HAPluginStatusObject.StatusObject defaultState;
	private SymbolSearchUI              symbolSearchField;

	/**
	 * The order matters: initComponents creates the search field that createTable lays out, and
	 * register needs the model and table that createTable builds.
	 */
	private final void initialize(HAPluginStatusObject.StatusObject statusObject) {

		if (statusObject != null) {
			this.tableObject = statusObject.getTableObject();
		}
		initComponents();
		createTable();
		register();
	}

	private final void initComponents() {
		symbolSearchField = new SymbolSearchUI();
		symbolSearchField.addSymbolEventListener(this);
		this.setLayout(new BorderLayout());

	}

	private final void createTable() {

		// Used when the restored status carried no table definition, including when no status
		// object was given at all.
		if (tableObject == null) {
			tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("HISTORY_ANALYZER_TABLE");
		}
		
		model = new HistoryAnalyzerModel(tableObject);
		table = new HistoryAnalyzerTable(tableObject, model,this);
		
		table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JScrollPane scrollPane = new JScrollPane(table);
		this.add(scrollPane, BorderLayout.CENTER);
		
		// The search field sits in column 2, row 2 of a four-column, three-row form, padded by
		// small gaps.
		JPanel searchField = new JPanel(new FormLayout("2dlu,105dlu,fill:pref,2dlu", "1dlu,18dlu,1dlu"));
		searchField.add(symbolSearchField, CC.xy(2, 2));

		this.add(scrollPane, BorderLayout.CENTER);
		this.add(searchField, BorderLayout.NORTH);
		
		// The table is refreshed every two seconds, and closePlugin removes this registration.
		addUpdatableTable(ThreadTypes.TWO_SECONDS, table);
		table.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double left click opens a detail quote window for the row's symbol and
				// exchange, read through virtual columns -8 and -3. Clicks on the from/to date
				// columns are skipped, because those cells are editable.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					String symbol = "", exchange = "";
					int viewRow = table.getTable().getSelectedRow();
					symbol = table.getTable().getModel().getValueAt(viewRow, -8).toString();
					exchange = table.getTable().getModel().getValueAt(viewRow, -3).toString();
					TableColumn tc = table.getTable().getTableHeader().getColumnModel().getColumn(table.getTable().getSelectedColumn());

					if (!(tc.getHeaderValue().equals(Language.getString("HA_FROM_DATE")) || tc.getHeaderValue().equals(Language.getString("HA_TO_DATE")))) {
						AbstractPlugin openNewPluginWindow = openNewPluginWindow("ID_DETAIL_QUOTE", null);
						openNewPluginWindow.reload(exchange, symbol);
						GoogleAnalyticsUpdater.getSharedInstance().addTag(openNewPluginWindow.getPluginName());
					}
				}
			}
		});
	}
	
	/**
	 * The model is given the list from statusObj.getDataList(), so the table's rows belong to the
	 * status object registered in the shared store.
	 */
	private final void register() {
		statusObj = new HAPluginStatusObject(getPluginId());
		statusObj.setModel(model);
		model.setHADataList(statusObj.getDataList());
		statusObj.setTable(table);
		HASharedStore.getSharedInstance().register(statusObj);
	}
	
	@Override
	public boolean closePlugin() {
		// Tear-down mirrors setup: theme registration from setStatus, then the table, the
		// shared-store entry and the two-second refresh from createTable and register.
		Theme.getSharedInstance().unRegisterComponent(this);
		table.finalizeTable();
		HASharedStore.getSharedInstance().unRegister(statusObj);
		removeUpdatableTable(ThreadTypes.TWO_SECONDS, table);
		return super.closePlugin();
	}

	@Override
	public AbstractPlugin createFreshCopy(String pluginID, String initData) {
		// The copy shares this plugin's beans but gets the new plugin id.
		HistoryAnalyzerPlugin historyAnalyzerPlugin = new HistoryAnalyzerPlugin();
		historyAnalyzerPlugin.setBeans(getPluginBean(), getConfigBean());
		historyAnalyzerPlugin.getPluginBean().setPluginID(pluginID);
		DFNLogger.log(HistoryAnalyzerPlugin.class, "History Analyzer is loading");
		// The copy loads defaults only when the workspace supplied no default state for the new id.
		historyAnalyzerPlugin.defaultState = (StatusObject) WorkspaceContext.getDefaultState(pluginID);
		if (historyAnalyzerPlugin.defaultState == null) {
			historyAnalyzerPlugin.loadDefaultConfiguration();
		}
		return historyAnalyzerPlugin;
	}

	@Override
	public int getComponentHeight() {
		return HEIGHT;
	}

	@Override
	public int getComponentWidth() {
		return WIDTH;
	}

	public void eventOccurred(DfnEvent dfnEvent, Object object) {
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return (Theme.getImageIcon("rightclick/historyanalyser.gif"));
	}

	@Override
	public void init() {
		DFNLogger.log(HistoryAnalyzerPlugin.class, "[init()]");
		addToRightClickMenu();
	}

	@Override
	public void setActiveOnRoot(boolean isActive) {
		this.isActive = isActive;
	}

	@Override
	public boolean isActiveOnRoot() {
		return isActive;
	}

	@Override
	public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
		super.setBeans(pluginBean, configBean);
	}

	@Override
	public void setStatus(Object[] status) {
		// This registration is paired with the unregister call in closePlugin.
		Theme.getSharedInstance().registerComponent(this);
		HAPersistenceService.retrieve();
		StatusObject statObj = null;
		try {
			// status[1] holds the plugin id and status[0] the JSON status object. Malformed JSON
			// is logged and leaves statObj null.
			if (status != null && status.length > 0) {
				if (status[1] != null) {
					setPluginId(Integer.parseInt(status[1].toString()));
				}
				if (status[0] != null && !SharedMethods.isNullOrEmptyString(status[0].toString())) {
					try {
						statObj = new Gson().fromJson((String) status[0], StatusObject.class);
					} catch (JsonSyntaxException e) {
						DFNLogger.error(HistoryAnalyzerPlugin.class, "[setStatus()]", e);
					}
				}
			}
		} catch (Exception e) {
			DFNLogger.error(HistoryAnalyzerPlugin.class, "[setStatus()]", e);
		}
		// defaultState may itself be null, and then createTable loads the shared table definition.
		if (statObj == null) {
			statObj = defaultState;
		}
		initialize(statObj);
		GUISettings.applyOrientation(this);
	}

	@Override
	public void cleanUpData() {

	}

	@Override
	public void exitThread() {

	}

	@Override
	public Object[] getStatus(StatusInvokeType invokeType) {
		try {
			// Fonts and frame size are copied onto the status object before it is serialised. Any
			// exception, including one from statusObj still being null, makes this method return
			// null.
			StatusObject statObj = statusObj.getStatusObject();
			statObj.getTableObject().setBodyFontStr(FontChooser.fontToString(table.getFont()));
			statObj.getTableObject().setHeaderFontStr(FontChooser.fontToString(table.getTableHeader().getFont()));
			if (this.parentComponentObject instanceof DesktopFrame) {
				statObj.setWidth(((DesktopFrame) this.parentComponentObject).getWidth());
				statObj.setHeight(((DesktopFrame) this.parentComponentObject).getHeight());
			}
			
			// The persistence service commits before the status string is returned.
			HAPersistenceService.commit();
			return new Object[] { new Gson().toJson(statObj) };
		}catch (Exception e) {
		}
		return null;
	}

	@Override
	public void loadDefaultConfiguration() {
		// The default JSON comes from the workspace custom-settings component with the plugin's
		// default name. Its table columns are merged with the shared HISTORY_ANALYZER_TABLE
		// definition, and the result is stored as the default state for this plugin's id.
		if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
			String jsonStatusObj = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
			if (!SharedMethods.isNullOrEmptyString(jsonStatusObj)) {
				try {
					defaultState = new Gson().fromJson(jsonStatusObj, StatusObject.class);
					if (defaultState.getTableObject() != null) {
						DfnTableObject tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("HISTORY_ANALYZER_TABLE");
						DfnTableObject object = SharedMethods.mergeTableColumns(defaultState.getTableObject(), tableObject);
						defaultState.setTableObject(object);
					}
					WorkspaceContext.setDefaultState(getId(), defaultState);
				} catch (JsonSyntaxException e) {
					DFNLogger.error(HistoryAnalyzerPlugin.class, "[loadDefaultConfiguration()]", e);
				}
			}
		}
	}

	@Override
	public int getDefaultComponentWidth() {
		// Only a positive width counts; zero or a negative width falls back to 850.
		if (defaultState != null && defaultState.getWidth() > 0) {
			return defaultState.getWidth();
		}
		return getComponentWidth();
	}

	@Override
	public int getDefaultComponentHeight() {
		// Only a positive height counts; zero or a negative height falls back to 350.
		if (defaultState != null && defaultState.getHeight() > 0) {
			return defaultState.getHeight();
		}
		return getComponentHeight();
	}

	@Override
	public void fireSymbolChanged(final SymbolSearchObject symbolSearchObject) {
		// The message is logged under the HATableResourceHandler class.
		DFNLogger.log(HATableResourceHandler.class, "Adding symbol " + symbolSearchObject.getSymbolKey());

		// The requests and the record creation run later on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				try {
					table.getResourceHandler().sendRequests(symbolSearchObject);

					// create a new Historyanalyzer record for the stock added
					StockDataStore instance = (StockDataStore) DataStoreContext.get(3);
					Stock stock = instance.get(symbolSearchObject.getSymbolKey());

					HARecord record = new HARecord(stock);
					// The date range of the history request comes from the new record's own
					// FROM_DATE and TO_DATE millisecond values.
					Date fromDate = new Date(record.getLongValue("FROM_DATE")) ; 
					Date todate   = new Date(record.getLongValue("TO_DATE")) ; 
					
					table.getResourceHandler().sendHistoryRequest(fromDate, todate, record);
					HASharedStore.getSharedInstance().addRecord(record);
				} catch (Exception e) {
					// If any earlier step throws, the record is not added to the shared store and
					// the error is only logged.
					DFNLogger.error(this.getClass(), "[fireSymbolChanged()]", e);
				}
			}
		});
	}

	@Override
	public boolean isLinkable(){
		return false;
	}
	
	@Override
	public boolean isInvokable(){
		return false;
	}

	@Override
	public boolean isTableColumnsAutoResizable() {
		return true;
	}
	
	@Override
	public void applyTheme() {
		// The whole component tree is refreshed for the new look, then the base class's theme
		// handling runs.
		SwingUtilities.updateComponentTreeUI(this);
		super.themechanged();
	}
	
	@Override
	public JComponent getPreviewComponent() {
	    // The table itself serves as the preview component.
	    return table;
	}
}
