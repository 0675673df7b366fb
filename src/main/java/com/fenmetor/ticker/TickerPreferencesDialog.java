/*
 * Modal settings window that gathers the four ticker settings panels (top, middle, bottom,
 * classic) into one card layout, with Apply and Cancel buttons. showDialog picks the mode from the
 * ticker index. -1 shows only the classic card with no selector row. 0 to 2 refill the selector
 * with the tickers whose status is 0, load each panel with its current type and show the matching
 * card. switchMode rebuilds the content pane only when the mode really changes, reusing the same
 * panel instances. Apply runs applyChanges for each relevant panel on its own new thread and hides
 * the window without waiting for them.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.ticker.TickerConfig.TickerConfigObject;

import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TickerPreferencesDialog extends javax.swing.JDialog implements ActionListener{
    private Ticker ticker;
    private CardLayout tickerPanelCardLayout;
    private JPanel tickerPanel;

    /**
     * Taken from the ticker's panels in the constructor and added as cards, so the dialog displays
     * and applies those same settings panel instances.
     */
    TickerSettingsDialog topTickerSettingsDialog, middleTickerSettingsDialog, bottomTickerSettingsDialog,classicTickerSettingsDialog;

    /**
     * Tracks which layout the content pane holds. It starts false because createUI builds the
     * selector layout, and switchMode compares against it to skip needless rebuilds.
     */
    private boolean isClassicMode = false;
    private JPanel tickerSelectionPanel;
    private JComboBox cmbTickerSelect;
    /**
     * These labels are both the combo items and the keys compared with equals in actionPerformed,
     * so they must stay distinct from each other.
     */
    private String strTopTicker = Language.getString("TICKER_TOP");
    private String strMiddleTicker = Language.getString("TICKER_MIDDLE");
    private String strBottomTicker = Language.getString("TICKER_BOTTOM");

    private JButton btnApply;
    private JButton btnCancel;
    private JPanel buttonsPanel;

    /**
     * -1 means classic mode; 0, 1 and 2 select the top, middle and bottom tickers, matching the
     * switch in showDialog.
     */
    private int selectedTickerIndex = -1;

    public TickerPreferencesDialog(Frame parent,Ticker ticker){
        super(parent, Language.getString("TICKER_SETTINGS"),true);
        // Narrows the modality set by the constructor's true flag, so only windows of the same
        // owner tree are blocked, not the whole application.
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

        this.ticker = ticker;

        // These must be fetched before createUI, because createUI adds them to the card panel.
        topTickerSettingsDialog = ticker.getTopTickerPanel().getSettingsDialog();
        middleTickerSettingsDialog = ticker.getMiddleTickerPanel().getSettingsDialog();
        bottomTickerSettingsDialog = ticker.getBottomTickerPanel().getSettingsDialog();
        classicTickerSettingsDialog = ticker.getClassicTickerPanel().getSettingsDialog();

        this.setPreferredSize(new Dimension(400,520));
        createUI();
    }

    private final void createUI(){
        // Rows of 20 px, the remaining space and 30 px hold the selector, the card panel and the
        // buttons added at the end of this method.
        this.setLayout(new FlexGridLayout(new String[]{"100%"},new String[]{"20","100%","30"},0,2,false,true));

        tickerSelectionPanel = new JPanel(new FlexGridLayout(new String[]{"75","100","100%"},new String[]{"100%"},3,0));

        tickerSelectionPanel.add(new JLabel(Language.getString("TICKER_SELECT")));

        // Starts with all three labels; showDialog replaces them with only the active tickers. The
        // listener is attached here, so later item changes and selections also reach
        // actionPerformed.
        cmbTickerSelect = new DFNComboBox(new String[]{strTopTicker,strMiddleTicker,strBottomTicker});
        cmbTickerSelect.addActionListener(this);

        tickerSelectionPanel.add(cmbTickerSelect);

        // ticker panel
        tickerPanelCardLayout = new CardLayout();
        // The card names given below are the keys that every show call uses to switch panels.
        tickerPanel = new JPanel(tickerPanelCardLayout);
        tickerPanel.add(topTickerSettingsDialog,"top");
        tickerPanel.add(middleTickerSettingsDialog,"middle");
        tickerPanel.add(bottomTickerSettingsDialog,"bottom");
        tickerPanel.add(classicTickerSettingsDialog,"classic");

        // buttons panel
        buttonsPanel = new JPanel(new FlexGridLayout(new String[]{"100%","60","60"},new String[]{"100%"},5,5));

        // Empty label fills the stretching first column, so the two fixed 60 px buttons sit at the
        // end of the row.
        buttonsPanel.add(new JLabel());
        btnApply = new JButton(Language.getString("TICKER_APPLY_SETTINGS"));
        btnApply.addActionListener(this);
        btnCancel = new JButton(Language.getString("CANCEL"));
        btnCancel.addActionListener(this);

        buttonsPanel.add(btnApply);
        buttonsPanel.add(btnCancel);

        this.getContentPane().add(tickerSelectionPanel);
        this.getContentPane().add(tickerPanel);
        this.getContentPane().add(buttonsPanel);
        GUISettings.applyOrientation(this);
        pack();
    }

    /**
     * Acts only when the requested mode differs from isClassicMode. Classic mode drops the
     * selector row and uses a 500 px height; the other mode restores the three-row layout at 520
     * px.
     */
    private final void switchMode(boolean classicMode){
        if(classicMode){
            if(!isClassicMode){

                // make the preferences UI to be in the classic ticker mode.
                this.setSize(new Dimension(420,500));
                this.getContentPane().removeAll();
                this.setLayout(new FlexGridLayout(new String[]{"100%"},new String[]{"100%","30"},0,2,false,true));
                this.getContentPane().add(tickerPanel);
                this.getContentPane().add(buttonsPanel);
                this.isClassicMode = true;
            }
        }else{
            if(isClassicMode){

                // make the preferences UI to be in the top/middle/bottom ticker mode.
                this.setSize(new Dimension(420,520));
                this.getContentPane().removeAll();
                this.setLayout(new FlexGridLayout(new String[]{"100%"},new String[]{"20","100%","30"},0,2,false,true));
                this.getContentPane().add(tickerSelectionPanel);
                this.getContentPane().add(tickerPanel);
                this.getContentPane().add(buttonsPanel);
                this.isClassicMode = false;
            }
        }
    }

    /**
     * In non-classic mode the combo is cleared and refilled. Clearing it, and adding the first
     * item to the empty list, can fire actionPerformed with a null or changed selection, which
     * that method tolerates.
     */
    public void showDialog(String title,int tickerIdx){
        this.selectedTickerIndex = tickerIdx;

        // refresh the ticker select combo box.
        if(this.selectedTickerIndex != -1){
            this.cmbTickerSelect.removeAllItems();
            TickerConfigObject config = ticker.getTickerObject();

            if(config.getTopTickerObject().getTickerStatus() == 0){
                this.cmbTickerSelect.addItem(strTopTicker);
            }

            if(config.getMiddleTickerObject().getTickerStatus() == 0){
                this.cmbTickerSelect.addItem(strMiddleTicker);
            }

            if(config.getBottomTickerObject().getTickerStatus() == 0){
                this.cmbTickerSelect.addItem(strBottomTicker);
            }

            // All three panels are loaded, not just the selected one, so each is ready when the
            // user switches tickers through the combo.
            topTickerSettingsDialog.showDialog(this.ticker.getTickerObject().getTopTickerType());
            middleTickerSettingsDialog.showDialog(this.ticker.getTickerObject().getMiddleTickerType());
            bottomTickerSettingsDialog.showDialog(this.ticker.getTickerObject().getBottomTickerType());
        }else{
            classicTickerSettingsDialog.showDialog("CLASSIC");
        }

        // An index outside -1 to 2 matches no case, so the previous layout and visible card
        // remain.
        switch (this.selectedTickerIndex){
            case -1:
                switchMode(true);
                tickerPanelCardLayout.show(tickerPanel, "classic");
                break;
            case 0:
                switchMode(false);
                tickerPanelCardLayout.show(tickerPanel, "top");
                cmbTickerSelect.setSelectedItem(strTopTicker);
                break;
            case 1:
                switchMode(false);
                tickerPanelCardLayout.show(tickerPanel, "middle");
                cmbTickerSelect.setSelectedItem(strMiddleTicker);
                break;
            case 2:
                switchMode(false);
                tickerPanelCardLayout.show(tickerPanel, "bottom");
                cmbTickerSelect.setSelectedItem(strBottomTicker);
                break;

        }

        // Centring uses the current width and height, so it must follow switchMode, which may have
        // resized the window.
        Point p = SharedMethods.getScreenCenterPoint(ticker.getScreenId());
        this.setLocation((p.x - this.getWidth() /2), (p.y - this.getHeight() / 2));

        // Because the dialog is modal, this call blocks until Apply or Cancel hides it.
        this.setVisible(true);
        this.toFront();
    }

    public void actionPerformed(ActionEvent e){
        final Object src = e.getSource();

        // Each panel applies on its own thread, so an exception in one is logged without stopping
        // the others. The threads are not joined, and the window hides at once, so changes can
        // land after it closes.
        if(src == btnApply){
            if(!this.isClassicMode){
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            topTickerSettingsDialog.applyChanges();
                        } catch (Exception e) {
                            // Inside the anonymous Runnable, this.getClass() is the anonymous
                            // class, so log entries carry that class rather than the dialog.
                            DFNLogger.error(this.getClass(), "", e);
                        }
                    }
                },"TopTickerApplyChanges").start();

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            middleTickerSettingsDialog.applyChanges();
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "", e);
                        }
                    }
                },"MiddleTickerApplyChanges").start();

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            bottomTickerSettingsDialog.applyChanges();
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "", e);
                        }
                    }
                },"BottomTickerApplyChanges").start();
            }else{
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            classicTickerSettingsDialog.applyChanges();
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "", e);
                        }
                    }
                },"ClassicTickerApplyChanges").start();
            }
            this.setVisible(false);
        }else if(src == btnCancel){
            this.setVisible(false);
        }else if(src == cmbTickerSelect){
            String selected = (String)cmbTickerSelect.getSelectedItem();

            // A null or empty selection can occur while showDialog clears and refills the combo;
            // ignoring it avoids switching cards mid-refresh.
            if(SharedMethods.isNullOrEmptyString(selected))
                return;

            // The panel's inner settings view is re-selected from the ticker's current type before
            // its card is shown. Example: choosing the middle label loads getMiddleTickerType into
            // the middle panel and then shows the "middle" card.
            if(selected.equals(strTopTicker)){
                topTickerSettingsDialog.selectSettingsPanel(this.ticker.getTickerObject().getTopTickerType());
                tickerPanelCardLayout.show(tickerPanel,"top");
            }else if(selected.equals(strMiddleTicker)){
                middleTickerSettingsDialog.selectSettingsPanel(this.ticker.getTickerObject().getMiddleTickerType());
                tickerPanelCardLayout.show(tickerPanel,"middle");
            }else if(selected.equals(strBottomTicker)){
                bottomTickerSettingsDialog.selectSettingsPanel(this.ticker.getTickerObject().getBottomTickerType());
                tickerPanelCardLayout.show(tickerPanel,"bottom");
            }
        }
    }
}
