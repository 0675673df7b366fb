/*
 * Starts the whole program from the quotes data folder, accepts the agreement, and exercises the
 * proxy settings while the login window is up, then signs in. It checks that the main window has
 * menus and an index panel, and that the panel shows an index price from quotes.txt. It then
 * appends a moved price for each index to the feed file and waits for the window to show one of
 * them. Last, it waits for the files start-up fetches to exist. Texts are read on the event thread
 * through ProgramFixture, and prices are matched as the panel formats them.
 */
package com.fenmetor.pro.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetor.indexPanel.IndexPanelContext;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.webstart.AuthenticatorDialog;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.settings.ProxySettingsDialog;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;

import java.io.File;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The program starts as README's ./run.sh starts it, with the stand-ins; a user accepts
 * the licence agreement and signs in, and the main window shows its menus and the index panel
 * with a price of the data folder, and follows the price feed when the index moves.
 */
class StartUpTest {

    /**
     * Group 1 takes the first two whitespace-separated tokens and group 2 the digits of
     * TRADE_PRICE; \b after 7 keeps a value such as 70 from matching.
     */
    private static final Pattern INDEX = Pattern.compile("^(\\S+ \\S+) \\|.*@instrument=7\\b.*\\bTRADE_PRICE=([0-9.]+)");

    @Test
    @Timeout(240)
    void signedInMainWindowShowsLivePrices() throws IOException {
        // The data file is read before the program starts, so an empty data set fails early.
        List<String[]> indexes = indexLines();
        assertTrue(!indexes.isEmpty(), "quotes.txt holds no index");

        // The order matters: the agreement comes before the login window, and the proxy check
        // needs that window still open.
        ProgramFixture.start();
        ProgramFixture.acceptAgreement();
        proxySettingsAtTheLoginWindow();
        JFrame main = ProgramFixture.signedIn();

        TopMenuBar menus = (TopMenuBar) main.getJMenuBar();
        // Menus are read on the event thread.
        assertTrue(ProgramFixture.onEdt(() -> menus.getMenuCount() > 0 && menus.getMenu(0) instanceof JMenu), "no menus");
        assertNotNull(ProgramFixture.find(main.getContentPane(), IndexPanelContext.class, c -> c.isShowing()), "no index panel");

        List<String> prices = new ArrayList<String>();
        for (String[] index : indexes) {
            // For example, 11234.5 becomes "11,234.50"; any one index price showing is enough.
            prices.add(price(new BigDecimal(index[1])));
        }
        awaitText(main, prices, "no index price of the data folder " + prices);

        // Live: a new price of each index, appended to the feed file, reaches the window.
        List<String> moved = new ArrayList<String>();
        for (String[] index : indexes) {
            // Adding 1.23 makes every new price differ from the old one; the appended line has the
            // shape INDEX parses.
            BigDecimal next = new BigDecimal(index[1]).add(new BigDecimal("1.23"));
            moved.add(price(next));
            StandIns.append("price", "quotes.txt", index[0] + " | @instrument=7 | TRADE_PRICE=" + next.toPlainString());
        }
        awaitText(main, moved, "the index panel did not follow the feed to " + moved);

        // The commodity and money-market groups fetched at start are kept (group 2 answers under GRLS, the others CATS).
        for (String kept : new String[]{FileSystemManager.get_COMMODITY_OVERVIEW_FILE_PATH(), FileSystemManager.get_COMMODITY_FUTURE_FILE_PATH(),
                FileSystemManager.get_APP_DATA_IRS_FILE_PATH()}) {
            // Each file gets up to 60 seconds, since the groups are fetched in the background.
            StandIns.await(60, () -> new File(kept).isFile(), "start-up kept no " + kept);
        }
    }

    /**
     * The login window's proxy link opens the proxy settings in the login-time language texts, no
     * raw keys; OK with a ticked proxy that has no host says so and keeps the dialog open.
     */
    private static void proxySettingsAtTheLoginWindow() {
        Window login = ProgramFixture.awaitWindow(AuthenticatorDialog.class, 120);
        // Finds the link by its localised text and its mouse listeners, so it is the clickable
        // label and not a plain caption.
        JLabel link = ProgramFixture.await(30, () -> ProgramFixture.find(login, JLabel.class,
                l -> l.isShowing() && l.getMouseListeners().length > 0 && Language.getString("PROXY_SETTINGS_SET").equals(l.getText())), "no proxy link");
        // The click runs later on the event thread, so the test thread stays free to wait for the
        // dialog.
        SwingUtilities.invokeLater(() -> {
            for (MouseListener l : link.getMouseListeners()) {
                l.mouseClicked(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false));
            }
        });
        Window proxy = ProgramFixture.awaitWindow(ProxySettingsDialog.class, 30);
        List<String> texts = ProgramFixture.texts(proxy);
        // A raw key looks like upper-case words joined by underscores, such as PROXY_SETTINGS_SET.
        assertTrue(texts.stream().noneMatch(t -> t.matches("[A-Z0-9]+(_[A-Z0-9]+)+")), "raw keys in " + texts);
        JCheckBox socks = ProgramFixture.find(proxy, JCheckBox.class, Component::isShowing);
        JTextField user = ProgramFixture.find(proxy, JTextField.class, Component::isShowing);
        // A ticked proxy with a user but no host is the input the dialog must refuse.
        ProgramFixture.onEdt(() -> {
            socks.setSelected(true);
            user.setText("proxyuser");
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(proxy, Language.getString("OK"), 10));
        // The refusal is found as a showing window whose owner is the proxy dialog.
        Window error = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> java.util.Arrays.stream(Window.getWindows())
                .filter(w -> w.isShowing() && w.getOwner() == proxy).findFirst().orElse(null)), "no message about the missing host");
        ProgramFixture.click(ProgramFixture.awaitButton(error, UIManager.getString("OptionPane.okButtonText"), 10));
        StandIns.await(10, () -> !error.isShowing(), "the message stayed");
        // An empty task on the event thread lets events queued by the click run before the
        // dialog's state is checked.
        ProgramFixture.onEdt(() -> null);
        assertTrue(ProgramFixture.onEdt(proxy::isShowing), "OK closed the proxy settings though the tab refused");
        // Settings are reset to unticked and empty before Cancel, so the sign-in that follows uses
        // no proxy.
        ProgramFixture.onEdt(() -> {
            socks.setSelected(false);
            user.setText("");
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(proxy, Language.getString("CANCEL"), 10));
    }

    /** The index lines of the data folder's quotes: {"EXCHANGE SYMBOL", price}. */
    private static List<String[]> indexLines() throws IOException {
        List<String[]> out = new ArrayList<String[]>();
        // Reads the price data folder's quotes.txt as UTF-8.
        for (String line : Files.readAllLines(StandIns.data().resolve("price").resolve("quotes.txt"), StandardCharsets.UTF_8)) {
            Matcher m = INDEX.matcher(line);
            // find together with the pattern's ^ anchor matches only at the start of a line.
            if (m.find()) {
                out.add(new String[]{m.group(1), m.group(2)});
            }
        }
        return out;
    }

    private static String price(BigDecimal value) {
        // Locale.US fixes the grouping comma and the decimal point whatever the default locale is.
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    private static void awaitText(final JFrame main, final List<String> any, String message) {
        // Succeeds as soon as any text in the content pane equals one of the candidates, polling
        // for up to 60 seconds.
        StandIns.await(60, () -> {
            for (String text : ProgramFixture.texts(main.getContentPane())) {
                if (any.contains(text)) {
                    return true;
                }
            }
            return false;
        }, message);
    }
}
