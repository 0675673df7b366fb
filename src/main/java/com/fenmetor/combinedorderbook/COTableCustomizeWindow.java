/*
 * Builds and shows a modal dialog that edits how one order-book table looks: fonts for the header,
 * body and numeric cells, the grid lines, the grid colour, and per-column colours for odd rows,
 * even rows and the selected row. The constructor takes the table's CommonTableSettings and
 * createUI lays out the font, colour and button panels. loadInitialSettings then copies the
 * table's current fonts, grid type and colours into the controls before the dialog is shown. Every
 * colour control is gathered in labelList, so loading and saving walk the same list. On OK,
 * colours and font strings are written into the same settings object and applied; any other button
 * just disposes the dialog.
 */
package com.fenmetor.combinedorderbook;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.TableListProvider;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SharedMethods.FontSize;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.ColorTags;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.TableSettings;
import com.fenmetor.pro.ui.dfntable.TableSettings.GridType;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jtattoo.border.JTBorderFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Acts as the listener for its own OK, cancel and reset buttons, while each grid radio button gets
 * a separate listener.
 */
public class COTableCustomizeWindow extends JDialog implements ActionListener {

	/**
	 * Point sizes taken from the FontSize enum in enum order; all three size combos are built from
	 * this list, so a table size that is not in it has no matching item.
	 */
	private ArrayList<Integer> sizeList;
	private DFNComboBox tableHeading;
	private DFNComboBox tableBody;
	private DFNComboBox tableNumeric;
	private DFNComboBox textSizeHeading;
	private DFNComboBox textSizeBody;
	private DFNComboBox textSizeNumeric;
	private JCheckBox headerBold;
	private JCheckBox headerItalic;
	private JCheckBox bodyBold;
	private JCheckBox bodyItalic;
	private JCheckBox numericBold;
	private JCheckBox numericItalic;
	/**
	 * Package-visible grid choices held in one ButtonGroup, so at most one is selected;
	 * loadInitialSettings picks the one that matches the table's grid type.
	 */
	JRadioButton enbGridH;
	JRadioButton enbGridV;
	JRadioButton enbGridHV;
	JRadioButton enbNoGrid;
	private JRadioButton thisWindowBtn;
	private JRadioButton openedWindowBtn;
	private JRadioButton allWindowsBtn;
	private DfnColorComboBox gridColorCombo;
	/**
	 * Holds every ColorLabel made by attach plus the grid colour control; loadInitialSettings
	 * fills them from tableSettings and loadUserSettings writes them back, so a colour control
	 * left out of this list is neither loaded nor saved.
	 */
	private ArrayList<ColorLabel> labelList = new ArrayList<ColorLabel>(40);
	private JButton resetBtn;
	private JButton okBtn;
	private JButton cancelBtn;
	/**
	 * Dialog size in pixels, used both to centre the window and as the content pane's preferred
	 * size before pack.
	 */
	private int width = 500;
	private int height = 400;
	/**
	 * The object returned by the table's getTableSettings; the grid radio buttons change it
	 * directly, and OK writes colours and fonts into it.
	 */
	CommonTableSettings tableSettings;
	private JTable table;
	private AbstractPlugin plugin;
	
	
	
	/**
	 * Needs a CustomizableSmartTable whose settings are CommonTableSettings, otherwise the casts
	 * throw ClassCastException. Because createUI ends by showing this modal dialog, the
	 * constructor returns only after the dialog closes.
	 */
	public COTableCustomizeWindow(JTable _table) {
		super(UIContext.getFrame(), Language.getString("TS_TITLE"), true);
		this.table = _table;
		this.tableSettings = (CommonTableSettings)((CustomizableSmartTable)table).getTableSettings();
		
		
		createUI();
		
	}
	
