/*
 * Lists per-date trade history files for a chosen exchange and downloads them, keeping the lists
 * in HistoryDataManager3 and showing them through the inherited table model. getTradeFilesList
 * fetches each exchange's list on a background thread, processFiles parses each JSON reply into
 * DownloadFile objects, and updateFileList loads the combo box's exchange into the table. download
 * and customDownload start transfers from a worker thread. HistoryDataHelper notifications reach
 * update(Observable, Object), which applies them to the row held in the static row field.
 */
package com.fenmetor.downloadmanager.historicaltimeandsales;

import com.fenmetor.downloadmanager.DownloadPlugin;
import com.fenmetor.downloadmanager.DownloaderUI;
import com.fenmetor.downloadmanager.FileListTableModel;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;
import com.fenmetor.pro.marketdata.historydata.FileNameComparator;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.shared.DfnStringTokenizer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.RequestConfig;
import com.mubasher.mmdi.webcontent.downloadmanager.HttpDownloader;
import com.mubasher.mmdi.webcontent.historydata.HistoryDataConnection;
import com.mubasher.mmdi.webcontent.historydata.IHistoryDataConnection;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TradeDownloaderUI extends DownloaderUI implements DfnObserver {

	/**
	 * These fields are static, so every instance shares them: self is the latest instance and the
	 * observer given to HistoryDataHelper, isDownloading signals between the two notify threads,
	 * and row is the table row that notifications are applied to.
	 */
	static TradeDownloaderUI self;
	static boolean isDownloading = false;
	static int row = 0;
	/**
	 * Set true when the transfer call in downloadTradeHistory returns, which ends the polling
	 * loop; it is volatile so that the other thread sees the change.
	 */
	private volatile boolean notifyDone = false;

	/**
	 * Each call builds a new instance and replaces self, and later download runs register that
	 * instance as observer.
	 */
	public static TradeDownloaderUI getInstance() {
		self = new TradeDownloaderUI();
		return self;
	}

	/**
	 * init runs first because it sets selectedExchange, which createUI needs to load the trades
	 * list; registering with HistoryDataManager3 lets FILES_UPDATED reach update(DfnObservable,
	 * Object).
	 */
	private TradeDownloaderUI() {
		Theme.getSharedInstance().registerComponent(this);
		HistoryDataManager3.addObserver(this);
		this.init();
		this.createTableObject();
		this.createUI(HistoryDataManager3.getTradeFilesList(selectedExchange));
		this.populateExchanges();

		btnDownload.setText(Language.getString("HISTORICAL_TNS_DOWNLOAD_SELECTED_DATES"));
		lblTitle.setText(Language.getString("DM_DOWNLOAD_SPECIFIC_DATES"));

	}

	private final void init() {
		HistoryDataManager3.initTrades();
		selectedExchange = HistoryDataManager3.getSelectedExchange(HistoryDataType.TRADES);
	}

	protected void createTableObject() {
		tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("DOWNLOAD_MANAGER_DTF");
	}

	public void populateVariables() {
		btnDownload.setText(Language.getString("HISTORICAL_TNS_DOWNLOAD_SELECTED_DATES"));
		try {
			// The sorted list's last name is parsed with DATE_FORMAT for the option label; an
			// empty list or an unparsable name throws, and the label falls back to the generic
			// message.
			List<DownloadFile> list = HistoryDataManager3.getTradeFilesList(selectedExchange);
			Collections.sort(list, FileNameComparator.getSharedIns());
			Date date = Constants.DATE_FORMAT.parse(list.get(list.size() - 1).getFileName());
			String lastDate1 = Constants.VIEW_DATE_FORMAT.format(date);
			downloadOptionLabel.setText(String.format(Language.getString("HISTORICAL_TNS_DOWNLOAD_OPTION"), lastDate1));
		} catch (Exception e) {
			downloadOptionLabel.setText(Language.getString("HISTORICAL_TNS_DOWNLOAD_MESSAGE"));
		}
		updateDownloadStatus();
	}

	protected void rearrangeColumns() {
		// There is one header group each for the checkbox, date and size columns, and one status
		// group over status, progress, view and export; the casts below require a
		// NestedTableHeader.
		TableColumnGroup group = new TableColumnGroup(Language.getString("CHECK_BOX"));
		TableColumnGroup group1 = new TableColumnGroup(Language.getString("HISTORICAL_TNS_DATE"));
		TableColumnGroup group2 = new TableColumnGroup(Language.getString("HISTORICAL_TNS_SIZE"));
		TableColumnGroup group3 = new TableColumnGroup(Language.getString("HISTORICAL_TNS_STATUS"));

		group.add(table.getTable().getColumn("CHK"));
		group1.add(table.getTable().getColumn("DATE"));
		group2.add(table.getTable().getColumn("SIZE"));
		group3.add(table.getTable().getColumn("STATUS"));
		group3.add(table.getTable().getColumn("PROGRESS"));
		group3.add(table.getTable().getColumn("VIEW"));
		group3.add(table.getTable().getColumn("EXPORT"));

		((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(group);
		((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(group1);
		((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(group2);
		((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(group3);
	}


	public void updateFileList() {
		if (cmbexchange != null) {
			selectedExchange = (String) ((KeyValue) cmbexchange.getSelectedItem()).getKey();
			tableModel.setDataObjList(HistoryDataManager3.getTradeFilesList(selectedExchange));
			tableModel.fireTableDataChanged();
		}
	}

	@Override
	protected void updateDownloadStatus() {
		List list = HistoryDataManager3.getTradeFilesList(selectedExchange);
		DownloadFile f = null;
		// Counts files from the start until the first whose download value is 0, 2 or 3, leaving f
		// at the last counted file; any other value, 4 included, counts.
		int downloadedCount = 0;
		if (list.size() > 0) {
			f = (DownloadFile) list.get(0);
			for (Object o : list) {
				DownloadFile df = (DownloadFile) o;
				if (df.getDownload() == 0 || df.getDownload() == 2 || df.getDownload() == 3)
					break;
				else {
					f = df;
					downloadedCount++;
				}
			}
			// Example: values 1, 1, 0, 1 stop at index 2 with a count of 2 and f at index 1, so
			// that file's date is shown; when nothing stops the loop, f is the last file and the
			// completed message is shown.
			if (f.equals(list.get(list.size() - 1))) {
				showDownloadCompleted(Language.getString("HISTORICAL_TNS"));
			} else {
				try {
					Date date = Constants.DATE_FORMAT.parse(f.getFileName());
					String lastDownloadedDate = Constants.VIEW_DATE_FORMAT.format(date);
					downloadStatusLabel.setText(String.format(Language.getString("DOWNLOAD_OPTION_DOWNLOAD_TNS_STATUS"), Language.getString("HISTORICAL_TNS"), lastDownloadedDate));
				} catch (Exception e) {
				}
			}
		}
		// A count of 0, from an empty list or from a first file valued 0, 2 or 3, overrides what
		// the branches above wrote.
		if (downloadedCount == 0) {
			downloadStatusLabel.setText(Language.getString("DOWNLOAD_OPTION_DOWNLOAD_TNS_NO_DATA_STATUS"));
		}
	}


	public void download() {
		new Thread(new Runnable() {
			public void run() {
				row = 0;
				int count = table.getTable().getRowCount();
				FileListTableModel tbModel;
				DownloadFile f;
				for (int i = 0; i < count; i++) {
					tbModel = tableModel;
					f = tbModel.getFileListItem(i);
					// The first pass marks every checked file not valued 1 with 2 in the manager
					// list, so the whole batch shows that state before any transfer starts.
					if ((f.isChecked()) && f.getDownload() != 1) {
						HistoryDataManager3.getTradeFilesList(selectedExchange).get(i).setDownload((short) 2);
					}
				}
				for (int i = 0; i < count; i++) {
					row = i;
					f = HistoryDataManager3.getTradeFilesList(selectedExchange).get(i);
					if ((f.isChecked()) && f.getDownload() != 1) {
						DownloadFile downloadFile = ((FileListTableModel) table.getModel()).getFileListItem(i);
						// row is set before each start so that notifications land on it; a file
						// valued 0, 2 or 3 goes to 4 with zero progress and is passed to
						// downloadTradesBacklog, with self registered as observer each time.
						if (downloadFile.isChecked() && (downloadFile.getDownload() == 0 ||
								downloadFile.getDownload() == 2 || downloadFile.getDownload() == 3)) {
							HistoryDataManager3.getTradeFilesList(selectedExchange).get(i).setDownload((short) 4);
							HistoryDataManager3.getTradeFilesList(selectedExchange).get(i).setProgress(0);
							tableModel.fireTableDataChanged();
							HistoryDataHelper.getSharedInstance().addObserver(self);
							HistoryDataHelper.getSharedInstance().downloadTradesBacklog(selectedExchange, downloadFile.getFileName());
						}
					}
				}
			}
		}, "Download Trade History").start();
	}


	public void getTradeFilesList() {

		// The fetch is skipped once HistoryDataManager3 reports it as requested. Exchanges are
		// sorted and requested one at a time, and a failure for one exchange is logged before the
		// loop moves to the next.
		if (!HistoryDataManager3.isRequested()) {
			new Thread(new Runnable() {
				public void run() {
					HistoryDataManager3.setRequested(true);
					IHistoryDataConnection conn = new HistoryDataConnection();
					RequestConfig config = new RequestConfig();
					config.setMetaDataRequired(true);
					config.setHeaderRequired(true);
					String json;
					List<String> exchanges = ProUser.getSharedInstance().getExchangeDetails();
					Collections.sort(exchanges);
					for (String exchange : exchanges) {
						try {
							json = conn.requestHistoryFiles(config, exchange, "", "DTF").getPayload().getRawBuffer();
							processFiles(json, exchange);
						} catch (Exception e) {
							DFNLogger.error(TradeDownloaderUI.class, "", e);
							DFNLogger.debug(TradeDownloaderUI.class, "Exception in getTradeFilesList | " + e);
						}
					}

				}
			}, "Get Trade Files List ").start();
		}
	}

	public void processFiles(String json, String exchange) {
		if (json == null) return;
		JsonParser parser = new JsonParser();
		JsonObject rootObj = (JsonObject) parser.parse(json);
		// Parsing continues only when the first |-separated token of STAT.DTF is 200; a missing
		// key or a non-numeric token throws out of the method.
		int status = Integer.parseInt(new DfnStringTokenizer(rootObj.getAsJsonObject("STAT").get("DTF").getAsString(), "|").nextToken());
		if (status == 200) {
			DfnStringTokenizer header = new DfnStringTokenizer(rootObj.getAsJsonObject("HED").get("DTF").getAsString(), "|");
			List<String> headerList = new ArrayList<String>();
			while (header.hasMoreTokens()) {
				headerList.add(header.nextToken());
			}
			JsonArray files = rootObj.getAsJsonObject("DAT").getAsJsonArray("DTF");
			DownloadFile df;
			DfnStringTokenizer token;
			List<DownloadFile> fileList = new ArrayList<DownloadFile>();
			for (JsonElement file : files) {
				df = new DownloadFile();
				token = new DfnStringTokenizer(file.getAsString(), "|");
				// HED.DTF sets the field order for each DAT.DTF entry, and a token is taken only
				// for a TYPE, NAME, SIZE or MD5 header. Example: header TYPE|NAME|SIZE|MD5 with
				// entry a|b|12|c gives type a, name b, size 12 and md5 c.
				for (String head : headerList) {
					if (head.equalsIgnoreCase("TYPE"))
						df.setFileType(token.nextToken());
					if (head.equalsIgnoreCase("NAME"))
						df.setFileName(token.nextToken());
					if (head.equalsIgnoreCase("SIZE"))
						df.setSize(Integer.parseInt(token.nextToken()));
					if (head.equalsIgnoreCase("MD5"))
						df.setMd5(token.nextToken());
				}
				fileList.add(df);
			}
			// Stores the list under its exchange, then reloads the table, which shows only the
			// selected exchange.
			HistoryDataManager3.addToMap(exchange, fileList);
			updateFileList();
		}
	}

	// backlog specific
	public void customDownload() {
		new Thread(new Runnable() {
			public void run() {
				// Unlike download, this ignores the checkboxes: each row whose manager value is
				// not 1 and whose table value is 0, 2 or 3 is set to 4 with zero progress and
				// started, with row kept in step.
				row = 0;
				int count = table.getTable().getRowCount();
				DownloadFile df;
				for (int i = 0; i < count; i++) {
					row = i;
					df = HistoryDataManager3.getTradeFilesList(selectedExchange).get(i);
					if (df.getDownload() != 1) {
						DownloadFile downloadFile = ((FileListTableModel) table.getModel()).getFileListItem(i);
						if (downloadFile.getDownload() == 0 ||
								downloadFile.getDownload() == 2 || downloadFile.getDownload() == 3) {
							HistoryDataManager3.getTradeFilesList(selectedExchange).get(i).setDownload((short) 4);
							HistoryDataManager3.getTradeFilesList(selectedExchange).get(i).setProgress(0);
							tableModel.fireTableDataChanged();
							HistoryDataHelper.getSharedInstance().addObserver(self);
							HistoryDataHelper.getSharedInstance().downloadTradesBacklog(selectedExchange, downloadFile.getFileName());
						}
					}
				}
			}
		}, "Download Trade History").start();
	}

	protected void addPeriodSelectionPanel() {
		HistoryDataManager3.getTradeFilesList(selectedExchange);
		downloadOptionLabel = new JLabel();
		btnCustomDownload.setText(Language.getString("HISTORICAL_TNS_DOWNLOAD_BUTTON"));
		JPanel panelTop = new JPanel(new FormLayout("5dlu,fill:pref,5dlu:grow", "2dlu,fill:pref,0"));
		JPanel panel = new JPanel(new FormLayout("160,fill:pref,5dlu:grow", "2dlu,fill:pref,2dlu"));
		panelTop.add(downloadOptionLabel, CC.xy(2, 2));
		panel.add(btnCustomDownload, CC.xy(2, 2));
		downloadOptionPanel = new JPanel(new BorderLayout());
		downloadOptionPanel.add(panelTop, BorderLayout.CENTER);
		downloadOptionPanel.add(panel, BorderLayout.SOUTH);
		this.add(downloadOptionPanel);
	}

	public void setParentPlugin(DownloadPlugin parent) {
		this.parent = parent;
	}

	public DfnTable getTable() {
		return table;
	}

	public String getSelectedExchange() {
		return selectedExchange;
	}

	public boolean downloadTradeHistory(final String exchangeG, final String date, final int lastDownloadedBytes, int row) {

		// Starts the progress thread before the blocking transfer and sets notifyDone once the
		// transfer returns; an MMDIException yields false. The row parameter here hides the static
		// field.
		final boolean[] result = new boolean[1];
		final IHistoryDataConnection conn = new HistoryDataConnection();
		RequestConfig config = new RequestConfig();
		// Cleared before the thread starts, because a true value left by an earlier call would end
		// its loop after one pass.
		notifyDone = false;
		startNotifyThread(conn, row);
		config.setMetaDataRequired(true);
		config.setHeaderRequired(true);

		try {
			result[0] = conn.downloadHistoryData(config, exchangeG, "65", date, "0", lastDownloadedBytes);
		} catch (MMDIException e) {
			result[0] = false;
		}
		notifyDone = true;
		return result[0];
	}

	private final void startNotifyThread(final IHistoryDataConnection connection, final int row) {

		// downloadTradeHistory always passes a new connection, so calls from there only run the
		// polling branch.
		if (connection != null) {
			new Thread(new Runnable() {
				public void run() {
					// Polls every 2 ms until progress reaches 99, column 3 shows state 1 or the
					// download call returns;
					// isDownloading tells the fallback thread below to stop.
					do {
						isDownloading = true;
						setProgress(connection.getTradeFileDownloadingProgress(), row);
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							DFNLogger.error(TradeDownloaderUI.class, "", e);
						}
					} while (!notifyDone && getProgress(row) < 99 && (short) tableModel.getValueAt(row, 3) != 1);
					isDownloading = false;
				}
			}, "download Notify Thread").start();
		} else {
			// without a connection, advance the progress in fixed steps
			new Thread(new Runnable() {
				public void run() {
					// Writes 0, 1, 2 and so on, one value every 3 seconds; with no other signal it
					// stops after writing 15, about 45 seconds in.
					int i = 0;
					isDownloading = false;
					while (true) {
						setProgress(i, row);
						System.out.println("setProgress = " + i);
						i++;
						if (getProgress(row) >= 15 || (short) tableModel.getValueAt(row, 3) == 1 || isDownloading) {
							return;
						}
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							DFNLogger.error(TradeDownloaderUI.class, "", e);
						}
					}
				}
			}, "download Notify Thread").start();
		}
	}

	/**
	 * Writes progress both into the row's DownloadFile and into column 4, then fires a one-cell
	 * update; it does nothing while tableModel is null.
	 */
	final void setProgress(int progress, int row) {
		if (tableModel != null) {
			((FileListTableModel) table.getModel()).getFileListItem(row).setProgress(progress);
			tableModel.setValueAt(progress, row, 4);
			tableModel.fireTableCellUpdated(row, 4);
		}
	}

	final int getProgress(int row) {
		if (tableModel != null) {
			return ((FileListTableModel) table.getModel()).getFileListItem(row).getProgress();
		}
		return 0;
	}

	public void update(Observable o, Object arg) {
		// Only an HttpDownloader in the third element whose URL contains trades is applied, always
		// to the static row; any other type there is logged.
		Object[] obj = (Object[]) arg;
		try {
			HttpDownloader d = (HttpDownloader) obj[2];
			if (d.getURL().contains("trades")) {
				tableModel.getFileListItem(row).setProgress(d.getProgress());
				// Downloader states 1, 2, 3 and 4 become download values 4, 2, 1 and 3; any other
				// state keeps the current value.
				switch (d.getState()) {
					case 1:
						tableModel.getFileListItem(row).setDownload((short) 4);
						break;
					case 2:
						tableModel.getFileListItem(row).setDownload((short) 2);
						break;
					case 3:
						tableModel.getFileListItem(row).setDownload((short) 1);
						break;
					case 4:
						tableModel.getFileListItem(row).setDownload((short) 3);
						break;
				}
				tableModel.fireTableDataChanged();
				// Every state except 1 triggers saveTNS for the upper-cased exchange.
				if (d.getState() != 1)
					HistoryDataManager3.saveTNS(d.getExchange().toUpperCase());
			}
		} catch (ClassCastException e) {
			DFNLogger.error(TradeDownloaderUI.class, "", e);
		}
	}


	public void update(DfnObservable dfnObservable, Object obj) {
		// obj must be non-null, and only the FILES_UPDATED message reloads the table.
		if (obj.toString().equals("FILES_UPDATED")) {
			updateFileList();
		}
	}

}
