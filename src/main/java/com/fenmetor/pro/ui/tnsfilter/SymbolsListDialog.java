/*
 * Lets the user build the list of symbol keys that an ISymbolFilter uses. The dialog reads the
 * parent's current keys and shows one "symbol short description" row per key. It adds keys picked
 * in the SymbolSearchUI, removes the selected rows, and writes a fresh copy of the key list back
 * through setSymbolsList when changes are applied. Two lists, kept in step by index, hold the
 * state: vSelected holds the display text for the JList, and selectedSymbolList holds the matching
 * symbol keys.
 */
package com.fenmetor.pro.ui.tnsfilter;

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

public class SymbolsListDialog extends JDialog implements SymbolSearchEventListener, ActionListener {

    private ISymbolFilter parent;
    private SymbolSearchUI symbolSearchUI;
    private JLabel searchSymbolLbl;
    private JList selectedList;
    /**
     * Display strings in the same order as selectedSymbolList. Every change is followed by
     * setListData, so the JList shows the current Vector.
     */
    private Vector vSelected = new Vector();
    private ArrayList<String> selectedSymbolList = new ArrayList(); //to keep track of selected symbols (addition / removal)
    private ArrayList<String> appliedSymbolList = new ArrayList(); // store symbol_key
    private JButton applyBtn, cancelBtn, removeBtn;

    /**
     * The constructor builds the UI, which clears the dialog's own lists and shows the dialog,
     * before populateList fills them from the parent's symbol list.
     */
    public SymbolsListDialog(ISymbolFilter parent) {
        super(UIContext.getFrame());
        this.parent = parent;
        createUI();
        populateList();
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    private final void createUI() {
        setTitle(Language.getString("MTNS_SYMBOLS_LIST"));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(480, 400);
        // Roughly centers a 480x400 dialog; showPopup later sets the location again from the
        // current screen's center.
        this.setLocation((int) screenSize.getWidth() / 2 - 230, (int) screenSize.getHeight() / 2 - 200);
        this.setResizable(false);

        // The columns give a 2dlu margin around one growing column; rows 2, 4 and 6 hold the
        // search panel, the list and the buttons.
        JPanel listPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,2dlu", "2dlu,fill:pref,1dlu,fill:pref,1dlu,fill:pref,2dlu"));
        JPanel searchPanel = new JPanel(new BorderLayout());
        searchSymbolLbl = new JLabel(Language.getString("MAM_SEARCH_SYMBOL"));
        symbolSearchUI = new SymbolSearchUI();
        symbolSearchUI.addSymbolEventListener(this);
        searchPanel.add(searchSymbolLbl, BorderLayout.NORTH);
        searchPanel.add(symbolSearchUI, BorderLayout.CENTER);
        listPanel.add(searchPanel, CC.xy(2, 2));
        selectedList = new JList(vSelected);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(190, 238));
        scrollPane.getViewport().add(selectedList);
        listPanel.add(scrollPane, CC.xy(2, 4));

        JPanel btnPanel = new JPanel(new FormLayout("fill:30dlu,fill:30dlu,fill:30dlu", "fill:pref:grow"));
        applyBtn = new JButton(Language.getString("MAM_APPLY"));
        cancelBtn = new JButton(Language.getString("MAM_CANCEL"));
        removeBtn = new JButton(Language.getString("MAM_REMOVE"));
        applyBtn.addActionListener(this);
        cancelBtn.addActionListener(this);
        removeBtn.addActionListener(this);
        btnPanel.add(applyBtn, CC.xy(1, 1));
        btnPanel.add(cancelBtn, CC.xy(2, 1));
        btnPanel.add(removeBtn, CC.xy(3, 1));

        listPanel.add(btnPanel, CC.xy(2, 6));
        getContentPane().add(listPanel, BorderLayout.CENTER);
        GUISettings.applyOrientation(this);
        // Resets the dialog's own lists; the parent keeps its list for populateList to read.
        removeAllSymbols();
        showPopup();
    }

    private final void showPopup() {
        // Centers the dialog on the screen the application is on, using the preferred size before
        // pack. The dialog is modeless, so setVisible returns and the constructor goes on to
        // populateList.
        Point p = SharedMethods.getScreenCenterPoint(UIContext.getSharedInstance().getCurrentScreenId());
        setLocation(p.x - getPreferredSize().width / 2, p.y - getPreferredSize().height / 2);
        pack();
        setVisible(true);
    }

