/*
 * Builds the HTML message of a DfnAlert from a list of items, one escaped line each. The check at
 * the top of the loop adds "..." only when a sixth item exists: seven items give five lines and
 * "...", while exactly five give no "...".
 */
package com.fenmetor.pro.ui.dfnalert;

import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.ui.shared.DfnAlert;

import java.util.List;

import javax.swing.Icon;

/**
 * Notice listing new items (announcements show their headers), at most five of them followed by
 * "..." when there are more. It stays until clicked.
 */
public class AlertPopup {

    private static final int MAX_LINES = 5;

    private final DfnAlert alert;

    public AlertPopup(List<?> items, Icon icon, String title) {
        StringBuilder message = new StringBuilder("<html>");
        int lines = 0;
        for (Object item : items) {
            if (lines == MAX_LINES) {
                message.append("...");
                break;
            }
            String text = (item instanceof Announcement) ? ((Announcement) item).getAnnHeader() : String.valueOf(item);
            message.append(escape(text)).append("<br>");
            lines++;
        }
        message.append("</html>");
        alert = new DfnAlert(title, message.toString());
        alert.setIcon(icon);
    }

    public void showAlert() {
        alert.showAlert();
    }

    /**
     * "&" is replaced first so the entities added for "<" and ">" are not escaped again; a null
     * header becomes an empty line.
     */
    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
