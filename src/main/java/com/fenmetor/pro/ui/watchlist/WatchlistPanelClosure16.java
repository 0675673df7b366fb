/*
 * Mouse-gesture listener that forwards each recognized gesture name to the panel after a 200 ms
 * pause; movement notifications are ignored.
 */
package com.fenmetor.pro.ui.watchlist;

import com.smardec.mousegestures.MouseGesturesListener;

class WatchlistPanelClosure16
implements MouseGesturesListener {
    final WatchlistPanel panel;

    WatchlistPanelClosure16(WatchlistPanel panel) {
        this.panel = panel;
    }

    @Override
    public void gestureMovementRecognized(String userMovement) {
    }

    @Override
    public void processGesture(String gestureName) {
        try {
            // If the sleep is interrupted, fireMouseGesture is skipped and the gesture is dropped.
            Thread.sleep(200L);
            panel.fireMouseGesture(gestureName);
        }
        catch (InterruptedException e) {
        }
    }

    /**
     * Puts a comma between each pair of adjacent characters, so "LRU" becomes "L,R,U"; an empty
     * string gives an empty string.
     */
    private final String separateWithCommas(String str) {
        StringBuffer retVal = new StringBuffer();
        int x = 0;
        while (x < str.length()) {
            retVal.append(str.charAt(x));
            if (x != str.length() - 1) {
                retVal.append(",");
            }
            ++x;
        }
        return retVal.toString();
    }
}