    /**
     * Create objects to populate selected symbol list
     */
    private final void populateList() {
        String symbol;
        String newStr;
        SymbolSearchObject symbolSearchObject;

        selectedSymbolList = new ArrayList<String>();

        // If the parent's list is null, both lists stay empty.
        if (parent.getSymbolsList() == null) {
            return;
        }
        Iterator<String> itr = parent.getSymbolsList().iterator(); // symbol_key list
        // Keys are copied as strings into a new list, so the dialog edits its own list and not the
        // parent's.
        while (itr.hasNext()) {
            Object skey = itr.next();
            symbol = skey.toString();
            selectedSymbolList.add(symbol); // symbol_key list
        }

        itr = selectedSymbolList.iterator();
        while (itr.hasNext()) {
            String skey = itr.next();
            // Each key is resolved to a search object to build its display row. vSelected is not
            // cleared here; it relies on removeAllSymbols having emptied it in createUI.
            symbolSearchObject = SharedMethods.getSymbolSearchObjectFromSearchKey(skey);
            newStr = symbolSearchObject.getSymbol() + " " + symbolSearchObject.getShortDes() ;
            vSelected.add(newStr);
            selectedList.setListData(vSelected);
            selectedList.updateUI();

        }

    }


    public void fireSymbolChanged(SymbolSearchObject searchObject) {
        // Duplicate keys are ignored. A new key is added to both lists at the same position and
        // applied to the parent at once, which also hides the dialog.
        String skey = searchObject.getSymbolKey();
        if (!selectedSymbolList.contains(skey)) {
            selectedSymbolList.add(skey); // symbol_key
            String des = searchObject.getSymbol() + " " + searchObject.getShortDes();
            vSelected.add(des);
            selectedList.setListData(vSelected);
            selectedList.updateUI();
            btnApplyActionPerformed();
        }
    }

    private final void removeSymbol() {
        // getSelectedIndices returns indices in increasing order, and each removal shifts the
        // later rows up by one, so the i-th index is reduced by i. Example: selecting rows 1 and 3
        // removes row 1, then row 3-1 = 2, which is the original row 3. Both lists are cut at the
        // same index, so they stay aligned.
        int[] idx = selectedList.getSelectedIndices();
        if (idx.length >= 0) {
            for (int i = 0; i < idx.length; i++) {
                vSelected.removeElementAt(idx[i] - i);
                selectedSymbolList.remove(idx[i] - i);
            }
            selectedList.setListData(vSelected);
            selectedList.updateUI();
        }
    }

    /**
     * New instances are used; the parent's list changes only when changes are applied.
     */
    private final void removeAllSymbols() {
        vSelected = new Vector();
        selectedSymbolList = new ArrayList<String>();
        appliedSymbolList = new ArrayList<String>();

        // Rebinds the JList to the new Vector so its rows show the emptied list.
        selectedList.setListData(vSelected);
        selectedList.updateUI();
    }

    /**
     * Called by the Apply button and right after a symbol is added in fireSymbolChanged; the
     * dialog is hidden, not disposed.
     */
    public void btnApplyActionPerformed() {
        applyChanges();
        this.setVisible(false);
    }

    private final void applyChanges() {
        // A new list is built each time, so the parent receives a list separate from
        // selectedSymbolList. Later edits in the dialog reach the parent only when changes are
        // applied again.
        appliedSymbolList = new ArrayList<String>();

        Iterator<String> itr = selectedSymbolList.iterator();
        while (itr.hasNext()) {
            Object skey = itr.next();
            appliedSymbolList.add((String) skey); // symbol_key
        }

        parent.setSymbolsList(appliedSymbolList);

    }

    /**
     * Cancel only hides the dialog. The parent keeps its last applied list, while removals made
     * since then stay in the dialog's own lists.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyBtn) {
            btnApplyActionPerformed();
        } else if (e.getSource() == cancelBtn) {
            this.setVisible(false);
        } else if (e.getSource() == removeBtn) {
            removeSymbol();
        }
    }


}