	private final void createUI(){
		// Three columns (10-px margins around a stretching middle) and eight rows: the font panel
		// goes in the 110-px row, the colour tabs in the stretching row and the buttons in the
		// 20-px row.
		setLayout(new FlexGridLayout(new String[]{"10","100%","10"}, new String[]{"5","110","5","100%","5","10","20","10"}));
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog on screen; on a 1920x1080 screen this gives x = 960 - 250 = 710 and y
		// = 540 - 200 = 340.
		this.setLocation((int)screenSize.getWidth()/2 - width/2, (int)screenSize.getHeight()/2 - height/2);
		
		JTabbedPane contentTab = new JTabbedPane();
		// Single-row page with 10-px side gutters, which the blank labels fill around the basic
		// settings panel.
		JPanel page1 = new JPanel(new FlexGridLayout(new String[]{"10","100%","10"}, new String[]{"100%"}));
		page1.setOpaque(true);
		page1.add(new JLabel());
		page1.add(createBasicSettingsPanel());
		page1.add(new JLabel());
		
		contentTab.addTab(Language.getString("TS_BASIC") , page1);
		
		
		JPanel panelColor = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
		panelColor.setBorder(JTBorderFactory.createTitleBorder(Language.getString("TS_COLOR_SETTINGS")));
		panelColor.add(contentTab);
		
		// Blank labels fill the spacer cells; the number added before each panel decides which
		// cell it lands in, so adding or dropping one shifts every later panel.
		add(new JLabel());
		add(new JLabel());
		
		add(new JLabel());
		add(new JLabel());
		add(createFontSettingPanel());
		add(new JLabel());
		add(new JLabel());
		add(new JLabel());
		add(new JLabel());
		add(new JLabel());
		add(panelColor);
		add(new JLabel());
		add(new JLabel());
		add(new JLabel());
		add(new JLabel());
		add(new JLabel());
		add(new JLabel());
		add(new JLabel());
		add(new JLabel());
		add(createButtonPanel());
		add(new JLabel());
		
		// Must run after the panels above exist, since it reads the combos, checkboxes, radio
		// buttons and labelList that they create.
		loadInitialSettings();
		
		setSize(width, height);
		getContentPane().setPreferredSize(new Dimension(width,height));
		setResizable(false);
		setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
		
			
		GUISettings.applyOrientation(this);
		// DOCUMENT_MODAL blocks input to the other windows of the same document while this dialog
		// is open.
		setModalityType(ModalityType.DOCUMENT_MODAL);
		
		// pack resizes the dialog to fit the content pane's 500x400 preferred size plus the window
		// decorations.
		pack();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Showing a modal dialog blocks here until dispose, so the lines after this run only once
		// the dialog has closed.
		setVisible(true);
		toFront();
		
		
		
	}
	/**
	 * Builds a three-row form for the header, body and numeric fonts, each row with a font combo,
	 * a size combo and bold and italic boxes; it also fills sizeList, so it has to run before any
	 * size combo is built.
	 */
	private final JPanel createFontSettingPanel(){
		
		sizeList = new ArrayList<Integer>();
		for (FontSize fs : FontSize.values()) {
			sizeList.add(fs.getSize());
		}
		JPanel panel = new JPanel();
		// Column 2 holds the captions, 4 the font combo, 6 the size combo, 7 to 10 the bold box,
		// bold caption, italic box and italic caption, and the growing column 11 a blank label;
		// rows 2 to 4 are the three font rows.
		panel.setLayout(new FormLayout("5dlu,pref,3dlu,pref,2dlu,pref,pref,pref,pref,pref,pref:grow", "0dlu,pref,pref,pref,0dlu"));
		CellConstraints cc = new CellConstraints();

		int columnIndx = 2;
		JLabel label;

		//				heading
		label = new JLabel(Language.getString("TS_HEADING"));
		panel.add(label, cc.xy(columnIndx, 2));
		tableHeading = SharedMethods.getFontComboBox();
		// The tooltip keys Font and SIZE are looked up through Language; 15 and 16 cap the number
		// of visible drop-down rows.
		decorateDFNComboBox(tableHeading, new Dimension(100, 19), "Font", 15);
		headerBold = new JCheckBox();
		headerItalic = new JCheckBox();
		panel.add(tableHeading, cc.xy(columnIndx + 2, 2));
		textSizeHeading = new DFNComboBox(sizeList.toArray());
		decorateDFNComboBox(textSizeHeading, new Dimension(44, 19), "SIZE", 16);
		panel.add(textSizeHeading, cc.xy(columnIndx + 4, 2));
		panel.add(headerBold, cc.xy(columnIndx + 5, 2));
		label = new JLabel(Language.getString("TXT_BOLD"));
		panel.add(label, cc.xy(columnIndx + 6, 2));
		panel.add(headerItalic, cc.xy(columnIndx + 7, 2));
		label = new JLabel(Language.getString("TXT_ITALIC"));
		panel.add(label, cc.xy(columnIndx + 8, 2));
		label = new JLabel();
		panel.add(label, cc.xy(columnIndx + 9, 2));

		//				body
		label = new JLabel(Language.getString("TEXT_FONT"));
		panel.add(label, cc.xy(columnIndx, 3));
		tableBody = SharedMethods.getFontComboBox();
		decorateDFNComboBox(tableBody, new Dimension(100, 19), "Font", 15);
		bodyBold = new JCheckBox();
		bodyItalic = new JCheckBox();
		panel.add(tableBody, cc.xy(columnIndx + 2, 3));
		textSizeBody = new DFNComboBox(sizeList.toArray());
		decorateDFNComboBox(textSizeBody, new Dimension(44, 19), "SIZE", 16);
		panel.add(textSizeBody, cc.xy(columnIndx + 4, 3));
		panel.add(bodyBold, cc.xy(columnIndx + 5, 3));
		label = new JLabel(Language.getString("TXT_BOLD"));
		panel.add(label, cc.xy(columnIndx + 6, 3));
		panel.add(bodyItalic, cc.xy(columnIndx + 7, 3));
		label = new JLabel(Language.getString("TXT_ITALIC"));
		panel.add(label, cc.xy(columnIndx + 8, 3));
		label = new JLabel();
		panel.add(label, cc.xy(columnIndx + 9, 3));

		//				Numeric
		label = new JLabel(Language.getString("NUMERIC_FONT"));
		panel.add(label, cc.xy(columnIndx, 4));
		tableNumeric = SharedMethods.getFontComboBox();
		decorateDFNComboBox(tableNumeric, new Dimension(100, 19), "Font", 15);
		numericBold = new JCheckBox();
		numericItalic = new JCheckBox();
		panel.add(tableNumeric, cc.xy(columnIndx + 2, 4));
		textSizeNumeric = new DFNComboBox(sizeList.toArray());
		decorateDFNComboBox(textSizeNumeric, new Dimension(44, 19), "SIZE", 16);
		panel.add(textSizeNumeric, cc.xy(columnIndx + 4, 4));
		panel.add(numericBold, cc.xy(columnIndx + 5, 4));
		label = new JLabel(Language.getString("TXT_BOLD"));
		panel.add(label, cc.xy(columnIndx + 6, 4));
		panel.add(numericItalic, cc.xy(columnIndx + 7, 4));
		label = new JLabel(Language.getString("TXT_ITALIC"));
		panel.add(label, cc.xy(columnIndx + 8, 4));
		label = new JLabel();
		panel.add(label, cc.xy(columnIndx + 9, 4));

		panel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("FONT_SETTINGS")));
		return panel;


		
	}
	
		
	/**
	 * Builds the basic tab: colour pairs on the left (70%) and grid-line settings on the right
	 * (30%), split by a vertical separator in the 20-px middle column.
	 */
	private final JPanel createBasicSettingsPanel(){
		
		JPanel main = new JPanel();
		main.setOpaque(false);
		main.setLayout(new FlexGridLayout(new String[]{"70%", "20", "30%"}, new String[]{"5","100%", "10"}));
		

		//PANEL FOR GRID SETTINGS
		JPanel gridSettingsPanel = new JPanel(new FlexGridLayout(new String[]{"100%"},new String[]{"25", "20", "20", "20", "20", "40"}));
		gridSettingsPanel.setOpaque(false);
		
		ButtonGroup gridSettings = new ButtonGroup();
		
		enbGridH = new JRadioButton(Language.getString("TS_HORIZONTAL_LINES"));
		// The grid-type buttons write into tableSettings as soon as one is chosen, not when OK is
		// pressed, so the change is already in the settings object even if the dialog is then
		// cancelled.
		enbGridH.addActionListener(new ActionListener() {		
			@Override
			public void actionPerformed(ActionEvent e) {
				if(enbGridH.isSelected()){
					tableSettings.setGridType(GridType.HORIZONTAL);
				}
				
			}
		});
		
		enbGridV = new JRadioButton(Language.getString("TS_VERTICAL_LINES"));
		enbGridV.addActionListener(new ActionListener() {		
			@Override
			public void actionPerformed(ActionEvent e) {
				if(enbGridV.isSelected()){
					tableSettings.setGridType(GridType.VERTICAL);
				}
				
			}
		});
		
		
		enbGridHV = new JRadioButton(Language.getString("TS_BOTH_LINES"));
		enbGridHV.addActionListener(new ActionListener() {		
			@Override
			public void actionPerformed(ActionEvent e) {
				if(enbGridHV.isSelected()){
					tableSettings.setGridType(GridType.BOTH);
				}
				
			}
		});
		
		enbNoGrid = new JRadioButton(Language.getString("TS_NO_GRID"));
		// Starts selected so the group has a default; loadInitialSettings replaces this with the
		// table's actual grid type.
		enbNoGrid.setSelected(true);
		enbNoGrid.addActionListener(new COTableCustomizeWindowClosure4(this));
		
		gridSettings.add(enbGridH);
		gridSettings.add(enbGridV);
		gridSettings.add(enbGridHV);
		gridSettings.add(enbNoGrid);
		
		// The grid colour uses the column key anyColumn with the grid_both tag; it is added to
		// labelList here by hand because it is not built through attach.
		gridColorCombo = new ColorLabel(this, "anyColumn", ColorTags.grid_both);
		labelList.add((ColorLabel) gridColorCombo);
		
		
		
		
		// Two rows: a 10-px spacer, then the colour control in the 25-px cell with its caption in
		// the stretching cell.
		JPanel gridColorPanel = new JPanel(new FlexGridLayout(new String[]{"25", "10", "100%"}, new String[]{"10","20"}));
		gridColorPanel.setOpaque(false);
		gridColorPanel.add(new JLabel());
		gridColorPanel.add(new JLabel());
		gridColorPanel.add(new JLabel());
		gridColorPanel.add(gridColorCombo);
		gridColorPanel.add(new JLabel());
		gridColorPanel.add(new JLabel(Language.getString("TS_GRID_COLOR")));
		
		gridSettingsPanel.add(new JLabel(Language.getString("TS_GRID_SETTINGS")));
		gridSettingsPanel.add(enbNoGrid);
		gridSettingsPanel.add(enbGridH);
		gridSettingsPanel.add(enbGridV);
		gridSettingsPanel.add(enbGridHV);
		gridSettingsPanel.add(gridColorPanel);
		
		//PANEL FOR COLOR SETTINGS
		JPanel columnColorPanel = new JPanel(new FlexGridLayout(new String[]{"80","10","80","100%","80","10"}, new String[]{"100%"}));
		String rowString = "20";
		// Each column has a 35-px header row and four 20-px rows with 5-px vertical gaps, so the
		// captions in the first column line up with the colour pairs beside them.
		JPanel priceColumnPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"35", rowString, rowString,rowString, rowString}, 0, 5));
		JPanel bidColumnPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"35", rowString, rowString,rowString, rowString}, 0, 5));
		JPanel askColumnPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"35", rowString, rowString,rowString, rowString}, 0, 5));
		
		// The blank cell lines the captions up with the ODD and EVEN header panels in the other
		// columns.
		priceColumnPanel.add(new JLabel());
		priceColumnPanel.add(new JLabel(Language.getString("PRICE"),JLabel.RIGHT));
		priceColumnPanel.add(new JLabel(Language.getString("WL_BID_SETTINGS"),JLabel.RIGHT));
		priceColumnPanel.add(new JLabel(Language.getString("WL_ASK_SETTINGS"),JLabel.RIGHT));
		priceColumnPanel.add(new JLabel(Language.getString("WL_CS_SELECTED_CELL"),JLabel.RIGHT));
		


		JPanel departmentPanel1 = new JPanel(new GridLayout(2,1)); 
		JLabel departmentRow1Label = new JLabel(Language.getString("WL_CS_ODD")); 
		departmentRow1Label.setHorizontalAlignment(SwingConstants.CENTER);
		departmentPanel1.add(departmentRow1Label); 
		departmentPanel1.add(attachComponents(new JLabel(Language.getString("WL_CS_CELL")), new JLabel(Language.getString("WL_CS_FONT"))));
		bidColumnPanel.add(departmentPanel1);

		// Each attach call pairs the bg tag control, under the CELL caption, with the fg tag
		// control, under the FONT caption, for one column key, and registers both in labelList.
		JPanel ltpPanel1 = attach(new ColorLabel(this, "BEST_PRICE", ColorTags.bg_odd),new ColorLabel(this, "BEST_PRICE", ColorTags.fg_odd));
		
		bidColumnPanel.add(ltpPanel1);
		JPanel bidB = attach(new ColorLabel(this, "BEST_BID", ColorTags.bg_odd),new ColorLabel(this, "BEST_BID", ColorTags.fg_odd));
		
		bidColumnPanel.add(bidB);
		JPanel askB = attach(new ColorLabel(this, "BEST_ASK", ColorTags.bg_odd),new ColorLabel(this, "BEST_ASK", ColorTags.fg_odd));
		bidColumnPanel.add(askB);
		// Selected-row colours use the anyColumn key and appear only in the odd column, so the
		// even column's fourth row stays empty.
		bidColumnPanel.add(attach(new ColorLabel(this, "anyColumn",ColorTags.bg_selected), new ColorLabel(this, "anyColumn",ColorTags.fg_selected)));
		

		
		
		// The even-row column mirrors the odd one, using the _even tags for the same three column
		// keys.
		JPanel departmentPanel = new JPanel(new GridLayout(2,1)); 
		JLabel departmentRowLabel2 = new JLabel(Language.getString("WL_CS_EVEN")); 
		departmentRowLabel2.setHorizontalAlignment(SwingConstants.CENTER); 
		departmentPanel.add(departmentRowLabel2); 
		departmentPanel.add(attachComponents(new JLabel(Language.getString("WL_CS_CELL")), new JLabel(Language.getString("WL_CS_FONT"))));
		askColumnPanel.add(departmentPanel);
	
		JPanel ltpPanel = attach(new ColorLabel(this, "BEST_PRICE", ColorTags.bg_even),new ColorLabel(this, "BEST_PRICE", ColorTags.fg_even));
		askColumnPanel.add(ltpPanel);
		
		askColumnPanel.add(attach(new ColorLabel(this, "BEST_BID", ColorTags.bg_even),new ColorLabel(this, "BEST_BID", ColorTags.fg_even)));
		askColumnPanel.add(attach(new ColorLabel(this, "BEST_ASK", ColorTags.bg_even),new ColorLabel(this, "BEST_ASK", ColorTags.fg_even)));
		
		columnColorPanel.add(priceColumnPanel);
		columnColorPanel.add(new JLabel());
		columnColorPanel.add(bidColumnPanel);
		columnColorPanel.add(new JLabel());
		columnColorPanel.add(askColumnPanel);
		
		// Three blank labels fill the 5-px top row so the colour grid, separator and grid settings
		// land in the content row.
		main.add(new JLabel());
		main.add(new JLabel());
		main.add(new JLabel());
		main.add(columnColorPanel);
		main.add(new JSeparator(JSeparator.VERTICAL));
		main.add(gridSettingsPanel);
		return main;
	}
	
	
	/**
	 * OK and cancel sit between two stretching 50% cells, with a 5-px gap between them.
	 */
	private final JPanel createButtonPanel(){
		JPanel btnPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50", "5", "50","50%"}, new String[]{"100%"}));
		okBtn = new JButton(Language.getString("FONT_OK"));
		resetBtn = new JButton(Language.getString("COMMON_RESET"));
		okBtn.addActionListener(this);
		cancelBtn = new JButton(Language.getString("FONT_CANCEL"));
		cancelBtn.addActionListener(this);
		
		resetBtn.addActionListener(this);
		btnPanel.add(new JLabel());
		btnPanel.add(okBtn);
		btnPanel.add(new JLabel());
		btnPanel.add(cancelBtn);
		btnPanel.add(new JLabel());
		return btnPanel;
	}

	/**
	 * Copies the table's current fonts, grid type and colours into the controls. The whole body
	 * sits in one try, so an exception early on, such as a null header, is logged and leaves all
	 * later controls at their defaults.
	 */
	private final void loadInitialSettings(){
		

		try {
			Font headerFont = table.getTableHeader().getFont();
			Font bodyFont = table.getFont();
			Font numericFont=null;
			// Only FontListener tables expose a numeric body font; for any other table numericFont
			// stays null.
			if(table instanceof FontListener){
				FontListener customizable = (FontListener)table;
				numericFont = customizable.getNumericBodyFont();
			}
			
			// Font.decode of the bare name yields a plain size-12 font of that name, and that
			// value is what gets matched against the combo's items.
			tableHeading.setSelectedItem(Font.decode(headerFont.getName()));
			
			textSizeHeading.setSelectedItem(headerFont.getSize());
			// Only plain style reaches the default branch, and it clears both boxes.
			switch (headerFont.getStyle()) {
			// Font style is a bit mask (PLAIN 0, BOLD 1, ITALIC 2), so bold italic arrives as 3
			// and hits the combined case; the single-style cases check one box and leave the other
			// at its unchecked default.
			case Font.BOLD:
				headerBold.setSelected(true);
				break;
			case Font.ITALIC:
				headerItalic.setSelected(true);
				break;
			case Font.BOLD | Font.ITALIC:
				headerBold.setSelected(true);
				headerItalic.setSelected(true);
				
				break;
			default:
				headerBold.setSelected(false);
				headerItalic.setSelected(false);
				break;
			}
			
			tableBody.setSelectedItem(Font.decode(bodyFont.getName()));
			textSizeBody.setSelectedItem(bodyFont.getSize());
			switch (bodyFont.getStyle()) {
			case Font.BOLD:
				bodyBold.setSelected(true);
				break;
			case Font.ITALIC:
				bodyItalic.setSelected(true);
				break;
			case Font.BOLD | Font.ITALIC:
				bodyBold.setSelected(true);
				bodyItalic.setSelected(true);
				
				break;
			default:
				bodyBold.setSelected(false);
				bodyItalic.setSelected(false);
				break;
			}
			
			// Tables without a numeric font keep the combo defaults
			if (numericFont != null) {
				tableNumeric.setSelectedItem(Font.decode(numericFont.getName()));
				textSizeNumeric.setSelectedItem(numericFont.getSize());
				switch (numericFont.getStyle()) {
				case Font.BOLD:
					numericBold.setSelected(true);
					break;
				case Font.ITALIC:
					numericItalic.setSelected(true);
					break;
				case Font.BOLD | Font.ITALIC:
					numericBold.setSelected(true);
					numericItalic.setSelected(true);
					break;
				default:
					numericBold.setSelected(false);
					numericItalic.setSelected(false);
					break;
				}
			}
			
			
			
			// Any grid type other than the three named ones, null included, selects No Grid,
			// because equals with a null argument returns false.
			if (TableSettings.GridType.HORIZONTAL.equals(tableSettings.getGridType())) {
				enbGridH.setSelected(true);
			} else if(TableSettings.GridType.VERTICAL.equals(tableSettings.getGridType())) {
				enbGridV.setSelected(true);
			} else if(TableSettings.GridType.BOTH.equals(tableSettings.getGridType())) {
				enbGridHV.setSelected(true);
			}else{
				enbNoGrid.setSelected(true);
			}

					
			// Each label loads inside its own try, so one failing lookup is logged and the others
			// still load; a null colour from the settings leaves that label's current colour.
			for (ColorLabel colorLabel : labelList) {
				if ((colorLabel.colId != null) && (colorLabel.tagId != null)) {
					try {
						Color selColor = null;
						// Both branches make the same getColor call; together they cover the four
						// column keys used by the labels above, and any other key leaves selColor
						// null.
						if ("anyColumn".equals(colorLabel.colId)) {
							selColor = tableSettings.getColor(colorLabel.colId, colorLabel.tagId);
						}else if("BEST_PRICE".equals(colorLabel.colId) || "BEST_ASK".equals(colorLabel.colId) || "BEST_BID".equals(colorLabel.colId)){
							selColor = tableSettings.getColor(colorLabel.colId, colorLabel.tagId);
						}
						if (selColor != null) {
							colorLabel.setSelectedColor(selColor);
						}
					} catch (Exception e) {
						DFNLogger.error(getClass(), "loop- ", e );
					}
				}
			}
		
		
			
			
			
		} catch (Exception e) {
			DFNLogger.error(getClass(),"loadInitialSettings",e );
		}
	}
	
	/**
	 * Writes each label's colour back into the given settings under its column key and tag; labels
	 * without a chosen colour are skipped, so their stored values stay as they were.
	 */
	private final void loadUserSettings(CommonTableSettings _tableSettings){
		for (ColorLabel colorLabel : labelList) {
			
			   if(colorLabel.colId !=null && colorLabel.tagId != null && colorLabel.getSelectedColor()!=null){
				   _tableSettings.setColor(colorLabel.colId, colorLabel.tagId, colorLabel.getSelectedColor());
			   }
			
		}
	}

	/**
	 * Applies a common setup to a combo: fixed preferred size, tooltip text looked up by key, a
	 * cap on visible rows, no focus and cleared borders, then updateComponentTreeUI on it.
	 */
	private final void decorateDFNComboBox(DFNComboBox combo, Dimension size, String tooltip, int maxRows){
		combo.setPreferredSize(size);
		combo.setExtendedMode(true);
		combo.setToolTipText(Language.getString(tooltip));
		combo.setMaximumRowCount(maxRows);
		combo.setFocusable(false);
		GUISettings.clearBorders(combo);
		SwingUtilities.updateComponentTreeUI(combo);
	}
	
	/**
	 * Puts two caption labels, left- and right-aligned, in the 40-px end cells of a three-cell row
	 * that sits above the cell and font colour controls.
	 */
	private final JPanel attachComponents(JLabel txt, JLabel btn){
		JPanel attachComponentsPanel = new JPanel();
		attachComponentsPanel.setLayout(new FlexGridLayout(new String[]{"40", "100%", "40"},new String[]{"100%"}));
		txt.setHorizontalAlignment(SwingConstants.LEFT);
		btn.setHorizontalAlignment(SwingConstants.RIGHT);
		attachComponentsPanel.add(txt);
		attachComponentsPanel.add(new JLabel());
		attachComponentsPanel.add(btn);
		return attachComponentsPanel;
	}
	
	/**
	 * Lays a background and a foreground ColorLabel in the 25-px end cells of a row and adds each
	 * non-null one to labelList; a null argument gets a blank label so the three-cell layout stays
	 * intact.
	 */
	private final JPanel attach(ColorLabel bgColor, ColorLabel fgColor){
		JPanel colorComboPanel = new JPanel(new FlexGridLayout(new String[]{"25", "100%", "25"},new String[]{"100%"}));
		colorComboPanel.setOpaque(false);
		if (bgColor != null) {
			colorComboPanel.add(bgColor);
			labelList.add(bgColor);
		} else {
			colorComboPanel.add(new JLabel());
		}
		colorComboPanel.add(new JLabel());
		if (fgColor != null) {
			colorComboPanel.add(fgColor);
			labelList.add(fgColor);
		} else {
			colorComboPanel.add(new JLabel());
		}
		return colorComboPanel;
		
	}
	
	
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// OK saves colours first, then fonts, then applies them; every other source, cancel
		// included, only disposes the dialog.
		if (e.getSource() == okBtn) {
			//setcolour
			loadUserSettings(tableSettings);
			
			applyFontSettings();
			// With a TableListProvider plugin the settings go to every table in its list;
			// otherwise they go only to the table this dialog was opened for.
			if(plugin instanceof TableListProvider){
				tableSettings.applyToTables(((TableListProvider)plugin).getTableList());
			}else{
				tableSettings.applyToTable(table);
			}
			
			this.dispose();
		} else {
			this.dispose();
		}

		
	}
	
	/**
	 * Encodes each font as name,style,size for the settings object; for example Dialog with bold
	 * and italic at size 12 gives Dialog,3,12. Each font and size combo needs a selection, because
	 * getSelectedItem is cast or dereferenced directly.
	 */
	private final void applyFontSettings() {
		StringBuilder str_heading = new StringBuilder(((Font) tableHeading.getSelectedItem()).getName() + ",");
		StringBuilder str_body = new StringBuilder(((Font) tableBody.getSelectedItem()).getName() + ",");
		StringBuilder str_numeric = new StringBuilder(((Font) tableNumeric.getSelectedItem()).getName() + ",");
		
		int headerfontstyle = Font.PLAIN;
		int bodyfontstyle = Font.PLAIN;
		int numericfontstyle = Font.PLAIN;
		
		
		if (headerBold.isSelected()) {
			// Adding works like OR here because BOLD (1) and ITALIC (2) are separate bits: plain
			// stays 0, bold alone gives 1, italic alone 2 and both 3.
			headerfontstyle = headerfontstyle + Font.BOLD;
		}
		if (headerItalic.isSelected()) {
			headerfontstyle = headerfontstyle + Font.ITALIC;
		}
		str_heading.append(headerfontstyle);
		
		
		if (bodyBold.isSelected()) {
			bodyfontstyle = bodyfontstyle + Font.BOLD;
		}
		if (bodyItalic.isSelected()) {
			bodyfontstyle = bodyfontstyle + Font.ITALIC;
		}
		str_body.append(bodyfontstyle);
		
		
		if (numericBold.isSelected()) {
			numericfontstyle = numericfontstyle + Font.BOLD;
		}
		if (numericItalic.isSelected()) {
			numericfontstyle = numericfontstyle + Font.ITALIC;
		}
		str_numeric.append(numericfontstyle);
		
		// The size is the selected Integer's text, appended after a comma that follows the style
		// number.
		str_heading.append(","+textSizeHeading.getSelectedItem().toString());
		str_body.append(","+textSizeBody.getSelectedItem().toString());
		str_numeric.append(","+textSizeNumeric.getSelectedItem().toString());
		
		// The body, header and numeric strings are stored separately, and actionPerformed applies
		// them to the table only after this method returns.
		tableSettings.setTableBodyFontStr(str_body.toString());
		tableSettings.setTableHeaderFontStr(str_heading.toString());
		tableSettings.setTableNumericFontStr(str_numeric.toString());
		
	}
	   
}
