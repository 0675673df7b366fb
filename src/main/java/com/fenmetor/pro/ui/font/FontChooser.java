/*
 * A modal, single-instance dialog for picking a font family, a bold/italic style and a size from a
 * fixed list, with a live preview in a sample label. The constructor builds every panel once.
 * showFontCustomizer loads a given font into the controls, shows the dialog and, once it closes,
 * returns currentFont: OK replaces it with the selection, while Cancel or closing the window
 * leaves the font that was passed in. Every control change calls setSample, which reads the
 * all-fonts combo, both checkboxes and the size combo. Static helpers turn fonts into
 * "name,style,size" strings and back, and style bits into text and back.
 */
package com.fenmetor.pro.ui.font;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FontChooser extends JDialog implements Themeable {
	private JPanel mainPanel, sampleTextPanel, samplePanel, buttonPanel, fontPanel, sizePanel, stylePanel;
	FontListModel listModel;
	private JCheckBox boldCheckBox, italicCheckBox;
	DFNComboBox sizeComboBox;
	private JLabel sampleLabel;
	private JButton okBtn, cancelBtn;
	/**
	 * Fallback returned by fontToString for a null font and by stringToFont for null or empty
	 * text.
	 */
	private static Font defaultFont = Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN);

	/**
	 * Seeded as 11-point plain so the panels have something to show. showFontCustomizer and OK
	 * overwrite it, and callers read it back after the modal dialog closes.
	 */
	Font currentFont;

	/**
	 * Created on the first getSharedInstance call and then reused, so the controls keep their
	 * state between showings.
	 */
	private static FontChooser self;

	private FontChooser() {
		super(UIContext.getFrame(), "Font Chooser");
		currentFont = Theme.getSharedInstance().getDefaultFont(11, Font.PLAIN);
		// currentFont must be set before this call, because the panels read its name, style and
		// size for their first selection.
		createUI();
	}

	public static FontChooser getSharedInstance() {
		if (self == null) {
			self = new FontChooser();
		}
		return self;
	}

	/**
	 * The font, sample and button panels span grid columns 2 to 4, and the style and size panels
	 * sit side by side in columns 2 and 4. applyTheme runs last because it touches panels that
	 * only exist once the create methods have run.
	 */
	public void createUI() {

		mainPanel = new JPanel();
		mainPanel.setLayout(new FormLayout(
				"5dlu,fill:pref:grow,20dlu,fill:pref:grow,5dlu"
				, "5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu"));
		mainPanel.add(createFontPanel(), CC.xywh(2, 2, 3, 1));
		mainPanel.add(createStylePanel(), CC.xy(2, 4));
		mainPanel.add(createSizePanel(), CC.xy(4, 4));
		mainPanel.add(createSamplePanel(), CC.xywh(2, 6, 3, 1));
		mainPanel.add(createButtonPanel(), CC.xywh(2, 8, 3, 1));

		setContentPane(mainPanel);
		setResizable(false);
		setTitle(Language.getString("FONT_CHOOSER"));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Being modal makes setVisible in showFontCustomizer block until one of the buttons calls
		// dispose.
		setModal(true);
		pack();
		setAlwaysOnTop(true);
		applyTheme();
	}

	private final JPanel createButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FormLayout(
				"1:grow,50,5dlu,50,1:grow",
				"fill:pref"));
		okBtn = new JButton(Language.getString("FONT_OK"));
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The size comes from the combo's index into FontSize.values(), not from its item.
				// This works because createSizePanel fills the combo in enum order.
				currentFont = new DFNFont(((Font) allFontsCombo.getSelectedItem()).getName(), getStyle(), FontSize
						.values()[sizeComboBox.getSelectedIndex()].getSize());
				dispose();
			}

		});
		cancelBtn = new JButton(Language.getString("FONT_CANCEL"));
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		});
		buttonPanel.add(okBtn, CC.xy(2, 1));
		buttonPanel.add(cancelBtn, CC.xy(4, 1));
		return buttonPanel;
	}

	private final JPanel createSamplePanel() {
		samplePanel = new JPanel();
		samplePanel.setLayout(new FormLayout(
				"fill:pref,fill:pref:grow"
				, "fill:pref,5dlu,pref"));
		JLabel label = new JLabel(Language.getString("FONT_SAMPLE"));
		label.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		sampleTextPanel = new JPanel();
		sampleTextPanel.setLayout(new FormLayout("pref:grow,fill:min(200;pref),pref:grow", "pref:grow,35,pref:grow"));
		sampleLabel = new JLabel();
		// The font, style and size panels are built before this one, so the combos that setSample
		// reads already exist here.
		setSample();
		sampleTextPanel.add(sampleLabel, CC.xy(2, 2));
		samplePanel.add(label, CC.xy(1, 1));
		samplePanel.add(sampleTextPanel, CC.xywh(1, 3, 2, 1));
		return samplePanel;
	}

	private final JPanel createSizePanel() {

		sizePanel = new JPanel();
		sizePanel.setLayout(new FormLayout("fill:pref"
				, "fill:pref,5dlu,fill:pref"));
		JLabel label = new JLabel(Language.getString("FONT_SIZE"));
		label.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		ArrayList<Integer> sizes = new ArrayList<Integer>();
		FontSize fontSizes[] = FontSize.values();
		for (FontSize fontSize : fontSizes) {
			sizes.add(fontSize.getSize());
		}
		sizeComboBox = new DFNComboBox(new DefaultComboBoxModel(sizes.toArray()));
		// The 11-point seed font selects the boxed 11, which is index 3. This happens before the
		// listener is added, so no preview refresh runs before sampleLabel exists.
		sizeComboBox.setSelectedItem(currentFont.getSize());
		sizeComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setSample();
			}
		});
		sizePanel.add(label, CC.xy(1, 1));
		sizePanel.add(sizeComboBox, CC.xy(1, 3));
		return sizePanel;
	}

	private final JPanel createStylePanel() {

		stylePanel = new JPanel();
		stylePanel.setLayout(new FormLayout(
				"fill:pref,5dlu,fill:pref"
				, "fill:pref,5dlu,fill:pref"));
		JLabel label = new JLabel(Language.getString("FONT_STYLE"));
		label.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		boldCheckBox = new JCheckBox(Language.getString("BOLD"));
		boldCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setSample();
			}
		});
		italicCheckBox = new JCheckBox(Language.getString("ITALIC"));
		italicCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setSample();
			}
		});
		// Maps the style bits onto the checkboxes. PLAIN (0) leaves both cleared, and BOLD|ITALIC
		// (3) checks both.
		switch (currentFont.getStyle()) {
			case Font.PLAIN:
				break;
			case Font.BOLD:
				boldCheckBox.setSelected(true);
				break;
			case Font.ITALIC:
				italicCheckBox.setSelected(true);
				break;
			case Font.BOLD | Font.ITALIC:
				boldCheckBox.setSelected(true);
				italicCheckBox.setSelected(true);
				break;
		}
		stylePanel.add(label, CC.xywh(1, 1, 3, 1));
		stylePanel.add(boldCheckBox, CC.xy(1, 3));
		stylePanel.add(italicCheckBox, CC.xy(3, 3));
		return stylePanel;
	}

	JComboBox allFontsCombo = null, recentFontsCombo = null;

	private final JPanel createFontPanel() {

		fontPanel = new JPanel();
		fontPanel.setLayout(new FormLayout(
				"fill:pref:grow"
				, "20,18,5,20,18,5"));
		listModel = FontListModel.getSharedInstance();
		allFontsCombo = new DFNComboBox(FontListModel.getSharedInstance().getAllFonts());
		allFontsCombo.setRenderer(new FontComboRenderer());
		allFontsCombo.setEditor(new FontComboEditor());
		// An empty recent list is seeded with the current family, so the recent combo has an entry
		// to select.
		if (FontListModel.getSharedInstance().getRecentFonts().size() < 1) {
			FontListModel.getSharedInstance().addToRecentFonts(Font.decode(currentFont.getName()));
		}

		recentFontsCombo = new DFNComboBox(new FontListModel.RecentFontModel());
		recentFontsCombo.setRenderer(new FontComboRenderer());
		recentFontsCombo.setEditor(new FontComboEditor());

		// A failure here is logged and ignored, so the dialog still gets built.
		try {
			recentFontsCombo.setSelectedItem(Font.decode(currentFont.getName()));
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}
		allFontsCombo.setSelectedItem(Font.decode(currentFont.getName()));

		// Listeners are attached only after the first selections are made, so building the panel
		// doesn't trigger a sync or a preview.
		allFontsCombo.addActionListener(fontComboListener);
		recentFontsCombo.addActionListener(fontComboListener);

		JLabel label = new JLabel(Language.getString("FC_ALL"));
		fontPanel.add(label, CC.xy(1, 1));
		label.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		fontPanel.add(allFontsCombo, CC.xy(1, 2));

		JLabel label1 = new JLabel(Language.getString("FC_RECENT"));
		label1.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		fontPanel.add(label1, CC.xy(1, 4));
		fontPanel.add(recentFontsCombo, CC.xy(1, 5));
		return fontPanel;
	}

	// keeps the "all fonts" and "recent fonts" combos in sync without re-triggering each other
	ActionListener fontComboListener = new ActionListener() {

		// The branch is chosen by which combo fired. The other combo's listener is removed while
		// it is changed and then re-added, so its setSelectedItem cannot fire back into this
		// method and bounce between the two combos.
		@Override
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			Font font = null;
			if (ae.getSource() == allFontsCombo) {
				font = (Font) allFontsCombo.getSelectedItem();
				allFontsCombo.setSelectedItem(font);
				allFontsCombo.updateUI();
				recentFontsCombo.removeActionListener(this);
				// Changes the list that recentFontsCombo shows, before that combo is set to the
				// same font.
				listModel.addToRecentFonts(font);
				recentFontsCombo.setFont(font);
				recentFontsCombo.updateUI();
				recentFontsCombo.setSelectedItem(font);
				recentFontsCombo.updateUI();
				recentFontsCombo.addActionListener(this);
			} else {
				// The source is recentFontsCombo. Its font is pushed into allFontsCombo because
				// setSample and the OK button read only that combo.
				font = (Font) recentFontsCombo.getSelectedItem();

				recentFontsCombo.setSelectedItem(font);
				recentFontsCombo.updateUI();

				allFontsCombo.removeActionListener(this);

				allFontsCombo.setSelectedItem(font);
				allFontsCombo.setFont(font);
				allFontsCombo.updateUI();
				allFontsCombo.addActionListener(this);
			}
			setSample();
		}
	};

	/**
	 * Example: a 14-point bold Arial becomes "Arial,1,14", because the style is written as its int
	 * bit value.
	 */
	public static String fontToString(Font font) {
		if (font != null) {
			return font.getName() + "," + font.getStyle() + "," + font.getSize();
		} else {
			return defaultFont.getName() + "," + defaultFont.getStyle() + "," + defaultFont.getSize();
		}
	}

	/**
	 * Needs three comma-separated fields with an integer size, or the indexing or parseInt throws.
	 * The style may be numeric or words, so "Arial,BOLD+ITALIC,14" gives style 3 at size 14, and a
	 * style that can't be read falls back to PLAIN.
	 */
	public static Font stringToFont(String font) {
		if (!SharedMethods.isNullOrEmptyString(font)) {
			// The limit of 3 keeps any further commas inside the size field rather than splitting
			// them off.
			String[] tmp = font.split("\\,", 3);
			int style;
			try {
				style = Integer.parseInt(tmp[1]);
			} catch (NumberFormatException e) {
				try {
					style = stringToStyle(tmp[1]);
				} catch (Exception ex) {
					style = Font.PLAIN;
				}
			}
			return new DFNFont(tmp[0], style, Integer.parseInt(tmp[2]));
		} else {
			return defaultFont;
		}
	}

	/**
	 * Builds localized labels joined with "+": style 3 gives the BOLD text, "+", then the ITALIC
	 * text. Style 0 gives the PLAIN label.
	 */
	public static String styleToString(int style) {
		String rtn = "";
		if ((style & Font.BOLD) == Font.BOLD) {
			if (rtn.length() > 0)
				rtn += "+";
			rtn += Language.getString("BOLD");
		}
		if ((style & Font.ITALIC) == Font.ITALIC) {
			if (rtn.length() > 0)
				rtn += "+";
			rtn += Language.getString("ITALIC");
		}
		if (rtn.length() <= 0)
			rtn = Language.getString("PLAIN");
		return rtn;
	}

	/**
	 * Tokens are split on "+", trimmed and matched without regard to case, and unknown words are
	 * ignored. So "bold + Italic" gives 3, and "PLAIN" or "" gives 0.
	 */
	public static int stringToStyle(String style) {
		int st = Font.PLAIN;
		StringTokenizer items = new StringTokenizer(style, "+");
		String substr;
		while (items.hasMoreTokens()) {
			substr = items.nextToken().trim();
			if (substr.equalsIgnoreCase("PLAIN"))
				continue;
			if (substr.equalsIgnoreCase("BOLD"))
				st |= Font.BOLD;
			else if (substr.equalsIgnoreCase("ITALIC"))
				st |= Font.ITALIC;
		}
		return st;
	}

	/**
	 * Exceptions are logged rather than thrown, so a missing selection or a -1 size index doesn't
	 * break the event that called this.
	 */
	final void setSample() {
		try {
			sampleLabel.setText(((Font) allFontsCombo.getSelectedItem()).getName() + " - "
					+ styleToString(getStyle()) + " - "
					+ FontSize.values()[sizeComboBox.getSelectedIndex()].getSize());

			sampleLabel.setFont(new DFNFont(((Font) allFontsCombo.getSelectedItem()).getName(), getStyle(), FontSize
					.values()[sizeComboBox.getSelectedIndex()].getSize()));
		} catch (Exception e) {
			DFNLogger.error(FontChooser.class, "error in setSample method",e);
		}
	}

	/**
	 * Returns only after the dialog is disposed, because the dialog is modal.
	 */
	public Font showFontCustomizer(Component parent, Font font) {
		currentFont = font;
		setSelection();
		setLocationRelativeTo(parent);
		setVisible(true);
		return currentFont;
	}

	/**
	 * Unlike createStylePanel, this clears unchecked boxes explicitly, because the shared dialog
	 * may still hold the last choice. The default branch covers PLAIN and any other style value.
	 */
	private final void setSelection() {

		allFontsCombo.setSelectedItem(Font.decode(currentFont.getName()));
		switch (currentFont.getStyle()) {
			default:
				italicCheckBox.setSelected(false);
				boldCheckBox.setSelected(false);
				break;
			case Font.BOLD:
				boldCheckBox.setSelected(true);
				italicCheckBox.setSelected(false);
				break;
			case Font.ITALIC:
				italicCheckBox.setSelected(true);
				boldCheckBox.setSelected(false);
				break;
			case Font.BOLD | Font.ITALIC:
				boldCheckBox.setSelected(true);
				italicCheckBox.setSelected(true);
				break;
		}
		sizeComboBox.setSelectedItem(currentFont.getSize());
	}

	/**
	 * Combines the checkboxes into Font style bits: bold alone gives 1, italic alone gives 2, and
	 * both give 3.
	 */
	public int getStyle() {
		int style = 0;
		if (boldCheckBox.isSelected())
			style |= Font.BOLD;
		if (italicCheckBox.isSelected())
			style |= Font.ITALIC;
		return style;
	}

	@Override
	public void applyTheme() {

		// Panels and checkboxes are made transparent so the dialog's background shows through.
		// Only the main panel and the sample box get the theme's border color.
		getRootPane().setBorder(BorderFactory.createEmptyBorder());
		fontPanel.setOpaque(false);
		stylePanel.setOpaque(false);
		sizePanel.setOpaque(false);
		samplePanel.setOpaque(false);
		buttonPanel.setOpaque(false);
		boldCheckBox.setOpaque(false);
		italicCheckBox.setOpaque(false);
		mainPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
		sampleTextPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
		fontPanel.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * The fixed set of offered sizes. Their declaration order sets the size combo's indexes, which
	 * the OK button and setSample map back through values().
	 */
	enum FontSize {
		SIZE8(8), SIZE9(9), SIZE10(10), SIZE11(11), SIZE12(12), SIZE14(14), SIZE16(16), SIZE18(18), SIZE20(20), SIZE22(
				22), SIZE24(24), SIZE26(26), SIZE28(28);
		private int size;

		private FontSize(int size) {
			this.size = size;
		}

		public int getSize() {
			return size;
		}
	}
}
