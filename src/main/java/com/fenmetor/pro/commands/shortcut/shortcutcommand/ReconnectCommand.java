/*
 * Shortcut action that undoes a manual disconnect by clearing that flag and recording a manual
 * disconnect-to-connect; it does nothing unless a manual disconnect is recorded.
 */
package com.fenmetor.pro.commands.shortcut.shortcutcommand;

import com.fenmetor.pro.commands.shortcut.ShortCutCommand;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

public class ReconnectCommand implements ShortCutCommand {

    @Override
    public void execute() {
        if (Settings.isIsDisconnectManually()) {
            Settings.setIsDisconnectManually(false);
            Settings.setIsDisconnectToConnectManually(true);

            // When a reconnection thread is alive, error-disconnect mode is cleared before that
            // thread is interrupted.
            if (RealTimePriceDataContext.getSharedInstance().isReconnectionThreadAlive()) {
                Settings.setIsDisconnectByErrorMode(false);
                RealTimePriceDataContext.getSharedInstance().getReconnectionThread().interrupt();
            }
            DFNLogger.debug(ReconnectCommand.class, "");
        }
    }
}
