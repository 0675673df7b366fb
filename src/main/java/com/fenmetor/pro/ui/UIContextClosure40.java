/*
 * Background thread that writes diagnostic details to the log. It first logs the names of all
 * environment variables, then each line of the XML response from an HTTP request to an IP location
 * service.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.DFNLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

class UIContextClosure40 extends Thread {
    final UIContext outerContext;
    
    UIContextClosure40(final UIContext outerContext) {
        super();
        this.outerContext = outerContext;
    }
    
    @Override
    public void run() {
        final Map<String, String> env = System.getenv();
        // only the names are logged, values may hold secrets
        for (final String envName : env.keySet()) {
            DFNLogger.log(this.getClass(), envName);
        }
        try {
            final URL loc = new URL("http://api.ipinfodb.com/v3/ip-city/?key=YOUR_IPINFODB_API_KEY&format=xml");
            final URLConnection conn = loc.openConnection();
            final BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            // Each line is logged as it is read, until readLine returns null at the end of the
            // response.
            while ((inputLine = br.readLine()) != null) {
                DFNLogger.log(this.getClass(), inputLine);
            }
            br.close();
        }
        catch (IOException e) {
            // Any IOException from opening or reading the connection is only logged, so the thread
            // ends without passing the error on.
            DFNLogger.error(this.getClass(), "location htto call error", e);
        }
    }
}
