/*
 * Base class for wizard pages: each page is built once with a reference to the dialog, receives
 * the shared model before buildPanel, can block advancing through isValidationSuccess, and returns
 * its model when OK is pressed.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import javax.swing.JPanel;

public abstract class WizardPanel extends JPanel{
    
    protected CreationWizardDialog wizard;
    protected WatchlistWizardModel model;
    
    protected WizardPanel(CreationWizardDialog wizard){
        this.wizard = wizard;
    }
    
    /**
     * Called by the dialog just after this page's card becomes the visible one.
     */
    protected abstract void onPageShown();
    
    protected abstract JPanel buildPanel();
    
    /**
     * Whatever is returned becomes the dialog's model, so returning a different instance changes
     * what every later page reads.
     */
    public abstract WatchlistWizardModel getModel();

    /**
     * Returns true by default; a page overrides it to keep the wizard on the current page when its
     * input is invalid.
     */
    public boolean isValidationSuccess(){
        return true;
    }
    
    public void setDataModel(WatchlistWizardModel model){
        this.model = model;
    }
}
