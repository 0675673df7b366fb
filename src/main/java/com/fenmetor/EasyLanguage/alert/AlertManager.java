package com.fenmetor.EasyLanguage.alert;

import com.fenmetor.graphmsg.GraphMessageWindow;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared dispatcher of study alerts: every triggered message is logged, shown in the chart message
 * window when that window is open, and handed to each registered handler in registration order.
 */
public class AlertManager
{
	private static AlertManager instance = null;

	/**
	 * Copy-on-write lets handlers be added or removed during a dispatch. A running loop sees the
	 * list as it was when the loop began.
	 */
	private final CopyOnWriteArrayList<IAlertHandler> handlers = new CopyOnWriteArrayList<IAlertHandler>();
	private boolean alertsEnabled = true;

	public static synchronized AlertManager getInstance()
	{
		if (instance == null)
			instance = new AlertManager();
		return instance;
	}

	public void addAlertHandler(IAlertHandler handler)
	{
		// Registering the same handler again has no effect, so it still gets each message once.
		handlers.addIfAbsent(handler);
	}

	public void removeAlertHandler(IAlertHandler handler)
	{
		handlers.remove(handler);
	}

	public boolean getAlertsEnabled()
	{
		return alertsEnabled;
	}

	/**
	 * A failing handler is logged and does not keep the message from the others.
	 */
	public void triggerAlert(AlertMessage message)
	{
		DFNLogger.log(AlertManager.class, message.toString());
		if (GraphMessageWindow.isGraphMessageWindowOpen())
		{
			GraphMessageWindow.getSharedInstance().addMessage(message.getType().toString(), message.getTime(),
					message.getSource(), message.getText(), message.getPrice());
		}
		// Handlers run in turn on the calling thread.
		for (IAlertHandler handler : handlers)
		{
			try
			{
				handler.handleAlert(message);
			}
			catch (Exception e)
			{
				DFNLogger.error(AlertManager.class, "triggerAlert", e);
			}
		}
	}
}
