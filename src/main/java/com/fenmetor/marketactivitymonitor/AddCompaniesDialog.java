/*
 * Lets the user edit the list of symbols that the market activity monitor filters on. The dialog
 * loads the current filtered keys from the plugin's filter criteria, adds symbols picked through
 * the embedded symbol search, and removes selected entries. symbolKeys and listItems are kept
 * index-aligned, so a list row and its key share a position. Apply copies symbolKeys back into the
 * filter criteria and hides the dialog, while Cancel only hides it and leaves the criteria
 * untouched.
 */
package com.fenmetor.marketactivitymonitor;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AddCompaniesDialog extends JDialog implements SymbolSearchEventListener, ActionListener {

    private MarketActivityMonitorPlugin plugin;
    private SymbolSearchUI searchUI;
    private JLabel searchLabel;
    private JList symbolList;
    private Vector listItems = new Vector();
    /**
     * Holds the search keys in the same order as listItems; removal depends on both lists sharing
     * indices.
     */
    private ArrayList<String> symbolKeys = new ArrayList<String>(); //list for existing symbols
    private ArrayList<String> pendingSymbolKeys = new ArrayList<String>();
    private JButton applyButton;
    private JButton cancelButton;
    private JButton removeButton;

    public AddCompaniesDialog(MarketActivityMonitorPlugin plugin) {
        super(UIContext.getFrame());
        this.plugin = plugin;
        // initComponents ends by showing the dialog, so existing symbols are loaded into a list
        // that is already visible.
        initComponents();
        loadExistingSymbols();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    }

    private void initComponents() {
        this.setTitle(Language.getString("MAM_ADD_COMPANIES"));

        //Calculate screen dimensions
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = (int) d.getWidth();
        int screenHeight = (int) d.getHeight();

        this.setSize(480, 400);
        // This position roughly centers the 480 by 400 window, for example at (730, 340) on a 1920
        // by 1080 screen; showCentered later moves it to the plugin screen's center.
        this.setLocation(screenWidth / 2 - 230, screenHeight / 2 - 200);
        this.setResizable(false);

        // Columns give 2dlu side margins around one growing column; rows 2, 4 and 6 hold the
        // search panel, symbol list and buttons, with small gaps between them.
        JPanel mainPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,2dlu", "2dlu,fill:pref,1dlu,fill:pref,1dlu,fill:pref,2dlu"));

        JPanel searchPanel = new JPanel(new BorderLayout());
        searchLabel = new JLabel(Language.getString("MAM_SEARCH_SYMBOL"));
        searchUI = new SymbolSearchUI();
        searchUI.addSymbolEventListener(this);
        searchPanel.add(searchLabel, BorderLayout.NORTH);
        searchPanel.add(searchUI, BorderLayout.CENTER);
        mainPanel.add(searchPanel, CC.xy(2, 2));

        symbolList = new JList(listItems);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(190, 238));
        scrollPane.getViewport().add(symbolList);

        mainPanel.add(scrollPane, CC.xy(2, 4));

        JPanel btnPanel = new JPanel(new FormLayout("fill:30dlu,fill:30dlu,fill:30dlu", "fill:pref:grow"));
        applyButton = new JButton(Language.getString("MAM_APPLY"));
        cancelButton = new JButton(Language.getString("MAM_CANCEL"));
        removeButton = new JButton(Language.getString("MAM_REMOVE"));

        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);
        removeButton.addActionListener(this);

        btnPanel.add(applyButton, CC.xy(1, 1));
        btnPanel.add(cancelButton, CC.xy(2, 1));
        btnPanel.add(removeButton, CC.xy(3, 1));
        mainPanel.add(btnPanel, CC.xy(2, 6));

        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        GUISettings.applyOrientation(this);
        showCentered();
    }

    private void showCentered() {
        Point center = SharedMethods.getScreenCenterPoint(plugin.getScreenId());
        // Offsets the screen center by half the preferred size, which pack then applies as the
        // actual size, so the dialog's middle lands on the plugin's screen center.
        this.setLocation(center.x - this.getPreferredSize().width / 2, center.y - this.getPreferredSize().height / 2);
        this.pack();
        this.setVisible(true);
    }

    private void loadExistingSymbols() {
        // Rebuilds the key list from the filter criteria, using each element's toString as its
        // key.
        symbolKeys = new ArrayList<String>();
        Iterator itr = plugin.getFilterCriteria().getFilteredSymbolList().iterator();
        while (itr.hasNext()) {
            symbolKeys.add(itr.next().toString());
        }

        for (String key : symbolKeys) {
            SymbolSearchObject obj = SharedMethods.getSymbolSearchObjectFromSearchKey(key);
            // Each key is turned back into a search object so the row can show symbol and short
            // description, appended in key order to keep the indices aligned.
            listItems.add(obj.getSymbol() + " " + obj.getShortDes());
            symbolList.setListData(listItems);
            symbolList.updateUI();
        }

    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject obj) {
        // Keys already present are ignored, so picking the same symbol twice adds only one row.
        if (!symbolKeys.contains(obj.getSymbolKey())) {
            symbolKeys.add(obj.getSymbolKey());
            listItems.add(obj.getSymbol() + " " + obj.getShortDes());
            symbolList.setListData(listItems);
            symbolList.updateUI();
        }
    }

    private void removeSelectedSymbols() {
        int[] indices = symbolList.getSelectedIndices();
        if (indices.length >= 0) {
            for (int i = 0; i < indices.length; i++) {
                // Selected indices arrive in ascending order and each removal shifts later rows up
                // by one, hence the minus i; selecting rows 1 and 3 removes index 1, then index 2,
                // which then holds the original row 3.
                listItems.removeElementAt(indices[i] - i);
                symbolKeys.remove(indices[i] - i);
            }
            symbolList.setListData(listItems);
            symbolList.updateUI();
        }
    }

    public void btnApplyActionPerformed() {
        saveFilteredSymbols();
        this.setVisible(false);
    }

    private void saveFilteredSymbols() {
        pendingSymbolKeys = new ArrayList<String>();
        // Copies into a fresh list, so the criteria receive a list separate from symbolKeys.
        for (String key : symbolKeys) {
            pendingSymbolKeys.add(key);
        }
        plugin.getFilterCriteria().setFilteredSymbolList(pendingSymbolKeys);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyButton) {
            btnApplyActionPerformed();
        } else if (e.getSource() == cancelButton) {
            this.setVisible(false);
        } else if (e.getSource() == removeButton) {
            removeSelectedSymbols();
        }
    }
}
