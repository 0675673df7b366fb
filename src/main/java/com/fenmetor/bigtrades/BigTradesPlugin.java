/*
 * Shows a table of big trades for one chosen exchange, with check boxes that limit the rows to
 * volume trades, value trades or both. setStatus restores the window size, table layout, fonts and
 * selections from Gson JSON, or from the workspace default when the JSON is empty, and then builds
 * the panel: exchange combo box, options row and table. Choosing an exchange starts a background
 * thread that sends the real-time and backlog requests, and points the table model at that
 * exchange. A hundred-millisecond update cycle calls updateTable, which reads trades from
 * BigTradesDataStore and filters them by type. The check boxes and refreshColumnHeader keep the
 * big-trades column header and renderer matched to the selection, and getStatus writes the same
 * settings back to JSON.
 */
package com.fenmetor.bigtrades;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.bigtrades.BigTrade;
import com.fenmetor.pro.datastore.bigtrades.BigTradesDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDoubleRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnLongRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * Acts as the plugin panel and as the action listener for its own two check boxes, and is
 * registered as an updatable table so that updateTable runs on a timer.
 */
public class BigTradesPlugin extends AbstractPlugin implements UpdatableTable, ActionListener
{
    /**
     * Default size in pixels, replaced by the saved size; createTable sizes the table from these
     * before the window exists.
     */
    private int height = 500;
    private int width = 650;
    private boolean activeOnRoot = true;
    private DfnTable table;
    private DfnTableObject tableObject;
    BigTradesTableModel tableModel;
    private TableMenuComponent tableMenuComponent;
    private CommonTableSettings tableSettings;
    private JCheckBox valueCheckBox;
    private JCheckBox volumeCheckBox;
    DFNExchangeComboBox exchangeComboBox;

    /**
     * These mirror the check boxes and are pushed into the table model; true and false is the
     * start state, which shows only value trades.
     */
    private boolean valueSelected = true;
    private boolean volumeSelected = false;
    /**
     * Exchange code of the selected watch list, read by updateTable on every cycle; it stays empty
     * until a watch list is selected.
     */
    String exchange = "";

    private String savedDataJson;
    /**
     * Restored in setStatus and reused by getStatus, which creates it when restore left it null.
     */
    private BigTradesSavedData savedData;
    /**
     * Workspace default, loaded only when the saved JSON is empty; it stays null when the
     * workspace has none.
     */
    private BigTradesSavedData defaultSavedData;

    /**
     * Buffer that is cleared and refilled on each filtered updateTable call and handed to the
     * model by reference, so the model always sees the latest filter result.
     */
    private ArrayList bigTradesList = new ArrayList();

    /**
     * object[0] carries the saved JSON and object[1] the plugin id as a string. A parse failure
     * leaves savedData null, so the UI falls back to field defaults. A failure while reading the
     * table string leaves tableObject null, so createTable loads the stored BIG_TRADES_TABLE
     * layout instead.
     */
    public void setStatus(Object[] object)
    {
        Theme.getSharedInstance().registerComponent(this);
        tableSettings = new CommonTableSettings();
        try
        {
            // With no stored state, every restore step is skipped and the UI is built from field
            // defaults alone.
            if (object[0] != null)
            {
                savedDataJson = object[0].toString();
                setPluginId(Integer.parseInt(object[1].toString()));
                if (!SharedMethods.isNullOrEmptyString(savedDataJson))
                {
                    try
                    {
                        savedData = new Gson().fromJson(savedDataJson, BigTradesSavedData.class);
                    } catch (Exception ex)
                    {
                        savedData = null;
                        DFNLogger.error(BigTradesPlugin.class, "", ex);
                    }
                } else
                {
                    // An empty string means there are no user settings, so the workspace default
                    // for this component is used if one exists.
                    loadDefaultConfiguration();
                    savedData = defaultSavedData;
                }

                if (savedData != null)
                {
                    try
                    {
                        // Width and height are read before the UI is built because createTable
                        // sizes the table from them.
                        width = savedData.getWidth();
                        height = savedData.getHeight();

                        tableSettings.setTableSettingMap(savedData.getTableSettingObjHashMap());
                        tableObject = new Gson().fromJson(savedData.getTableString(), DfnTableObject.class);
                    } catch (Exception e)
                    {
                        tableObject = null;
                    }
                }
            }

            try
            {
                // Builds the whole UI. It must run after savedData and tableObject are settled,
                // because the combo box, check boxes and table all read them.
                isSymbolSupported();
            } catch (Exception ex)
            {
                DFNLogger.error(BigTradesPlugin.class, "[createUI()]", ex);
            }

        } catch (Exception ex)
        {
            DFNLogger.error(BigTradesPlugin.class, "[setStatus()]", ex);
        }
    }


