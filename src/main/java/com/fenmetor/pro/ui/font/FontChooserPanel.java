/*
 * Builds a Swing panel for picking one font: a combo over the shared font list, bold and italic
 * check boxes, a size combo and a live sample. The create methods build the subpanels in a fixed
 * order, starting from currentFont. Each control's listener calls setSample, which reads the three
 * controls back into a preview. setCurrentFont pushes a font into the controls, and getCurrentFont
 * rebuilds a font from them. The static helpers convert a font to and from text made of name,
 * localized style and size, joined by commas.
 */
package com.fenmetor.pro.ui.font;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods.FontSize;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FontChooserPanel extends JPanel implements Themeable {

	/**
	 * Determines which type of chooser to be displayed
	 */
	public enum ChooserType {TEXT, NUMERIC, HEADER}

	protected ChooserType chooserType = ChooserType.TEXT;

	private JPanel mainPanel;
	private JPanel sampleTextPanel;
	private JPanel samplePanel;
	private JPanel fontPanel;
	private JPanel sizePanel;
	private JPanel stylePanel;
	/**
	 * Same FontListModel instance that getSharedInstance hands to every panel; fonts picked in the
	 * combo are added to its recent fonts.
	 */
	FontListModel listModel;
	private JCheckBox boldCheckBox;
	private JCheckBox italicCheckBox;

	private DFNComboBox sizeComboBox;
	private JLabel sampleLabel;
	private Font currentFont;

	JComboBox allFontsCombo = null;

	/**
	 * Records a font picked in the font combo as recent and refreshes the sample; the other branch
	 * detaches itself while changing the selection so that change does not re-enter this listener.
	 */
	ActionListener fontComboListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			Font tempFont = null;
			if (e.getSource() == allFontsCombo) {
				Font oldFont = (Font) allFontsCombo.getSelectedItem();
				allFontsCombo.setSelectedItem(oldFont);
				allFontsCombo.updateUI();
				listModel.addToRecentFonts(oldFont);
			} else {
				allFontsCombo.removeActionListener(this);
				allFontsCombo.setSelectedItem(tempFont);
				allFontsCombo.setFont(tempFont);
				allFontsCombo.updateUI();
				allFontsCombo.addActionListener(this);
			}
			setSample();
		}
	};

	public FontChooserPanel(ChooserType chooserType) {
		this.chooserType = chooserType;
		// Set before createUI because the create methods read currentFont to preselect style and
		// size.
		currentFont = Theme.getSharedInstance().getDefaultFont(11, Font.PLAIN);
		createUI();
	}

	/**
	 * Subpanels are created in this order because setSample, run from createSamplePanel, reads the
	 * font combo, style boxes and size combo, which would still be null otherwise. The grid has
	 * two growing columns with a 20dlu gap; the font and sample rows span both, and style and size
	 * sit side by side.
	 */
	public void createUI() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new FormLayout("5dlu,fill:pref:grow,20dlu,fill:pref:grow,5dlu",
				"5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,5dlu"));
		mainPanel.add(createFontPanel(), CC.xywh(2, 2, 3, 1));
		mainPanel.add(createStylePanel(), CC.xy(2, 4));
		mainPanel.add(createSizePanel(), CC.xy(4, 4));
		mainPanel.add(createSamplePanel(), CC.xywh(2, 6, 3, 1));
		add(mainPanel);
		// applyTheme touches every subpanel, so it can only run once all of them exist.
		Theme.getSharedInstance().registerComponent(this);
		applyTheme();
	}

	/**
	 * Exceptions in either try block are logged, and the other block still runs.
	 */
	public void setCurrentFont(Font font) {
		currentFont = font;
		try {
			allFontsCombo.setSelectedItem(currentFont);
			sizeComboBox.setSelectedItem(currentFont.getSize());
			// The style is a bit set; the four cases cover plain, bold, italic and both, and each
			// case sets both boxes so no earlier state survives.
			switch (currentFont.getStyle()) {
			case Font.BOLD:
				boldCheckBox.setSelected(true);
				italicCheckBox.setSelected(false);
				break;
			case Font.ITALIC:
				boldCheckBox.setSelected(false);
				italicCheckBox.setSelected(true);
				break;
			case Font.BOLD | Font.ITALIC:
				boldCheckBox.setSelected(true);
				italicCheckBox.setSelected(true);
				break;
			default:
				boldCheckBox.setSelected(false);
				italicCheckBox.setSelected(false);
				break;

			}
		} catch (Exception e) {
			DFNLogger.error(FontChooser.class, "Error in show saving", e);
		}
		try {
			// Font.equals also compares style and size, so the selection above only hits an
			// identical entry; this loop then picks the first entry with the same name, whatever
			// its style and size.
			for (int i = 0; i < allFontsCombo.getItemCount(); i++) {
				if (((Font) allFontsCombo.getItemAt(i)).getName().equals(font.getName())) {
					allFontsCombo.setSelectedIndex(i);
					break;
				}
			}
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}

	}

	/**
	 * Size is looked up in FontSize by the combo's index, which works because the combo lists
	 * FontSize values in enum order. If nothing is selected (index -1) or any lookup fails, a
	 * fixed plain 12-point font is returned instead.
	 */
	public Font getCurrentFont() {
		try {
			return new DFNFont(((Font) allFontsCombo.getSelectedItem()).getName(), getStyle(),
					FontSize.values()[sizeComboBox.getSelectedIndex()].getSize());
		} catch (Exception cEx) {
			// discarding error
			return new DFNFont("Tahoma", Font.PLAIN, 12);
		}
	}

	private final JPanel createSamplePanel() {
		samplePanel = new JPanel();
		samplePanel.setLayout(new FormLayout("fill:pref,fill:pref:grow", "fill:pref,5dlu,pref"));
		JLabel titleLabel = new JLabel(Language.getString("FONT_SAMPLE"));
		titleLabel.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		sampleTextPanel = new JPanel();
		sampleTextPanel.setLayout(new FormLayout("pref:grow,fill:min(200;pref),pref:grow", "pref:grow,35,pref:grow"));
		sampleLabel = new JLabel();
		// Runs after sampleLabel exists and after the other panels have filled their controls.
		setSample();
		sampleTextPanel.add(sampleLabel, CC.xy(2, 2));
		samplePanel.add(titleLabel, CC.xy(1, 1));
		samplePanel.add(sampleTextPanel, CC.xywh(1, 3, 2, 1));
		return samplePanel;
	}

	private final JPanel createSizePanel() {
		sizePanel = new JPanel();
		sizePanel.setLayout(new FormLayout("fill:pref", "fill:pref,5dlu,fill:pref"));
		JLabel titleLabel = new JLabel(Language.getString("FONT_SIZE"));
		titleLabel.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		ArrayList sizeList = new ArrayList();

		// Items are added in FontSize enum order, so combo index i maps to FontSize.values()[i],
		// which getCurrentFont and setSample rely on.
		for (FontSize fs : FontSize.values()) {
			sizeList.add(fs.getSize());
		}
		sizeComboBox = new DFNComboBox(new DefaultComboBoxModel(sizeList.toArray()));
		sizeComboBox.setSelectedItem(currentFont.getSize());
		// Attached after the initial selection, so that selection does not trigger setSample
		// before the sample label exists.
		sizeComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setSample();
			}
		});
		sizePanel.add(titleLabel, CC.xy(1, 1));
		sizePanel.add(sizeComboBox, CC.xy(1, 3));
		return sizePanel;
	}

	private final JPanel createStylePanel() {
		stylePanel = new JPanel();
		stylePanel.setLayout(new FormLayout("fill:pref,5dlu,fill:pref", "fill:pref,5dlu,fill:pref"));
		JLabel titleLabel = new JLabel(Language.getString("FONT_STYLE"));
		titleLabel.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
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

		// Boxes start unchecked, so only the bits present in currentFont need setting here.
		switch (currentFont.getStyle()) {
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
		default:
			break;

		}
		stylePanel.add(titleLabel, CC.xywh(1, 1, 3, 1));
		stylePanel.add(boldCheckBox, CC.xy(1, 3));
		stylePanel.add(italicCheckBox, CC.xy(3, 3));
		return stylePanel;
	}

	private final JPanel createFontPanel() {
		fontPanel = new JPanel();
		fontPanel.setLayout(new FormLayout("fill:pref:grow", "20,18,5,5"));

		listModel = FontListModel.getSharedInstance();
		allFontsCombo = new DFNComboBox(FontListModel.getSharedInstance().getAllFonts());
		allFontsCombo.setRenderer(new FontComboRenderer());
		allFontsCombo.setEditor(new FontComboEditor());
		// Seeds the shared recent list with the current family when it is empty. Font.decode with
		// a bare name gives a plain 12-point font, and the combo is preselected with that same
		// form.
		if (FontListModel.getSharedInstance().getRecentFonts().size() < 1) {
			FontListModel.getSharedInstance().addToRecentFonts(Font.decode(currentFont.getName()));
		}
		allFontsCombo.setSelectedItem(Font.decode(currentFont.getName()));
		// Attached after the preset selection, so that selection neither counts as a recent pick
		// nor calls setSample before the sample exists.
		allFontsCombo.addActionListener(fontComboListener);

		JLabel allFontsLabel = new JLabel(Language.getString("FC_ALL"));
		fontPanel.add(allFontsLabel, CC.xy(1, 1));
		allFontsLabel.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
		fontPanel.add(allFontsCombo, CC.xy(1, 2));

		return fontPanel;
	}

	/**
	 * For example, a bold 12-point font becomes its name, the localized BOLD text and 12, joined
	 * by commas.
	 */
	public static String fontToString(Font font) {
		return font.getName() + "," + styleToString(font.getStyle()) + "," + font.getSize();
	}

	public static Font stringToFont(String strFont) {
		// Limit 3 splits at the first two commas only; the middle part goes through stringToStyle,
		// and the last part must parse as an int or NumberFormatException is thrown.
		String[] font = strFont.split("\\,", 3);
		return new DFNFont(font[0], stringToStyle(font[1]), Integer.parseInt(font[2]));
	}

	/**
	 * Joins the localized BOLD and ITALIC words with '+' in that order; style 3 (BOLD|ITALIC)
	 * gives both words, and 0 gives the PLAIN word.
	 */
	public static String styleToString(int tempStyle) {
		String style = "";
		if ((tempStyle & Font.BOLD) == Font.BOLD) {
			if (style.length() > 0) {
				style = style + "+";
			}
			style = style + Language.getString("BOLD");
		}
		if ((tempStyle & Font.ITALIC) == Font.ITALIC) {
			if (style.length() > 0) {
				style = style + "+";
			}
			style = style + Language.getString("ITALIC");
		}
		if (style.length() <= 0) {
			style = Language.getString("PLAIN");
		}
		return style;
	}

	/**
	 * Inverse of styleToString: each '+' token is trimmed and compared case-insensitively with the
	 * localized words. PLAIN and unknown tokens add nothing, so the bold and italic words together
	 * yield 1|2 = 3.
	 */
	public static int stringToStyle(String style) {
		int font = 0;
		StringTokenizer st = new StringTokenizer(style, "+");
		String temp;
		while (st.hasMoreTokens()) {
			temp = st.nextToken().trim();
			if (temp.equalsIgnoreCase(Language.getString("PLAIN"))) {
				continue;
			}
			if (temp.equalsIgnoreCase(Language.getString("BOLD"))) {
				font = font | Font.BOLD;
				continue;
			}
			if (temp.equalsIgnoreCase(Language.getString("ITALIC"))) {
				font = font | Font.ITALIC;
				continue;
			}
		}
		return font;
	}

	/**
	 * Any failure, such as no selected font, is logged, and the sample keeps its previous text and
	 * font.
	 */
	final void setSample() {
		try {
			if(this.chooserType == ChooserType.NUMERIC){
				this.sampleLabel.setText("1,234,567.89");
			} else{
				this.sampleLabel.setText(((Font) this.allFontsCombo.getSelectedItem()).getName() + " - "
						+ styleToString(getStyle()) + " - " + FontSize.values()[sizeComboBox.getSelectedIndex()].getSize());
			}
			this.sampleLabel.setFont(new DFNFont(((Font)allFontsCombo.getSelectedItem()).getName(), getStyle(),
					FontSize.values()[sizeComboBox.getSelectedIndex()].getSize()));
		} catch (Exception E) {
			DFNLogger.error(FontChooser.class, "error in setSample method", E);
		}
	}

	/**
	 * Bold adds 1 and italic adds 2, so both checked gives 3.
	 */
	public int getStyle() {
		int style = Font.PLAIN;
		if (boldCheckBox.isSelected()) {
			style = style | Font.BOLD;
		}
		if (italicCheckBox.isSelected()) {
			style = style | Font.ITALIC;
		}
		return style;

	}

	/**
	 * Clearing opacity lets the themed parent background show through; the sample box gets a
	 * 1-pixel border in the theme's borderColor.
	 */
	@Override
	public void applyTheme() {
		SwingUtilities.updateComponentTreeUI(this);
		this.setBorder(BorderFactory.createEmptyBorder());
		fontPanel.setOpaque(false);
		stylePanel.setOpaque(false);
		sizePanel.setOpaque(false);
		samplePanel.setOpaque(false);
		boldCheckBox.setOpaque(false);
		italicCheckBox.setOpaque(false);
		sampleTextPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
		fontPanel.setBorder(BorderFactory.createEmptyBorder());
	}

}
