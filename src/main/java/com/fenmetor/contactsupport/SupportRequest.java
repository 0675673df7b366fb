/*
 * Holds one support request's text values and two file lists, filled by the form and passed to the
 * sending task.
 */
package com.fenmetor.contactsupport;

import java.io.File;
import java.util.ArrayList;

public class SupportRequest 
{
	private String mailBody;
	private String name;
	/**
	 * Null until the form stores an address, which it does only while the email box is checked.
	 */
	private String emailAddress;
	private String phoneNumber;
	private ArrayList<File> attachments;
	private ArrayList<File> logFiles;
	
	/**
	 * Both lists exist from construction, and their getters return the live lists, so callers add
	 * and remove files on them directly.
	 */
	public SupportRequest()
	{
		attachments=new ArrayList<File>();
		logFiles=new ArrayList<File>();
	}
	public String getMailBody() {
		return mailBody;
	}
	public void setMailBody(String mailBody) {
		this.mailBody = mailBody;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public ArrayList<File> getAttchmentsList()
	{
		return this.attachments;
	}
	public ArrayList<File> getLogFileList()
	{
		return this.logFiles;
	}
}