    private final void isSymbolSupported()
    {
        // Rows hold the combo box, the options and the table, in that order; only the table row
        // grows with the panel, and the outer columns pad by 2 dlu.
        JPanel fulllPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,2dlu", "2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref:grow,2dlu"));
        JPanel exchangeComboBoxPanel = new JPanel(new BorderLayout());


        try
        {
            exchangeComboBox = new DFNExchangeComboBox(this, true, false, true);
        } catch (Exception ex)
        {
            DFNLogger.error(this.getClass(), "", ex);
        }

        // In right-to-left languages the combo box sits at the east edge.
        if (Language.isLTR())
            exchangeComboBoxPanel.add(exchangeComboBox, BorderLayout.WEST);
        else
            exchangeComboBoxPanel.add(exchangeComboBox, BorderLayout.EAST);

        exchangeComboBox.setPreferredSize(new Dimension(205, 26));
        try
        {
            // Selects the saved exchange by comparing its key with each entry's key; with no
            // match, the combo box keeps its current selection.
            if (savedData != null)
            {
                for (int i = 0; i < exchangeComboBox.getExchangeList().size(); i++)
                {
                    if (savedData.getExchange().equals(((KeyValue) exchangeComboBox.getExchangeList().get(i)).getKey())) {
                        exchangeComboBox.setSelectedItem(exchangeComboBox.getExchangeList().get(i));
                        break;
                    }
                }
            }
        } catch (Exception ex)
        {
            DFNLogger.error(this.getClass(), "saved data:", ex);
        }
        // The listener is added after the saved selection is restored, so that restore sends no
        // request through this path; the first request is sent further down.
        exchangeComboBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(final ItemEvent e)
            {
                // Only the SELECTED event of a change is handled, so one switch sends one request
                // instead of also reacting to the deselection.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // The SELECT placeholder entry carries no exchange and is skipped.
                            if (exchangeComboBox.getSelectedItem() != null && !exchangeComboBox.getSelectedItem().getKey().equals("SELECT"))
                            {
                                exchange = exchangeComboBox.getSelectedWatchList().getExchange();

                                // Both network requests run on their own thread so the event
                                // thread is not blocked; the model and header are updated at once,
                                // and rows appear as the data store receives trades.
                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        RealTimePriceDataContext.sendBigTradesRequest(exchange);
                                        ContentDataRequests.sendBigTradesBacklog(exchange);
                                    }
                                }, "Big Trades Backlog").start();

