package com.fenmetor.pro.ninjatrader;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.menubar.TopMenuBar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * Socket server that serves symbol, quote and history requests from NinjaTrader.
 */

public class NinjaSocketServer {
	private ServerSocket serverSocket;
	Socket clientSocket;
	InputStream inputStream;
	private OutputStream outputStream;
	private static final int PORT = 9426;
	private volatile boolean authenticated;

	private static NinjaSocketServer instance;

	public static void main(String[] args) {
		NinjaSocketServer server = new NinjaSocketServer();
		server.startServer();
	}

	private NinjaSocketServer() {

	}

	public static NinjaSocketServer getNinjaSocketServer() {
		if (instance == null) {
			instance = new NinjaSocketServer();
		}

		return instance;
	}

	private static final String TOKEN_START = "\u0002";
	private static final String TOKEN_END = "\u0003";

	public void startServer() {
		try {
			serverSocket = new ServerSocket(PORT);
			DFNLogger.log(NinjaSocketServer.class, "ninjaSocketServer started...");
			DFNLogger.log(NinjaSocketServer.class, "Waiting for client request...");
			authenticated = false;
			clientSocket = serverSocket.accept();
			inputStream = clientSocket.getInputStream();
			outputStream = clientSocket.getOutputStream();
			startReadThread();

			DFNLogger.log(NinjaSocketServer.class, "break server listening...");

		} catch (IOException e) {

			DFNLogger.error(NinjaSocketServer.class, " error | startServer() ...", e);
		}

	}

	public boolean isSocketServerClosed() {
		if (serverSocket == null) {
			return true;
		} else
			return serverSocket.isClosed();
	}

	public void disconnect() {
		try {
			NinjaDataStore.getDataStore().clearStore();
			if (!isSocketServerClosed()) {
				disconnectSocketServer();
			}

			if (clientSocket != null) {
				writeMessage("99" + TOKEN_START + Boolean.toString(false));
				disconnectSocket();
			}

			TopMenuBar[] topMenuBars = UIContext.getSharedInstance().getMenuBars();
			if (topMenuBars != null && topMenuBars.length > 0) {
				for (TopMenuBar topMenuBar : topMenuBars) {
					topMenuBar.updateNinjaSocketServerStatus(true);
				}
			}

		} catch (Exception e) {

			DFNLogger.error(NinjaSocketServer.class, " error | disconnect() ...", e);
		}

	}

	final void restartSocketServer() {
		try {
			NinjaDataStore.getDataStore().clearStore();
			if (!isSocketServerClosed()) {
				disconnectSocketServer();
			}

			if (clientSocket != null) {
				disconnectSocket();
			}
		} catch (Exception e) {

			DFNLogger.error(NinjaSocketServer.class, " error | restartSocketServer() ...", e);
		}

		Runnable runnable = new Runnable() {
			public void run() {
				startServer();
			}
		};

		Thread newThread = new Thread(runnable);
		newThread.start();

	}

	private final void disconnectSocketServer() {
		try {
			serverSocket.close();
		} catch (IOException e) {

			DFNLogger.error(NinjaSocketServer.class, " disconnectSocketServer | Server already disconnected.", e);
		} finally {
			serverSocket = null;
		}

		DFNLogger.log(NinjaSocketServer.class, " disconnectSocketServer | NT socket server disconnected successfully.");

	}

	private final void disconnectSocket() {
		try {
			clientSocket.close();
			
			DFNLogger.log(NinjaSocketServer.class, " disconnectSocket | disconnectSocket Called " + clientSocket.getLocalSocketAddress().toString() + " port | " + clientSocket.getPort());
		} catch (IOException e) {

			DFNLogger.error(NinjaSocketServer.class, " disconnectSocket | socket already disconnected.", e);
		}
		try {
			inputStream.close();
		} catch (IOException e) {
			DFNLogger.error(NinjaSocketServer.class, " disconnectSocket | is already disconnected.", e);
		}
		try {
			outputStream.close();
		} catch (IOException e) {

			DFNLogger.error(NinjaSocketServer.class, " disconnectSocket | os already disconnected.", e);
		} finally {
			clientSocket = null;
			inputStream = null;
			outputStream = null;
			authenticated = false;
		}

		DFNLogger.log(NinjaSocketServer.class, " disconnectSocket | NT socket disconnected successfully.");

	}

