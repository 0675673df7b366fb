/*
 * Swing panel that runs a paged symbol search. One shared listener turns Enter in the field, the
 * search button and the previous and next buttons into a page number. search reads the field and
 * exchange choice on the event thread, queries the shared SymbolSearchManager on a background
 * thread, and hands the de-duplicated results back to the event thread to refill the list and page
 * buttons. Choosing a row hides the popup given to setContainer and passes the symbol to the
 * owning SymbolSearchUI. pageNumber changes only when results arrive, so paging steps from the
 * last page shown.
 */
package com.fenmetor.advsymbolsearch;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.symbolsearch.SymbolSearchManager;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.popup.JidePopup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The advanced symbol search of a symbol search field: a text searched in one or all of the
 * user's exchanges, with the results shown a page at a time. Choosing a result (double click or
 * Enter) selects it in the symbol search field and closes the popup.
 */
public class AdvancedSymbolSearchPanel extends JPanel {

    /**
     * Results requested per page; a full page is also taken as a sign that a next page may exist.
     */
    private static final int PAGE_SIZE = 20;

    private final SymbolSearchUI symbolSearchUI;
    private JidePopup container;
    private final JTextField searchField = new JTextField();
    private final JComboBox exchangeCombo = new JComboBox();
    private final DefaultListModel resultModel = new DefaultListModel();
    private final JList resultList = new JList(resultModel);
    private final JButton searchButton = new JButton(Language.getString("FC_LBL_SEARCH"));
    private final JButton previousButton = new JButton(Language.getString("SYMBOL_SEARCH_PRV"));
    private final JButton nextButton = new JButton(Language.getString("SYMBOL_SEARCH_NEXT"));
    private final JLabel dataNotAvailableLabel = new JLabel("");
    private String inputString = "";
    private int pageNumber = 0;

