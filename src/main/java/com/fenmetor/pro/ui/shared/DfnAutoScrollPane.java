package com.fenmetor.pro.ui.shared;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Keeps a scroll pane on its newest rows while rows are added: at the top (position 0) or at the
 * bottom (any other position). Scrolling by hand (the scroll bar or the mouse wheel) stops this,
 * so the user can read older rows; setstop(false) starts it again.
 */
public class DfnAutoScrollPane {

    private final JScrollBar scrollBar;
    private final int position;
    /**
     * Volatile so that a value written by setstop on another thread is seen by the listeners.
     */
    private volatile boolean stop;

    public DfnAutoScrollPane(JScrollPane scrollPane, int position) {
        this.scrollBar = scrollPane.getVerticalScrollBar();
        this.position = position;
        // Fires on every model change, including the maximum growing as rows are added. It is
        // skipped while the thumb is being dragged.
        scrollBar.getModel().addChangeListener(e -> {
            if (!stop && !scrollBar.getValueIsAdjusting()) {
                scrollToNewest();
            }
        });
        scrollBar.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                stop = true;
            }
        });
        scrollPane.addMouseWheelListener(e -> stop = true);
    }

    public void setstop(boolean stop) {
        this.stop = stop;
        if (!stop) {
            scrollToNewest();
        }
    }

    private final void scrollToNewest() {
        BoundedRangeModel model = scrollBar.getModel();
        // The bottom is maximum minus extent, the largest value the model takes: maximum 500 and
        // extent 100 give 400.
        int target = (position == 0) ? model.getMinimum() : model.getMaximum() - model.getExtent();
        // Setting the value fires this listener again; this check ends that second round.
        if (model.getValue() != target) {
            model.setValue(target);
        }
    }
}
