package com.fenmetor.symbolsearch;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Settings$AppletMode;

import java.util.Collections;
import java.util.TreeMap;

/**
 * Polling loop that runs while a new search is in progress and exits once isNewSearchBegin turns
 * false.
 */
public class SymbolSearchUI$SearchingThread
        implements Runnable
{

    public SymbolSearchUI$SearchingThread(SymbolSearchUI owner, SymbolSearchUI outer)
    {
    	ui = owner;
    }

    @Override
    public void run()
    {
        do
        {
            if (!ui.isNewSearchBegin)
                return;
            try
            {
                // The 10 ms pause between checks keeps the loop from spinning on the CPU.
                Thread.sleep(10L);
            }
            catch (InterruptedException e)
            {
                DFNLogger.error(getClass(), "", e);
            }
            // Searches again only when the key that results were last given for differs from the
            // current key, ignoring case.
            if (!ui.dataProvidedKey.equalsIgnoreCase(ui.getSearchedKey()))
            {
                try
                {
                    if (ui.searchField.getText().trim().isEmpty())
                    	ui.searchPopup.hidePopupImmediately();
                    String P_SearchText = ui.getSearchedKey();
                    if (!P_SearchText.isEmpty())
                    {
                    	ui.symbolList.clear();
                    	// A fresh synchronized map per search, so results from an earlier search
                    	// thread are not written into this one.
                    	ui.tempMapping = Collections.synchronizedMap(new TreeMap<>());
                        // The local search is skipped in DFNPLUS mode; only the background web
                        // search runs there.
                        if (!Settings.getMODE().equals(Settings$AppletMode.DFNPLUS.toString()))
                            SymbolSearchManager.getSharedInstance().processSearchingTextLocally(ui.tempMapping, ui.symbolList, P_SearchText, ui.isOnlineSearch(), ui.exchangeList,
                                    ui.instrumentType, ui);
                        Runnable searchFromApplet = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Runs the web search on its own thread so the polling loop keeps
                                // running while it waits.
                                DFNLogger.debug(SymbolSearchManager.class, (new StringBuilder("============= ")).append(ui.getSymbolList().size()).append(" entry found in  Local DB - searching from MIX web =============").toString());
                                SymbolSearchManager.getSharedInstance().processSearchingText(ui.getSearchingSymbol().trim(), ui.onlineSearch, ui.instrumentType, ui.tempMapping);
                                // Results are merged and shown only if the text is still the same
                                // once the web search returns; otherwise a newer key has taken
                                // over.
                                if (ui.dataProvidedKey.equalsIgnoreCase(ui.getSearchingSymbol().trim()))
                                {
                                    // Locks on a string literal, which every interned "LOCK" in
                                    // the program shares.
                                    synchronized ("LOCK")
                                    {
                                        SymbolSearchManager.getSharedInstance().addToSymbolStore(ui.tempMapping, ui.symbolList);
                                        ui.isNewSearchBegin = false;
                                        if (ui.statusLabel != null)
                                        {
                                            if (ui.symbolList.isEmpty())
                                            	ui.searchPopup.showPopup();
                                            else
                                            	ui.noResultsLabel.setText("");
                                        }
                                        ui.isSymbolSupported();
                                    }
                                    if (ui.searchField.isShowing() && !ui.searchField.getText().isEmpty() && ui.symbolList.size() > 0 && !ui.isSearchTextEntered)
                                    	ui.searchPopup.showPopup();
                                }
                                else if (ui.getSymbolList().size() == 0)
                                {
                                    synchronized (ui.searchPopup)
                                    {
                                        if (ui.statusLabel != null)
                                        {
                                        	ui.isSymbolSupported();
                                        	ui.searchPopup.showPopup();
                                        }
                                        else
                                        {
                                        	ui.searchPopup.hidePopup();
                                        }
                                    }
                                }
                                ui.fireNewResult();
                            }

                            
                        }
                        ;
                        Thread appletThread = new Thread(searchFromApplet);
                        appletThread.start();
                        // Cleared once the search has been handed off, or when the field is found
                        // empty.
                        ui.isLocal = false;
                    }
                    else
                    if (ui.searchField.getText().trim().isEmpty())
                    {
                    	ui.searchPopup.hidePopupImmediately();
                        ui.isLocal = false;
                    }
                }
                catch (Exception e)
                {
                    DFNLogger.error(getClass(), "", e);
                }
                // When the field matches the input parameter, that key is marked as provided, so
                // the next pass takes the else branch below.
                if (SymbolSearchUI.getInputParam().equalsIgnoreCase(ui.searchField.getText().trim()))
                {
                	ui.dataProvidedKey = SymbolSearchUI.getInputParam();
                    if (ui.isSearchTextEntered && !ui.getSymbolList().isEmpty())
                    {
                    	ui.getSymbolList().get(0);
                    }
                    ui.isSearchTextEntered = false;
                    if (ui.symbolList != null && ui.symbolList.size() == 0 && ui.statusLabel == null)
                    	ui.searchPopup.hidePopupImmediately();
                    if (ui.getSearchedKey().equalsIgnoreCase(ui.searchField.getText().trim()) && ui.getSymbolList() != null)
                    {
                        try
                        {
                            if (ui.symbolList.size() > 0)
                            {
                            	ui.isSymbolSupported();
                                try
                                {
                                    if (ui.searchField.isShowing() && ui.symbolList.size() > 0)
                                    {
                                    	ui.searchPopup.showPopup();
                                    }
                                }
                                catch (NullPointerException e)
                                {
                                    // the popup may not be ready yet; wait briefly and retry once
                                    try
                                    {
                                        Thread.sleep(1L);
                                    }
                                    catch (InterruptedException ie)
                                    {
                                        DFNLogger.error(getClass(), "", e);
                                    }
                                    if (ui.searchField.isShowing() && ui.symbolList.size() > 0)
                                    {
                                    	ui.searchPopup.showPopup();
                                    }
                                }
                            }
                            else
                            {
                            	ui.getSymbolList().clear();
                                if (ui.statusLabel == null)
                                	ui.searchPopup.hidePopupImmediately();
                            }
                        }
                        catch (Exception e)
                        {
                            DFNLogger.error(getClass(), "", e);
                        }
                    }
                }
            }
            else if (!ui.searchPopup.isPopupVisible() && ui.searchField.isShowing() && ui.symbolList.size() > 0)
            {
            	ui.searchPopup.showPopup();
            }
            // With no status label there is nothing to show for an empty result, so the popup is
            // hidden.
            if ((ui.getSymbolList() == null || ui.getSymbolList().size() == 0) && ui.statusLabel == null)
            	ui.searchPopup.hidePopup();
        } while (true);
    }

    final SymbolSearchUI ui;
}