    public AdvancedSymbolSearchPanel(SymbolSearchUI symbolSearchUI) {
        this.symbolSearchUI = symbolSearchUI;
        // Column 2 holds the field, 4 the exchange combo and 6 the button; rows 2, 4, 6 and 8 hold
        // the inputs, the result list, the page buttons and the message label.
        setLayout(new FormLayout("4dlu,fill:200:grow,3dlu,fill:110,3dlu,pref,4dlu",
                "4dlu,pref,3dlu,fill:220:grow,3dlu,pref,3dlu,pref,4dlu"));
        // Index 0 is the All entry; search maps it to an empty exchange string, which asks for
        // every exchange.
        exchangeCombo.addItem(Language.getString("ALL"));
        for (String exchange : ProUser.getSharedInstance().getExchangeDetails()) {
            exchangeCombo.addItem(exchange);
        }
        resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
                // The renderer casts every element to SymbolSearchObject; search is the only place
                // elements are added, and it adds only these.
                SymbolSearchObject symbol = (SymbolSearchObject) value;
                return super.getListCellRendererComponent(list, Language.getNativeString(symbol.getSymbol()) + " - "
                        + Language.getNativeString(symbol.getDescription()) + " (" + symbol.getExchange() + ")", index, selected, focus);
            }
        });
        JPanel pagePanel = new JPanel(new FormLayout("pref,3dlu,pref", "pref"));
        pagePanel.add(previousButton, CC.xy(1, 1));
        pagePanel.add(nextButton, CC.xy(3, 1));
        // Paging stays off until a search shows results.
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);

        add(searchField, CC.xy(2, 2));
        add(exchangeCombo, CC.xy(4, 2));
        add(searchButton, CC.xy(6, 2));
        add(new JScrollPane(resultList), CC.xyw(2, 4, 5));
        add(pagePanel, CC.xyw(2, 6, 5, "right, center"));
        add(dataNotAvailableLabel, CC.xyw(2, 8, 5));
        setPreferredSize(new Dimension(460, 330));

        ActionListener search = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Next and previous step from pageNumber; any other source, Enter in the field or
                // the search button, starts again at page 0. Paging re-reads the current field
                // text, so editing it and pressing Next searches the new text at the next page.
                search(e.getSource() == nextButton ? pageNumber + 1 : e.getSource() == previousButton ? pageNumber - 1 : 0);
            }
        };
        searchField.addActionListener(search);
        searchButton.addActionListener(search);
        previousButton.addActionListener(search);
        nextButton.addActionListener(search);
        resultList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    selectResult();
                }
            }
        });
        resultList.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    selectResult();
                }
            }
        });
        applyTheme();
    }

    /**
     * Searches one page (numbered from 0) of the text in the field, off the Swing thread.
     */
    private void search(final int page) {
        final String input = searchField.getText().trim();
        // Empty text is ignored, and a negative page stops a previous step below page 0.
        if (SharedMethods.isNullOrEmptyString(input) || page < 0) {
            return;
        }
        // Index 0 or no selection (-1) both mean all exchanges.
        final String exchange = exchangeCombo.getSelectedIndex() <= 0 ? "" : (String) exchangeCombo.getSelectedItem();
        inputString = input;
        dataNotAvailableLabel.setText("");
        // Re-enabled only in the event-thread callback below, so the button cannot start another
        // search meanwhile; Enter in the field and the page buttons stay live.
        searchButton.setEnabled(false);
        new Thread(new Runnable() {
            public void run() {
                final ArrayList<SymbolSearchObject> results = new ArrayList<SymbolSearchObject>();
                try {
                    SymbolSearchManager manager = SymbolSearchManager.getSharedInstance();
                    // The request fills results in place; if it throws, the error is logged and
                    // whatever was already added is still shown.
                    manager.sendSymbolSearchRequest(input, exchange, results, manager.getSearchFieldsList(), -1, false, PAGE_SIZE, page);
                } catch (Exception e) {
                    DFNLogger.error(AdvancedSymbolSearchPanel.class, "Advanced symbol search", e);
                }
                // Several requests may list a symbol twice.
                final Map<String, SymbolSearchObject> unique = new LinkedHashMap<String, SymbolSearchObject>();
                for (SymbolSearchObject result : results) {
                    // Keyed by symbol key in arrival order, so a later duplicate replaces the
                    // earlier object but keeps its first position.
                    unique.put(result.getSymbolKey(), result);
                }
                // List, label and button changes go back on the event thread, where Swing
                // components must be updated.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        pageNumber = page;
                        resultModel.clear();
                        for (SymbolSearchObject result : unique.values()) {
                            resultModel.addElement(result);
                        }
                        previousButton.setEnabled(page > 0);
                        // A short page disables Next: 20 unique results enable it, 19 do not;
                        // duplicates removed above can make a full page count as short.
                        nextButton.setEnabled(unique.size() >= PAGE_SIZE);
                        searchButton.setEnabled(true);
                        // The message is set only when nothing was found; it was cleared before
                        // the request.
                        if (unique.isEmpty()) {
                            dataNotAvailableLabel.setText(Language.getString("SS_NO_RECORDS_FOUND"));
                        }
                    }
                });
            }
        }, "Advanced symbol search").start();
    }

    private void selectResult() {
        SymbolSearchObject selected = (SymbolSearchObject) resultList.getSelectedValue();
        if (selected != null) {
            // The popup is hidden before the symbol is handed on; with no container set, the
            // selection still goes through.
            if (container != null) {
                container.hidePopup();
            }
            symbolSearchUI.selectSymbol(selected);
        }
    }

    public void setContainer(JidePopup container) {
        this.container = container;
    }

    /**
     * The text of the last search, empty before the first.
     */
    public String getInputString() {
        return inputString;
    }

    public JTextField getSearchField() {
        return searchField;
    }

    public JLabel getDataNotAvailableLabel() {
        return dataNotAvailableLabel;
    }

    /**
     * Resets the list and paging only; the search text, inputString and the exchange choice are
     * kept.
     */
    public void clearUI() {
        resultModel.clear();
        pageNumber = 0;
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        dataNotAvailableLabel.setText("");
    }

    public void applyTheme() {
        // Re-applies the look and feel to every child component, then takes the message color from
        // the theme.
        SwingUtilities.updateComponentTreeUI(this);
        dataNotAvailableLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
    }
}
