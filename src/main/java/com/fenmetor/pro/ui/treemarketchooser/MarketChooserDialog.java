/*
 * Dialog that lets the user pick stocks from either an exchange tree or a watchlist tree and
 * passes the checked selection to a watchlist selection listener. Two collapsible panes, each
 * titled by a radio button, hold the two trees, and only one is expanded at a time. A second radio
 * pair switches both trees between showing symbols and showing names. On OK, the tree of the
 * selected title radio builds a map of checked entries through its model, the map goes to the
 * listener, and the dialog is disposed; Cancel records a cancelled result and disposes. The
 * constructor only stores its arguments, and init must then be called to size and show the dialog.
 */
package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.MultiWatchlistSelectionListener;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class MarketChooserDialog extends StandardDialog {
	private JRadioButton symbolRadio;
	private JRadioButton nameRadio;
	/**
	 * Receives the chosen entries from the OK action.
	 */
	MultiWatchlistSelectionListener listener;

    /**
     * Assigned in getDemoPanel, so it stays null until the content panel has been built.
     */
    MarketTreePane marketPane;
    WatchlistTreePane watchlistPane;    

    JRadioButton exchangeRadio;
    private JRadioButton watchlistRadio;

    CollapsiblePane exchangePane;
    CollapsiblePane watchlistCollapsible;
    /**
     * Kept only so init can centre the dialog over it.
     */
    private Frame owner;


    /**
     * Sizes the dialog to its content, centres it over the owner frame and shows it.
     * Dispose-on-close frees the dialog rather than only hiding it.
     */
    public void init(){

        pack();
        setLocationRelativeTo(owner);
        // Show the dialog
        setVisible(true);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }


    public MarketChooserDialog(Frame owner, MultiWatchlistSelectionListener listener) {
        super(owner, Language.getString("TREE_MARKET_CHOOSER_TITLE"));

		// Applies the language's component orientation to the dialog.
		GUISettings.applyOrientation(this);

		this.listener = listener;

        this.owner = owner;

    }

    /**
     * Returning null leaves the dialog without a banner area.
     */
    public JComponent createBannerPanel() {
        return null;
    }

    public JComponent createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout(10, 10));        

        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(getDemoPanel(), BorderLayout.CENTER);		

		GUISettings.applyOrientation(panel);
        return panel;
    }


    /**
     * Builds the two-pane chooser plus the symbol/name switch bar. It assigns marketPane and
     * watchlistPane, which the OK action and the radio listeners read, so it must run before
     * either can fire.
     */
    public Component getDemoPanel() {
        JPanel panel = new JPanel(new BorderLayout(6, 6));
		panel.setPreferredSize(new Dimension(360, 400));

        JPanel exchangeTreePanel = new JPanel(new BorderLayout(2, 2));
        marketPane = new MarketTreePane();
		exchangeTreePanel.add(marketPane);

        JPanel watchlistTreePanel = new JPanel(new BorderLayout(2, 2));
        watchlistPane = new WatchlistTreePane();
        watchlistTreePanel.add(watchlistPane);

        CollapsiblePanes panes = new CollapsiblePanes();
        panes.setBorder(BorderFactory.createEmptyBorder());
        panes.setGap(3);
        panes.setOpaque(false);

        // Exchanges
        exchangePane = new CollapsiblePane();
        exchangePane.setShowExpandButton(false);
        exchangePane.setEmphasized(true);
        exchangePane.setFocusPainted(false);
        // Both panes get a 400-pixel content height, matching the outer panel's preferred height.
        exchangePane.setContentPaneHeight(400);

        // Add a JRadioButton        
        exchangeRadio = new JRadioButton(Language.getString("TREE_MARKET_CHOOSER_EXCHNGES"));
        // A click on the title radio expands this pane and collapses the other one. setCollapsed
        // can be vetoed, and a veto is only logged.
        exchangeRadio.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    exchangePane.setCollapsed(false);
                    watchlistCollapsible.setCollapsed(true);
                } catch (PropertyVetoException e1) {
                    DFNLogger.error(this.getClass(), "", e1);
                }
            }
        });
        exchangePane.setTitleLabelComponent(exchangeRadio);
        exchangePane.setContentPane(exchangeTreePanel);

        // Watchlist
        watchlistCollapsible = new CollapsiblePane();
        watchlistCollapsible.setShowExpandButton(false);
        watchlistCollapsible.setEmphasized(true);
        watchlistCollapsible.setFocusPainted(false);
        watchlistCollapsible.setContentPaneHeight(400);

        watchlistRadio = new JRadioButton(Language.getString("TREE_MARKET_CHOOSER_WATCHLISTS"));
        watchlistRadio.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    watchlistCollapsible.setCollapsed(false);
                    exchangePane.setCollapsed(true);
                } catch (PropertyVetoException e1) {
                    DFNLogger.error(this.getClass(), "", e1);
                }
            }
        });
        watchlistCollapsible.setTitleLabelComponent(watchlistRadio);
        watchlistCollapsible.setContentPane(watchlistTreePanel);

        ButtonGroup buttonGroup = new ButtonGroup();

        buttonGroup.add(exchangeRadio);
        buttonGroup.add(watchlistRadio);
        // Exchanges start selected and expanded, in step with the collapsed states set just below.
        exchangeRadio.setSelected(true);
        try {
            exchangePane.setCollapsed(false);
            watchlistCollapsible.setCollapsed(true);
        } catch (PropertyVetoException e) {
            DFNLogger.error(this.getClass(), "", e);
        }

        panes.add(exchangePane);
        panes.add(watchlistCollapsible);
        panes.addExpansion();

        //add bottom label panel
        JPanel label = new JPanel();
        label.setPreferredSize(new Dimension(360, 25));

        // Two columns sized to the radios, plus a third growing column that takes the leftover
        // width.
        label.setLayout(new FormLayout("pref,pref,0:grow", "pref"));
        CellConstraints cc = new CellConstraints();

        symbolRadio = new JRadioButton(Language.getString("TREE_MARKET_CHOOSER_RB_SYMBOL"));
        nameRadio = new JRadioButton(Language.getString("TREE_MARKET_CHOOSER_RB_NAME"));
        // Names are selected at start, matching the panes' description flag, which also starts
        // true.
        nameRadio.setSelected(true);

        ButtonGroup btnGroup = new ButtonGroup();

        btnGroup.add(symbolRadio);
        btnGroup.add(nameRadio);
        final CheckBoxTree tree = marketPane.getTree();
        // This local copy shadows the field; both refer to the same pane, created above.
        final MarketTreePane marketPane = this.marketPane;
        symbolRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each updater re-labels the nodes already expanded in its tree and runs later on
                // the event thread. The pane flags set next make later expansions use the same
                // mode; false here means symbols are shown.
                SwingUtilities.invokeLater(new ExpandedPathUpdater(false, MarketChooserDialog.this.marketPane.getExpndPaths(), tree));
                SwingUtilities.invokeLater(new ExpandedPathUpdater(false, watchlistPane.getExpndPaths(), watchlistPane.getTree()));
                marketPane.setDescriptionEnabled(false);
                watchlistPane.setDescriptionEnabled(false);
            }



        });

        nameRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new ExpandedPathUpdater(true, MarketChooserDialog.this.marketPane.getExpndPaths(), tree));
                SwingUtilities.invokeLater(new ExpandedPathUpdater(true, watchlistPane.getExpndPaths(), watchlistPane.getTree()));
                marketPane.setDescriptionEnabled(true);
                watchlistPane.setDescriptionEnabled(true);

            }

        });


        label.add(symbolRadio, cc.xy(1, 1));
        label.add(nameRadio, cc.xy(2, 1));

        panel.add(panes, BorderLayout.CENTER);        
		panel.add(label, BorderLayout.PAGE_END);	

        return panel;
    }


    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel(0);
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        buttonPanel.addButton(okButton);
        buttonPanel.addButton(cancelButton);

        // OKActionPerformed returns the checked entries as a map, or null when nothing usable is
        // checked.
        okButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {
            public void actionPerformed(ActionEvent e) {

                Hashtable watchlistMap;
                // The selected title radio decides which tree's checked entries are read.
                if (exchangeRadio.isSelected()) {
                    watchlistMap = marketPane.getMarketTreeModel().OKActionPerformed(marketPane.getTree(), Language.getString("WATCHLIST"));

                }
                else {
                    watchlistMap = watchlistPane.getWlTreeModel().OKActionPerformed(watchlistPane.getTree(), Language.getString("WATCHLIST"));
                }

                // On null the user is told to select something, and the dialog stays open.
                if (watchlistMap == null) {
                    JOptionPane.showMessageDialog(MarketChooserDialog.this, Language.getString("MARKET_CHOOSER_SELECT_ONE"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                Map<String,Object> extraProperties = new HashMap<String, Object>();
                // Marks the call as coming from this chooser; the two empty strings are passed as
                // they stand.
                extraProperties.put("invoker","marketChooser");

                listener.watchlistSelected(watchlistMap, "", "", extraProperties);

                MarketChooserDialog.this.setVisible(false);
                MarketChooserDialog.this.dispose();
            }
        });

        cancelButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText")) {
            public void actionPerformed(ActionEvent e) {
                // Only Cancel sets a dialog result; OK closes without setting one.
                MarketChooserDialog.this.setDialogResult(StandardDialog.RESULT_CANCELLED);
                MarketChooserDialog.this.setVisible(false);
                MarketChooserDialog.this.dispose();

            }
        });

        // OK becomes the default action and Cancel the default cancel action, and OK is made the
        // root pane's default button so Enter triggers it.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);        
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		GUISettings.applyOrientation(buttonPanel);
        return buttonPanel;
    }
}
