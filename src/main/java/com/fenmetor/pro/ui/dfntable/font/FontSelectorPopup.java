/*
 * Shows a popup where the user picks header and body fonts, each displayed as text in a read-only
 * field. Clicking a field opens the shared FontChooser, seeded by parsing that field's text, and
 * writes the chosen font back into the field. On OK, both field strings are parsed into fonts and
 * pushed either to this popup's own listeners or to the font listeners of every plugin in the
 * workspace. Initial field values come from the first listener, falling back to the theme's
 * default font.
 */
package com.fenmetor.pro.ui.dfntable.font;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.popup.JidePopup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FontSelectorPopup extends JidePopup implements ActionListener,
		MouseListener, Themeable {

	/**
	 * Targets for the "this window" choice; element 0 also supplies the initial header and body
	 * fonts in createUI.
	 */
	private FontListener[] listeners;
	private JPanel mainPanel;
	private JPanel fontPanel;
	private JPanel applyPanel;
	private JPanel buttonPanel;

	private JTextField headerFontField;
	private JTextField bodyFontField;

	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Start as the theme default and are overwritten from the field text only when OK is pressed;
	 * createUI also uses them as the fallback when the first listener cannot be read.
	 */
	private Font currentBodyFont = Theme.getSharedInstance().getDefaultFont();
	private Font currentHeaderFont = Theme.getSharedInstance()
			.getDefaultFont();

	private JRadioButton thisWindowRadio;
	private JRadioButton allWindowsRadio;

	/**
	 * Wraps the single listener in a one-element array so actionPerformed and createUI treat both
	 * constructors the same; unlike the varargs constructor, it does not register the popup with
	 * Theme.
	 */
	public FontSelectorPopup(FontListener listener) {
		this.listeners = new FontListener[1];
		this.listeners[0] = listener;
		createUI();
	}

	/**
	 * Registering with Theme before createUI lets the theme call applyTheme again later; the array
	 * is kept as given, not copied.
	 */
	public FontSelectorPopup(FontListener... listeners) {
		this.listeners = listeners;
		Theme.getSharedInstance().registerComponent(this);
		createUI();
	}

	/**
	 * Super places and shows the popup first, then its window is recentred on the screen of the
	 * plugin owning c; any failure there is logged and the popup stays where super put it.
	 */
	@Override
	public void showPopup(Component c) {
		super.showPopup(c);
		try {
			SharedMethods.placeInCenter(super._window,
					SharedMethods.getParentPlugin(c).getScreenId());
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "", ex);
		}
	}

	public void createUI() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Offsets from the screen centre; on a 1920x1080 screen this gives (960-185, 540-70) =
		// (775, 470).
		this.setLocation((int) screenSize.getWidth() / 2 - 185,
				(int) screenSize.getHeight() / 2 - 70);

		// Column 1 holds labels and column 2 a fixed 120dlu field; rows 2, 4 and 6 hold title,
		// header and body, with rows 1, 3 and 5 as spacers.
		this.fontPanel = new JPanel(new FormLayout(
				"pref,120dlu",
				"3dlu,pref:grow,4dlu,pref:grow,4dlu,pref:grow"));

		// An exception from the first listener, such as an empty listener array, falls back to
		// currentHeaderFont, which is still the theme default here; a null font gets the same
		// default.
		try {
			Font tempHeaderFont = listeners[0].getHeaderFont();
			if (tempHeaderFont == null)
				tempHeaderFont = Theme.getSharedInstance().getDefaultFont();
			this.headerFontField = new JTextField(FontChooser
					.fontToString(tempHeaderFont));
		} catch (Exception ex) {
			this.headerFontField = new JTextField(FontChooser
					.fontToString(currentHeaderFont));
		}
		this.headerFontField.setSize(new Dimension(200, this.headerFontField
				.getHeight()));
		this.headerFontField.setEditable(false);
		this.headerFontField.addMouseListener(this);

		try {
			Font temBodyFont = listeners[0].getBodyFont();
			if (temBodyFont == null)
				temBodyFont = Theme.getSharedInstance().getDefaultFont();
			this.bodyFontField = new JTextField(FontChooser.fontToString(temBodyFont));
		} catch (Exception ex) {
			this.bodyFontField = new JTextField(FontChooser.fontToString(currentBodyFont));
		}
		this.bodyFontField.setSize(new Dimension(200, this.headerFontField
				.getHeight()));
		this.bodyFontField.setEditable(false);
		this.bodyFontField.addMouseListener(this);

		CellConstraints cc = new CellConstraints();
		JLabel fontTitle = new JLabel(Language.getString("FONT_SETTINGS"));
		fontTitle.setFont(Theme.getSharedInstance().getDefaultFont(11,
				Font.BOLD));
		fontPanel.add(fontTitle, cc.xy(1, 2));
		fontPanel.add(new JLabel(Language.getString("FONT_HEADER")),
				cc.xy(1, 4));
		fontPanel.add(this.headerFontField, cc.xy(2, 4));
		fontPanel.add(new JLabel(Language.getString("FONT_BODY")), cc.xy(1, 6));
		fontPanel.add(this.bodyFontField, cc.xy(2, 6));

		applyPanel = new JPanel(new GridLayout(3, 1));
		thisWindowRadio = new JRadioButton(
				Language.getString("FONT_THIS_WINDOW"), true);
		thisWindowRadio.addActionListener(this);
		thisWindowRadio.setOpaque(false);
		allWindowsRadio = new JRadioButton(
				Language.getString("FONT_ALL_WINDOW"));
		allWindowsRadio.addActionListener(this);
		allWindowsRadio.setOpaque(false);
		// The group makes the two radios exclusive, with "this window" preselected.
		ButtonGroup group = new ButtonGroup();
		group.add(thisWindowRadio);
		group.add(allWindowsRadio);
		JLabel applyTitle = new JLabel(Language.getString("FONT_APPLY"));
		applyTitle.setFont(Theme.getSharedInstance()
				.getDefaultFont(11, Font.BOLD));
		applyPanel.add(applyTitle);
		applyPanel.add(thisWindowRadio);
		applyPanel.add(allWindowsRadio);

		// The two 50% columns are spacers that centre the fixed-width 50-pixel buttons with a
		// 6-pixel gap; the five add calls below must follow this column order.
		buttonPanel = new JPanel(new FlexGridLayout(new String[] { "50%", "50",
				"6", "50", "50%" }, new String[] { "20" }));
		okButton = new JButton(Language.getString("FONT_OK"));
		okButton.addActionListener(this);
		cancelButton = new JButton(Language.getString("FONT_CANCEL"));
		cancelButton.addActionListener(this);

		buttonPanel.add(new JLabel());
		buttonPanel.add(okButton);
		buttonPanel.add(new JLabel());
		buttonPanel.add(cancelButton);
		buttonPanel.add(new JLabel());

		// The font and apply panels sit side by side in row 2, and the button panel spans columns
		// 2 to 4 in row 3.
		mainPanel = new JPanel(new FormLayout(
				"2dlu,fill:pref,5dlu,fill:pref,2dlu",
				"2dlu,fill:pref,fill:pref,2dlu"));
		mainPanel.add(fontPanel, CC.xy(2, 2));
		mainPanel.add(applyPanel, CC.xy(4, 2));
		mainPanel.add(buttonPanel, CC.xywh(2, 3, 3, 1));

		this.setLayout(new FormLayout("fill:pref", "fill:pref"));
		this.add(mainPanel, CC.xy(1, 1));

		this.setMovable(true);
		this.setResizable(false);

		// Runs last because it touches the panels created above.
		this.applyTheme();
	}

	/**
	 * Radio clicks also arrive here but match neither button, so the apply choice is read only
	 * when OK is pressed.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == okButton) {
			// The fonts are rebuilt from the fields' text, not taken from the chooser, so whatever
			// the fields display is what gets applied.
			setCurrentBodyFont(bodyFontField.getText());
			setCurrentHeaderFont(headerFontField.getText());
			if (thisWindowRadio.isSelected()) {
				// The body font is passed as both the second and third argument.
				for (FontListener listener : listeners) {
					listener.setFont(currentHeaderFont, currentBodyFont,
							currentBodyFont);
				}
			} else if (allWindowsRadio.isSelected()) {
				Collection<AbstractPlugin> plugins = WorkspaceContext
						.getWorkspacePluginStore().values();
				// Walks every plugin in the workspace store.
				for (AbstractPlugin plugin : plugins) {
					// Exceptions are swallowed per plugin, so one failing plugin does not stop the
					// others from being updated.
					try {
						if (plugin.getFontListeners().length > 0) {
							for (int i = 0; i < plugin.getFontListeners().length; i++) {
								FontListener listener = plugin
										.getFontListeners()[i];
								listener.setFont(currentHeaderFont,
										currentBodyFont, currentBodyFont);
							}
						}
					} catch (Exception ex) {
					}
				}
			}
			hidePopup();
		} else if (evt.getSource() == cancelButton) {
			hidePopup();
		}
	}

	/**
	 * Transient is turned off while the chooser is shown so the popup is not hidden when focus
	 * moves away, then turned back on.
	 */
	@Override
	public void mouseClicked(MouseEvent evt) {
		try {
			FontChooser fontChooser = null;
			if (evt.getSource() == headerFontField) {
				fontChooser = FontChooser.getSharedInstance();
				this.setTransient(false);
				headerFontField.setText(FontChooser.fontToString(fontChooser
						.showFontCustomizer(this, FontChooser
								.stringToFont(headerFontField.getText()))));
				this.setTransient(true);
			} else if (evt.getSource() == bodyFontField) {
				fontChooser = FontChooser.getSharedInstance();
				this.setTransient(false);
				bodyFontField.setText(FontChooser.fontToString(fontChooser
						.showFontCustomizer(this, FontChooser
								.stringToFont(bodyFontField.getText()))));
				this.setTransient(true);
			}
		} catch (Exception ex) {
			DFNLogger.error(FontSelectorPopup.class, " mouseClicked() ", ex);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Parses "name,style,size" with at most three parts; for "Arial,Bold,12" the name is Arial,
	 * Bold goes through stringToStyle and the size is 12. Fewer than three parts, a null string or
	 * a non-numeric size throws and falls back to the theme default.
	 */
	public void setCurrentBodyFont(String str) {
		try {
			String[] ss = str.split("\\,", 3);
			this.currentBodyFont = new DFNFont(ss[0],
					FontChooser.stringToStyle(ss[1]), Integer.parseInt(ss[2]));
		} catch (Exception ex) {
			this.currentBodyFont = Theme.getSharedInstance().getDefaultFont();
		}
	}

	/**
	 * Same parsing and fallback as setCurrentBodyFont, applied to the header font.
	 */
	public void setCurrentHeaderFont(String str) {
		try {
			String[] ss = str.split("\\,", 3);
			this.currentHeaderFont = new DFNFont(ss[0],
					FontChooser.stringToStyle(ss[1]), Integer.parseInt(ss[2]));
		} catch (Exception ex) {
			this.currentHeaderFont = Theme.getSharedInstance().getDefaultFont();
		}
	}

	/**
	 * Made non-opaque so the popup's own background shows through the panels.
	 */
	@Override
	public void applyTheme() {
		this.setPopupBorder(BorderFactory.createLineBorder(Theme
				.getColor("borderColor"), 2));
		this.fontPanel.setOpaque(false);
		this.applyPanel.setOpaque(false);
		this.buttonPanel.setOpaque(false);
	}
}
