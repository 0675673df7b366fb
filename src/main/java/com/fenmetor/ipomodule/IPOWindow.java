/*
 * Builds the IPO search window: a form for date range, list or capital-increase choice, company,
 * exchange and status, above a table of results. setStatus builds the UI, which fills the company
 * list for the selected exchange and runs a first search. The Search button runs sendRequest on a
 * new thread; it checks the dates, clears this plugin's stored IPO data and loads the table from
 * the data store with a request built from the form. Changing exchange reloads the companies on a
 * new thread, date edits are checked on the event thread, and Clear resets the form without
 * searching.
 */
package com.fenmetor.ipomodule;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.ipos.IpoCompany;
import com.fenmetor.pro.datastore.ipos.IpoDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.swing.AutoCompletionComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class IPOWindow extends AbstractPlugin implements ActionListener {

    private DFNDateComboBox fromDateBox;
    private DFNDateComboBox toDateBox;
    private JRadioButton listRadioButton;
    private JButton searchButton;
    private JButton clearButton;
    private JComboBox statusCombo;
    private JComboBox exchangeCombo;
    private IpoTableModel model;
    /**
     * Yields eight digits, year then month then day, which is the form both dates take in the
     * request.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private CompanyListModel companyListModel;
    private AutoCompletionComboBox company;

    @Override
    public void setStatus(Object[] obj) {
        // The obj argument is not read; the window is built here, then registered with the theme
        // and given the language's orientation.
        initUI();
        Theme.getSharedInstance().registerComponent(this);
        GUISettings.applyOrientation(this);
    }

    private final void initUI() {
        setLayout(new BorderLayout());
        add(createSearchPanel(), BorderLayout.NORTH);
        add(createTable(), BorderLayout.CENTER);
        // Order matters: reloadCompanies reads exchangeCombo and companyListModel, and sendRequest
        // reads the date boxes and the table model, so createSearchPanel and createTable must have
        // made them first.
        reloadCompanies();
        sendRequest();
    }

    private final JPanel createSearchPanel() {
        // Thirteen columns and nine rows: odd ones are spacers, widgets sit in columns 2, 4, 6, 8,
        // 10, 12 and rows 2, 4, 6, 8, and the last column grows to take spare width.
        JPanel pnl = new JPanel(new FormLayout(
                "5dlu, fill:pref, 5dlu, fill:120dlu, 10dlu, fill:pref, 5dlu, fill:120dlu, 20dlu, fill:50dlu, 5dlu, fill:50dlu, 0:grow",
                "5dlu, fill:pref, 5dlu, fill:pref, 5dlu, fill:pref, 5dlu, fill:pref, 5dlu"));

        ButtonGroup group = new ButtonGroup();
        listRadioButton = new JRadioButton(Language.getString("IPO_IPO_LIST"));
        JRadioButton issuesRadioButton = new JRadioButton(Language.getString("IPO_IPO_CAPITAL_INCREASE"));
        group.add(listRadioButton);
        group.add(issuesRadioButton);
        // The list option is the default; sendRequest sends 1 when it is selected and 2 otherwise,
        // so the capital-increase button is only read through the group.
        listRadioButton.setSelected(true);
        pnl.add(listRadioButton, CC.xyw(2, 2, 3));
        pnl.add(issuesRadioButton, CC.xyw(6, 2, 3));

        pnl.add(new JLabel(Language.getString("IPO_FROM_DATE")), CC.xy(2, 4));
        pnl.add(new JLabel(Language.getString("IPO_TO_DATE")), CC.xy(6, 4));
        pnl.add(new JLabel(Language.getString("IPO_COMPANY")), CC.xy(2, 6));
        pnl.add(new JLabel(Language.getString("IPO_EXCHANGE")), CC.xy(6, 6));
        pnl.add(new JLabel(Language.getString("IPO_STATUS")), CC.xy(2, 8));

        searchButton = new JButton(Language.getString("IPO_SEARCH"));
        clearButton = new JButton(Language.getString("IPO_CLEAR"));

        searchButton.addActionListener(this);
        clearButton.addActionListener(this);

        companyListModel = new CompanyListModel();
        company = new AutoCompletionComboBox(companyListModel);
        company.setRenderer(new TooltipComboBoxRenderer());
        // Non-strict completion accepts text that is not in the list; a selection that matches no
        // company name makes getCompanyId return -1.
        company.setStrict(false);

        statusCombo = new JComboBox<>(IpoStatus.getStatusTypes());
        exchangeCombo = new JComboBox<>(IpoUtils.getExchangeList());
        exchangeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only the SELECTED event is acted on, so the DESELECTED event for the old
                // exchange does not start a second reload.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The company list is fetched on a new thread so the event thread is not held
                    // while the data store is queried.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            reloadCompanies();
                        }
                    }).start();
                }

            }
        });

        pnl.add(createFromDatePicker(), CC.xy(4, 4));
        pnl.add(createToDatePicker(), CC.xy(8, 4));

        pnl.add(statusCombo, CC.xy(4, 8));
        pnl.add(company, CC.xy(4, 6));
        pnl.add(exchangeCombo, CC.xy(8, 6));
        pnl.add(searchButton, CC.xy(10, 8));
        pnl.add(clearButton, CC.xy(12, 8));

        return pnl;
    }

    private final DfnTable createTable() {
        // The column layout comes from the stored table definition keyed IPO_TABLE, shared by the
        // model and the table.
        DfnTableObject dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("IPO_TABLE");
        model = new IpoTableModel(dfnTableObject);
        IpoTable ipoTable = new IpoTable(dfnTableObject, model, null, true);
        // Renderers are set after the constructor has built the table, since they are placed on
        // its column model.
        ipoTable.setCustomRenderers();
        // The table opens the prospectus browser window through this plugin, so it needs the
        // reference before any click.
        ipoTable.setParentPlugin(this);
        return ipoTable;
    }

    private final DFNDateComboBox createFromDatePicker() {
        DefaultDateModel dateModel = new DefaultDateModel();
        Calendar cal = Calendar.getInstance();
        // The maximum date is now, so no future date can be picked.
        dateModel.setMaxDate(cal);
        fromDateBox = new DFNDateComboBox(dateModel);
        fromDateBox.setDate(new Date());

        // The minimum becomes the first day of 1980, keeping the current time of day.
        cal.set(Calendar.YEAR, 1980);
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
        dateModel.setMinDate(cal);

        Dimension d = new Dimension();
        d.setSize(150, 25);
        fromDateBox.setPreferredSize(d);
        // Typed text that is not a valid date is rejected.
        fromDateBox.setInvalidValueAllowed(false);
        // This replaces the today value set above: the from date starts one year before now, so
        // the first search covers the past year.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        fromDateBox.setCalendar(calendar);
        fromDateBox.setLocale(Locale.getDefault());
        fromDateBox.setShowNoneButton(false);
        fromDateBox.setShowTodayButton(true);

        fromDateBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Validation runs later on the event thread; true means a reversed range is
                    // fixed by moving the from date.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            validateDates(true);
                        }
                    });
                }
            }
        });

        return fromDateBox;
    }

    private final DFNDateComboBox createToDatePicker() {
        DefaultDateModel dateModel = new DefaultDateModel();
        Calendar cal = Calendar.getInstance();
        dateModel.setMaxDate(cal);
        toDateBox = new DFNDateComboBox(dateModel);
        toDateBox.setDate(new Date());

        cal.set(Calendar.YEAR, 1980);
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
        dateModel.setMinDate(cal);

        Dimension d = new Dimension();
        d.setSize(150, 25);
        toDateBox.setPreferredSize(d);
        toDateBox.setInvalidValueAllowed(false);
        Calendar calendar = Calendar.getInstance();
        // The to date starts at now.
        toDateBox.setCalendar(calendar);
        toDateBox.setLocale(Locale.getDefault());
        toDateBox.setShowNoneButton(false);
        toDateBox.setShowTodayButton(true);

        toDateBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            // false means a reversed range is fixed by moving the to date up to
                            // the from date.
                            validateDates(false);
                        }
                    });
                }
            }
        });

        return toDateBox;
    }

    final void reloadCompanies() {
        // An exchange must be selected, since its KeyValue is dereferenced; its key is the code
        // the data store filters companies by.
        KeyValue selectedExchange = (KeyValue) exchangeCombo.getSelectedItem();
        List<IpoCompany> companyList = IpoDataStore.getSharedInstance().
                getCompanyList((String) selectedExchange.getKey());
        // Only the list is swapped; the company text already typed or selected is kept.
        companyListModel.setDataList(companyList);
    }

    /**
     * synchronized so Search clicks, each on its own thread, run one request at a time and do not
     * interleave clearing the store and loading the shared table model.
     */
    final synchronized void sendRequest() {
        // sendRequest passes false, so if the range is reversed the to date is moved to the from
        // date and no request is sent.
        if (!validateDates(false)) {
            return;
        }
        // This plugin's previous results are removed from the data store before the new request.
        IpoDataStore.getSharedInstance().clearIPOData(this.getPluginID());
        try {
            String fromDate = dateFormat.format(this.fromDateBox.getDate());
            String toDate = dateFormat.format(this.toDateBox.getDate());
            // -1 when the company text matches no company name.
            int companyId = ((CompanyListModel) company.getModel()).getCompanyId();
            String selectedExchange = (String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey();
            String statusTag = (String) ((KeyValue) statusCombo.getSelectedItem()).getKey();
            int ipoListOrCapitalIncrease = listRadioButton.isSelected() ? 1 : 2;
            // When the ALL status is chosen, its tag is replaced by a fixed OR expression of
            // several single status tags, so the request names those statuses instead of the ALL
            // tag.
            statusTag = IpoStatus.ALL.getTag().equals(statusTag) ? "[\"1\" OR \"3\" OR \"4\" OR \"7\"]" : statusTag;

            // The request built from the form is passed to the data store under this plugin id,
            // and the result becomes the table model's list.
            model.setDataList(IpoDataStore.getSharedInstance().getIPOData(this.getPluginID(), ContentDataRequests.getIPOData(selectedExchange, statusTag,
                    companyId, fromDate, toDate, ipoListOrCapitalIncrease)));
            // Tells the table the whole data set changed so it re-reads every row.
            this.model.fireTableDataChanged();
        } catch (Exception ex) {
            // Failures are only logged; the user sees no message.
            DFNLogger.error(IPOWindow.class, "sendRequest", ex);
        }
    }

    /**
     * Empty dates become today, then a from date later than the to date is rejected: a message is
     * shown, the field named by isFromDateSelected is set equal to the other date, and false is
     * returned. E.g. from day 10 and to day 5 with the from field just edited: the from date
     * becomes day 5.
     */
    private final boolean validateDates(boolean isFromDateSelected) {
        Date fromDate = fromDateBox.getDate();
        Date toDate = toDateBox.getDate();

        if (toDate == null) {
            toDate = new Date();
            toDateBox.setDate(toDate);
        }
        if (fromDate == null) {
            fromDate = new Date();
            fromDateBox.setDate(fromDate);
        }
        if (fromDate.after(toDate)) {
            if (isFromDateSelected) {
                JOptionPane.showMessageDialog(this, Language.getString("INVALID_FROM_DATE"));
                fromDateBox.setDate(toDate);
            } else {
                JOptionPane.showMessageDialog(this, Language.getString("INVALID_TO_DATE"));
                toDateBox.setDate(fromDate);
            }
            return false;
        }
        return true;
    }

    /**
     * Both dates become today, not the one-year-back start, the company text is cleared, and the
     * first exchange and status are selected; a changed exchange fires its listener and reloads
     * companies. No search is run.
     */
    private final void resetSearchPanel2() {
        fromDateBox.setDate(new Date());
        toDateBox.setDate(new Date());
        listRadioButton.setSelected(true);
        // The cast expects the editor to be a text component; if it fails, the error is logged and
        // the rest of the reset still runs.
        try {
            ((JTextComponent) company.getEditor().getEditorComponent()).setText("");
        } catch (Exception ex) {
            DFNLogger.error(IPOWindow.class, "resetSearchPanel()", ex);
        }
        if (exchangeCombo.getModel().getSize() > 0) {
            exchangeCombo.setSelectedIndex(0);
        }
        if (statusCombo.getModel().getSize() > 0) {
            statusCombo.setSelectedIndex(0);
        }
    }

    @Override
    public AbstractPlugin createFreshCopy(String newPluginID, String newWindowCaption) {
        // The copy gets this window's plugin and config beans and then the new plugin id; its UI
        // is built only when setStatus is called on it.
        IPOWindow newInstance = new IPOWindow();
        newInstance.setBeans(getPluginBean(), getConfigBean());
        newInstance.getPluginBean().setPluginID(newPluginID);

        return newInstance;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        super.themechanged();
    }

    @Override
    public int getComponentWidth() {
        return 1100;
    }

    @Override
    public int getComponentHeight() {
        return 500;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("ipo/ipo.png");
    }

    @Override
    public Object[] getStatus(StatusInvokeType sourceType) {
        // No form state is saved, and setStatus ignores its argument, so a restored window starts
        // with the default form.
        return new Object[]{};
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.searchButton) {
            // The search runs on a new thread so the event thread is not held during the request;
            // the lock on sendRequest orders repeated clicks.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        sendRequest();
                    } catch (Exception ex) {
                        DFNLogger.error(IPOWindow.class, "Error in sendRequest()", ex);
                    }
                }
            }).start();
        } else if (e.getSource() == this.clearButton) {
            // Clear runs on the event thread and only resets the form.
            try {
                resetSearchPanel2();
            } catch (Exception ex) {
                DFNLogger.error(IPOWindow.class, "Error in resetSearchPanel()", ex);
            }
        }
    }
}
