/*
 * Shortcut action that tells the shared real-time response handler to treat price data as
 * disconnected, passing true to notifyPriceDisconnect.
 */
package com.fenmetor.pro.commands.shortcut.shortcutcommand;

import com.fenmetor.pro.commands.shortcut.ShortCutCommand;
import com.fenmetor.pro.marketdata.realtime.RealTimeResponseHandler;

public class DisconnectCommand implements ShortCutCommand {

    @Override
    public void execute() {
        RealTimeResponseHandler.getSharedInstance().notifyPriceDisconnect(true);
    }
}
