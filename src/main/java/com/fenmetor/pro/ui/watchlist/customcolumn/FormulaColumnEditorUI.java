/*
 * Provides a Swing plugin panel for building custom watchlist column formulas: a column name
 * field, operator buttons and a field list that insert text at the caret, and a styled text pane
 * that is recolored after each edit. setStatus must run first, because it creates the text pane,
 * builds every component and fills the edit and delete menus from FormulaColumnStore. Save opens a
 * popup whose items all reach actionPerformed, which builds a FormulaParam and either applies it
 * as a new column or asks before replacing one when isInEditMode is set. Edit, delete, cancel and
 * recoloring work is passed to helper classes that are given this instance.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.formulaCol.FormulaEditorInterface;
import com.fenmetor.pro.formulaCol.FormulaParam;
import com.fenmetor.pro.formulaCol.FormulaColumnStore;
import com.fenmetor.pro.formulaCol.FormulaColumnHelper;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DialogButton;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Serves as the listener for its own buttons, menu items, save-button clicks and formula document
 * edits, so each handler branches on the event source or the action command.
 */
public class FormulaColumnEditorUI extends AbstractPlugin implements MouseListener,ActionListener,DocumentListener,Themeable,DfnEventListener{
	private JPanel mainPanel;
	private JPanel topPanel;
	private JTextField colNameText;
	private JPanel middlePanel;
	/**
	 * Package-visible and created in initComponent, so it stays null until setStatus has run.
	 */
	JTextPane formulaTxt;
	private JPanel bottomPanel;
	private JPanel operatorsPanel;
	private JPanel boolOperatorsPanel;
	private JPanel boolExpressionPanel ;
	/**
	 * op1 to op6 insert arithmetic symbols and brackets, op7 to op12 insert comparisons, and op13
	 * and op14 insert && and || although their labels read AND and OR.
	 */
	private JButton op1,op2,op3,op4,op5,op6,op7,op8,op9,op10,op11,op12,op13,op14,btnSave,btnCancel;
    private JMenuItem saveOnly;
    private JMenuItem applyToAllOpen;
    private JMenu applyToSpecific;
    private JMenuItem applyToAll;
	private HashMap<String, FormulaEditorInterface> classMap=new HashMap<String, FormulaEditorInterface>();

    private JidePopupMenu saveOptions;
    private JMenuBar menubar;
	private JMenu mnuFormula;
    private JButton mnuNew;
    private JideMenu mnuEdit;
    private JMenu mnuDelete;
    /**
     * Each item in mnuEdit and mnuDelete carries one of these strings as its action command, and
     * actionPerformed uses them to route the item's text, a column name, to the edit or delete
     * path.
     */
    private static final String EDIT_ACTION="FCE_EDIT_FORMULA";
    private static final String DELETE_ACTION="FCE_DELETE_FORMULA";
    /**
     * Created lazily by getSharedInstance and also used as the parent component of every dialog
     * opened by showInformationMsg.
     */
    static FormulaColumnEditorUI self=null;
    private JSeparator seperator;
    /**
     * True once a saved column is loaded through the edit menu; it makes save ask before replacing
     * instead of applying a new column and selects the edited or created message. The new button
     * and the delete path set it back to false.
     */
    boolean isInEditMode=false;
    private JLabel lblNote;
	
    
    /**
     * Builds the instance on the first call and returns that same object afterwards;
     * createFreshCopy makes separate instances and never replaces it.
     */
    public static FormulaColumnEditorUI getSharedInstance(){
    	if(self == null){
    		self = new FormulaColumnEditorUI();
    	}
		return self;
    	
    }

    @Override
	public void setStatus(Object[] args) {
    	// args needs at least two entries, and args[1] must be an integer in text form, or
    	// parseInt throws NumberFormatException before anything is built.
    	setPluginId(Integer.parseInt(args[1].toString()));
    	FormulaColumnHelper.loadData();

    	// initComponent has to come before createUI because createMiddlePanel attaches the
    	// document listener to formulaTxt, and updateSavedCustomColumns needs the menus that
    	// createUI creates.
    	initComponent();
    	createUI();
		updateSavedCustomColumns();
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		Theme.getSharedInstance().registerComponent(this);
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}
    
    private final void initComponent(){
    	formulaTxt = new JTextPane();
    	
    }

	@Override
	public Object[] getStatus(StatusInvokeType invokeType) {
		Gson gson = new Gson();
		// No editor state is stored: Gson writes null as the text "null", so only the plugin id
		// carries information.
		return new Object[]{ gson.toJson(null),getPluginId()};
	}

