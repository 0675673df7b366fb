/*
 * Builds a contact-support form inside a plugin window, gathers a message, a name, an optional
 * phone number and email address, file attachments and optionally the application's log files into
 * one SupportRequest, and hands it to SendMailTask. createUI must run first, and setStatus calls
 * it, because it creates the request, every field and all listeners. The browse handler,
 * refreshAttachmentList, the remove labels and the submit handler all read and change that single
 * request. Attachments live only in the request's list, and the visible panel is rebuilt from that
 * list after each add or remove. applyTheme and closePlugin pair with the Theme registration made
 * in setStatus.
 */
package com.fenmetor.contactsupport;

import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ContactSupportUI extends AbstractPlugin{
	
	/**
	 * Created once per createUI call and reused by every submit, so its fields and lists keep
	 * values from earlier attempts.
	 */
	SupportRequest request;
	private JLabel attachmentCountLabel;	
	JTextArea messageArea;
	JTextField nameField;
	JTextField phoneField;
	JTextField emailField;
	JCheckBox phoneCheckBox;
	JCheckBox emailCheckBox;
	JCheckBox sendLogsCheckBox;
	
	private JScrollPane messageScrollPane;
	private GridLayout attachmentsLayout;
	private JPanel attachmentsPanel;
	private JPanel messageLabelPanel;
	private JPanel nameLabelPanel;
	/**
	 * Largest number of characters the message area accepts, enforced through
	 * LengthLimitedDocument.
	 */
	private final int maxMessageLength=1000;
	private JPanel formPanel;
	
	JLabel spareLabel1;
	JLabel spareLabel2;
	JLabel spareLabel3;
	JLabel spareLabel4;
	TableProgressPane progressPane;
	
	/**
	 * Holds each AttachmentPanel built by refreshAttachmentList, so applyTheme can restyle their
	 * borders.
	 */
	private List<AttachmentPanel> attachmentPanels;
	
	@Override
	public void init() {
		this.addToRightClickMenu();
	}
	/**
	 * creates a new instance of this plugin with the given plugin ID
	 */
	@Override
	public AbstractPlugin createFreshCopy(String pluginID, String u) {
		ContactSupportUI plugin = new ContactSupportUI();
		// The copy gets this instance's plugin and config beans before the new plugin ID is set on
		// its plugin bean.
		plugin.setBeans(this.getPluginBean(), this.getConfigBean());
		plugin.getPluginBean().setPluginID(pluginID);
		DFNLogger.log(ContactSupportUI.class, "Contact Support Loading");
		return plugin;
	}

	/**
	 * Returns the width of the component to be shown in the screen
	 */
	@Override
	public int getComponentWidth() {
		return 400;
	}

	/**
	 * Returns the height of the component to be shown in the screen
	 */
	@Override
	public int getComponentHeight() {
		return 400;
	}

	@Override
	public boolean isResizable() {
		return false;
	}
	/**
	 * gets the icon to be shown in the right click window
	 */
	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/about.png");
	}
	@Override
	public void setStatus(Object[] configs) {
		// createUI builds the fields and the request, so theme registration and orientation run
		// only after the components exist.
		createUI();
		Theme.getSharedInstance().registerComponent(this);
		this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		// The cast requires the plugin to sit in a JInternalFrame; any other parent throws
		// ClassCastException here.
		JInternalFrame contactUsFrame = (JInternalFrame) this.getParentContainer();
		contactUsFrame.setMaximizable(false);
	}
	
	@Override
	public Object[] getStatus(StatusInvokeType type) {
		return new Object[0];
	}
	
	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {
	}
	
	/**
	 * the method to build up the UI dynamically
	 */
	public void createUI()
	{
		this.setLayout(new BorderLayout());
		request=new SupportRequest();
		
		formPanel=new JPanel();
		// Components are placed by column and row: row 1 is the heading, 3 the message, 5 the
		// name, 9 the channel boxes, 11 phone, 13 email, 15 the attachment label, count and browse
		// button, 17 the log checkbox, and 19 the attachment list and submit; rows 6 and 7 stay
		// empty.
		formPanel.setLayout(new FormLayout(
				"3dlu,35dlu, 3dlu, fill:pref:grow, 30dlu, pref, 10dlu, fill:pref, 3dlu, fill:pref:grow, 3dlu,3dlu","p, 3dlu, p, 3dlu, p,p, p, 3dlu, p, 3dlu, p, 3dlu,p, 3dlu, p,3dlu,p, 6dlu, p,3dlu,p"));
		
		messageArea=new JTextArea();
		messageArea.setDocument(new LengthLimitedDocument(this.maxMessageLength));
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setRows(6);
		messageScrollPane=new JScrollPane();
		messageScrollPane.setViewportView(messageArea);
		messageScrollPane.setViewportBorder(null);
		messageScrollPane.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBorderColor")));
		
		nameField=new JTextField();
		phoneField=new JTextField();
		emailField=new JTextField();
		
		attachmentsLayout=new GridLayout(2, 2);
		attachmentsPanel=new JPanel();
		attachmentsPanel.setPreferredSize(new Dimension(250, 60));
		
		attachmentPanels=new ArrayList<AttachmentPanel>();
		
		JLabel messageLabel=new JLabel(Language.getString("CSU_MESSAGE"));
		JLabel nameLabel=new JLabel(Language.getString("CSU_NAME"));
		JLabel contactLabel=new JLabel(Language.getString("CSU_PREFERRED_CONTACT_CHANNEL"));
		JLabel phoneLabel=new JLabel(Language.getString("CSU_PHONE"));
		JLabel emailLabel=new JLabel(Language.getString("CSU_EMAIL"));
		JLabel attachmentLabel=new JLabel(Language.getString("CSU_PICTURE_ATTACHMENT"));
		JLabel requiredLabel1=new JLabel("*");
		JLabel requiredLabel2=new JLabel("*");
		JLabel upperlabelJLabel=new JLabel(Language.getString("CSU_UPPER_LABEL"), SwingConstants.CENTER);
		upperlabelJLabel.setFont(Theme.getSharedInstance().getDefaultFont(14, Font.BOLD));
		
		messageLabelPanel=new JPanel();
		messageLabelPanel.setLayout(new FormLayout("fill:pref,pref:grow", "pref"));
		messageLabelPanel.add(messageLabel, CC.xy(1,1));
		messageLabelPanel.add(requiredLabel1, CC.xy(2,1));
		
		nameLabelPanel=new JPanel();
		nameLabelPanel.setLayout(new FormLayout("fill:pref,pref:grow", "pref"));
		nameLabelPanel.add(nameLabel, CC.xy(1,1));
		nameLabelPanel.add(requiredLabel2, CC.xy(2,1));
		
		requiredLabel1.setForeground(Color.RED);
		requiredLabel2.setForeground(Color.RED);
		
		attachmentCountLabel=new JLabel();
		
		phoneCheckBox=new JCheckBox(Language.getString("CSU_PHONE"));
		emailCheckBox=new JCheckBox(Language.getString("CSU_EMAIL"));
		sendLogsCheckBox=new JCheckBox(Language.getString("CSU_SEND_LOG_FILES"));
		// Phone is the default channel, so its box starts checked with its field enabled, while
		// the email field starts disabled to match its unchecked box.
		phoneCheckBox.setSelected(true);
		emailField.setEnabled(false);
		
		JButton browseButton=new JButton(Language.getString("CSU_BROWSE"));
		JButton submitButton=new JButton(Language.getString("CSU_SUBMIT"));
		this.formPanel.add(upperlabelJLabel, CC.xywh(2, 1, 11, 1));
		this.formPanel.add(messageLabelPanel, CC.xy(2, 3));
		this.formPanel.add(nameLabelPanel, CC.xy(2, 5));
		this.formPanel.add(contactLabel, CC.xywh(2, 9, 4, 1));
		this.formPanel.add(phoneLabel, CC.xy(2, 11));
		this.formPanel.add(emailLabel, CC.xy(2,13));
		this.formPanel.add(attachmentLabel, CC.xywh(2, 15, 3, 1));
		this.formPanel.add(attachmentCountLabel,CC.xywh(7, 15, 5, 1));	
		this.formPanel.add(attachmentsPanel, CC.xywh(2,19,7,1));
		final JPanel transparentPanel=new JPanel(new BorderLayout());
		transparentPanel.setSize(new Dimension(35, 35));
		transparentPanel.add(BorderLayout.CENTER,new JPanel());
		progressPane=TableProgressPane.wrapTableForProgressPane(this.formPanel, true);
		
		this.formPanel.add(messageScrollPane, CC.xywh(4,3,8,1));
		this.formPanel.add(nameField, CC.xywh(4, 5, 6, 1));
		this.formPanel.add(phoneCheckBox, CC.xy(6, 9));
		this.formPanel.add(emailCheckBox, CC.xy(8, 9));
		this.formPanel.add(sendLogsCheckBox, CC.xywh(2,17, 9,1));
		this.formPanel.add(phoneField, CC.xywh(4, 11, 6, 1));
		this.formPanel.add(emailField, CC.xywh(4,13,6,1));
		this.formPanel.add(browseButton, CC.xy(5,15));
		this.formPanel.add(submitButton, CC.xywh(9,19,3,1));
		
		phoneCheckBox.addActionListener(new ActionListener() {
			
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The field stays editable only while its box is checked, but submit decides what
				// to validate from the box alone.
				if(phoneCheckBox.isSelected())
				{
					phoneField.setEnabled(true);
				}
				else
				{
					phoneField.setEnabled(false);
				}
			}
		});
		
		emailCheckBox.addActionListener(new ActionListener() {
			
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(emailCheckBox.isSelected())
				{
					emailField.setEnabled(true);
				}
				else
				{
					emailField.setEnabled(false);
				}
			}
		});
		
		browseButton.addActionListener(new ActionListener() {		
			
			@Override
			public void actionPerformed(ActionEvent e) {
						// Caps attachments at four: the chooser opens only while fewer than four
						// files are held, so a fifth browse shows the limit message instead.
						if(request.getAttchmentsList().size()<4)
						{
							isSymbolSupported();
						}
						else
						{
							JOptionPane.showMessageDialog(null, Language.getString("CSU_MAXIMUM_ATTACHMENT"),
									Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE);
						}
			}
		});
		
		// Submission runs on mouse release only, so activating the button from the keyboard does
		// not reach this handler.
		submitButton.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e) {
				// The checks run in order: message and name must be non-empty, then the email if
				// its box is checked, then the phone if its box is checked. The first failure
				// shows a dialog and returns before anything is sent.
				if(!messageArea.getText().equals("") && !nameField.getText().equals(""))
				{
					// Body and name are stored before the contact checks, so a later early return
					// leaves them already set on the request.
					request.setMailBody(messageArea.getText());
					request.setName(nameField.getText());
					if(emailCheckBox.isSelected()){
						if(emailField.getText().equals(""))
						{
							JOptionPane.showMessageDialog(null, Language.getString("CSU_NO_EMAIL_ADDRESS"),
									Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE); 
							return;
						}
						else if(!isValidEmail(emailField.getText()))
						{
							JOptionPane.showMessageDialog(null, Language.getString("CSU_INVALID_EMAIL"),
									Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE); 
							return;
						}
						// An address is stored only while the email box is checked; otherwise the
						// request keeps whatever it held before, null at first.
						request.setEmailAddress(emailField.getText());
					}
					
					if(phoneCheckBox.isSelected()){
						if(phoneField.getText().equals(""))
						{
							JOptionPane.showMessageDialog(null, Language.getString("CSU_NO_PHONE_NUMBER"),
									Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE); 
							 return;
						}
						else if(!isValidPhone(phoneField.getText()))
						{
							JOptionPane.showMessageDialog(null, Language.getString("CSU_INVALID_PHONE"),
									Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE); 
							return;
						}
						request.setPhoneNumber(phoneField.getText());
					}
					
					// The progress pane shows only once the checks pass; SendMailTask hides it when
					// the request is done.
					progressPane.showProgressPane();
					// Log files are gathered only after validation passes and the progress pane is
					// showing.
					if(sendLogsCheckBox.isSelected())
					{
						addLogFiles();
					}
					
					// The task receives the shared request, the progress pane it must hide, and
					// this plugin.
					final SendMailTask task=new SendMailTask(request,progressPane,ContactSupportUI.this);
					task.execute();
				}
				else
				{
					JOptionPane.showMessageDialog(null, Language.getString("CSU_NO_MESSAGE_OR_NAME"),
							Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE);
				}
			}			
		});
		// The form reaches the window only through the progress pane's overlayable panel, which
		// lets showProgressPane cover it while sending.
		this.add(progressPane.getOverlayablePanel(), BorderLayout.CENTER);
	}
	
	/**
	 * lets the user pick a file and attaches it if its extension is allowed
	 */
	final void isSymbolSupported()
	{
			JFileChooser fileChooser=new JFileChooser();
			// The chooser filter lists ImageIO's readable suffixes, but whether a file is kept
			// depends on the name checks below, which accept .pdf, .txt, .jpg and .png.
			FileFilter filter = new FileNameExtensionFilter(Language.getString("CSU_IMAGE_FILES"), ImageIO.getReaderFileSuffixes());
			fileChooser.setFileFilter(filter);
			fileChooser.setDialogTitle(Language.getString("CSU_ATTACH_FILES"));
			int option=fileChooser.showOpenDialog(this);
			// Cancel returns at once; an error result matches neither branch, so nothing happens.
			if(option==fileChooser.CANCEL_OPTION)
			{
				return;
			}
			else if(option==fileChooser.APPROVE_OPTION)
			{
				File selectedFiles=fileChooser.getSelectedFile();
				// A split on the first dot with limit 2 puts everything after it in nameParts[1].
				// For example, "shot.png" gives ["shot","png"] and passes, while "shot.exe.png"
				// gives ["shot","exe.png"], which contains a dot and is rejected.
				String[] nameParts=selectedFiles.getName().split("\\.",2);
				if(nameParts.length>1 && nameParts[1].contains("."))
				{
					JOptionPane.showMessageDialog(this, Language.getString("INVALID_FILE_EXTENSION"), 
							Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE);
				}
				else if(selectedFiles.getName().toLowerCase().endsWith(".pdf"))
				{
					// Each extension test lower-cases the name first, so "Report.PDF" is accepted
					// too.
					request.getAttchmentsList().add(selectedFiles);
				}
				else if(selectedFiles.getName().toLowerCase().endsWith(".txt"))
				{
					request.getAttchmentsList().add(selectedFiles);
				}
				else if(selectedFiles.getName().toLowerCase().endsWith(".jpg"))
				{
					request.getAttchmentsList().add(selectedFiles);
				}
				else if(selectedFiles.getName().toLowerCase().endsWith(".png"))
				{
					request.getAttchmentsList().add(selectedFiles);
				}
				else
					JOptionPane.showMessageDialog(this, Language.getString("ALLOWED_FILE_FORMATS"),
							Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE);
				// Runs after every approved choice, accepted or rejected, so the count label is
				// refreshed either way.
				refreshAttachmentList();
			}		
    }
	
	/**
	 * method to refresh attachment panel when ever the attachments change
	 */
	final void refreshAttachmentList()
	{
		// Rebuilds from scratch: the panel is emptied, then one AttachmentPanel is made per file
		// in list order, and each new panel is also appended to attachmentPanels.
		this.attachmentsPanel.removeAll();
        for(int i=0; i<request.getAttchmentsList().size(); i++)
        {
            AttachmentPanel attchPanel=new AttachmentPanel(request.getAttchmentsList().get(i));
            attachmentPanels.add(attchPanel);
            this.attachmentsPanel.add(attchPanel);
        }
        // With two files, for example, the label reads "2 " followed by the localized
        // items-attached text.
        this.attachmentCountLabel.setText(request.getAttchmentsList().size()+" "+Language.getString("CSU_ITEMS_ATTACHED"));
        // updateUI reinstalls the UI delegate, which revalidates and repaints the rebuilt panel.
        this.attachmentsPanel.updateUI();
	}
	
	/**
	 * method to add Log Files to request
	 */
	final void addLogFiles()
	{
		// Reads the "log" folder under the directory named by the APP_DATA_DFNI property.
		File fileInfo=new File(PropertyContext.getContext().getProperty("APP_DATA_DFNI").toString()+System.getProperty("file.separator")+"log");
		File[] logFiles=fileInfo.listFiles();
		// listFiles returns null when the path is not a readable directory; then no log files are
		// added.
		if(logFiles==null)
		{
			return;
		}
		
		// Every entry listFiles returns is added, subdirectories included.
		for(int i=0;i<logFiles.length;i++)
		{
			request.getLogFileList().add(logFiles[i]);
		}	
	}
	
	/**
	 * method to validate email address
	 */
	private final boolean isValidEmail(String email)
   {
      // A new ContactValidator is made on each call, and the result is whatever its validateEmail
      // returns.
      ContactValidator validate=new ContactValidator();
      return validate.validateEmail(email);
   }
	
	/**
	 * method to validate phone number
	 */
	final boolean isValidPhone(String phoneNo)
    {
		ContactValidator validate=new ContactValidator();
        return validate.validatePhoneNumber(phoneNo);
    }
	
	/**
	 * Class which has method to create Attachment Panel when attched
	 */
	class AttachmentPanel extends JPanel
	{
		/**
		 * Shows the file name, with the same name as a tooltip for when the 125-pixel-wide panel
		 * cuts it short, and a remove label to its right.
		 */
		AttachmentPanel(File attachment)
		{
			this.setLayout(new FormLayout("fill:pref:grow, fill:pref", "fill:pref"));
			this.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBorderColor")));
			this.setPreferredSize(new Dimension(125, 20));
			
			JLabel label=new JLabel();
			label.setText(attachment.getName());
			label.setToolTipText(attachment.getName());
			AttachmentRemoveLabel close=new AttachmentRemoveLabel(attachment);
			this.add(label, CC.xy(1, 1));
			this.add(close, CC.xy(2, 1));
		}
	}
	
	/**
	 * Class to create Attachment removal label
	 */
	class AttachmentRemoveLabel extends JLabel implements MouseListener
	{
		/**
		 * The list removes by File.equals, so if the same file is attached twice, one click
		 * removes only the first matching entry.
		 */
		private File file;
		
		AttachmentRemoveLabel(File attachment)
		{
			this.setIcon(Theme.getImageIcon("common/close.png"));
			file=attachment;
			
			// The label is its own listener: a click removes the file, and entering or leaving
			// swaps the icon.
			this.addMouseListener(this);
			this.setOpaque(false);
		}
		
		@Override
	    public void updateUI() {
	        this.setIcon(Theme.getImageIcon("common/close.png"));
	        
	        super.updateUI();
	    } 

		/**
		 * method to remove the attachement if X is clicked
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			
			// Removes the file from the request and then rebuilds the panel, because the list is
			// the only record of attachments.
			request.getAttchmentsList().remove(this.file);
			refreshAttachmentList();	
		}

		@Override
		public void mousePressed(MouseEvent e) {
			
			
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			this.setIcon(Theme.getImageIcon("common/close_hover.png"));
			
		}

		@Override
		public void mouseExited(MouseEvent e) {
			this.setIcon(Theme.getImageIcon("common/close.png"));
		}
	}
	
	/**
	 * method to handle UI on change in theme
	 */
	@Override
	public void applyTheme() {
		// update the theme for all the controls
		if (this.messageArea != null) {
			// The null check skips restyling when createUI has not run yet; the tree update and
			// the superclass call still happen.
			this.messageScrollPane.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBorderColor")));
			this.messageScrollPane.updateUI();
			for (AttachmentPanel panel : attachmentPanels) {
				panel.setBorder(BorderFactory.createLineBorder(Theme.getColor("darkBorderColor")));
				panel.updateUI();
			}
		}
		SwingUtilities.updateComponentTreeUI(this);	
		super.applyTheme();
	}
	
	@Override
	public boolean closePlugin() {
		// Undoes the Theme registration made in setStatus before the superclass closes the plugin.
		Theme.getSharedInstance().unRegisterComponent(this);
		return super.closePlugin();
	}
	
	
}
