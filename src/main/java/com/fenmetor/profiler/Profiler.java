/*
 * Runs a diagnostics plugin that shows runtime activity in three tabs: graphs with CPU and memory
 * panels, thread and byte-count labels, a memory bar and a running-thread table; a request-map tab
 * with request and queue-size tables; and a log tab that views the shared ConsoleArea text. The
 * constructor makes the two value labels and an unstarted monitor thread, setStatus builds the
 * layout, and setParentContainer starts console logging and then the thread. The thread refreshes
 * the two labels once a minute until closePlugin clears the synchronized running flag. The three
 * tables are refreshed separately, through the base plugin's three-second updates.
 */
package com.fenmetor.profiler;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.marketdata.realtime.RealTimeRequestHandler;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.jidesoft.status.MemoryStatusBarItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultCaret;

/**
 * Serves as the Runnable for its own monitor thread and as the listener registered in setStatus.
 */
public class Profiler extends AbstractPlugin implements Runnable, DfnEventListener {

    private JLabel threadCountLabel;
	private JLabel threadCountValue;
    private JLabel byteCountLabel;
	private JLabel byteCountValue;
	/**
	 * Groups thousands with commas and always shows at least one digit, so 1234 active threads
	 * reads "1,234". It is used only inside run, on the monitor thread.
	 */
	private DecimalFormat numberFormat = new DecimalFormat("###,##0");

	private Thread monitorThread;
	/**
	 * Read and written only through the synchronized accessors below, so the monitor thread sees a
	 * change made on another thread. The constructor sets it true, and closePlugin is the only
	 * place that clears it.
	 */
	private boolean running = false;
	private JPanel topPanel;
    private JPanel bottomPanel;
	JPanel graphPanel;
	JPanel chartsPanel;
    private ArrayList<AbstractDataStore> dataStores;
	private DfnTable queueSizeTable;
	private DfnTable runningThreadTable;
    private DfnTable requestMapTable;
    private DfnTableObject queueSizeTableObject;
    private DfnTableObject runningThreadTableObject;
    private DfnTableObject requestMapTableObject;
    private DataStoreTableModel queueSizeModel;
    private ThreadTableModel runningThreadModel;
    private RequestTableModel requestMapModel;
	private JTabbedPane tabbedPane;
	private JPanel graphsPanel;
    private JPanel reqMapPanel;
	private JPanel loggerPanel;
	private JTextArea logTextArea;

    @Override
    public boolean closePlugin() {
        // Stops console logging and puts System.out back to the stream Settings kept. The running
        // flag is then cleared, but the monitor thread only notices after its current sleep ends,
        // up to a minute later.
        ConsoleArea.getSharedInstance().stopLogging();
        System.setOut(Settings.getOriginalPrintStream());
        setRunning(false);
        return super.closePlugin();
    }

    /**
     * The value labels are made here, before any layout, so run always has them to update. The
     * thread is only created here; setParentContainer starts it.
     */
    public Profiler() {

		threadCountValue = new JLabel();
		threadCountValue.setHorizontalAlignment(SwingConstants.LEADING);
		byteCountValue = new JLabel();
		byteCountValue.setHorizontalAlignment(SwingConstants.LEADING);
		monitorThread = new Thread(this, "Profiler");
        setRunning(true);
	}

