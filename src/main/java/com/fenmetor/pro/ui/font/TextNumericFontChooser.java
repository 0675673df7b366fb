/*
 * Dialog with three FontChooserPanel tabs, for body text, numbers and headers, kept as one eagerly
 * created instance. getInstance attaches a FontListener, loads its fonts into the tabs through
 * refresh and shows the dialog. OK passes the tabs' fonts back to the listener and disposes the
 * dialog; Cancel only disposes it. Because the instance is reused, each call replaces the previous
 * listener.
 */
package com.fenmetor.pro.ui.font;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class TextNumericFontChooser extends JDialog implements ActionListener, Themeable {

	private FontListener fontListener;

	private FontChooserPanel alphabetFontPanel;
	private FontChooserPanel numericFontPanel;
	private FontChooserPanel headerFontPanel;

	private JPanel buttonPanel = null;
	private JButton okBtn = null;
	private JButton cancelBtn = null;

	/**
	 * Built when the class is first used, so UIContext must already provide the owner frame at
	 * that point.
	 */
	private static TextNumericFontChooser instance = new TextNumericFontChooser();

	private TextNumericFontChooser() {
		super(UIContext.getFrame(), Language.getString("FONT_CHOOSER"));
		createUI();
		pack();
		GUISettings.applyOrientation(this);
		// Overrides the packed size with a fixed 280 by 300; the preferred size set in createUI
		// only affects pack.
		setSize(new Dimension(280, 300));
		setResizable(false);

		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		SharedMethods.placeInCenter(this, UIContext.getSharedInstance().getCurrentScreenId());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * The dialog is modal, so setVisible blocks until it is disposed; toFront and the return run
	 * after the user has closed it.
	 */
	public static TextNumericFontChooser getInstance(FontListener fl) {
		instance.fontListener = fl;
		instance.refresh();
		instance.setVisible(true);
		instance.toFront();
		return instance;
	}

	public void refresh() {
		try
		{
		// Tabs load in the order body, numeric, header; an exception, for example with no listener
		// set, is logged and leaves the remaining tabs unchanged.
		alphabetFontPanel.setCurrentFont(fontListener.getBodyFont());
		numericFontPanel.setCurrentFont(fontListener.getNumericBodyFont());
		headerFontPanel.setCurrentFont(fontListener.getHeaderFont());
		}catch(Exception e)
		{
			DFNLogger.error(this.getClass(),"",e);
		}
	}

	private final void createUI() {
		JTabbedPane tab = new JTabbedPane();
		alphabetFontPanel = new FontChooserPanel(FontChooserPanel.ChooserType.TEXT);
		numericFontPanel = new FontChooserPanel(FontChooserPanel.ChooserType.NUMERIC);
		headerFontPanel = new FontChooserPanel(FontChooserPanel.ChooserType.HEADER);
		tab.add(alphabetFontPanel, Language.getString("TEXT_FONT"));
		tab.add(numericFontPanel, Language.getString("NUMERIC_FONT"));
		tab.add(headerFontPanel, Language.getString("HEADER_FONT"));
		Theme.getSharedInstance().registerComponent(this);
		setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "100%", "4", "20", "2" }));
		add(tab);
		add(new JLabel());

		// Empty labels fill the outer and middle cells, so the two buttons sit in the 50-wide
		// cells.
		buttonPanel = new JPanel(new FlexGridLayout(new String[] { "50%", "50", "5", "50", "50%" }, new String[] { "100%" }));
		okBtn = new JButton(Language.getString("OK"));
		cancelBtn = new JButton(Language.getString("CANCEL"));

		okBtn.addActionListener(this);
		cancelBtn.addActionListener(this);

		buttonPanel.add(new JLabel());
		buttonPanel.add(okBtn);
		buttonPanel.add(new JLabel());
		buttonPanel.add(cancelBtn);
		buttonPanel.add(new JLabel());

		add(buttonPanel);

		setPreferredSize(new Dimension(220, 300));
	}

	public FontListener getFontListener() {
		return fontListener;
	}

	public void setFontListener(FontListener fontListener) {
		this.fontListener = fontListener;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okBtn) {

			// Argument order header, body, numeric matches FontListener.setFont.
			getFontListener().setFont(headerFontPanel.getCurrentFont(), alphabetFontPanel.getCurrentFont(),
					numericFontPanel.getCurrentFont());

			instance.dispose();
		} else if (e.getSource() == cancelBtn) {
			instance.dispose();
		}
	}

	@Override
	public void applyTheme() {
		SwingUtilities.updateComponentTreeUI(this);
	}

}
