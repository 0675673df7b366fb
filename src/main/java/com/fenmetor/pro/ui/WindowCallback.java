package com.fenmetor.pro.ui;

/**
 * Receives menu commands and close and rename requests, each identified by an integer window id.
 */
public interface WindowCallback
{
    public void menuActionPerformed( String command, int type, int windowId );
    public void close( int windowId );
    public void rename( int windowId, boolean addOnlyMode );
}
