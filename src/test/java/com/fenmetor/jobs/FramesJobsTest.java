/*
 * Checks how the desktop places and shows its internal windows. The first test opens two windows,
 * presses the cascade and tile menu commands, and after each one calls awaitBounds with a rule
 * that computes the expected rectangles for the frames it is given. awaitBounds collects the
 * desktop's visible-layer frames, optionally orders them back to front, and waits until their
 * bounds equal the rule's list. The other two tests check that a window closed by its OK button
 * leaves the workspace, and that one closed by its close button shows again when reopened.
 */
package com.fenmetor.jobs;


import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Desktop windows: the Windows menu's arrangements, and windows opened after others were closed. */
@Timeout(240)
class FramesJobsTest {

    /** Windows ▸ Cascade: from the back, each window 600x400 and one title bar lower and further in than the one behind it. */
    @Test
    void cascadeAndTileFromTheWindowsMenuPlaceTheWindows() {
        // Two windows are opened because awaitBounds only accepts an arrangement of at least two
        // frames.
        AbstractPlugin first = MarketWindows.open("ID_ENTITLEMENTS");
        AbstractPlugin second = MarketWindows.open("ID_CONTACT_SUPPORT");
        try {
            // The desktop is the container component of the selected tab on the current screen,
            // read on the event thread.
            JDesktopPane desk = ProgramFixture.onEdt(() -> (JDesktopPane) ((DesktopContainer) UIContext.getSharedInstance()
                    .getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId())).getContainerComponent());
            // a window closed with its close button leaves the desktop when its undo time ends
            StandIns.await(30, () -> ProgramFixture.onEdt(() -> Arrays.stream(desk.getAllFrames()).allMatch(JInternalFrame::isVisible)),
                    "a closed window stayed on the desktop");
            ProgramFixture.pressMenu("CascadeWindows");
            awaitBounds(desk, frames -> {
                Rectangle d = desk.getBounds();
                List<Rectangle> out = new ArrayList<Rectangle>();
                int x = 0, y = 0, step = 0;
                for (JInternalFrame f : frames) {
                    // h is the title bar height, taken from the north pane's preferred height.
                    // With h = 25 and three frames, step is 0, 25 and 50, so the frames sit at d.x
                    // + 0, d.x + 25 and d.x + 50 (and the same for y), each 600x400.
                    int h = ((BasicInternalFrameUI) f.getUI()).getNorthPane().getPreferredSize().height;
                    // Once the next offset plus a title bar would reach the desktop's width, x
                    // keeps the previous frame's value instead of moving further in. y does the
                    // same against the height.
                    x = d.x + step + h < desk.getWidth() ? d.x + step : x;
                    y = d.y + step + h < desk.getHeight() ? d.y + step : y;
                    out.add(new Rectangle(x, y, 600, 400));
                    step += h;
                }
                return out;
            }, true);
            ProgramFixture.pressMenu("TileWindows");
            // Tiling is compared in the getAllFrames order, so false skips the back-to-front sort.
            awaitBounds(desk, frames -> {
                int n = frames.size();
                // More than four frames give ceil(sqrt(n)) columns, two to four frames give 2, and
                // one frame gives 1. For n = 5, columns = 3 and rows = 2, so on a 900x600 desktop
                // each cell is 300x300 and the fifth frame lands at (300, 300).
                int columns = n > 4 ? (int) Math.ceil(Math.sqrt(n)) : n >= 2 ? 2 : 1;
                int rows = (n + columns - 1) / columns;
                int w = desk.getWidth() / columns, h = desk.getHeight() / rows;
                List<Rectangle> out = new ArrayList<Rectangle>();
                for (int i = 0; i < n; i++) {
                    out.add(new Rectangle(i % columns * w, i / columns * h, w, h));
                }
                return out;
            }, false);
        } finally {
            MarketWindows.close(first);
            MarketWindows.close(second);
        }
    }

    /** Tabular indicators' OK closes the window for good; the launcher still opens the next window. */
    @Test
    void aWindowOpensAfterTabularIndicatorsOk() {
        AbstractPlugin indicators = MarketWindows.open("ID_TABULAR_INDICATOR");
        JList<?> list = ProgramFixture.await(30, () -> ProgramFixture.find(indicators, JList.class, l -> l.getModel().getSize() > 0), "no indicator list");
        ProgramFixture.onEdt(() -> {
            list.setSelectedIndex(0);
            return null;
        });
        String ok = Language.getString("TI_OK");
        ProgramFixture.click(ProgramFixture.await(30, () -> ProgramFixture.find(indicators, AbstractButton.class, b -> b.isEnabled() && ok.equals(b.getText())), "no OK"));
        // Passes once the workspace returns no plugin for the window's id, meaning OK removed the
        // window rather than hiding it.
        StandIns.await(30, () -> WorkspaceContext.getWorkspacePlugin(indicators.getPluginId()) == null, "OK left the window open");
        // Opening and closing another window afterwards shows that the launcher still works once
        // the indicators window is gone.
        MarketWindows.close(MarketWindows.open("ID_SYMBOL_COMPARISON"));
    }

    /** A window closed with its close button and opened again from the menu shows (its frame is visible). */
    @Test
    void aWindowClosedWithItsCloseButtonShowsWhenOpenedAgain() {
        AbstractPlugin closed = MarketWindows.open("ID_ENTITLEMENTS");
        // The plugin's parent container is the internal frame whose close action the test drives.
        JInternalFrame frame = (JInternalFrame) closed.getParentContainer();
        StandIns.await(10, frame::isVisible, "the window did not show");
        ProgramFixture.onEdt(() -> {
            // doDefaultCloseAction runs on the event thread, as a press of the frame's close
            // button does.
            frame.doDefaultCloseAction();
            return null;
        });
        StandIns.await(10, () -> !frame.isVisible(), "the close button left the window showing");
        // The same id is opened again, and its parent container must become visible.
        AbstractPlugin again = MarketWindows.open("ID_ENTITLEMENTS");
        try {
            StandIns.await(10, () -> again.getParentContainer().isVisible(), "the window opened again is hidden");
        } finally {
            MarketWindows.close(again);
        }
    }

    /** Waits until the desktop's windows (back to front, as the arrangement orders them) have the bounds the rule gives. */
    private static void awaitBounds(JDesktopPane desk, java.util.function.Function<List<JInternalFrame>, List<Rectangle>> rule, boolean backToFront) {
        // A one-element array lets the polled lambda record its last comparison for the failure
        // message.
        final String[] last = new String[1];
        try {
            StandIns.await(30, () -> ProgramFixture.onEdt(() -> {
                List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
                for (JInternalFrame f : desk.getAllFrames()) {
                    // Iconified frames and frames on negative layers take no part in the
                    // arrangement.
                    if (!f.isIcon() && f.getLayer() >= 0) {
                        frames.add(f);
                    }
                }
                if (backToFront) {
                    // A higher z-order index means further back in Swing, so sorting by descending
                    // index puts the backmost frame first.
                    frames.sort((a, b) -> desk.getComponentZOrder(b) - desk.getComponentZOrder(a));
                }
                List<Rectangle> want = rule.apply(frames);
                List<Rectangle> got = new ArrayList<Rectangle>();
                for (JInternalFrame f : frames) {
                    got.add(f.getBounds());
                }
                last[0] = "want " + want + " got " + got;
                // Requiring two or more frames keeps an empty or nearly empty desktop from passing
                // the comparison.
                return frames.size() >= 2 && want.equals(got);
            }), "windows not arranged");
        } catch (AssertionError e) {
            // The wait's failure message is extended with the last wanted and actual bounds.
            throw new AssertionError(e.getMessage() + ": " + last[0], e);
        }
    }

}
