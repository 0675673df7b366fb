package com.fenmetor.ide;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;

/**
 * Dialog collecting name, short name, notes and a type-dependent choice for a new study;
 * validation lives in the OK listener.
 */
public class BasicIDE$NewEasyStudyDialog extends StandardDialog {
	ClassTemplateType studyType;
	JTextField textField;
	JTextField textFieldShort;
	JTextArea textAreaNotes;
	DFNComboBox templateCombo;
	final BasicIDE ide;

	public BasicIDE$NewEasyStudyDialog(BasicIDE basicIDE, ClassTemplateType studyType) {
		super(UIContext.getFrame(), basicIDE.getWindowTitleName(studyType));
		this.ide = basicIDE;
		this.setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
		this.studyType = studyType;
		setResizable(false);
	}

	@Override
	public JComponent createBannerPanel() {
		// A null banner leaves no header above the content.
		return null;
	}

	/**
	 * Custom OK/Cancel row, built from createContentPanel because createButtonPanel returns null.
	 */
	public JPanel createBottomPanel() {
		JPanel buttonPanelMaster = new JPanel(new BorderLayout());
		buttonPanelMaster.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel buttonOkCancelPanel = new JPanel();

		JButton okButton = new JButton(Language.getString("OK"));
		okButton.setPreferredSize(new Dimension(60, 20));
		okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
		// Enter in any field triggers OK.
		this.getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new BasicIDE$NewEasyStudyDialog$1(this));

		JButton cancelButton = new JButton(Language.getString("CANCEL"));
		cancelButton.setPreferredSize(new Dimension(60, 20));
		cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
		cancelButton.addActionListener(new BasicIDE$NewEasyStudyDialog$2(this));

		JSeparator gs = new JSeparator(SwingConstants.HORIZONTAL);

		buttonOkCancelPanel.add(okButton);
		buttonOkCancelPanel.add(cancelButton);

		buttonPanel.add(new JPanel(), BorderLayout.WEST);
		buttonPanel.add(buttonOkCancelPanel, BorderLayout.EAST);

		buttonPanelMaster.add(gs, BorderLayout.NORTH);
		buttonPanelMaster.add(buttonPanel, BorderLayout.CENTER);
		return buttonPanelMaster;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		// A null standard button panel avoids a second OK/Cancel row next to createBottomPanel.
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(10, 10));

		JLabel lblName = new JLabel(Language.getString("IDE_NEW_NAME"));
		Font f = lblName.getFont();
		DFNFont boldFont = new DFNFont(f.getFontName(), Font.BOLD, f.getSize());
		lblName.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
		lblName.setFont(boldFont);
		textField = new JTextField();
		textField.setColumns(30);
		DefaultStyledDocument doc = new DefaultStyledDocument();
		// Caps the name at 35 characters, matching the OK listener's length check.
		doc.setDocumentFilter(new BasicIDE$DocumentSizeFilter(ide, 35));
		textField.setDocument(doc);
		// The name field gets focus when the dialog opens.
		super.setInitFocusedComponent(textField);
		JLabel lblNameShort = new JLabel(Language.getString("SHORT_NAME"));
		lblNameShort.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
		lblNameShort.setFont(boldFont);
		textFieldShort = new JTextField();
		textFieldShort.setColumns(30);
		DefaultStyledDocument doc1 = new DefaultStyledDocument();
		doc1.setDocumentFilter(new BasicIDE$DocumentSizeFilter(ide, 35));
		textFieldShort.setDocument(doc1);
		JLabel lblNotes = new JLabel(Language.getString("NOTES"));
		lblNotes.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
		lblNotes.setFont(boldFont);
		textAreaNotes = new JTextArea(3, 30);
		textAreaNotes.setWrapStyleWord(true);
		textAreaNotes.setLineWrap(true);
		DefaultStyledDocument doc2 = new DefaultStyledDocument();
		// Notes allow up to 140 characters.
		doc2.setDocumentFilter(new BasicIDE$DocumentSizeFilter(ide, 140));
		textAreaNotes.setDocument(doc2);
		textAreaNotes.setBorder(BorderFactory.createLineBorder(Color.gray));
		JLabel lblComboLabel;
		// Functions need no short name; their combo selects the return type, so its index means a
		// different thing than for other types.
		if (studyType == ClassTemplateType.FUNCTION) {
			lblNameShort.setVisible(false);
			textFieldShort.setVisible(false);
			lblComboLabel = new JLabel(Language.getString("RETURN_TYPE"));
			lblComboLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
			lblComboLabel.setFont(boldFont);
			templateCombo = new DFNComboBox();
			templateCombo.addItem("boolean (true/false)");
			templateCombo.addItem("double (numeric)");
			templateCombo.addItem("float (numeric)");
			templateCombo.addItem("integer (numeric)");
			templateCombo.addItem("string (text)");
			// Index 1 makes double the default return type.
			templateCombo.setSelectedIndex(1);
		} else {
			lblComboLabel = new JLabel(Language.getString("IDE_DESTINATION_WINDOW"));
			lblComboLabel.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
			lblComboLabel.setFont(boldFont);
			templateCombo = new DFNComboBox();
			templateCombo.addItem(Language.getString("BASE_CHART_WINDOW"));
			templateCombo.addItem(Language.getString("NEW_WINDOW"));

			// Only indicators may choose a destination; they default to a new window. Other types
			// are locked to the base chart window, index 0.
			if (studyType == ClassTemplateType.INDICATOR) {
				templateCombo.setSelectedIndex(1);
			} else {
				templateCombo.setSelectedIndex(0);
				templateCombo.setEditable(false);
				templateCombo.setEnabled(false);
			}
		}

		JPanel centerPanel = new JPanel(new GridBagLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		// Every field shares one column, stacked row by row in the order added.
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(3, 5, 3, 5);
		c.gridx = 0;
		c.gridy = 0;
		centerPanel.add(lblName, c);
		c.gridx = 0;
		c.gridy = 1;
		centerPanel.add(textField, c);
		c.gridx = 0;
		c.gridy = 2;
		centerPanel.add(lblNameShort, c);
		c.gridx = 0;
		c.gridy = 3;
		centerPanel.add(textFieldShort, c);
		c.gridx = 0;
		c.gridy = 4;
		centerPanel.add(lblNotes, c);
		c.gridx = 0;
		c.gridy = 5;
		centerPanel.add(textAreaNotes, c);
		c.gridx = 0;
		c.gridy = 6;
		centerPanel.add(lblComboLabel, c);
		c.gridx = 0;
		c.gridy = 7;
		centerPanel.add(templateCombo, c);

		JPanel buttonPanel = createBottomPanel();
		panel.add(centerPanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		panel.setBorder(BorderFactory.createLineBorder(Color.gray));
		return panel;
	}
}
