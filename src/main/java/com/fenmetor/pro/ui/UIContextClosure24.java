/*
 * Runnable that only calls the real-time price context's static metadata download, so that call
 * can be handed to a thread or queue and run later.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;

class UIContextClosure24 implements Runnable {
    final UIContext outerContext;
    
    UIContextClosure24(final UIContext outerContext) {
        super();
        this.outerContext = outerContext;
    }
    
    @Override
    public void run() {
        RealTimePriceDataContext.downloadMetaBeforeAuth();
    }
}
