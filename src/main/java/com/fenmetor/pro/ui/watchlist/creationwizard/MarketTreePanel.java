/*
 * Builds the market selection view: a checkbox tree inside a MarketTreeScrollPane, plus a
 * Symbol/Name radio pair that switches how tree nodes are labelled. getPanel must run first,
 * because it creates treePane, which doApply and isValidationSuccess read. Both of those ask the
 * tree manager to collect the checked items and show an information dialog when that returns null.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.MultiWatchlistSelectionListener;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MarketTreePanel {
	
	private JRadioButton symbolRadio;
	protected JRadioButton nameRadio;
	private MultiWatchlistSelectionListener chooser;
	
	/**
	 * Package-visible so the radio listeners can reach the scroll pane's expanded paths through
	 * this owner.
	 */
	MarketTreeScrollPane treePane;
	private Frame ownerFrame;
	
	public JPanel getPanel() {
		
		JPanel dialogPanel = new JPanel(new BorderLayout(6, 6));
		dialogPanel.setPreferredSize(new Dimension(360,400));
		
		JPanel treePanel = new JPanel(new BorderLayout(2, 2));

		/*
		 * initialize the tree
		 */
		treePane = new MarketTreeScrollPane(this);
		
		treePanel.add(treePane);
		
		/*
		 * radio button Names and Symbols
		 */

		JPanel nvsPanel = new JPanel();
		nvsPanel.setPreferredSize(new Dimension(360,25));
		
		// The two preferred-width columns hold the radios, and the growing third column takes the
		// spare width so they stay together at the leading edge.
		nvsPanel.setLayout(new FormLayout("pref,pref,0:grow", "pref"));
		CellConstraints cc = new CellConstraints();
		
		symbolRadio = new JRadioButton(Language.getString("TREE_MARKET_CHOOSER_RB_SYMBOL"));
		
		nameRadio = new JRadioButton(Language.getString("TREE_MARKET_CHOOSER_RB_NAME"));
		// Name is the initial choice, which matches the scroll pane's description flag starting
		// out true.
		nameRadio.setSelected(true);
		
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(symbolRadio);
		radioGroup.add(nameRadio);
		
        final CheckBoxTree tree = treePane.getTree();
        final MarketTreeScrollPane tmp = treePane;
        
		symbolRadio.addActionListener(new SymbolRadioListener(this, tree, tmp));

		
		nameRadio.addActionListener(new NameRadioListener(this,tree, tmp));

		nvsPanel.add(symbolRadio, cc.xy(1, 1));
		nvsPanel.add(nameRadio, cc.xy(2, 1));
		

		/*
		 * add to main panel at their positions
		 */
		dialogPanel.add(treePanel,BorderLayout.CENTER);
		dialogPanel.add(nvsPanel,BorderLayout.PAGE_END);
		
		return dialogPanel;
		
	}
	/**
	 * Each call re-runs the manager's collection over the current checks. A null result shows the
	 * message and is returned as null, so callers must handle null.
	 */
	public Hashtable<String,List<String>> doApply(){
		
		Hashtable<String,List<String>> smkMap=
				treePane.getMarketTreeModel().OKActionPerformed(treePane.getTree(),Language.getString("WATCHLIST"));

		if(smkMap==null){
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MARKET_CHOOSER_SELECT_ONE"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		return smkMap;
	}
	
	/**
	 * Runs the same collection as doApply and discards the map, so a page that passes validation
	 * is collected again when the model is read.
	 */
	public boolean isValidationSuccess(){
		Hashtable<String,List<String>> smkMap=
				treePane.getMarketTreeModel().OKActionPerformed(treePane.getTree(),Language.getString("WATCHLIST"));

		if(smkMap==null){
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MARKET_CHOOSER_SELECT_ONE"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}else
			return true;
	}

}
