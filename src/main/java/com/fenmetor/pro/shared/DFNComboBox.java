/*
 * A JComboBox that, in extended mode, installs a custom DFNComboBoxUI and renders items with
 * DFNComboBoxRenderer. setExtendedMode builds the extended UI and remembers the plain UI, and
 * updateUI reinstalls the extended one after every look-and-feel refresh. The popup is widened to
 * fit the widest item's text. Making the combo editable turns the editor and the Metal arrow
 * button transparent and borderless. The two-argument setEditable can also attach JIDE
 * AutoCompletion, select-all on focus and Enter-key matching, and setModel rebuilds the
 * autocompletion word list from the new items.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.swing.AutoCompletion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.metal.MetalComboBoxButton;

public class DFNComboBox extends JComboBox implements DFNComboBoxInterface {

	boolean extendedMode = false;
	DFNComboBoxUI extendedModeUI;
	ComboBoxUI normalModeUI;

	/**
	 * Replaced every time setModel or setTextSelectedWhenClicked runs, so it reflects the most
	 * recent item list.
	 */
	AutoCompletion autoCompletion;

	public DFNComboBox(ComboBoxModel model) {
		super(model);
		setRenderer(new DFNComboBoxRenderer());
		setExtendedMode(true);
		setLightWeightPopupEnabled(true);
	}

	public DFNComboBox(Object[] os) {
		super(os);
		setRenderer(new DFNComboBoxRenderer());
		setExtendedMode(true);
		setLightWeightPopupEnabled(true);
	}


	/**
	 * This is the only constructor here that never calls setExtendedMode. extendedModeUI stays
	 * null and the look-and-feel UI remains, so setArrowButtonIconColor has no effect.
	 */
	public DFNComboBox(Vector<?> v) {
		super(v);
		setRenderer(new DFNComboBoxRenderer());
		setLightWeightPopupEnabled(true);
	}

	public DFNComboBox(Vector<?> v, boolean extendedMode) {
		super(v);
		setRenderer(new DFNComboBoxRenderer());
		setExtendedMode(extendedMode);
		setLightWeightPopupEnabled(true);
	}
	
	public DFNComboBox() {
		setRenderer(new DFNComboBoxRenderer());
		setExtendedMode(true);
		initialize();
		// Runs after initialize, so the false set there is overwritten and the popup stays
		// lightweight.
		setLightWeightPopupEnabled(true);
	}

	public boolean isExtendedMode() {
		return extendedMode;
	}

	/**
	 * A new extended UI is built on every call, and normalModeUI records the UI installed at that
	 * moment unless it is an extended UI.
	 */
	public void setExtendedMode(boolean extendedMode) {
		this.extendedMode = extendedMode;
		
		try {
			extendedModeUI = new DFNComboBoxUI();
			// The current UI is recorded only when it is not an extended UI, so switching extended
			// mode off restores the look-and-feel UI.
			if (!(this.getUI() instanceof DFNComboBoxUI)) {
				normalModeUI = this.getUI();
			}

			if (extendedMode) {
				this.setUI(extendedModeUI);
			}else if(normalModeUI != null){ 
				this.setUI(normalModeUI);
			}
		} catch (Exception e) {
			DFNLogger.error(DFNComboBox.class, "Error in setExtendedMode ", e);
		}
	}

	@Override
	public void updateUI() {
		try{
			super.updateUI();
			// The JComboBox constructor calls updateUI while extendedMode is still false, so a
			// null extendedModeUI is never installed at that point.
			if (isExtendedMode()) {
				this.setUI(extendedModeUI);
			}
		}catch(Exception e){
			DFNLogger.error(DFNComboBox.class, "", e);
		}
	}
	
	@Override
	public Dimension getPopupSize() {
		// Example: if the widest item text is 120 px and the combo is 200 px wide, 170 < 200 gives
		// a 200 px popup. A 180 px item gives 230 px. An empty model keeps the combo's width. The
		// height is always the combo's own height.
		int number = this.getModel().getSize();
		int width = 0;
		for (int i = 0; i < number; i++) {
			String temp = this.getModel().getElementAt(i).toString();
			width = Math.max(width,super.getFontMetrics(getFont()).stringWidth(temp));
			temp = null;
		}
		
		if ((width+50) < super.getSize().getWidth()) {
			return new Dimension((int) super.getSize().getWidth(),(int) super.getSize().getHeight());
		} else {
			return new Dimension(width + 50, (int) super.getSize().getHeight());
		}
	}
	
	@Override
	public void firePopupMenuWillBecomeVisible() {
		DFNLogger.log(DFNExchangeComboBox.class, "******** Fire Popup Menu Will Become Visible ********");
		super.firePopupMenuWillBecomeVisible();
	}
	
	/**
	 * Any exception, such as a null extendedModeUI, is swallowed, so the call then does nothing.
	 */
	public void setArrowButtonIconColor(Color color) {
	    try {
	        extendedModeUI.setArrowButtonColor(color);
	    } catch (Exception e) {
	        
	    }
	}
	
	/**
	 * Called only from the no-argument constructor.
	 */
	private final void initialize() {
		setFocusBorderPainted(getComponents());
		setLightWeightPopupEnabled(false);
	}

	/**
	 * Each child JComponent, the arrow button and editor included, gets 2 px of empty space on its
	 * left and right, and buttons stop painting a focus highlight.
	 */
	public void setFocusBorderPainted(Component[] comps){
		for (int index = 0; index < comps.length; index++) {
			if (comps[index] instanceof JComponent) {
				((JComponent) comps[index]).setBorder(new EmptyBorder(0, 2, 0, 2));
			}
			if(comps[index] instanceof AbstractButton){
				((AbstractButton) comps[index]).setFocusPainted(false);
			}
		}
	}
	
	public void setComponentTransparent(Component[] comps) {
		for (Component component : comps) {
			if (component instanceof MetalComboBoxButton) {
				((MetalComboBoxButton) component).setOpaque(false);
				((MetalComboBoxButton) component).setBorder(null);
				((MetalComboBoxButton) component).setContentAreaFilled(false);
			} else if (component instanceof JTextField) {
				((JTextField) component).setOpaque(false);
				((JTextField) component).setBorder(null);
			}
		}
	  }
    
	/**
	 * Transparency is applied again after each change, because switching editability adds or
	 * removes the editor child.
	 */
	@Override
	public void setEditable(boolean aFlag) {
		super.setEditable(aFlag);
		setComponentTransparent(getComponents());
	}
	
	/**
	 * Each call with enhancement set adds one more focus listener and one more key listener to the
	 * editor, and builds a new AutoCompletion.
	 */
	public void setEditable(boolean aFlag, boolean isEditorEnhancementNeeded) {
	    super.setEditable(aFlag);
	    if (isEditorEnhancementNeeded) {
    		setComponentTransparent(getComponents());
    		setTextSelectedWhenClicked();
    		addEnterKeyListner();
	    }
	}

	/**
	 * Returns the model's items in order as a new list, and an empty model gives an empty list.
	 */
	public ArrayList<Object> getItemList() {
		ArrayList<Object> items = new ArrayList<Object>(dataModel.getSize());

		for (int i = 0; i < dataModel.getSize(); i++) {
			items.add(dataModel.getElementAt(i));
		}

		if (items.size() > 0) {
			return items;
		} else {
			return new ArrayList<Object>();
		}
	}

	/**
	 * Assumes the editor component is a JTextField. The item texts are sorted and copied once, so
	 * items added later are not offered for completion.
	 */
	public void setTextSelectedWhenClicked() {
		final JTextField editorTextField = (JTextField) getEditor().getEditorComponent();
		ArrayList<String> stringArrayList = new ArrayList<String>();
		for (Object object : getItemList()) {
			stringArrayList.add(object.toString());
		}
		Collections.sort(stringArrayList);
		autoCompletion = new AutoCompletion(editorTextField, stringArrayList);
		
		editorTextField.addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent e) {
				// Deferred with invokeLater so that select-all runs after the focus event has been
				// fully handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						((JTextField)e.getSource()).selectAll();
					}
				});
			}
			public void focusLost(FocusEvent e) {
			}
		});
	}

	private final void addEnterKeyListner(){
		getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// The key character for Enter is '\n', which has the same value as VK_ENTER.
				if(e.getKeyChar() == KeyEvent.VK_ENTER){
					String _f = getEditor().getItem().toString();
					// Every item whose text equals the typed text is selected in turn, so among
					// duplicate texts the last one wins.
					for(Object _x : getItemList()){
						if(_x.toString().equals(_f)){
							DFNComboBox.this.setSelectedItem(_x);
						}
					}
				}
			}
		});
	}

	/**
	 * The JComboBox constructors call this before the UI installs an editor. getEditor is then
	 * null, and the autocompletion step is skipped. Unlike setTextSelectedWhenClicked, the word
	 * list here is left unsorted.
	 */
	@Override
	public void setModel(ComboBoxModel aModel) {
		super.setModel(aModel);
		if(this.isEditable()){
			setComponentTransparent(getComponents());
		}
		
		DFNComboBox comboBox2 = this;
		JTextField editorTextField = null;
		if(getEditor() != null){
			editorTextField = (JTextField) getEditor().getEditorComponent();
			ArrayList<String> stringArrayList = new ArrayList<String>();
			for (Object object : comboBox2.getItemList()) {
				stringArrayList.add(object.toString());
			}
			autoCompletion = new AutoCompletion(editorTextField, stringArrayList);
		}
		
	}

	public AutoCompletion getAutoCompletion() {
		return autoCompletion;
	}

	public void setAutoCompletion(AutoCompletion autoCompletion) {
		this.autoCompletion = autoCompletion;
	}
	
}