                                tableModel.setSelectedExchange(exchange);
                                setTitle(Language.getString("BGT_BIG_TRADES") + ": " + exchangeComboBox.getSelectedWatchList().getWatchlistName());
                                refreshColumnHeader();
                            }
                        }
                    });
                }
            }
        });
        fulllPanel.add(exchangeComboBoxPanel, CC.xy(2, 2));
        fulllPanel.add(createOptionsPanel(), CC.xy(2, 4));
        fulllPanel.add(createTable(), CC.xy(2, 6));

        setLayout(new BorderLayout());
        add(new JScrollPane(fulllPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

        // First load for the watch list selected after restore, doing the same work as the
        // listener without going through it.
        if (exchangeComboBox != null && exchangeComboBox.getSelectedWatchList() != null)
        {
            setTitle(Language.getString("BGT_BIG_TRADES") + ": " + exchangeComboBox.getSelectedWatchList().getWatchlistName());
            exchange = exchangeComboBox.getSelectedWatchList().getExchange();
            tableModel.setSelectedExchange(exchange);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                RealTimePriceDataContext.sendBigTradesRequest(exchange);
                                ContentDataRequests.sendBigTradesBacklog(exchange);


                            }
                        }, "Big Trades Backlog").start();

                    } catch (Exception e)
                    {
                        DFNLogger.error(BigTradesPlugin.class, "", e);
                    }
                }
            });

        }
        GUISettings.applyOrientation(this);
        // Registers this plugin so that updateTable runs every hundred milliseconds; createTable
        // registers the table separately on the five-hundred-millisecond cycle.
        addUpdatableTable(Constants.ThreadTypes.HUNDRED_MILLISECONDS, this);
    }

    /**
     * Keeps at least one box checked: when only one box is checked it is disabled so it cannot be
     * cleared, and actionPerformed keeps the same rule when the boxes change.
     */
    private final JPanel createOptionsPanel()
    {
        JPanel panel = new JPanel(new FormLayout("2dlu,fill:pref,5dlu,fill:pref,2dlu:grow", "fill:pref"));

        valueCheckBox = new JCheckBox(Language.getString("BGT_VALUE"));
        volumeCheckBox = new JCheckBox(Language.getString("BGT_VOLUME"));

        // With no saved data, the start state is value only, with the value box locked.
        if (savedData == null)
        {
            valueCheckBox.setSelected(true);
            volumeCheckBox.setSelected(false);

            valueCheckBox.setEnabled(false);
            volumeCheckBox.setEnabled(true);

            valueSelected = true;
            volumeSelected = false;
        } else
        {
            if (savedData.isValueSelected())
            {
                valueSelected = true;
                valueCheckBox.setSelected(true);
            } else
            {
                valueSelected = false;
                valueCheckBox.setSelected(false);
            }

            if (savedData.isVolumeSelected())
            {
                volumeSelected = true;
                volumeCheckBox.setSelected(true);
            } else
            {
                volumeSelected = false;
                volumeCheckBox.setSelected(false);
            }

            // Both checked leaves both free, since clearing either one still leaves one checked.
            if (valueSelected && volumeSelected)
            {
                valueCheckBox.setEnabled(true);
                volumeCheckBox.setEnabled(true);
            } else if (valueSelected)
            {
                valueCheckBox.setEnabled(false);
                volumeCheckBox.setEnabled(true);
            } else if (volumeSelected)
            {
                valueCheckBox.setEnabled(true);
                volumeCheckBox.setEnabled(false);
            }
        }

        valueCheckBox.addActionListener(this);
        volumeCheckBox.addActionListener(this);

        panel.add(valueCheckBox, CC.xy(2, 1));
        panel.add(volumeCheckBox, CC.xy(4, 1));

        return panel;
    }

    /**
     * Falls back to the stored BIG_TRADES_TABLE layout when setStatus produced no table object.
     * The model receives the check-box state before the table exists, and refreshColumnHeader runs
     * only after table is assigned because it reads the live column model.
     */
    private final DfnTable createTable()
    {
        if (tableObject == null)
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("BIG_TRADES_TABLE");

        tableModel = new BigTradesTableModel(tableObject);
        tableModel.setValueSelected(valueSelected);
        tableModel.setVolumeSelected(volumeSelected);
        table = new DfnTable(tableObject, tableModel, null, true);
        table.setParentPlugin(this);
        // With the default 650 by 500, the preferred size is 610 by 400.
        table.setPreferredSize(new Dimension(width - 40, height - 100));
        table.setShowTableMenuToolBar(true);
        table.setEnableRightClickRowSelection(true);
        tableMenuComponent = table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME);
        ((CustomizableSmartTable) table.getTable()).setTableSettings(tableSettings);
        tableSettings.applyToTable(table.getTable());

        refreshColumnHeader();
        addUpdatableTable(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS, table);

        return table;
    }

    public void setActiveOnRoot(boolean b)
    {
        activeOnRoot = b;
    }

    public boolean isActiveOnRoot()
    {
        return activeOnRoot;
    }

    /**
     * Reads the workspace custom settings stored under this component's default name as
     * BigTradesSavedData JSON. It merges their column layout with the stored BIG_TRADES_TABLE
     * layout, or uses the stored layout alone when the default has none, and writes the result
     * back as the table string. It then registers the result as this plugin's default state.
     * Nothing is set when the name or the content is empty.
     */
    public void loadDefaultConfiguration()
    {
        if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName()))
        {
            String id = getDefaultComponentName();
            String content = WorkspaceContext.getCustomSettingsComponent(id).getContent();

            if (!SharedMethods.isNullOrEmptyString(content))
            {
                Gson gson = new Gson();
                defaultSavedData = gson.fromJson(content, BigTradesSavedData.class);
                DfnTableObject defaultTableObject = null;
                defaultTableObject = gson.fromJson(defaultSavedData.getTableString(), DfnTableObject.class);
                DfnTableObject newTableObject = null;
                DfnTableObject fileTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("BIG_TRADES_TABLE");
                if (defaultTableObject != null)
                    newTableObject = SharedMethods.mergeTableColumns(defaultTableObject, fileTableObject);
                else
                    newTableObject = fileTableObject;

                defaultSavedData.setTableString(gson.toJson(newTableObject));

                WorkspaceContext.setDefaultState(getId(), defaultSavedData);
            }
        }
    }

    /**
     * Writes the current state into savedData and returns the JSON with the plugin id, in the same
     * two-slot shape that setStatus reads. The size is taken only when the parent is a
     * DesktopFrame; otherwise the earlier saved size stays.
     */
    public Object[] getStatus(StatusInvokeType type)
    {
        Gson gson = new Gson();
        if (savedData == null)
            savedData = new BigTradesSavedData();

        if (parentComponentObject instanceof DesktopFrame)
        {
            savedData.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            savedData.setHeight(((DesktopFrame) parentComponentObject).getHeight());
        }

        savedData.setVolumeSelected(volumeSelected);
        savedData.setValueSelected(valueSelected);
        savedData.setExchange(exchangeComboBox.getSelectedItem().getKey());
        // Fonts are copied from tableSettings into the table object first, so the serialized table
        // string carries them.
        try {
            table.getDfnTableObject().setBodyFontStr(tableSettings.getTableBodyFontStr());
            table.getDfnTableObject().setHeaderFontStr(tableSettings.getTableHeaderFontStr());
            table.getDfnTableObject().setNumericFontStr(tableSettings.getTableNumericFontStr());
        } catch (Exception e) {
            DFNLogger.error(BigTradesPlugin.class, "Error-", e);
        }

        savedData.setTableSettingObjHashMap(tableSettings.getTableSettingMap());
        savedData.setTableString(gson.toJson(table.getDfnTableObject()));

        return new Object[]{gson.toJson(savedData), getPluginId()};
    }

    @Override
    public void fireTableFontChanged(Font headerFont, Font bodyFont, Font numericFont) {
        tableSettings.setTableHeaderFontStr(FontChooser.fontToString(headerFont));
        tableSettings.setTableBodyFontStr(FontChooser.fontToString(bodyFont));
        tableSettings.setTableNumericFontStr(FontChooser.fontToString(numericFont));
    }


    public ImageIcon getRightClickMenuImageIcon()
    {
        return Theme.getImageIcon("bigtrades/bigtrade.png");
    }

    /**
     * The copy receives this plugin's bean settings and then the given id. Its UI is built later,
     * in setStatus, not here.
     */
    public AbstractPlugin createFreshCopy(String pluginId, String name)
    {
        BigTradesPlugin plugin = new BigTradesPlugin();
        plugin.setBeans(getPluginBean(), getConfigBean());
        plugin.getPluginBean().setPluginID(pluginId);

        return plugin;
    }

    /**
     * With both boxes checked, the data store's list for the exchange goes to the model as it is.
     * Otherwise, trades are copied into bigTradesList: type 0 rows are kept only when volume is
     * checked, and every other type only when value is checked. For example, with value only, a
     * list of types 0, 1, 1 becomes the two type-1 trades.
     */
    public void updateTable()
    {
        if (valueSelected && volumeSelected)
        {
            tableModel.setBigTradesObjects(BigTradesDataStore.getSharedInstance().getBigTradesForExchange(exchange));
        } else
        {
            bigTradesList.clear();
            ArrayList<BigTrade> tmpList = BigTradesDataStore.getSharedInstance().getBigTradesForExchange(exchange);
            BigTrade bigTrade = null;
            for (int i = 0; i < tmpList.size(); i++)
            {
                bigTrade = tmpList.get(i);
                if (bigTrade.getType() == 0) //volume
                {
                    if (volumeSelected)
                    {
                        bigTradesList.add(bigTrade);
                    }
                } else //value
                {
                    if (valueSelected)
                    {
                        bigTradesList.add(bigTrade);
                    }
                }
            }
            tableModel.setBigTradesObjects(bigTradesList);
        }
    }

    public int getComponentHeight()
    {
        return height;
    }

    public int getComponentWidth()
    {
        return width;
    }

    public void exitThread()
    {
    }


    @Override
    public void cleanUpData()
    {

    }


    /**
     * Clearing one box disables the other, so that one cannot be cleared too; checking it again
     * re-enables the other. The model and header change at once, while the rows change on the next
     * updateTable cycle.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == valueCheckBox)
        {
            valueSelected = valueCheckBox.isSelected();
            tableModel.setValueSelected(valueSelected);
            if (valueCheckBox.isSelected())
            {
                volumeCheckBox.setEnabled(true);
            } else
            {
                volumeCheckBox.setEnabled(false);
            }
            refreshColumnHeader();
        } else if (ae.getSource() == volumeCheckBox)
        {
            volumeSelected = volumeCheckBox.isSelected();
            tableModel.setVolumeSelected(volumeSelected);
            if (volumeCheckBox.isSelected())
            {
                valueCheckBox.setEnabled(true);
            } else
            {
                valueCheckBox.setEnabled(false);
            }
            refreshColumnHeader();
        }
    }

    /**
     * Finds the BGT_BIG_TRADES column and matches its header and renderer to the selection. Value
     * only gives a double renderer and the exchange currency in brackets. Volume only gives a long
     * renderer and the shares label. Both checked keeps the left-aligned string renderer, because
     * the model then returns text with a unit per row.
     */
    final void refreshColumnHeader()
    {
        DfnColumnObject[] colVecObj = tableObject.getColumns();
        final int tableColCount = colVecObj.length;
        TableColumn col = null;
        String idStr = "BGT_BIG_TRADES";
        for (int i = 0; i < tableColCount; i++)
        {
            col = table.getTable().getColumnModel().getColumn(i);
            if (idStr.equals(col.getIdentifier()))
            {
                DfnDefaultTableRenderer rend = DfnStringLeftAlignRenderer.getSharedInstance();
                String currency = "";
                if (valueSelected && !volumeSelected)
                {
                    // Without a selected watch list, the header gets no currency suffix.
                    if (exchangeComboBox.getSelectedWatchList() != null)
                        currency = " (" + ExchangeStore.getSharedInstance().getExchange(exchangeComboBox.getSelectedWatchList().getExchange()).getCurrency() + ")";
                    rend = DfnDoubleRenderer.getSharedInstance();
                } else if (volumeSelected && !valueSelected)
                {
                    currency = " (" + Language.getString("BGT_SHARES") + ")";
                    rend = DfnLongRenderer.getSharedInstance();
                }

                col.setHeaderValue(Language.getString(idStr) + currency);
                col.setCellRenderer(rend);
                break;
            }
        }
    }

    public JComponent getPreviewComponent()
    {
        return this.table;
    }

    /**
     * Resets the table settings and loads the colours stored for the current theme id, then
     * refreshes the component tree so that Swing redraws with the new look.
     */
    public void applyTheme()
    {
        try {
            super.applyTheme();

            try {
                if (tableSettings != null){
                    tableSettings.reset();
                    tableSettings.fromJsonObject(tableSettings.getColorSettingsForTheme(Theme.getID()));
                }
            } catch (Exception e) {
                DFNLogger.error(BigTradesPlugin.class, "Error-", e);
            }

            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception ex)
        {
            DFNLogger.error(BigTradesPlugin.class, "applyTheme() error ", ex);
        }
    }
}
