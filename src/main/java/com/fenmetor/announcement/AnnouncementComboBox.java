/*
 * Multi-select exchange combo box whose drop-down is a check-box list with an extra toggle button
 * that switches between selecting every exchange and clearing the selection. The panel factory
 * stores the model, and selectAll and the toggle logic later read the item count from it. A small
 * state machine in currentNumber, btnNumber and check links the toggle button to the commit and
 * revert actions. The button records what it last did, commit copies that into btnNumber, and the
 * revert action compares the two to put the button's label and flag back before reverting the
 * edit.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNCheckBoxListExComboBox;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;

public class AnnouncementComboBox extends DFNCheckBoxListExComboBox {

    /**
     * One button instance is reused: every call to createButtonPanel inserts this same component
     * at the front of the new button panel and replaces its action.
     */
    JButton toggleButton=new JButton();
    /**
     * Values kept in currentNumber and btnNumber: 0 means the toggle button has not been pressed
     * since the last reset, 1 that its last press cleared the selection, 2 that it selected
     * everything; the toggle handler writes the literals 1 and 2 for these.
     */
    private final int SELECTED_STATE = 2;
    private final int DESELECTED_STATE = 1;
    private final int IDLE_STATE = 0;
    /**
     * True when the next toggle press will select all, false when it will clear; the button label
     * is kept in step with it, and false goes with the deselect-all text.
     */
    private boolean check;
    private boolean started;
    /**
     * Toggle state at the last commit, copied from currentNumber by the commit action and compared
     * with currentNumber on revert.
     */
    private int btnNumber;
    /**
     * Toggle state since the last commit or revert; the revert action sets it back to 0 once it
     * has restored the button.
     */
    private int currentNumber;
    private String nameOfButn;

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
        return currentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    public String getNameOfButn() {
        return nameOfButn;
    }

    public void setNameOfButn(String nameOfButn) {
        this.nameOfButn = nameOfButn;
    }
    /**
     * Model handed to createListChooserPanel; it stays null until the popup panel has been built,
     * so selectAll and the revert logic need that to have happened first.
     */
    private ComboBoxModel dataModel;

    public ComboBoxModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(ComboBoxModel dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Builds the index array 0..n-1 from the stored model size and selects it in one call, so a
     * model of 3 items gives {0, 1, 2}; an empty model passes an empty array.
     */
    public void selectAll() {
        int dataModelSize = getDataModel().getSize();
        int[] indexes = new int[dataModelSize];
        if (dataModelSize > 0) {
            for (int i = 0; i < dataModelSize; i++) {
                indexes[i] = i;
            }
        }
        setSelectedIndices(indexes);
    }

    /**
     * Scans every known exchange and returns the flag of the first whose long description matches
     * the name ignoring case, skipping exchanges with no description; returns null when nothing
     * matches, which leaves the renderer's cell without an icon.
     */
    final ImageIcon findCountryFlag(String name) {           // Find the country flag by the exchange name
        Collection coll = ExchangeStore.getSharedInstance().getAllExchanges().values();
        Iterator iter = coll.iterator();
        while (iter.hasNext()) {
            Exchange ex = (Exchange) iter.next();
            if (ex.getLongDescription() != null && ex.getLongDescription().equalsIgnoreCase(name)) {
                return ex.getCountryFlag();
            }
        }
        return null;
    }
    
     /**
      * Only the no-argument constructor installs the flag-and-name renderer and stretch-to-fit;
      * the other constructors keep the superclass defaults.
      */
     public AnnouncementComboBox() {
        setRenderer(new ExchangeComboRenderer(this));
        setStretchToFit(true);
    }

    public AnnouncementComboBox(Object[] items) {
        super(items);
    }

    public AnnouncementComboBox(Vector<?> items) {
        super(items);
    }

    public AnnouncementComboBox(ComboBoxModel aModel) {
        super(aModel);
    }

    public AnnouncementComboBox(Object[] items, Class<?> valueClass) {
        super(items, valueClass);
    }

    public AnnouncementComboBox(Vector<?> items, Class<?> valueClass) {
        super(items, valueClass);
    }

    public AnnouncementComboBox(ComboBoxModel aModel, Class<?> valueClass) {
        super(aModel, valueClass);
    }
    
   /**
    * Builds the popup panel, wiring in the commit and revert actions below and overriding its
    * sizing, list setup and button panel.
    */
   @Override
    protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> valueClass, ConverterContext context) {
          // Stored here because the toggle logic compares selection counts with this model's size.
          setDataModel(model);
        
        MultiSelectListChooserPanel panel = new CheckBoxListChooserPanel(model, valueClass, context, createCommitAction(), createToggleAction()) {

            @Override
            public void setResizable(boolean resizable){
                   // Ignores the requested value, so the popup can never be made resizable.
                   super.setResizable(false);
            }            
            @Override
            protected void setupList(JList list) {
                super.setupList(list);
                // Lets this combo box apply its own list setup after the panel's default one.
                AnnouncementComboBox.this.setupList(list);
            }
                  
             @Override
             public ButtonPanel createButtonPanel(int alignment) {
              ButtonPanel panel = (ButtonPanel)super.createButtonPanel(alignment);
            panel.add(toggleButton,0);
            // Each new button panel starts idle, with the last committed state taken as
            // all-selected and the label showing deselect-all.
            setCurrentNumber(IDLE_STATE);
            setBtnNumber(SELECTED_STATE);
             setNameOfButn(Language.getString("DESELECTALL_ANNCHECKBOC"));
            toggleButton.setAction(new AbstractAction(getNameOfButn()) {
            @Override
            public void actionPerformed(ActionEvent e) {
             // The flip is computed first but stored only at the end, so the branches below still
             // read the old flag: old false clears the selection and relabels to select-all, old
             // true selects everything and relabels to deselect-all.
             boolean check = !isCheck();
             String text = isCheck() ?  Language.getString("DESELECTALL_ANNCHECKBOC") : Language.getString("SELECTALL_ANNCHECKBOC");
             toggleButton.setText(text);
             toggleButton.repaint();
             setStarted(true);
             if (isCheck()) {
                AnnouncementComboBox.this.selectAll();
                // Hands the combo box's new selection to the check-box list through
                // updateListSelection.
                updateListSelection(AnnouncementComboBox.this.getSelectedObjects());
                setCurrentNumber(2);
             } else {
             // Passes -1 as the selected item, then hands the resulting selection to the list the
             // same way as the select-all branch.
             AnnouncementComboBox.this.setSelectedItem(-1);
              updateListSelection(AnnouncementComboBox.this.getSelectedObjects());
              setCurrentNumber(1);
               }
             setCheck(check);
             setNameOfButn(text);
               }
              });
           panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
           GUISettings.applyOrientation(panel);
           panel.setBackground(Theme.getColor("backgroundColor"));
           return panel;
             }
            
        };
        return panel;
    }    
 /**
  * Revert action for the popup: it brings the toggle button's label and flag back in line with the
  * committed state and the current selection, then reverts the edit.
  */
 private final Action createToggleAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                     // Only needed when the toggle button was pressed since the last reset, that
                     // is when currentNumber is not 0.
                     if (getCurrentNumber() != 0){
              // The last press led to the same state as the last commit, so the flag is kept and
              // the label is derived from it, with a true flag showing select-all.
              if(getBtnNumber() == getCurrentNumber()){
              boolean check = isCheck();
              String text = isCheck() ?  Language.getString("SELECTALL_ANNCHECKBOC") : Language.getString("DESELECTALL_ANNCHECKBOC");
               toggleButton.setText(text);
               toggleButton.repaint();
               setCheck(check);
               setCurrentNumber(0);
              }
            else {
               // The last press differs from the committed state, so its flip of the flag is
               // undone: a press that cleared (1) after a select-all commit (2) sets the flag back
               // to false and the label to deselect-all.
               boolean check = !isCheck();
              String text = isCheck() ?  Language.getString("DESELECTALL_ANNCHECKBOC") : Language.getString("SELECTALL_ANNCHECKBOC");
               toggleButton.setText(text);
               toggleButton.repaint();
               setCheck(check);
               setCurrentNumber(0);
            }
               }
              // The current selection size then overrides the result: a full selection shows
              // deselect-all with the flag false, an empty one select-all with the flag true; with
              // an empty model both checks match and the second wins.
              if((getSelectedIndices().length) == (getDataModel().getSize())){
              boolean check = false;
              String text = Language.getString("DESELECTALL_ANNCHECKBOC");
               toggleButton.setText(text);
               toggleButton.repaint();
               setCheck(check);
               setCurrentNumber(0);
              }  
               if((getSelectedIndices().length) == (0)){
              boolean check = true;
              String text = Language.getString("SELECTALL_ANNCHECKBOC");
               toggleButton.setText(text);
               toggleButton.repaint();
               setCheck(check);
               setCurrentNumber(0);
              } 
                 // Runs on every call, whether or not the button state was touched.
                 revertEdit();
               } 
        };
      }
    /**
     * Commit action: records the toggle state as committed, commits the edit and clears the
     * started flag; an empty selection is still committed but also shows an error and reopens the
     * popup.
     */
    private final Action createCommitAction() {
        return new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                switch(getSelectedIndices().length){
                    case 0 :
                        // The dialog is parented two levels up the component hierarchy from the
                        // combo box.
                        JOptionPane.showMessageDialog(AnnouncementComboBox.this.getParent().getParent(),Language.getString("ANN_NO_EXCHANGES"),Language.getString("NEWS_ANN_ERROR"), JOptionPane.ERROR_MESSAGE);  
                        setBtnNumber(getCurrentNumber()); 
                        commitEdit();
                        setStarted(false);
                        showPopup();
                break;
                default:
                    setBtnNumber(getCurrentNumber());
                    commitEdit();  
                    setStarted(false);
                }
               }
        };
    }          
}