	@Override
	public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
		super.setBeans(pluginBean, configBean);
	}


	@Override
	public int getComponentWidth() {

		// Also used by createUI as the preferred width, together with the height below.
		return 650;
	}

	@Override
	public int getComponentHeight() {

		return 400;
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/customformula.gif");
	}

	@Override
	public void init() {
        addToRightClickMenu();
		DFNLogger.log(FormulaColumnEditorUI.class,"Formula Column Editor init called");
	}
	
	@Override
    public void applyTheme() {
        try {
	        super.applyTheme();
	        // updateComponentTreeUI resets look-and-feel defaults, so the note's theme color is
	        // applied again afterwards. If this runs before createUI, lblNote is null and the
	        // resulting exception is only logged.
	        SwingUtilities.updateComponentTreeUI(this);
	        
        	lblNote.setForeground(Theme.getColor("CUSTOM_COLUMN_FONT"));
	        
        } catch (Exception e) {
        	DFNLogger.error(FormulaColumnEditorUI.class,"applyTheme()",e);
        }
    }

	@Override
	public AbstractPlugin createFreshCopy(String freshCopyID, String freshCopyName) {
		// The copy gets this instance's beans, then its own plugin bean receives the fresh id.
		// setStatus has not run on the copy, so none of its components exist yet.
		FormulaColumnEditorUI formulaColumnEditor = new FormulaColumnEditorUI();
		DFNLogger.log(FormulaColumnEditorUI.class,"Formula Column Editor fresh copy called");
		formulaColumnEditor.setBeans(this.getPluginBean(), this.getConfigBean());
		formulaColumnEditor.getPluginBean().setPluginID(freshCopyID);
		return formulaColumnEditor;
	}
	
    private final void createUI(){
    	
    	
    	setLayout(new BorderLayout());
    	
    	colNameText = new JTextField();
    	
    	
    	op1=new JButton("+");
    	op2=new JButton("-");
    	op3=new JButton("*");
    	op4=new JButton("/");
    	op5=new JButton("(");
    	op6=new JButton(")");
    	
       	op7=new JButton(">");
       	op8=new JButton(">=");
       	op9=new JButton("<");
       	op10=new JButton("<=");
       	op11=new JButton("==");
       	op12=new JButton("!=");
       	
    	op13=new JButton("AND");//&&
    	op14=new JButton("OR");//||
    	
    	saveOptions =  new JidePopupMenu();
    	menubar=new JMenuBar();
    	mnuFormula=new JMenu(Language.getString("FCE_FORMULA"));
    	// mnuNew is a button placed in the menu bar, so its click reaches actionPerformed
    	// directly, while mnuEdit and mnuDelete only act through the items added to them later.
    	mnuNew = new JButton(Theme.getImageIcon("customcolumn/new.png")); 
    	mnuEdit=new JideMenu();
    	mnuDelete=new JMenu();
    	
    	this.setPreferredSize(new Dimension(getComponentWidth(), getComponentHeight()));

    	mnuNew.addActionListener(this);
    	mnuEdit.setIcon(Theme.getImageIcon("customcolumn/edit.png"));
    	mnuNew.setForeground(Theme.getColor("menuForegroundColor"));
    	mnuEdit.setForeground(Theme.getColor("menuForegroundColor"));
    	mnuDelete.setForeground(Theme.getColor("menuForegroundColor"));
    	mnuDelete.setIcon(Theme.getImageIcon("customcolumn/delete.png"));

    	mnuEdit.setContentAreaFilled(false);
    	mnuDelete.setContentAreaFilled(false);
    	mnuNew.setContentAreaFilled(false);
    	mnuNew.setToolTipText(Language.getString("FCE_NEW"));
    	mnuEdit.setToolTipText(Language.getString("FCE_EDIT_FORMULA"));
    	mnuDelete.setToolTipText(Language.getString("FCE_DELETE_FORMULA"));
    			
    	menubar.add(mnuNew);
    	menubar.add(mnuEdit);
    	menubar.add(mnuDelete);

    	mainPanel = new JPanel();
    	// FlexGridLayout fills rows in the order children are added: menu bar 25, separator 3,
    	// name row 25, editor area taking the rest, buttons 25 and foot note 30. The add calls
    	// below must keep that order.
    	mainPanel.setLayout(new FlexGridLayout(new String[]{"100%"},new String[]{"25","3","25", "100%","25","30"}));
    	mainPanel.add(menubar);
    	seperator = new JSeparator();
    	mainPanel.add(seperator);

    	topPanel = createTopPanel();

    	middlePanel = createMiddlePanel();

    	// The two empty labels fill the 50% columns, pushing Save and Cancel into the two 80-pixel
    	// columns at the right.
    	bottomPanel  = new JPanel(new FlexGridLayout(new String[]{"50%", "50%", "80", "80"}, new String[] { "25" }, 5, 0));
    	btnSave = new JButton(Language.getString("FCE_SAVE"));

    	btnCancel = new JButton(Language.getString("FCE_CANCEL"));
    	
    	saveOnly = new JMenuItem(Language.getString("FCE_SAVE_ONLY")); 
        saveOnly.addActionListener(this);
        saveOnly.setActionCommand("SAVE_OPTION_SAVE_ONLY");
    	
    	applyToAllOpen = new JMenuItem(Language.getString("FCE_APPLY_TO_ALL_OPEN_WATCHLISTS")); 
        applyToAllOpen.addActionListener(this);
        applyToAllOpen.setActionCommand("SAVE_OPTION_APPLY_TO_ALL_OPEN");
        
        // Its sub-items are rebuilt by updateOpenWatchlists each time Save is clicked; each one
        // carries the SAVE_OPTION_APPLY_SPECIFIC command and a watchlist title as its text.
        applyToSpecific = new JMenu(Language.getString("FCE_APPLY_TO_SPECIFIC_WATCHLISTS")); 
        applyToSpecific.addActionListener(this);
        applyToSpecific.setActionCommand("SAVE_OPTION_APPLY_SPECIFIC");
        
        applyToAll = new JMenuItem(Language.getString("FCE_SAVE_OPTION_APPLY_TO_ALL_WATCHLISTS")); 
        applyToAll.addActionListener(this);
        applyToAll.setActionCommand("SAVE_OPTION_APPLY_TO_ALL");

        saveOptions.add(saveOnly);
        saveOptions.add(applyToSpecific);
        saveOptions.add(applyToAllOpen);
        

    	// Save is handled in mouseClicked, which refreshes the watchlist sub-items before the
    	// popup is shown.
    	btnSave.addMouseListener(this);
    	btnCancel.addActionListener(new FormulaColumnEditorUIClosure(this));

    	bottomPanel.add(new JLabel(""));
    	bottomPanel.add(new JLabel(""));
    	bottomPanel.add(btnSave);
    	bottomPanel.add(btnCancel);
    	
    	mainPanel.add(topPanel);
    	mainPanel.add(middlePanel);
    	mainPanel.add(bottomPanel);
    
    	lblNote=new JLabel(Language.getString("FCE_FOOT_NOTE"));
    	lblNote.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
    	lblNote.setForeground(Theme.getColor("CUSTOM_COLUMN_FONT"));
    	lblNote.setFont(new DFNFont(Font.BOLD,12));
    	lblNote.setHorizontalAlignment(SwingConstants.LEADING);
    	mainPanel.add(lblNote);
    	
    	add(mainPanel);
    	
    	updateUI();
    }
    
    
    
    
	private final JPanel createMiddlePanel(){
		JPanel panel =new JPanel(new FlexGridLayout(new String[]{"230", "100%"}, new String[]{"100%"}));
		// Rows top to bottom: operators label 20, arithmetic buttons 20, spacer 1, comparison
		// buttons 20, spacer 1, AND/OR buttons 20, spacer 5, fields label 20, and the list taking
		// the remaining height. Empty labels fill the spacer rows.
		final JPanel listPanel1 =new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "20","1","20","1","20","5","20","100%"}));
		JLabel operatorsLabel = new JLabel(Language.getString("FCE_OPERATORS"));
		JLabel fieldsLabel = new JLabel(Language.getString("FCE_FIELDS"));
		JPanel panel3;
		JPanel panel4=new JPanel(new BorderLayout(5,5));
		
		 panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		listPanel1.add(operatorsLabel);
		panel3=createOperatorsPanel();
		listPanel1.add(panel3);		
		listPanel1.add(new JLabel());
		listPanel1.add(createConditionalOperationalPanel());
		listPanel1.add(new JLabel());
		listPanel1.add(createConditionalOperatorPanel());
		listPanel1.add(new JLabel());
		listPanel1.add(fieldsLabel);
		listPanel1.add(new FormulaColumnEditorUIClosure2(this));
		panel.add(listPanel1);
		formulaTxt.getDocument().addDocumentListener(this);
		
		formulaTxt.setFont(new DFNFont(Font.PLAIN,12));
		panel4.add(new JLabel(Language.getString("FCE_TYPE_FORMULA")),BorderLayout.NORTH);
		panel4.add(formulaTxt);
		
		panel.add(panel4);

		return panel;
	}
	
	/**
	 * Only double clicks act. The list named CC_MY_CUSTOM_COLS loads the chosen saved column as a
	 * new copy (name cleared, not edit mode); any other list inserts the selected text at the
	 * caret in the IDE text color.
	 */
	final void editorListAction(MouseEvent e,String list){
		if(e.getClickCount() > 1){
			if(list.equalsIgnoreCase("CC_MY_CUSTOM_COLS")){
				formulaEditAction(((JList)e.getSource()).getSelectedValue().toString(),false);
			}else {
				MutableAttributeSet set = formulaTxt.getInputAttributes();
				StyleConstants.setForeground(set, Theme.getColor("IDE_TEXT_FONT_COLOR"));	
				try {
					// A null selection or a bad caret position throws inside this try and is only
					// logged.
					formulaTxt.getStyledDocument().insertString(formulaTxt.getCaretPosition(),((JList)e.getSource()).getSelectedValue().toString(), set);
				} catch (Exception e1) {
					DFNLogger.error(FormulaColumnEditorUI.class, "Error - editorListAction",e1);
				}

			}
		}
	}
	
	private final JPanel createTopPanel(){
		JPanel panel = new JPanel(new FlexGridLayout(new String[]{"230", "200", "100%"}, new String[]{"20"}, 5, 5));
		
		JLabel colName = new JLabel(Language.getString("FCE_COLUMN_NAME"));
		colNameText.requestFocusInWindow();
		panel.add(colName);
		panel.add(colNameText);
		
		return panel;
		
	}
	
	private final JPanel createOperatorsPanel(){
		// Six 30-pixel columns, one per button, in the same order as the add calls below.
		operatorsPanel=new JPanel(new FlexGridLayout(new String[]{"30", "30","30","30","30","30"}, new String[]{"20"}));
		
		op1.addActionListener(this);
		op2.addActionListener(this);
		op3.addActionListener(this);
		op4.addActionListener(this);
		op5.addActionListener(this);
		op6.addActionListener(this);
		
		op1.setActionCommand("+");
		op2.setActionCommand("-");
		op3.setActionCommand("*");
		op4.setActionCommand("/");
		op5.setActionCommand("(");
		op6.setActionCommand(")");
		
		operatorsPanel.add(op1);
		operatorsPanel.add(op2);
		operatorsPanel.add(op3);
		operatorsPanel.add(op4);
		operatorsPanel.add(op5);
		operatorsPanel.add(op6);
		
		return operatorsPanel;
	}
	
	private final JPanel createConditionalOperationalPanel(){
		boolOperatorsPanel=new JPanel(new FlexGridLayout(new String[]{"30", "30","30","30","30","30"}, new String[]{"20"}));
		op7.addActionListener(this);
		op8.addActionListener(this);
		op9.addActionListener(this);
		op10.addActionListener(this);
		op11.addActionListener(this);
		op12.addActionListener(this);
		
		op7.setActionCommand(">");
		op8.setActionCommand(">=");
		op9.setActionCommand("<");
		op10.setActionCommand("<=");
		op11.setActionCommand("==");
		op12.setActionCommand("!=");
		

		boolOperatorsPanel.add(op7);
		boolOperatorsPanel.add(op8);
		boolOperatorsPanel.add(op9);
		boolOperatorsPanel.add(op10);
		boolOperatorsPanel.add(op11);
		boolOperatorsPanel.add(op12);
		

		return boolOperatorsPanel;
	}
	
	private final JPanel createConditionalOperatorPanel(){
		boolExpressionPanel=new JPanel(new FlexGridLayout(new String[]{"30", "30"}, new String[]{"20"}));
		
		op13.addActionListener(this);
		op14.addActionListener(this);
		
		// The inserted text is the action command, so AND and OR reach the formula as && and ||.
		op13.setActionCommand("&&");
		op14.setActionCommand("||");
		
		boolExpressionPanel.add(op13);
		boolExpressionPanel.add(op14);
		
		return boolExpressionPanel;
	}

	@Override
	public boolean closePlugin(boolean askBeforeClose) {
		// Saved custom columns are persisted before the theme registration is removed and the
		// plugin closes.
		FormulaColumnStore.saveCustomColumns();
		Theme.getSharedInstance().unRegisterComponent(this);
		return super.closePlugin();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Blocked in a read-only shared workspace. Otherwise the popup is placed at Save's
		// top-left in its parent's coordinates, moved 35 pixels down so it opens below the button.
		if(e.getSource().equals(btnSave)){
			if(!SharedMethods.isReadOnlySharedWorkspace()){
				updateOpenWatchlists();
				//show menu 
		    	saveOptions.show(((JButton)e.getSource()).getParent(), btnSave.getLocation().x, btnSave.getLocation().y + 35);
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
			
		}else if(e.getSource().equals(mnuFormula)){
			if(!SharedMethods.isReadOnlySharedWorkspace()){
				updateSavedCustomColumns();
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
			}
			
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

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every operator button inserts its action command at the caret, styled with the IDE text
		// color; a BadLocationException from a stale caret is logged, not shown.
		if(e.getSource().equals(op1) || e.getSource().equals(op2)
			|| e.getSource().equals(op3) ||e.getSource().equals(op4)
			|| e.getSource().equals(op5) ||e.getSource().equals(op6)
			|| e.getSource().equals(op7) ||e.getSource().equals(op8)
			|| e.getSource().equals(op9) ||e.getSource().equals(op10)
			|| e.getSource().equals(op11) ||e.getSource().equals(op12)){
			 
			MutableAttributeSet set = formulaTxt.getInputAttributes();
			StyleConstants.setForeground(set, Theme.getColor("IDE_TEXT_FONT_COLOR"));
			try {
				formulaTxt.getStyledDocument().insertString(formulaTxt.getCaretPosition(), e.getActionCommand(), set);
			} catch (Exception e1) {
				DFNLogger.error(FormulaColumnEditorUI.class, e1.getMessage(),e1);
			}

		}  else if(e.getSource().equals(op13) || e.getSource().equals(op14)){
				MutableAttributeSet set = formulaTxt.getInputAttributes();
				StyleConstants.setForeground(set, Theme.getColor("IDE_TEXT_FONT_COLOR"));	
				try {
					formulaTxt.getStyledDocument().insertString(formulaTxt.getCaretPosition(), e.getActionCommand(), set);
				} catch (Exception e1) {
					DFNLogger.error(FormulaColumnEditorUI.class, e1.getMessage(),e1);
				}

		} else if(e.getSource().equals(saveOnly) || e.getSource().equals(applyToAllOpen) 
				|| e.getSource().equals(applyToAll) || e.getActionCommand().equals("SAVE_OPTION_APPLY_SPECIFIC")){
			//Save Custom Formula Column
			String colName = colNameText.getText();
			String formula = formulaTxt.getText();
			
			//get the command from save menu 
			final String command = e.getActionCommand();

			// Both the column name and the formula must be non-empty; otherwise an error message
			// is shown and nothing is saved.
			if(!SharedMethods.isNullOrEmptyString(colName) && !SharedMethods.isNullOrEmptyString(formula)){

				String specific = null;
				if(command.equals("SAVE_OPTION_APPLY_SPECIFIC")) {
					// For this option the menu item's text is the watchlist title picked by the
					// user.
					specific = ((JMenuItem)e.getSource()).getText();
				} 
				//general params
				final FormulaParam params = new FormulaParam(FormulaColumnHelper.getClassName(colNameText.getText()),
					colName,formula,null,command,specific);
				//if new 
				if(!isInEditMode){
					applyFormulaColumn(params);
				}else{ //if edit 
					showFormulaEditDialog(params);
				}
			}else {

				showInformationMsg("EMPTY_COLUMN_NAME_OR_FORMULA");
			}



		}else if(e.getActionCommand().equals(EDIT_ACTION)){	
			// The item text is the column name; passing true puts the editor in edit mode so the
			// next save asks before replacing.
			formulaEditAction(((JMenuItem)e.getSource()).getText(), true);
		}else if(e.getActionCommand().equals(DELETE_ACTION)){
			formulaDeleteAction(((JMenuItem)e.getSource()).getText());	
		}  else if(e.getSource().equals(mnuNew)){
			// Starts a fresh column: both fields are emptied and the next save applies a new
			// column.
			clearFields();	
			isInEditMode=false;
		}

	}

	
	/**
	 * Only the yes button gets a listener; no just closes the dialog through setDialog.
	 * createDialog returns a modal dialog, so setVisible blocks until the user answers.
	 */
	private final void showFormulaEditDialog(final FormulaParam params){
		

    	DialogButton yesButton=new DialogButton(Language.getString("YES"));
    	DialogButton noButton=new DialogButton(Language.getString("NO"));
    	yesButton.addActionListener(new FormulaColumnEditorUIClosure3(this, params));
    	
    	JOptionPane frmPane = new JideOptionPane(Language.getString("FORMULA_COL_REPLACE") , JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION , null , new Object[] {yesButton,noButton} , null );
    	
        JDialog dialog = frmPane.createDialog(null, Language.getString("CONFIRM"));
        dialog.setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE);
        yesButton.setDialog(dialog, null);
    	noButton.setDialog(dialog, null);

        dialog.setVisible(true);
    	
	}
    
    public void showFormulaDeleteDialog(final String columnId,final String columnName) {
    	
    	try {
        	DialogButton yesButton=new DialogButton(Language.getString("YES"));
        	DialogButton noButton=new DialogButton(Language.getString("NO"));
        	yesButton.addActionListener(new FormulaColumnEditorUIClosure4(this, columnId, columnName));
        	
        	// The [CUSTOM_COLUMN] placeholder in the localized question is replaced with the
        	// column name, e.g. "Delete [CUSTOM_COLUMN]?" becomes "Delete Spread?".
        	JOptionPane frmPane = new JideOptionPane(Language.getString("FORMULA_COL_DELETE").replace("[CUSTOM_COLUMN]", columnName) , JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION , null , new Object[] {yesButton,noButton} , null );
        	
            JDialog dialog = frmPane.createDialog(null, Language.getString("CONFIRM"));
            dialog.setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE);
            yesButton.setDialog(dialog, null);
        	noButton.setDialog(dialog, null);

            dialog.setVisible(true);

		} catch (Exception e) {
			DFNLogger.error(FormulaColumnEditorUI.class,"Error - Open Delete Dialog",e);
		}


	}

	/** Saves a new formula column in the background, using the save option chosen by the user.
	 * @param params
	 */
	private final void applyFormulaColumn(final FormulaParam params){
		new FormulaColumnEditorUIClosure5(this, params).execute();
	}
		
	final void editFormulaColumn(final FormulaParam params){
		new FormulaColumnEditorUIClosure6(this, params, params).execute();
	}

	/**
	 * The parameter shadows the field and is copied into it here. Blocked when the workspace hides
	 * formulas. In edit mode the saved name is shown; otherwise the name is cleared so saving
	 * creates a copy.
	 */
	private final void formulaEditAction(String itemText, final boolean isInEditMode){
		if(!SharedMethods.isHiddenFormulaWorkspace()) {
			DFNLogger.log(FormulaColumnEditorUI.class,"Trying to Edit Column: " + itemText);
			this.isInEditMode=isInEditMode;
			final FormulaEditorInterface getFormula=FormulaColumnStore.getSharedInstance().getCustomColumnObject(FormulaColumnHelper.getClassName(itemText));
			if(isInEditMode){
				colNameText.setText(getFormula.getColumnName());
			}else{
				colNameText.setText("");
			}
			new FormulaColumnEditorUIClosure7(this, getFormula).execute();
		} else {
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
		}
	}
		





	/**
	 * Looks the column up by the id derived from the item text; an unknown name does nothing.
	 * Because the confirmation dialog is modal, edit mode is reset only after the user has
	 * answered.
	 */
	private final void formulaDeleteAction(String itemText){
		if (!SharedMethods.isReadOnlySharedWorkspace()) {
			try {
				FormulaEditorInterface getFormula = FormulaColumnStore.getSharedInstance().getCustomColumnObject(
						FormulaColumnHelper.getClassName(itemText));
				if (getFormula != null) {
					showFormulaDeleteDialog(getFormula.getColumnId(), getFormula.getColumnName());
					isInEditMode = false;
				}

			} catch (Exception ex) {
				DFNLogger.error(FormulaColumnEditorUI.class, "Error - Delete action", ex);
			}
		} else {
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
		}
	}
	
	
	private final void clearFields(){
		try {
			formulaTxt.setText("");
			colNameText.setText("");
		} catch (Exception e) {
			DFNLogger.error(FormulaColumnEditorUI.class, "Exception | clearFields ", e);
		}
	}
	
	/**
	 * A HashSet holds the titles, so several open watchlists with the same title, say two called
	 * Banks, give one menu item, and item order follows the set rather than the workspace. Null
	 * plugins and untitled watchlists are skipped.
	 */
	private final void updateOpenWatchlists(){
		//names of watchlists where will affecting when add column
		HashSet<String> watchlists = new HashSet<String>();
		
		applyToSpecific.removeAll();

		WatchlistPanel watchlist = null;

		//check in "CACHE" where have the opened watchlists 
		for (Integer id : WorkspaceContext.getWorkspacePluginStore().keySet()) {
			AbstractPlugin plugin = WorkspaceContext.getWorkspacePluginStore().get(id);
			if(plugin!=null){
				if(plugin instanceof WatchlistPanel) {
					DFNLogger.log(FormulaColumnEditorUI.class,"Updating Open Watchlists:"+ ((WatchlistPanel) plugin).getWatchlistTitle());
					watchlist = (WatchlistPanel) plugin;
					if(watchlist.getWatchlistTitle()!=null)
						watchlists.add(watchlist.getWatchlistTitle());
				}
			}
		}

		for(String item : watchlists){
			JMenuItem subMenu = new JMenuItem(item); 
			subMenu.addActionListener(this);
			subMenu.setActionCommand("SAVE_OPTION_APPLY_SPECIFIC");
			applyToSpecific.add(subMenu);
		}
		
		// Enabled first, then disabled again when no titled watchlist is open, so stale state from
		// an earlier click never lingers.
		applyToSpecific.setEnabled(true);
		
		//nothing to apply, disabled
        if(watchlists.isEmpty()){
        	applyToSpecific.setEnabled(false);
        }
	}
	
	 public void deleteFromWatchlistColumns(final String getColumnId,final String getColumnName) {
			new FormulaColumnEditorUIClosure8(this, getColumnId, getColumnName).execute();
		}
	 
		@Override
		public void insertUpdate(DocumentEvent e) {
			// Inserts and removals both trigger recoloring, while changedUpdate stays empty, since
			// the recoloring itself only changes attributes.
			changeForeGroundActionPerformed(e);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			changeForeGroundActionPerformed(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			
		}
		
		public void changeForeGroundActionPerformed(DocumentEvent e) {
			// Deferred with invokeLater because a Swing document may not be changed from inside
			// its own listener notification.
			SwingUtilities.invokeLater(new FormulaColumnEditorUIClosure9(this, e));
	}
		
	/**
	 * For each entry in FormulaColumnHelper.operators, indexOf finds every occurrence, restyles
	 * one character there and resumes one character later. Example: "a+b+c" with "+" finds 1, then
	 * 3, then -1, and both resets prepare the next operator.
	 */
	final void applyOperatorColors(MutableAttributeSet set){
		int index=0;
		int txtPosition=0;

		for(String op:FormulaColumnHelper.operators){

			while (index > -1){
				index = formulaTxt.getText().indexOf(op, txtPosition);
				if(index > -1){
					txtPosition=index + 1;	
					StyleConstants.setForeground(set, Theme.getColor("foregroundColor"));
					formulaTxt.getStyledDocument().setCharacterAttributes(index, 1, set, true);
				}
			}
			index=0;
			txtPosition=0;
		}
	}
	
	/**
	 * Same scan as applyOperatorColors over the two-character operators; only the first character
	 * of each match is restyled.
	 */
	final void applyDoubleOperatorColors(MutableAttributeSet set){
		int index=0;
		int txtPosition=0;
		
		for(String op:FormulaColumnHelper.doubleOperators){

			while (index > -1){
				index = formulaTxt.getText().indexOf(op, txtPosition);
				if(index > -1){
					txtPosition=index + 1;	
					StyleConstants.setForeground(set, Theme.getColor("foregroundColor"));
					formulaTxt.getStyledDocument().setCharacterAttributes(index, 1, set, true);
				}
			}
			index=0;
			txtPosition=0;
		}		
		
	}
	
	/**
	 * The whole match is restyled, and txtPosition grows by the operator length plus one from its
	 * previous value. Example: "x&&y&&z" finds 1 (txtPosition 3), then 4 (txtPosition 6), then -1.
	 * txtPosition is not reset between entries.
	 */
	final void applyANDOROperatorColors(MutableAttributeSet set){
		int index=0;
		int txtPosition=0;
		
		for(String op:FormulaColumnHelper.booleanLogic){

			while (index > -1){
				index = formulaTxt.getText().indexOf(op, txtPosition);
				if(index > -1){
					txtPosition += op.length()+1;	
					StyleConstants.setForeground(set, Theme.getColor("foregroundColor"));
					formulaTxt.getStyledDocument().setCharacterAttributes(index, op.length(), set, true);
				}
			}
			index=0;
		}		
		
	}
	
	
	/**
	 * Splits the formula on operator characters into tokens. Example: "a>=b" gives "a", "" and
	 * "b", since > and = are separate split points. Known fields get the IDE text color at each
	 * occurrence, substring fields are checked against their sub fields, and other non-blank
	 * tokens are marked red.
	 */
	final void applyTextColors(MutableAttributeSet set) {
		//replace AND with double ampersand 
		final String textValue = formulaTxt.getText().replaceAll("AND", "&&").replaceAll("OR", "||");
		String[] arr = textValue.split("[\\+\\-\\*\\/\\(\\)\\>\\<\\=\\!\\&\\|]");
		int index=0;
		int txtPosition=0;
		for(String text:arr){
			if(FormulaColumnHelper.isValidField(text)){
				while (index > -1){
					index = textValue.indexOf(text, txtPosition);
					if(index > -1){
						txtPosition += text.length()+1;
						StyleConstants.setForeground(set, Theme.getColor("IDE_TEXT_FONT_COLOR"));
						formulaTxt.getStyledDocument().setCharacterAttributes(index, text.length(), set, true);
					}
				}
				index=0;
			} else if (FormulaColumnHelper.isSubStringField(text)) {
					// Runs only while index is still non-negative and the token isn't blank; after
					// a substring field index becomes -1, so later substring tokens are skipped
					// until a known-field or unknown token resets it to 0.
					if ( index > -1 && !text.trim().isEmpty()){
						index = formulaTxt.getText().indexOf(text.trim(), txtPosition);
						
						if (!FormulaColumnHelper.getSubStringFields(text).isEmpty()) {

							for (String subField : FormulaColumnHelper.getSubStringFields(text)) {
								// A sub field whose first occurrence in the whole text is
								// elsewhere marks the token red; a match at index that fits inside
								// the text gets the IDE text color, and the search stops.
								if ( formulaTxt.getText().indexOf(subField) != index){
									StyleConstants.setForeground(set, Color.RED);
									formulaTxt.getStyledDocument().setCharacterAttributes(index, text.length(), set, true);
								} else {
									if ( index + subField.length() <= formulaTxt.getText().length()){
										txtPosition = txtPosition + subField.length();
										StyleConstants.setForeground(set, Theme.getColor("IDE_TEXT_FONT_COLOR"));
										formulaTxt.getStyledDocument().setCharacterAttributes(index, subField.length(), set, true);
										break;
									} 
								}
							}
							index = -1;
						} else {
							//invalid field
							if(index > -1 ){
								txtPosition += text.length();
								StyleConstants.setForeground(set, Color.RED);
								formulaTxt.getStyledDocument().setCharacterAttributes(index, text.length(), set, true);
							}
						}
					} else {
						index = -1;
					}
			}else{
				if(!text.trim().isEmpty()){
					int foundAt = formulaTxt.getText().indexOf(text.trim(), txtPosition);
					if(foundAt > -1){
						txtPosition += text.length();
						StyleConstants.setForeground(set, Color.RED);
						formulaTxt.getStyledDocument().setCharacterAttributes(foundAt, text.length(), set, true);
					}
				}else {
					// Blank or whitespace tokens only move the search start forward by their
					// length; an empty token moves it by zero.
					txtPosition=txtPosition+text.length();
				}
				index=0;
			}


		}

	
	}
		
	
	final void btnCancelActionPerformed(){
		// Cancel closes the plugin together with its parent window.
		closePluginWithParent();
	}
	
	/** Rebuilds the edit and delete menus from the saved custom columns */
	final void updateSavedCustomColumns(){
		mnuEdit.removeAll();
		mnuDelete.removeAll();
		
		mnuEdit.setEnabled(true);
		mnuDelete.setEnabled(true);
		
		JMenuItem editItem = null;
		JMenuItem deleteItem = null;
		ActionListener myListener = null;
		 
		 try{

			 // The ids are copied into a list before any menu item is built. One edit item and one
			 // delete item are made per id, both labeled with the column name that actionPerformed
			 // maps back to an id. An empty store disables both menus; a lookup failure is logged,
			 // and items added so far stay.
			 List<String> classNameList= new ArrayList<String>(FormulaColumnStore.getSharedInstance().getCustomColumnIds());

			 if (classNameList!=null && classNameList.size()>0){
				 	for(String className : classNameList) {
						
				 		editItem = new JMenuItem(FormulaColumnStore.getSharedInstance().getCustomColumnObject(className).getColumnName());
						deleteItem = new JMenuItem(FormulaColumnStore.getSharedInstance().getCustomColumnObject(className).getColumnName());
				 		
						editItem.addActionListener(this);
						editItem.setActionCommand(EDIT_ACTION);

						mnuEdit.add(editItem);

						deleteItem.addActionListener(this);
						deleteItem.setActionCommand(DELETE_ACTION);
											
						mnuDelete.add(deleteItem);

					}
				 
			 } else {
				 mnuEdit.setEnabled(false);
				 mnuDelete.setEnabled(false);
			 }	 
				 
		 } catch (Exception e){
		 		DFNLogger.error(FormulaColumnEditorUI.class, "Error - updateSavedCustomColumns", e);
		 }
		 
		
	}

	
	/**
	 * Unknown message ids show nothing. SUCCESS also clears both fields, and its text depends on
	 * isInEditMode.
	 */
	final void showInformationMsg(String msgId){
		
		if(msgId.equals("SUCCESS")){
			JOptionPane.showMessageDialog(self, isInEditMode?Language.getString("CI_EDITED"):Language.getString("CI_CREATED"));
			clearFields();

		} else if(msgId.equals("INVALID_FORMULA")){
			JOptionPane.showMessageDialog(self, Language.getString("FCE_INVALID_FORMULA"), "Error" , JOptionPane.ERROR_MESSAGE);

		} else if(msgId.equals("UNEXPECTED_ERROR")){
			JOptionPane.showMessageDialog(self, Language.getString("FCE_UNEXPECTED_ERROR"), "Error" , JOptionPane.ERROR_MESSAGE);
		} else if(msgId.equals("EMPTY_COLUMN_NAME_OR_FORMULA")){
			JOptionPane.showMessageDialog(self, Language.getString("FCE_EMPTY_COLUMN_NAME_OR_FORMULA"), Language.getString("ERROR") , JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	@Override
	public void eventOccurred(DfnEvent event, Object data) {

		
	}

	@Override
	public void exitThread() {

		
	}

	@Override
	public void cleanUpData() {

		
	}

	/**
	 * The editor declares itself not linkable, invokable, printable, detachable or attachable, and
	 * its table columns as not auto-resizable.
	 */
	@Override
	public boolean isLinkable() {

		return false;
	}

	@Override
	public boolean isInvokable() {

		return false;
	}

	@Override
	public boolean isPrintable() {

		return false;
	}

	@Override
	public boolean isDetachable() {

		return false;
	}

	@Override
	public boolean isAttachable() {

		return false;
	}

	@Override
	public boolean isTableColumnsAutoResizable() {


		return false;
	}

	/**
	 * Returns the engine's result as text, e.g. "3>2 AND 1<2" evaluates to "true". Returns null
	 * when evaluation throws, when no JavaScript engine is installed (getEngineByName then returns
	 * null) or when the result is null.
	 */
	public String evaluateExpression(final String formula) {
		String result = null;
		// AND and OR become the JavaScript logical operators && and ||.
		String fil = formula.replaceAll("AND", "&&").replaceAll("OR", "||");
		try {
			ScriptEngineManager s = new ScriptEngineManager();
			ScriptEngine engine = s.getEngineByName("JavaScript");
			result = engine.eval(fil).toString();
			 
		} catch(Exception ex) {
			DFNLogger.error(FormulaColumnEditorUI.class, "Error - evaluateExpression",ex);
		}
		
		return result;
		
	}
	 @Override
     public boolean isDefaultConfigSettingEnabled() {
         return false;
     }

	 @Override
	public void setTitle(String title) {
		// Ignores the given title and always uses "Custom Column".
		super.setTitle("Custom Column");
	}
	 
	/**
	 * Unwraps filter and wrapper layers recursively until a SortableTableModel is found; returns
	 * null when the chain ends in any other model.
	 */
	private static SortableTableModel findEnclosedSortableModel(TableModel model) {
        if (model instanceof SortableTableModel) {
            return (SortableTableModel) model;
        }
        else if (model instanceof FilterableTableModel) {
            return findEnclosedSortableModel(((FilterableTableModel) model).getActualModel());
        }
        else if (model instanceof TableModelWrapper) {
            return findEnclosedSortableModel(((TableModelWrapper) model).getActualModel());
        }else {
            return null;
        }
    }
}