	private final void startReadThread() {
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					StringBuffer buffer = new StringBuffer();
					int ch;
					while (clientSocket.isConnected()) {
						ch = inputStream.read();
						if (ch == -1) {
							DFNLogger.error(NinjaSocketServer.class, " error | readLine() | socket disconnected...", null);
							restartSocketServer();
							break;
						} else if (ch == 0) {
							// a zero byte ends a request
							processRequest(buffer.toString());
							buffer = new StringBuffer();
							Thread.sleep(100);
						} else
							buffer.append((char) ch);

					}

				} catch (SocketException e) {
					DFNLogger.error(NinjaSocketServer.class, " readLine() | reset connection even socket is connected... ", e);
					restartSocketServer();
				} catch (Exception e) {
					DFNLogger.error(NinjaSocketServer.class, " readLine() | socket already disconnected.", e);
				}

			}
		};

		Thread newThread = new Thread(runnable);
		newThread.start();

	}

	private final void writeMessage(String message) {
		try {
			outputStream.write(message.concat(TOKEN_END).getBytes());
		} catch (IOException e) {

			DFNLogger.error(NinjaSocketServer.class, " error | NinjaSocketServer write()...", e);
		}
	}

	private final void authenticate(String request) {
		String auth[] = request.split("\u001c");
		boolean isAuth = ProUser.getSharedInstance().getUserName().equalsIgnoreCase(auth[0]) && ProUser.getSharedInstance().getPassword().equals(auth[1]);
		authenticated = isAuth;
		DFNLogger.log(NinjaSocketServer.class, "isAuthenticated: " + isAuth);
		writeMessage(Boolean.toString(isAuth));
	}

	final void processRequest(String request) {
		if (!SharedMethods.isNullOrEmptyString(request)) {
			// credentials are kept out of the log
			String loggedRequest = request.startsWith(Request.AUTHENTICATE + TOKEN_START) ? Request.AUTHENTICATE + TOKEN_START + "***" : request;
			try {
				DFNLogger.log(NinjaSocketServer.class, "processRequest | request from NT : " + loggedRequest);

				String[] req = request.split(TOKEN_START);

				if (String.valueOf(Request.CONNECT).equals(req[0])) {
					if ("NT".equals(req[1]) && !isSocketServerClosed()) {
						writeMessage("PRO");
					}
				} else if (String.valueOf(Request.AUTHENTICATE).equals(req[0])) {
					authenticate(req[1]);
				} else if (String.valueOf(Request.RECONNECT).equals(req[0])) {
					restartSocketServer();
				} else if (!authenticated) {
					DFNLogger.log(NinjaSocketServer.class, "processRequest | request ignored before authentication : " + loggedRequest);
				} else if (String.valueOf(Request.SEND_HISTORY_DATA).equals(req[0])) {
					sendHistoryData(req[1]);
				} else if (String.valueOf(Request.SUBSCRIBE_SYMBOL).equals(req[0])) {
					subscribeSymbol(req[1]);
				} else if (String.valueOf(Request.UNSUBSCRIBE_SYMBOL).equals(req[0])) {
					unsubscribeSymbol(req[1]);
				} else if (String.valueOf(Request.LIST_SYMBOLS).equals(req[0])) {
					sendSymbols(Settings.getNinjaTraderEnabledExchanges());
				}

			} catch (Exception e) {

				DFNLogger.error(NinjaSocketServer.class, "processRequest | request: " + loggedRequest, e);
			}
		}
	}

	private final void subscribeSymbol(String request) {
		String[] req = request.split("\u001c");
		String proSymbol = req[0];

		String symbolKey = toSymbolKey(request);
		if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
			NinjaDataStore.getDataStore().getSymbolSubscriptionTable().put(symbolKey, proSymbol);
			startQuoteRequest(symbolKey);
		}
	}

	private final void unsubscribeSymbol(String request) {
		String symbolKey = toSymbolKey(request);

		if (NinjaDataStore.getDataStore().getSymbolSubscriptionTable().containsKey(symbolKey)) {
			NinjaDataStore.getDataStore().getSymbolSubscriptionTable().remove(symbolKey);
			removeQuoteRequest(symbolKey);
		}
	}

	private final String toSymbolKey(String request) {

		String[] sym = request.split("\u001c");
		String symbol = sym[0];
		String exchange = sym[1];

		if (AssetType.getProAsset(sym[2]).equals(AssetType.INDEX)) {
			symbol = symbol.replace("^", "");
		}
		return SharedMethods.getSymbolKey(symbol, ExchangeMapping.getProExchange(exchange), ExchangeMapping.getProExchange(exchange));

	}

	private final void removeQuoteRequest(String symbolKey) {
		Stock stock = StockDataStore.getSharedInstance().get(symbolKey);
		if (stock != null) {
			RealTimePriceDataContext.removeQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
		}
	}

	private final void startQuoteRequest(final String symbolKey) {
		new Thread() {
			public void run() {
				Stock stock = StockDataStore.getSharedInstance().get(symbolKey);
				if (stock != null) {
					synchronized (stock) {
						RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
					}
				}
			}
		}.start();
	}

	private final void sendHistoryData(String request) {
		String[] history = request.split("\u001c");
		String symbol = history[0];
		String exchange = history[1];
		String fromDate = history[2];
		String toDate = history[3];
		String minuteInterval = history[4];
		String tradingSession = history[5];
		String item = history[6];
		String data = NinjaDataStore.getDataStore().readHistoryData(ExchangeMapping.getProExchange(exchange), symbol, fromDate, toDate, minuteInterval, tradingSession);
		writeMessage(Request.SEND_HISTORY_DATA + TOKEN_START + symbol + "\u001c" + exchange + "\u001c" + tradingSession + "\u001c" + item
		        + "\u001c" + data);
	}

	public void sendHistoryUpdate(String data) {
		writeMessage(Request.HISTORY_UPDATE + TOKEN_START + data);

	}

	private final void sendSymbols(String exchanges) {
		String symbols = NinjaDataStore.getDataStore().sendSymbolsToNT(exchanges);
		writeMessage(Request.LIST_SYMBOLS + TOKEN_START + symbols);
	}

	interface Request {
		final int CONNECT = 0;
		final int AUTHENTICATE = 1;
		final int SEND_HISTORY_DATA = 2;
		final int HISTORY_UPDATE = 3;
		final int SUBSCRIBE_SYMBOL = 3;
		final int UNSUBSCRIBE_SYMBOL = 4;
		final int LIST_SYMBOLS = 5;
		final int RECONNECT = 99;

	}

}