	public void init() {
        DFNLogger.log(Profiler.class, "Profiler called");
	}

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/top_stock.png");
    }

    public int getComponentWidth() {
        return 800;
    }

    public int getComponentHeight() {
        return 400;
    }

    public void setStatus(Object[] objects) {
        // Builds the whole layout on every call and then registers this plugin for EXCHANGE_ADDED
        // events.
        super.setStatus(objects);
        buildMainLayout();
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        // Returns no state to save.
        return new Object[0];
    }

    private final void buildMainLayout()
     {
        try {
            // The two columns of 65% and 35% hold, in add order, the request-map table and panel
            // p1 with the queue-size table.
            JPanel requestMapTabPanel = new JPanel(new FlexGridLayout(new String[]{"65%", "35%"}, new String[]{"100%"}));
			tabbedPane = new JTabbedPane();
            graphsPanel = new JPanel();
            reqMapPanel = new JPanel();
            loggerPanel = new JPanel();
            loggerPanel.setPreferredSize(getPreferredSize());
            loggerPanel.setLayout(new BorderLayout());
            try {
                // The log tab shows its own view of the shared ConsoleArea's text, in the console's
                // look, so every Profiler copy keeps showing the log. Like the console, the view
                // follows new lines while its caret is at the end.
                ConsoleArea console = ConsoleArea.getSharedInstance();
                logTextArea = new JTextArea(console.getDocument());
                logTextArea.setFont(console.getFont());
                logTextArea.setEditable(false);
                logTextArea.setForeground(console.getForeground());
                logTextArea.setBackground(console.getBackground());
                ((DefaultCaret) logTextArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
                logTextArea.setCaretPosition(console.getDocument().getLength());
                loggerPanel.add(new JScrollPane(logTextArea), BorderLayout.CENTER);
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }



            // Table definitions are looked up by name, and each one is shared by its model and its
            // DfnTable below.
            queueSizeTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("QUEUE_SIZE_TABLE");
            runningThreadTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("RUNNING_THREAD_TABLE");
            requestMapTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("REQUEST_MAP_TABLE");

            queueSizeModel = new DataStoreTableModel(queueSizeTableObject, null);
            runningThreadModel = new ThreadTableModel(runningThreadTableObject, null);
            requestMapModel = new RequestTableModel(requestMapTableObject, null);

            queueSizeTable = new DfnTable(queueSizeTableObject, queueSizeModel, null, true);
            queueSizeTable.setParentPlugin(this);

            runningThreadTable = new DfnTable(runningThreadTableObject, runningThreadModel, null, true);
            runningThreadTable.setParentPlugin(this);

            requestMapTable = new DfnTable(requestMapTableObject, requestMapModel, null, true);
            requestMapTable.setParentPlugin(this);

			buildStatusPanels();
			// Columns of 50%, 50% and 4 take, in add order, the CPU panel, the memory panel and an
			// empty JPanel.
			chartsPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50%", "4"}, new String[]{"100%"}));
			graphPanel = new JPanel(new FlexGridLayout(new String[]{"70%", "30%%"}, new String[]{"100%"}));
			this.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
			this.setPreferredSize(new Dimension(getComponentWidth(), getComponentHeight()));
			chartsPanel.add(new CpuUsagePanel());
			chartsPanel.add(new MemoryUsagePanel());
			chartsPanel.add(new JPanel());
			graphPanel.add(chartsPanel);

            MemoryStatusBarItem bar = new MemoryStatusBarItem();
			bar.setForeground(Color.BLACK);
			bar.setFillColor(Color.yellow.darker());
			runningThreadTable.setInitialTableWidthHeights(400,100);
			queueSizeTable.setInitialTableWidthHeights(410,100);
			JPanel p1 = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 5, 0, true, false));
			// The six rows match the six children added below in order: 20 for the thread-count
			// row, a 3 gap, 20 for the byte-count row, a 3 gap, the rest for the thread table and
			// 25 for the memory bar. buildStatusPanels must run first so that topPanel and
			// bottomPanel exist.
			JPanel p2 = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "3", "20", "3", "100%", "25"}, 5, 3, true, false));
			p1.add(queueSizeTable);
			p2.add(topPanel);
			p2.add(new JLabel());
			p2.add(bottomPanel);
			p2.add(new JLabel());
			p2.add(runningThreadTable);
			p2.add(bar);
			graphPanel.add(p2);
            requestMapTabPanel.add(requestMapTable);
			requestMapTabPanel.add(p1);
			tabbedPane.addTab("Graphs", graphPanel);
            tabbedPane.addTab("Req.Map", requestMapTabPanel);
			tabbedPane.addTab("Logger", loggerPanel);
			add(tabbedPane);
			// All three tables join the base plugin's three-second update group, apart from the
			// one-minute label refresh in run.
			addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, queueSizeTable);
			addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, runningThreadTable);
            addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, requestMapTable);
        } catch (Exception e) {

        }
	}

	/**
	 * Each panel is a two-column grid with one row of height 20, holding a caption and its value
	 * label from the constructor.
	 */
	private final void buildStatusPanels() {
		topPanel = new GradientPanel();
        bottomPanel = new JPanel(new FlexGridLayout(new String[]{"100", "100"}, new String[]{"20"}, 5, 5, true, true));
		topPanel.setLayout(new FlexGridLayout(new String[]{"100", "100"}, new String[]{"20"}, 5, 5, true, true));
		threadCountLabel = new JLabel("Thread Count :", SwingConstants.LEADING);
        byteCountLabel = new JLabel("ByteCount: ", SwingConstants.LEADING);
		topPanel.add(threadCountLabel);
		topPanel.add(threadCountValue);
		bottomPanel.add(byteCountLabel);
		bottomPanel.add(byteCountValue);
	}

	public AbstractPlugin createFreshCopy(String id, String excGroup) {

		// The copy gets its own unstarted monitor thread from the constructor and builds its own
		// layout once setStatus is called. It takes the beans of this plugin, and its plugin bean
		// then receives the new ID.
		Profiler copy = new Profiler();
		copy.setBeans(this.getPluginBean(), this.getConfigBean());
		copy.getPluginBean().setPluginID(id);
		return copy;
	}

	/**
	 * Climbs from the current thread's group to the root group, then collects the names of live
	 * threads across the whole JVM. activeCount is only an estimate: enumerate may fill fewer
	 * slots, leaving nulls that are skipped, and threads started after the count are left out.
	 */
	public static ArrayList<String> getRunningThreadList()  {
		ThreadGroup rootGroup = Thread.currentThread( ).getThreadGroup( );
		ThreadGroup parentGroup;
		while ( (parentGroup = rootGroup.getParent() ) != null )
		{
			rootGroup = parentGroup;
		}
		Thread[] threads = new Thread[rootGroup.activeCount()];
		ArrayList<String> threadList = new ArrayList<String>(rootGroup.activeCount());
		rootGroup.enumerate( threads );
		for (int i = 0; i < threads.length; i++) {
			if(threads[i] != null) {
				if(threads[i].isAlive()) {
                    try {
                        threadList.add(threads[i].getName());
                    } catch (Exception e) {

                    }
				}
			}
		}
        return threadList;
	}

    /**
     * Flattens every list in the SDK request publisher's map into one list and skips a null key.
     * Each value must be an ArrayList, or the cast throws ClassCastException.
     */
    public static ArrayList getRequestMapArrayList(){
        ArrayList reqList = new ArrayList();
        HashMap reqMap = RealTimeRequestHandler.getSharedInstance().getRequestPublisherToSDK().getRequestMap();
        Set ketSet = reqMap.keySet();
        for (Object readKey: ketSet){
            if(readKey != null){
                reqList.addAll((ArrayList) reqMap.get(readKey));
            }
        }
        return reqList;
    }

    public void run() {
		while (isRunning()) {
			// Thread.activeCount counts only the monitor thread's own group, so it can differ from
			// the size of getRunningThreadList, which walks from the root group.
			threadCountValue.setText(numberFormat.format(Thread.activeCount()));
            Double kbPerSecond = RealTimePriceDataContext.getSharedInstance().getResponseSubscriberFromSDK().getReadKByteCount();
            // The Double is appended through its toString, so a value of 12.5 reads "12.5 KB".
            byteCountValue.setText(kbPerSecond + " KB");
			waitBeforeNextUpdate();
		}
	}

	/**
	 * An interrupt cuts the one-minute sleep short and is only logged. The loop then checks the
	 * running flag again, so closePlugin alone ends it.
	 */
	private final void waitBeforeNextUpdate() {
		try {
            Thread.sleep(60000L);
		} catch (InterruptedException e) {
			DFNLogger.error(this.getClass(), "", e);
		}
	}

	private final synchronized boolean isRunning() {
		return running;
	}

	private final synchronized void setRunning(boolean running) {
		this.running = running;
	}

	public void setParentContainer(Container parentContainer) {
		super.setParentContainer(parentContainer);
        ConsoleArea.getSharedInstance().startLogging();
        ConsoleArea consoleArea = ConsoleArea.getSharedInstance();
        // notify() requires holding the monitor of the object
        synchronized (consoleArea) {
            consoleArea.notify();
        }
		// Thread.start throws IllegalThreadStateException on a second call, so this method must
		// run at most once per instance.
		monitorThread.start();
	}

	public void eventOccurred(DfnEvent event, Object object) {
 
	}



	public void exitThread() {
        
	}

	public void cleanUpData() {
     
	}
}
