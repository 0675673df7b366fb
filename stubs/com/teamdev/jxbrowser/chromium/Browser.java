/*
 * Stand-in for the embedded web browser (com.teamdev.jxbrowser.chromium.Browser): instead of a
 * Chromium renderer it shows pages in a Swing HTML pane (JEditorPane). loadURL fetches the page on
 * a background thread (through the JVM's proxy selector) and shows it with relative links and
 * images resolved against its address; loadHTML shows the given HTML. Links navigate in place; a
 * link that asks for another window goes to the PopupHandler. It runs no JavaScript: a script's
 * value is undefined.
 */
package com.teamdev.jxbrowser.chromium;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class Browser {

    private static final String BLANK = "about:blank";
    private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*[\"']?([A-Za-z0-9._:-]+)", Pattern.CASE_INSENSITIVE);

    private final JEditorPane pane;
    private final HTMLEditorKit kit;
    private final BrowserView view;
    private final Object lock = new Object();
    private final List<String> history = new ArrayList<String>();
    private int historyIndex = -1;
    /** Each load gets the next number; a load whose number is no longer current is dropped. */
    private int loadId;
    private volatile String url = BLANK;
    private volatile boolean loading;
    private volatile boolean disposed;
    private volatile PopupHandler popupHandler;

    Browser() {
        pane = new JEditorPane();
        pane.setEditable(false);
        pane.setContentType("text/html");
        kit = (HTMLEditorKit) pane.getEditorKit();
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                linkActivated(e);
            }
        });
        view = new BrowserView(new JScrollPane(pane));
    }

    public BrowserView getView() {
        return view;
    }

    public void setPopupHandler(PopupHandler popupHandler) {
        this.popupHandler = popupHandler;
    }

    public String getURL() {
        return url;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void loadURL(String address) {
        open(address, true);
    }

    /**
     * Shows the HTML at once; like a page with no address, the browser's URL is about:blank.
     */
    public void loadHTML(String html) {
        int id;
        synchronized (lock) {
            if (disposed) {
                return;
            }
            id = ++loadId;
            loading = false;
            url = BLANK;
        }
        show(id, html == null ? "" : html, null);
    }

    /**
     * The checkForRepost flag is ignored in this stub, and the page is simply fetched again; the
     * library would first check whether form data would be sent again.
     */
    public void reloadIgnoringCache(boolean checkForRepost) {
        String current = url;
        if (!BLANK.equals(current)) {
            open(current, false);
        }
    }

    public void goBack() {
        String address = null;
        synchronized (lock) {
            if (historyIndex > 0) {
                address = history.get(--historyIndex);
            }
        }
        if (address != null) {
            open(address, false);
        }
    }

    public void goForward() {
        String address = null;
        synchronized (lock) {
            if (historyIndex < history.size() - 1) {
                address = history.get(++historyIndex);
            }
        }
        if (address != null) {
            open(address, false);
        }
    }

    /**
     * Unlike the library, which stops the network load, this stub lets the loader thread finish
     * its download and only drops the page it would have shown.
     */
    public void stop() {
        synchronized (lock) {
            loadId++;
            loading = false;
        }
    }

    public void dispose() {
        int id;
        synchronized (lock) {
            id = ++loadId;
            loading = false;
        }
        show(id, "", null);
        disposed = true;
    }

    /**
     * There is no script engine, so every script's value is undefined.
     */
    public JSValue executeJavaScriptAndReturnValue(String script) {
        return new JSValue(null);
    }

    private void open(String address, boolean addToHistory) {
        if (address == null) {
            return;
        }
        address = address.trim();
        // An address typed without a scheme is taken as a web address, as a browser's address bar does.
        if (!address.contains("://") && !address.startsWith("about:") && !address.startsWith("file:")) {
            address = "http://" + address;
        }
        final int id;
        synchronized (lock) {
            if (disposed) {
                return;
            }
            if (addToHistory) {
                while (history.size() > historyIndex + 1) {
                    history.remove(history.size() - 1);
                }
                history.add(address);
                historyIndex = history.size() - 1;
            }
            id = ++loadId;
            url = address;
            loading = !BLANK.equals(address);
        }
        if (BLANK.equals(address)) {
            show(id, "", null);
            return;
        }
        final String target = address;
        Thread loader = new Thread(() -> fetch(id, target), "Browser loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void fetch(int id, String address) {
        String html;
        URL base = null;
        try {
            base = new URL(address);
            URLConnection connection = base.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            }
            base = connection.getURL(); // after redirects
            String type = connection.getContentType();
            String lowerType = type == null ? "" : type.toLowerCase(Locale.ROOT);
            if (lowerType.startsWith("image/")) {
                html = "<html><body><img src=\"" + escape(base.toExternalForm()) + "\"></body></html>";
            } else {
                String text = new String(data, charsetOf(type, data));
                boolean isHtml = lowerType.contains("html")
                        || (lowerType.isEmpty() && text.trim().toLowerCase(Locale.ROOT).startsWith("<"));
                html = isHtml ? text : "<html><body><pre>" + escape(text) + "</pre></body></html>";
            }
        } catch (Exception e) {
            html = "<html><body><h3>The page could not be loaded</h3><p>" + escape(address) + "</p><p>"
                    + escape(String.valueOf(e)) + "</p></body></html>";
        }
        show(id, html, base);
    }

    /**
     * Parses the page off the Swing thread, then puts it in the pane on the Swing thread. The
     * load counts as finished once the page is parsed, so a caller that waits on isLoading from
     * the Swing thread itself is not held up.
     */
    private void show(final int id, String html, URL base) {
        final HTMLDocument document = parse(html, base);
        synchronized (lock) {
            if (id != loadId) {
                return;
            }
            loading = false;
        }
        Runnable apply = () -> {
            synchronized (lock) {
                if (id != loadId) {
                    return;
                }
            }
            pane.setDocument(document);
            pane.setCaretPosition(0);
        };
        if (SwingUtilities.isEventDispatchThread()) {
            apply.run();
        } else {
            SwingUtilities.invokeLater(apply);
        }
    }

    private HTMLDocument parse(String html, URL base) {
        HTMLDocument document = newDocument(base);
        try {
            kit.read(new StringReader(html), document, 0);
        } catch (Exception e) {
            // HTML that Swing's parser cannot take is shown as its source text.
            document = newDocument(base);
            try {
                kit.read(new StringReader("<html><body><pre>" + escape(html) + "</pre></body></html>"), document, 0);
            } catch (Exception ignored) {
            }
        }
        return document;
    }

    private HTMLDocument newDocument(URL base) {
        HTMLDocument document = (HTMLDocument) kit.createDefaultDocument();
        document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        if (base != null) {
            document.setBase(base);
        }
        return document;
    }

    private void linkActivated(HyperlinkEvent event) {
        String href = event.getDescription();
        if (href != null && href.startsWith("#")) {
            pane.scrollToReference(href.substring(1));
            return;
        }
        if (event.getURL() == null) {
            return; // a script link, or a relative link on a page without an address
        }
        String address = event.getURL().toExternalForm();
        String protocol = event.getURL().getProtocol().toLowerCase(Locale.ROOT);
        if (!protocol.equals("http") && !protocol.equals("https") && !protocol.equals("file") && !protocol.equals("ftp")) {
            return;
        }
        PopupHandler handler = popupHandler;
        if (handler != null && opensNewWindow(event.getSourceElement())) {
            // The handler opens the page elsewhere; a container it returns is not used here.
            handler.handlePopup(new PopupParams(address));
            return;
        }
        loadURL(address);
    }

    private static boolean opensNewWindow(Element element) {
        if (element == null) {
            return false;
        }
        Object anchor = element.getAttributes().getAttribute(HTML.Tag.A);
        if (!(anchor instanceof AttributeSet)) {
            return false;
        }
        Object window = ((AttributeSet) anchor).getAttribute(HTML.Attribute.TARGET);
        if (window == null) {
            return false;
        }
        String name = window.toString().trim().toLowerCase(Locale.ROOT);
        return !name.isEmpty() && !name.equals("_self") && !name.equals("_top") && !name.equals("_parent");
    }

    private static Charset charsetOf(String contentType, byte[] data) {
        Matcher m = CHARSET.matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            // A page without a charset in its header may name one in a meta tag near its top.
            m = CHARSET.matcher(new String(data, 0, Math.min(data.length, 2048), StandardCharsets.ISO_8859_1));
            if (!m.find()) {
                return StandardCharsets.UTF_8;
            }
        }
        try {
            return Charset.forName(m.group(1));
        } catch (Exception e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
