/*
 * Named thread whose run builds the window's chart panel through createChartPanel once the thread
 * is started.
 */
package com.fenmetor.detatilquote;

class DetailQuoteWindowClosure2 extends Thread {
    final DetailQuoteWindow window;

    DetailQuoteWindowClosure2(DetailQuoteWindow window, String threadName) {
        super(threadName);
        this.window = window;
    }

    @Override
    public void run() {
        window.createChartPanel();
    }
}
