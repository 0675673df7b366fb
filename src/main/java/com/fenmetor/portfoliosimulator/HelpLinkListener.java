/*
 * Opens the configured help URL in a browser, with the current language filled in, and logs any
 * failure instead of throwing it.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.BrowserInvoker;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpLinkListener implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    HelpLinkListener(PortfolioSimulatorPanel portfoliosimulatorpanel) {
        super();
        this.panel = portfoliosimulatorpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        try {
            // String.replace changes every exact occurrence of the literal token [LANGUGE] to the
            // lowercase language tag. If the token is absent, the URL opens unchanged.
            BrowserInvoker.invokeURL(Settings.getHelpChartUrl().replace("[LANGUGE]", Language.getLanguageTag().toLowerCase()));
        }
        catch (Exception e1) {
            DFNLogger.error(getClass(), "", e1);
        }
    }
}
