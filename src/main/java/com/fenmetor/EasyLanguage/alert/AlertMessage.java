package com.fenmetor.EasyLanguage.alert;

import com.fenmetor.EasyLanguage.MessageType;

/**
 * One alert or print raised by a study: its text, the time it refers to, where it came from and
 * the price at that time.
 */
public class AlertMessage
{
	/**
	 * Printed by name in toString and passed as text to the message window.
	 */
	private MessageType type;
	private String text;
	private long time;
	private String source;
	private double price;

	public AlertMessage(MessageType type, String text, long time, String source, double price)
	{
		this.type = type;
		this.text = text;
		this.time = time;
		this.source = source;
		this.price = price;
	}

	public MessageType getType() { return type; }

	public String getText() { return text; }

	public long getTime() { return time; }

	public String getSource() { return source; }

	public double getPrice() { return price; }

	@Override
	public String toString()
	{
		// AlertManager.triggerAlert logs this as the message's line.
		return type + " " + source + " @" + price + ": " + text;
	}
}
