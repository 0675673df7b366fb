/*
 * A JIDE checkbox-list combo box whose no-arg form lists the user's default-market exchanges, each
 * with its long description and country flag, and starts with all of them selected. The chooser
 * popup gets an extra toggle button, placed first in its button panel, that alternately clears the
 * selection and selects every item. The check, currentNumber and btnNumber fields track this
 * toggle so that Cancel can restore the button's label and state and OK can record it.
 * getSelectedWatchList turns the selected exchanges into predefined watchlists.
 * createListChooserPanel stores the model in dataModel, and isAllSelect and the Cancel action read
 * it from there.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNCheckBoxListExComboBox;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.dialog.ButtonPanel;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class MutiSelectCheckBoxListExComboBox extends DFNCheckBoxListExComboBox {

    /**
     * Chooses what the next toggle press does: true selects all, false clears. It starts false, so
     * the first press clears, matching the initial all-selected state.
     */
    private boolean check;
    private boolean started;
    /**
     * Toggle codes shared by currentNumber and btnNumber: 2 means the button selected all, 1 means
     * it cleared, 0 means no press is pending.
     */
    private final int allvals = 2;
    private final int remall = 1;
    private final int nothingselected = 0;
    /**
     * Toggle code recorded when OK was last pressed; createButtonPanel sets it to allvals.
     */
    private int btnNumber;
    /**
     * Code of the last toggle press not yet confirmed by OK or Cancel.
     */
    private int CurrentNumber;
    private String nameOfButn;
    private ComboBoxModel dataModel;
    /**
     * One button instance, reused by each chooser panel that is created and given a new action
     * each time.
     */
    JButton selectAll = new JButton();

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getBtnNumber() {
        return btnNumber;
    }

    public void setBtnNumber(int btnNumber) {
        this.btnNumber = btnNumber;
    }

    public int getCurrentNumber() {
        return CurrentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        CurrentNumber = currentNumber;
    }

    public String getNameOfButn() {
        return nameOfButn;
    }

    public void setNameOfButn(String nameOfButn) {
        this.nameOfButn = nameOfButn;
    }

    public ComboBoxModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(ComboBoxModel dataModel) {
        this.dataModel = dataModel;
    }


    /**
     * Counts as all selected when the selected count equals the stored model's size, or the
     * combo's item count; dataModel may still be null, in which case only the second test applies.
     */
    public boolean isAllSelect() {
        if((getSelectedIndices() != null && getDataModel() != null &&  getSelectedIndices().length == getDataModel().getSize()) ||
                (getSelectedIndices() != null && getSelectedIndices().length == getItemCount())){

            return true;
        }
        else{
            return false;
        }
    }


    /**
     * Builds the indices [0..count-1]; with no items it passes an empty array.
     */
    public void selectAll() {
        int count = getItemCount();
        int[] indes = new int[count];
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                indes[i] = i;
            }
        }

        this.setSelectedIndices(indes);
    }

    /**
     * Scans every exchange for a case-insensitive long-description match and returns the first
     * one's flag, or null when none matches.
     */
    final ImageIcon getIcon(String source) {
        for (Object o : ExchangeStore.getSharedInstance().getAllExchanges().values()) {
            if (((Exchange) o).getLongDescription() != null && ((Exchange) o).getLongDescription().equalsIgnoreCase(source)) {
                return ((Exchange) o).getCountryFlag();
            }
        }
        return null;
    }

    private static final String FULL_MARKET_SUFFIX = "_DEF";


    /***
     * return the selected Exchanges as ArrayList<WatchlistDefinition>
     *
     * @return as ArrayList of Selected Exchanges
     */
    public ArrayList<WatchlistDefinition> getSelectedWatchList() {
        // Each selected object's toString plus "_DEF" is looked up among predefined watchlists, so
        // "X" matches id "X_DEF". Only the first match is added; unmatched selections add nothing.
        // On an exception it logs and returns what was gathered so far.
        ArrayList<WatchlistDefinition> result = new ArrayList<WatchlistDefinition>();
        WatchlistDefinition wd = null;
        try {
            Object[] selected = getSelectedObjects();
            if (selected != null) {
                for (int i = 0; i < selected.length; i++) {
                    String id = selected[i].toString().concat(FULL_MARKET_SUFFIX);
                    for (WatchlistDefinition definition : WatchlistStore.getInstance().getPreDefinedWatchlists()) {
                        if (definition.getWatchlistId().equals(id)) {
                            result.add(definition);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(DFNExchangeComboBox.class, "[getSelectedWatchList()]", ex);
        }
        return result;
    }

    /**
     * Only this constructor sets the flag renderer and loads exchanges. The final selectAll makes
     * the start state match the button's initial deselect-all label.
     */
    public MutiSelectCheckBoxListExComboBox() {
        super();
        setRenderer(new ExchangeListCellRenderer());
        setStretchToFit(true);
        setExchanges();
        selectAll();

    }


    public MutiSelectCheckBoxListExComboBox(Object[] itms) {
        super(itms);
    }

    public MutiSelectCheckBoxListExComboBox(Vector<?> itms) {
        super(itms);
    }

    public MutiSelectCheckBoxListExComboBox(ComboBoxModel aModel) {
        super(aModel);
    }

    public MutiSelectCheckBoxListExComboBox(Object[] itms, Class<?> elementClass) {
        super(itms, elementClass);
    }

    public MutiSelectCheckBoxListExComboBox(Vector<?> itms, Class<?> elementClass) {
        super(itms, elementClass);
    }

    public MutiSelectCheckBoxListExComboBox(ComboBoxModel aModel, Class<?> elementClass) {
        super(aModel, elementClass);
    }

    /**
     * The panel ignores the argument to setResizable and always passes false. It runs this class's
     * setupList after the default list setup, and it adds the toggle button.
     */
    protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel aModel, Class<?> elementClass, ConverterContext converterContext) {
        this.setDataModel(aModel);
        CheckBoxListChooserPanel panel =
                new CheckBoxListChooserPanel(aModel, elementClass, converterContext, getOKAction(), getCancelAction()) {
                    public void setResizable(boolean resizable) {
                        super.setResizable(false);
                    }

                    protected void setupList(JList list) {
                        super.setupList(list);
                        MutiSelectCheckBoxListExComboBox.this.setupList(list);

                    }

                    public ButtonPanel createButtonPanel(int oABAlign) {
                        ButtonPanel buttonPanel = (ButtonPanel) super.createButtonPanel(oABAlign);
                        buttonPanel.add(selectAll, 0);

                        // Each new button panel resets to no pending press, a committed code of
                        // allvals and a deselect-all label. check itself is not reset here.
                        setCurrentNumber(nothingselected);
                        setBtnNumber(allvals);
                        setNameOfButn(Language.getString("DESELECTALL_ANNCHECKBOC"));
                        final CheckBoxListChooserPanel panel = this;
                        // The label is chosen from check before the flip. With check false, the
                        // label becomes select-all, the else branch runs and currentNumber becomes
                        // remall. A second press reverses this.
                        selectAll.setAction(new AbstractAction(getNameOfButn()) {
                            public void actionPerformed(ActionEvent e) {
                                boolean newCheck = isCheck();
                                newCheck = !newCheck;
                                String s = "";
                                if (isCheck()) {
                                    s = Language.getString("DESELECTALL_ANNCHECKBOC");

                                } else {
                                    s = Language.getString("SELECTALL_ANNCHECKBOC");
                                }
                                selectAll.setText(s);
                                selectAll.repaint();
                                setStarted(true);
                                if (isCheck()) {

                                    MutiSelectCheckBoxListExComboBox.this.selectAll();
                                    // updateListSelection copies the combo box's selection into
                                    // the visible checkbox list so both agree.
                                    panel.updateListSelection(MutiSelectCheckBoxListExComboBox.this.getSelectedObjects());
                                    setCurrentNumber(allvals);

                                } else {
                                    // Passes -1 to setSelectedItem, then copies the combo box's
                                    // resulting selection into the list.
                                    MutiSelectCheckBoxListExComboBox.this.setSelectedItem(-1);
                                    panel.updateListSelection(MutiSelectCheckBoxListExComboBox.this.getSelectedObjects());
                                    setCurrentNumber(remall);

                                }
                                setCheck(newCheck);
                                setNameOfButn(s);

                            }
                        });

                        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                        GUISettings.applyOrientation(buttonPanel);
                        buttonPanel.setBackground(Theme.getColor("backgroundColor"));
                        return buttonPanel;
                    }
                };


        return panel;
    }

    /**
     * Undoes a pending toggle. If the press count left the state equal to the committed one
     * (btnNumber == currentNumber, e.g. two presses from allvals), the label follows the current
     * check and check is kept. Otherwise check is flipped back. Example: committed allvals, one
     * press (check true, remall), then Cancel gives check false and the deselect-all label.
     */
    private final Action getCancelAction() {

        AbstractAction cancel = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (getCurrentNumber() != nothingselected) {
                    if (getBtnNumber() == getCurrentNumber()) {
                        boolean newCheck = isCheck();
                        String s = "";
                        s = isCheck() ? Language.getString("SELECTALL_ANNCHECKBOC") : Language.getString("DESELECTALL_ANNCHECKBOC");
                        selectAll.setText(s);
                        selectAll.repaint();
                        setCheck(newCheck);
                        setCurrentNumber(nothingselected);
                    } else {
                        boolean newCheck = isCheck();
                        newCheck = !newCheck;
                        String s = "";
                        if (isCheck()) {
                           s = Language.getString("DESELECTALL_ANNCHECKBOC");
                        } else {
                           s = Language.getString("SELECTALL_ANNCHECKBOC");

                        }
                        selectAll.setText(s);
                        selectAll.repaint();
                        setCheck(newCheck);
                        setCurrentNumber(nothingselected);

                    }


                }

                // keep the select-all button in step with the actual combo box selection
                if(getSelectedIndices().length == getDataModel().getSize()){
                    boolean newCheck = false;
                    String s = "";
                    s = Language.getString("DESELECTALL_ANNCHECKBOC");
                    selectAll.setText(s);
                    selectAll.repaint();
                    setCheck(newCheck);
                    setCurrentNumber(nothingselected);
                }
                // An empty selection forces the select-all label and check true, so the next press
                // selects everything.
                if(getSelectedIndices().length == 0){
                    boolean newCheck = true;
                    String s = "";
                    s = Language.getString("SELECTALL_ANNCHECKBOC");
                    selectAll.setText(s);
                    selectAll.repaint();
                    setCheck(newCheck);
                    setCurrentNumber(nothingselected);
                }

                // revertEdit runs after the checks above, which read getSelectedIndices before it.
                revertEdit();

            }
        };
        return cancel;

    }

    private final Action getOKAction() {

        AbstractAction okAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Records the pending toggle code as committed for later Cancel comparisons; with
                // no press pending this stores nothingselected.
                setBtnNumber(getCurrentNumber());
                commitEdit();
                setStarted(false);

            }
        };
        return okAction;


    }

    /**
     * Adds the user's default-market exchanges to the combo box
     */
    private final void setExchanges() {
        // Exchanges come from the user's details, sorted, and each is added only if its
        // entitlement details mark it as a default market. A failure for one exchange skips just
        // that exchange, and outer failures are logged.
        try {
            List exchanges = null;
            exchanges = ProUser.getSharedInstance().getExchangeDetails();
            Collections.sort(exchanges);

            if (exchanges != null) {
                for (int i = 0; i < exchanges.size(); i++) {
                    try {

                        if (EntitlementManager.getInstance().getExchangeDetailsList().get(exchanges.get(i)).isDefaultMarket())
                        {
                            addItem(exchanges.get(i));

                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(MutiSelectCheckBoxListExComboBox.class, "Setting Announcement Exchanges Error", e);
        }
    }

    /**
     * Renders each value's toString as an exchange key, showing its long description with the flag
     * found by getIcon. The alignment and orientation follow UIContext.
     */
    class ExchangeListCellRenderer extends BasicComboBoxRenderer {

        ExchangeListCellRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.LEADING);
            setVerticalAlignment(SwingConstants.CENTER);
            applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            // Selection colors are applied even when value is null; any exception is ignored and
            // the label is returned as it stands.
            try {
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                if (value != null) {
                    String exchange = value.toString();
                    Exchange ex = ExchangeStore.getSharedInstance().getExchange(exchange);
                    String desc = ex.getLongDescription();
                    setIcon(MutiSelectCheckBoxListExComboBox.this.getIcon(desc));
                    setText(desc);
                    setFont(list.getFont());
                }
            } catch (Exception e) {
            }

            return this;
        }
    }


}
