package com.fenmetor.corporateevents;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The corporate events window: loads the user's exchanges and the event types, shows the events
 * table and calendar, and prints the events shown.
 */
public class CorporateEventsPlugin extends AbstractPlugin {

    private CorporateEventsUI ui;

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String subID) {
        CorporateEventsPlugin plugin = new CorporateEventsPlugin();
        plugin.setBeans(this.getPluginBean(), this.getConfigBean());
        plugin.getPluginBean().setPluginID(pluginID);
        return plugin;
    }

    @Override
    public void setStatus(Object[] params) {
        super.setStatus(params);
        // Exchanges are loaded before getExchanges is read below and before the UI is built.
        CorporateEventsUtilities.populateExchanges();
        CorporateventsRequestHandler.getSharedInstance().getCalenderdata("");
        // The first exchange's events (the window opens on it) are stored before the window is built, whose combos
        // ask only for what is not stored yet (the request stores them on the Swing thread, so not from there).
        String first = CorporateEventsUtilities.getExchanges().isEmpty() ? null : CorporateEventsUtilities.getExchanges().get(0).getKey();
        if (first != null && CorporateEventsDataStore.getSharedInstance().getEventDataMap(first + ":0").isEmpty()
                && !SwingUtilities.isEventDispatchThread()) {
            CorporateventsRequestHandler.getSharedInstance().sendCalendatDataRequestForExchange(first);
        }
        ui = CorporateEventsUI.getInstance(null, null, null, null, null, this);
        setLayout(new BorderLayout());
        // The panel's own lock is taken before the tree lock, the order in which its calendar
        // marking (setSelectedDates) takes them, so adding it off the Swing thread cannot deadlock.
        synchronized (ui) {
            add(ui, BorderLayout.CENTER);
        }
        Theme.getSharedInstance().registerComponent(this);
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        // The status array is empty: the window keeps no settings in it.
        return new Object[0];
    }

    /**
     * Prints the events the table shows, titled with the window's name.
     */
    public void btnAction() {
        // There is nothing to print before setStatus has built the UI.
        if (ui == null) {
            return;
        }
        try {
            // FIT_WIDTH shrinks the table to the page width. The header is a MessageFormat
            // pattern, so quotes or braces in the window name are read as pattern syntax. The
            // footer "{0}" prints the page number.
            ui.getTable().getTable().print(JTable.PrintMode.FIT_WIDTH,
                    new MessageFormat(Language.getString(getLanguageID())), new MessageFormat("{0}"));
        } catch (PrinterException e) {
            DFNLogger.error(CorporateEventsPlugin.class, "[btnAction()]", e);
        }
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }
}
