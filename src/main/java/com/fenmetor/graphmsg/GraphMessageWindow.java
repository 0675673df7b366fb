/*
 * Shows chart study messages in a table backed by a list of five-field rows. The list is guarded
 * by its own lock because addMessage can run off the UI thread, which then repaints through
 * invokeLater. setStatus makes the window the shared instance, builds its UI only on the first
 * call and empties the log. closePlugin releases the shared instance only if it is still this
 * window.
 */
package com.fenmetor.graphmsg;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The chart message window: a log of the alerts and printed messages of the studies on the
 * charts, newest first. Only one is open at a time.
 */
public class GraphMessageWindow extends AbstractPlugin {

    /**
     * The window whose setStatus ran last; null after it closes.
     */
    private static GraphMessageWindow sharedInstance;

    private final ArrayList<Object[]> messages = new ArrayList<Object[]>();
    private final MessageTableModel model = new MessageTableModel();

    public GraphMessageWindow() {
        super();
    }

    public static boolean isGraphMessageWindowOpen() {
        // Being set is not enough: the window must also be on screen.
        return sharedInstance != null && sharedInstance.isShowing();
    }

    public static GraphMessageWindow getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public AbstractPlugin createFreshCopy(String id, String dataSeries) {
        GraphMessageWindow window = new GraphMessageWindow();
        window.setBeans(getPluginBean(), getConfigBean());
        window.getPluginBean().setPluginID(id);
        return window;
    }

    @Override
    public void setStatus(Object[] status) {
        sharedInstance = this;
        // The UI is built only once; a later setStatus on the same window just clears the log.
        if (getComponentCount() == 0) {
            createUI();
        }
        synchronized (messages) {
            messages.clear();
        }
        model.fireTableDataChanged();
    }

    private void createUI() {
        setLayout(new BorderLayout());
        JTable table = new JTable(model);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Column 4 holds the message text, so it gets the widest preferred size.
        table.getColumnModel().getColumn(4).setPreferredWidth(300);
        add(new JScrollPane(table), BorderLayout.CENTER);
        JButton clear = new JButton(Language.getString("CLEAR"));
        clear.addActionListener(e -> {
            synchronized (messages) {
                messages.clear();
            }
            model.fireTableDataChanged();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(clear);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Adds a message of a study: its kind (alert or print), time, source (symbol or study),
     * text and the price it refers to.
     */
    public void addMessage(String type, long time, String source, String text, double value) {
        synchronized (messages) {
            // Inserted at index 0, so the newest message is row 0. The array order matches the
            // column order TYPE, TIME, SOURCE, PRICE, MESSAGE, so the value sits before the text.
            messages.add(0, new Object[]{type, time, source, value, text});
        }
        // The table is told of the change on the event thread, since this method may be called
        // from another thread.
        SwingUtilities.invokeLater(model::fireTableDataChanged);
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        return new Object[0];
    }

    @Override
    public int getComponentWidth() {
        return 600;
    }

    @Override
    public int getComponentHeight() {
        return 250;
    }

    @Override
    public void exitThread() {
    }

    /**
     * Clears the log without notifying the table.
     */
    @Override
    public void cleanUpData() {
        synchronized (messages) {
            messages.clear();
        }
    }

    @Override
    public void applyTheme() {
        try {
            SwingUtilities.updateComponentTreeUI(this);
            super.applyTheme();
        } catch (Exception ex) {
            DFNLogger.error(GraphMessageWindow.class, "applyTheme() error", ex);
        }
    }

    @Override
    public boolean closePlugin() {
        if (sharedInstance == this) {
            sharedInstance = null;
        }
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    private class MessageTableModel extends AbstractTableModel {
        private final String[] columns = {"TYPE", "TIME", "SOURCE", "PRICE", "MESSAGE"};

        public int getRowCount() {
            synchronized (messages) {
                return messages.size();
            }
        }

        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return Language.getString(columns[column]);
        }

        public Object getValueAt(int row, int column) {
            Object[] message;
            synchronized (messages) {
                // The list can shrink between getRowCount and this call, so a vanished row reads
                // as null.
                if (row >= messages.size()) return null;
                message = messages.get(row);
            }
            if (column == 1) {
                // The time is kept as milliseconds and formatted on every read.
                return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date((Long) message[1]));
            }
            return message[column];
        }
    }
}
