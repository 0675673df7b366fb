/*
 * Hooks the macOS application menu's About, Preferences and Quit items to a caller-supplied UI
 * object, sharing the process-wide Application instance. Each handler uses reflection to find and
 * call a public no-argument method on that object: showAbout, showSettings or exitApp. The object
 * is captured at registration, so commonMenuServices should be called once it exists. If a method
 * is missing or throws, the error is caught and printed, and the menu action then does nothing
 * more.
 */
package com.fenmetor.pro.mac;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.PreferencesHandler;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;

public class MacServices {

    //  <editor-fold defaultstate="collapsed" desc="commonMenuServices(Object uiContext)">
    public void commonMenuServices(final Object uiContext) {

        com.apple.eawt.Application.getApplication().setAboutHandler(
            new AboutHandler() {
                @Override
                public void handleAbout(AppEvent.AboutEvent evt) {
                    try {
                        // getMethod finds only public methods, including inherited ones, so
                        // showAbout must be public on the object's runtime class.
                        uiContext.getClass().getMethod("showAbout").invoke(uiContext);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
            }
        );

        com.apple.eawt.Application.getApplication().setPreferencesHandler(
            new PreferencesHandler() {
                public void handlePreferences(AppEvent.PreferencesEvent evt) {
                    try {
                        uiContext.getClass().getMethod("showSettings").invoke(uiContext);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                    
                }
            }

        );

        com.apple.eawt.Application.getApplication().setQuitHandler(new QuitHandler() {
            @Override
            public void handleQuitRequestWith(AppEvent.QuitEvent qe, QuitResponse qr) {
                try {
                    uiContext.getClass().getMethod("exitApp").invoke(uiContext);
                } catch (Exception exx) {
                    // Lookup failures and errors thrown inside exitApp, which arrive wrapped in
                    // InvocationTargetException, are only printed here.
                    exx.printStackTrace();
                }                
            }
        });

    }

//  </editor-fold>
    
}
