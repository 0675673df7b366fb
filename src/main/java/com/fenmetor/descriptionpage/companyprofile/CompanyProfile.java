/*
 * Shows a company profile for the selected symbol: a grid of caption and value labels, then
 * owners, subsidiaries and management tables, all in one scroll pane. setStatus builds every
 * component and must run before anything else touches them. Each symbol change clears the view,
 * records the company id in currentCompanyID and starts a loader thread. That thread asks
 * VASDataContext for nine info types, then fills the labels and table models on the Event Dispatch
 * Thread from the shared query parameters. Table rows are ProfileRecord subclasses, sorted before
 * they reach their ProfileTableModel.
 */
package com.fenmetor.descriptionpage.companyprofile;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.vas.VASDataContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class CompanyProfile extends AbstractPlugin implements Themeable, DfnEventListener {
    private JPanel basicInfoPanel, ownersPanel, subsidiariesPanel, managementPanel;
    private JLabel basicInfoLabel, ownersLabel, subsidiariesLabel, managementLabel;
    private ProfileTableModel ownersModel, subsidiariesModel, managementModel;
    JTable ownersTable, subsidiariesTable, managementTable;
    /**
     * Value labels keyed by the field they show, one for each of the eleven fields placed in
     * buildLayout. createValueLabel fills the map; clearData and the load methods read it. Null
     * until isSymbolSupported runs.
     */
    private HashMap<ProfileUtils.BasicInfoField, JLabel> valueLabels = null;
    /**
     * Id of the company the view should show. It is written by whatever thread calls loadCompany
     * and read on the Event Dispatch Thread before results are applied; volatile so that read sees
     * the latest switch.
     */
    private volatile int currentCompanyID;

    /**
     * Builds the whole component tree. The map must exist before buildLayout, because
     * createValueLabel puts into it. buildLayout must run before buildTables, which adds tables
     * into the panels buildLayout creates.
     */
    private void isSymbolSupported() {
        valueLabels = new HashMap<ProfileUtils.BasicInfoField, JLabel>();

        buildLayout();
        buildTables();
    }

    private void buildLayout() {
        basicInfoPanel = new JPanel();
        ownersPanel = new JPanel();
        subsidiariesPanel = new JPanel();
        managementPanel = new JPanel();

        basicInfoLabel = new JLabel();
        ownersLabel = new JLabel();
        subsidiariesLabel = new JLabel();
        managementLabel = new JLabel();

        // One cell filling the whole plugin, which holds the scroll pane added at the end.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));

        // Thirteen columns: three caption/value pairs at columns 2-4, 6-8 and 10-12, each caption
        // parted from its value by a growing gap. Fifteen rows: the heading in row 2, field rows
        // 4, 6, 8 and 10, section headings in row 12 and tables in row 14. A final growing row
        // takes any spare height.
        basicInfoPanel.setLayout(new FormLayout(
                "2dlu,fill:pref,5dlu:grow,fill:pref,10dlu,fill:pref,5dlu:grow,fill:pref,10dlu,fill:pref,5dlu:grow,fill:pref,2dlu",
                "2dlu,fill:pref,5dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref,15dlu,fill:pref,5dlu,fill:pref,2dlu:grow"));
        basicInfoLabel.setText(Language.getString("CP_BASIC_INFO"));
        basicInfoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        basicInfoLabel.setOpaque(true);
        basicInfoLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));

        // Spans columns 2 through 12, across all three caption/value pairs.
        basicInfoPanel.add(basicInfoLabel, CC.xyw(2, 2, 11));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.COMPANY_TRADING_NAME), CC.xy(2, 4));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.COMPANY_TRADING_NAME), CC.xy(4, 4));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.COMPANY_NAME), CC.xy(2, 6));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.COMPANY_NAME), CC.xy(4, 6));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.ESTABLISHMENT_DATE), CC.xy(2, 8));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.ESTABLISHMENT_DATE), CC.xy(4, 8));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.WEBSITE), CC.xy(2, 10));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.WEBSITE), CC.xy(4, 10));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.ISIN), CC.xy(6, 4));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.ISIN), CC.xy(8, 4));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.SECTORY), CC.xy(6, 6));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.SECTORY), CC.xy(8, 6));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.SUB_INDUSTRY), CC.xy(6, 8));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.SUB_INDUSTRY), CC.xy(8, 8));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.FN_STATEMENTS_CURRENCY), CC.xy(6, 10));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.FN_STATEMENTS_CURRENCY), CC.xy(8, 10));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.COMPANY_ACTIVITY), CC.xy(10, 4));
        // Spans rows 4 to 6 so the wrapped activity text has room for more than one line; nothing
        // else is placed in column 12 of row 6.
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.COMPANY_ACTIVITY), CC.xywh(12, 4, 1, 3));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.AUDITORS), CC.xy(10, 8));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.AUDITORS), CC.xy(12, 8));
        basicInfoPanel.add(createCaptionLabel(ProfileUtils.BasicInfoField.CONTACT_PERSON), CC.xy(10, 10));
        basicInfoPanel.add(createValueLabel(ProfileUtils.BasicInfoField.CONTACT_PERSON), CC.xy(12, 10));

        ownersLabel.setText(Language.getString("OFFICER_OWNERS"));
        ownersLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ownersLabel.setOpaque(true);
        ownersLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        // Section headings sit in row 12, each spanning one caption/value pair so it lines up with
        // its table in row 14.
        basicInfoPanel.add(ownersLabel, CC.xyw(2, 12, 3));

        subsidiariesLabel.setText(Language.getString("OFFICER_SUBSIDARIES"));
        subsidiariesLabel.setHorizontalAlignment(SwingConstants.CENTER);
        subsidiariesLabel.setOpaque(true);
        subsidiariesLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        basicInfoPanel.add(subsidiariesLabel, CC.xyw(6, 12, 3));

        managementLabel.setText(Language.getString("CP_MANAGEMENT"));
        managementLabel.setHorizontalAlignment(SwingConstants.CENTER);
        managementLabel.setOpaque(true);
        managementLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        basicInfoPanel.add(managementLabel, CC.xyw(10, 12, 3));

        ownersPanel.setLayout(new BorderLayout());
        // Each table goes straight into a BorderLayout panel with no scroll pane of its own; the
        // outer scroll pane scrolls the page as a whole.
        basicInfoPanel.add(ownersPanel, CC.xyw(2, 14, 3));
        subsidiariesPanel.setLayout(new BorderLayout());
        basicInfoPanel.add(subsidiariesPanel, CC.xyw(6, 14, 3));
        managementPanel.setLayout(new BorderLayout());
        basicInfoPanel.add(managementPanel, CC.xyw(10, 14, 3));

        // Only the info panel is added here; the owner, subsidiary and management panels are
        // nested inside it.
        add(new JScrollPane(basicInfoPanel));
    }

    private void buildTables() {
        // Read-only models. The three tables differ only in their model instance.
        ownersModel = new ProfileTableModel() {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };

        // The table has no header; the heading label in row 12 names the section above it.
        ownersTable = createTable(ownersModel);

        ownersPanel.add(ownersTable, BorderLayout.CENTER);

        subsidiariesModel = new ProfileTableModel() {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };

        subsidiariesTable = createTable(subsidiariesModel);
        subsidiariesPanel.add(subsidiariesTable, BorderLayout.CENTER);

        managementModel = new ProfileTableModel() {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };

        managementTable = createTable(managementModel);
        managementPanel.add(managementTable, BorderLayout.CENTER);
    }

    private JLabel createCaptionLabel(ProfileUtils.BasicInfoField field) {
        // Caption text is looked up by the field's language tag, so it follows the current
        // language.
        JLabel label = new JLabel(Language.getString(field.getLanguageTag()));
        label.setHorizontalAlignment(SwingConstants.LEADING);

        return label;
    }

    private JLabel createValueLabel(ProfileUtils.BasicInfoField field) {
        JLabel label;

        // Only the activity field gets a wrapping StyledLabel, limited to two to five rows. Its
        // preferred width is fixed at 200 and it keeps the height the label reports, so long text
        // wraps instead of widening the column.
        if (field == ProfileUtils.BasicInfoField.COMPANY_ACTIVITY) {
            label = new StyledLabel();
            ((StyledLabel) label).setLineWrap(true);
            ((StyledLabel) label).setMaxRows(5);
            ((StyledLabel) label).setMinRows(2);
            label.setPreferredSize(new Dimension(200, label.getPreferredSize().height));
        } else label = new JLabel();

        // A field passed twice would replace its earlier entry, leaving the first label out of
        // reach of the load methods.
        valueLabels.put(field, label);

        return label;
    }

    /**
     * Every table shares one renderer instance from ProfileCellRenderer. Selection is off on both
     * axes, so clicks highlight nothing, and rows are 22 pixels high.
     */
    private JTable createTable(TableModel model) {
        JTable table = new AutoFitColumnTable();
        table.setModel(model);
        table.setDefaultRenderer(Object.class, ProfileCellRenderer.getSharedInstance());
        table.setTableHeader(null);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(false);
        table.setShowGrid(false);
        table.setRowHeight(22);

        table.setBackground(Theme.getColor("backgroundColor"));

        return table;
    }

    /**
     * Empties every value label and gives each model a null data list, firing a change so the
     * tables redraw empty. loadCompany calls it before the loader starts, so the previous
     * company's data is not shown while the next one loads. Fields that a later load skips stay
     * empty.
     */
    private void clearData() {
        for (JLabel label : valueLabels.values())
            label.setText("");

        ownersModel.setDataList(null);
        ownersModel.fireTableDataChanged();

        subsidiariesModel.setDataList(null);
        subsidiariesModel.fireTableDataChanged();

        managementModel.setDataList(null);
        managementModel.fireTableDataChanged();

    }

    /*
     * Clears the view and loads the company's data on a separate thread.
     */
    private void loadCompany(SymbolSearchObject symbolSearchObj) {
        // The id is stored before clearing and before the thread starts. A result from any earlier
        // loader that is still running then sees a different id and is dropped.
        final int companyID = symbolSearchObj.getCompanyID();
        currentCompanyID = companyID;
        clearData();

        // The loader fetches off the Event Dispatch Thread, and the load methods set label text and
        // fire table events on the Event Dispatch Thread. Results of a company that is no longer
        // the current one are dropped.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                fetchCompanyData(companyID);
            }
        }, "CompanyProfileDataLoader");
        thread.start();
    }

    private void fetchCompanyData(final int companyID) {
        try {
            // Info-type codes requested in one call. Each is read back by a load method below: CP
            // and STK by loadBasicInfo, and AUD, CPCLS, OWN_IND, OWN_CMP, SUBS, INMGT and COMGT by
            // the others.
            String repoObjects = "CP,AUD,OWN_IND,OWN_CMP,SUBS,COMGT,INMGT,CPCLS,STK";
            // The request is made for the company id, as text.
            String repoKey = String.valueOf(companyID);

            final HashMap<String, String> queryParams = new HashMap<String, String>();

            // Every load step below reads from the same queryParams filled by this call. If it
            // returns false, nothing is loaded and the view stays as cleared by loadCompany. Every
            // load clears the shared company store first, so the load and the reading hold one
            // lock: another view's load cannot empty the store in between.
            synchronized (VASDataContext.class) {
                if (VASDataContext.loadCompanyInfo(repoObjects, repoKey, queryParams, false, true, Language.getLanguageTag(), false)) {
                    // invokeAndWait blocks this thread until the Event Dispatch Thread has
                    // finished the loads, so the reading happens while the lock above is still
                    // held. An exception thrown inside the loads comes back wrapped and is logged
                    // by the catch below.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if (companyID != currentCompanyID) return;
                            // Order matters: loadAuditors and loadSubIndustry run after
                            // loadBasicInfo. When their data is present, their text replaces
                            // whatever loadBasicInfo put in those two labels.
                            loadBasicInfo(queryParams);
                            loadAuditors(queryParams);
                            loadSubIndustry(queryParams);
                            loadOwners(queryParams);
                            loadSubsidiaries(queryParams);
                            loadManagement(queryParams);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // Covers a failed request, an interrupted wait and errors escaping the loads. The view
            // keeps whatever had been set before the failure.
            DFNLogger.error(CompanyProfile.class, "[load()]", ex);
        }
    }

    /**
     * Fills the basic-info labels listed for the CP type from the CP record, except SECTORY, which
     * comes from the STK record. If the CP record is missing, no label is touched. Each field has
     * its own try, so one bad field is logged and skipped while the rest still load.
     */
    private void loadBasicInfo(HashMap<String, String> queryParams) {
        try {
            VASDataObject companyInfoObj = VASDataContext.getSharedInstance().getSingleVASObject("CP", queryParams);
            VASDataObject eodObject = VASDataContext.getSharedInstance().getSingleVASObject("STK", queryParams);

            // return if company profile info is not available
            if (companyInfoObj == null) return;

            List<ProfileUtils.BasicInfoField> fields = ProfileUtils.getBasicInfoTypeFiledsForInfoType("CP");

            for (ProfileUtils.BasicInfoField field : fields) {
                try {
                    String[] fieldIDs = field.getFieldIds();
                    String value = "";

                    // A field with several ids joins their values, each followed by a space:
                    // values A and B give "A B ".
                    if (fieldIDs.length > 1) {
                        for (String fieldID : fieldIDs)
                            value += (companyInfoObj.get(fieldID) + " ");
                    } else {
                        // A null STK record makes this throw; the field's catch logs it and the
                        // label stays empty.
                        if (field == ProfileUtils.BasicInfoField.SECTORY)
                            value = String.valueOf(eodObject.get(fieldIDs[0]));
                        else
                            value = String.valueOf(companyInfoObj.get(fieldIDs[0]));
                    }

                    if (field == ProfileUtils.BasicInfoField.ESTABLISHMENT_DATE) {
                        // The stored date is parsed and reformatted for display, and text that
                        // does not parse shows as empty rather than raw. A failure other than
                        // ParseException falls to the field's catch instead.
                        try {
                            value = ProfileUtils.getDateFormat().format(ProfileUtils.getDateParser().parse(value));
                        } catch (ParseException e) {
                            value = "";
                        }
                    }

                    // A field with no entry in valueLabels throws here and is logged by the catch
                    // below.
                    valueLabels.get(field).setText(value);

                    // The activity label shows at most five rows, so the tooltip carries the same
                    // text, wrapped as HTML.
                    if (field == ProfileUtils.BasicInfoField.COMPANY_ACTIVITY)
                        valueLabels.get(field).setToolTipText(ProfileUtils.getHtmlWrappedText(value));
                } catch (Exception ex) {
                    DFNLogger.error(CompanyProfile.class, "Failed to load data for the field " + field.name(), ex);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(CompanyProfile.class, "[loadFieldsFromCPInfoType()]", ex);
        }
    }

    /**
     * Shows all auditor names joined by commas with no space: two records naming X and Y give
     * "X,Y". A null list leaves the label as it was; an empty list sets it to empty text.
     */
    private void loadAuditors(HashMap<String, String> queryParams) {
        try {
            List<VASDataObject> auditList = VASDataContext.getSharedInstance().getMutiyVasDataObjects("AUD", queryParams);

            // return if auditor info is not available
            if (auditList == null) return;

            String auditors = "";

            if (!auditList.isEmpty()) {
                StringBuilder auditorsSB = new StringBuilder();
                // The iterator is used so the comma goes only between names, never after the last
                // one.
                for (Iterator<VASDataObject> iterator = auditList.iterator(); iterator.hasNext();) {
                    auditorsSB.append(iterator.next().get(ProfileUtils.BasicInfoField.AUDITORS.getFieldIds()[0]));

                    if (iterator.hasNext()) auditorsSB.append(",");
                }
                auditors = auditorsSB.toString();
            }

            valueLabels.get(ProfileUtils.BasicInfoField.AUDITORS).setText(auditors);
        } catch (Exception ex) {
            DFNLogger.error(CompanyProfile.class, "[loadFieldsFromAUDInfoType()]", ex);
        }
    }

    /**
     * Takes the sub-industry from the first CPCLS record whose CLASSIFICATION_ID is "GICSL4".
     * Later matches are ignored, and no match leaves an empty label.
     */
    private void loadSubIndustry(HashMap<String, String> queryParams) {
        try {
            List<VASDataObject> subIndList = VASDataContext.getSharedInstance().getMutiyVasDataObjects("CPCLS", queryParams);

            // return if classification info is not available
            if (subIndList == null) return;

            String subIndustry = "";

            if (!subIndList.isEmpty()) {
                for (VASDataObject dataObject : subIndList) {
                    if ("GICSL4".equals(dataObject.get("CLASSIFICATION_ID"))) {
                        subIndustry = String.valueOf(dataObject.get(ProfileUtils.BasicInfoField.SUB_INDUSTRY.getFieldIds()[0]));
                        break;
                    }
                }
            }

            valueLabels.get(ProfileUtils.BasicInfoField.SUB_INDUSTRY).setText(subIndustry);
        } catch (Exception ex) {
            DFNLogger.error(CompanyProfile.class, "[loadFieldsFromCPCLSInfoType()]", ex);
        }
    }

    /**
     * Merges individual and company owners into one list, sorts it with the records' own compareTo
     * and hands it to the owners model. The model is replaced even when both fetches fail, so the
     * table then shows no rows. Each helper catches its own errors, so one failing does not stop
     * the other.
     */
    private void loadOwners(HashMap<String, String> queryParams) {
        List<ProfileRecord> ownerList = new ArrayList<ProfileRecord>();

        addIndividualOwners(queryParams, ownerList);
        addCompanyOwners(queryParams, ownerList);

        Collections.sort(ownerList);
        ownersModel.setDataList(ownerList);
        ownersModel.fireTableDataChanged();
    }

    /**
     * Appends one record for each individual owner, marked individual and named by first name, a
     * space, then last name. Each record gets the individual ownership percentage and the
     * ownership date. A null list adds nothing.
     */
    private void addIndividualOwners(HashMap<String, String> queryParams, List<ProfileRecord> ownerList) {
        try {
            List<VASDataObject> iOwnerList = VASDataContext.getSharedInstance().getMutiyVasDataObjects("OWN_IND", queryParams);

            // return if individual owner info is not available
            if (iOwnerList == null) return;

            if (!iOwnerList.isEmpty()) {
                for (VASDataObject dataObject : iOwnerList) {
                    IndividualShareholderItem iOwner = new IndividualShareholderItem();
                    iOwner.setIndividual(true);
                    iOwner.setName(dataObject.getStringValue("INDIVIDUAL_NAME") + " " + dataObject.getStringValue("INDIVIDUAL_LAST_NAME"));
                    iOwner.setPercentage(dataObject.getDoubleValue("OWN_PCT_IND"));
                    iOwner.setDate(String.valueOf(dataObject.getStringValue("OWNERSHIP_DATE")));

                    ownerList.add(iOwner);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(CompanyProfile.class, "[loadFieldsFromOWN_INDInfoType()]", ex);
        }
    }

    /**
     * Works like addIndividualOwners, but for company owners: the same record type, marked
     * non-individual, named by the company name and using the OWN_PCT percentage.
     */
    private void addCompanyOwners(HashMap<String, String> queryParams, List<ProfileRecord> ownerList) {
        try {
            List<VASDataObject> cOwnerList = VASDataContext.getSharedInstance().getMutiyVasDataObjects("OWN_CMP", queryParams);

            // return if company owner info is not available
            if (cOwnerList == null) return;

            if (!cOwnerList.isEmpty()) {
                for (VASDataObject dataObject : cOwnerList) {
                    IndividualShareholderItem cOwner = new IndividualShareholderItem();
                    cOwner.setIndividual(false);
                    cOwner.setName(dataObject.getStringValue("OWN_COMP_NAME"));
                    cOwner.setPercentage(dataObject.getDoubleValue("OWN_PCT"));
                    cOwner.setDate(String.valueOf(dataObject.getStringValue("OWNERSHIP_DATE")));

                    ownerList.add(cOwner);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(CompanyProfile.class, "[loadFieldsFromOWN_CMPInfoType()]", ex);
        }
    }

    /**
     * Unlike owners and management, a null SUBS list returns before the model is touched, so the
     * table keeps the null data list set by clearData. An empty list gives an empty model.
     */
    private void loadSubsidiaries(HashMap<String, String> queryParams) {
        try {
            List<VASDataObject> subList = VASDataContext.getSharedInstance().getMutiyVasDataObjects("SUBS", queryParams);

            // return if subsidiary info is not available
            if (subList == null) return;

            List<ProfileRecord> subsidiaryList = new ArrayList<ProfileRecord>();

            if (!subList.isEmpty()) {
                for (VASDataObject dataObject : subList) {
                    ShareholderItem subItem = new ShareholderItem();
                    subItem.setName(dataObject.getStringValue("SUBS_COMP_NAME"));
                    subItem.setPercentage(dataObject.getDoubleValue("OWN_PCT"));
                    subItem.setDate(String.valueOf(dataObject.getStringValue("OWNERSHIP_DATE")));

                    subsidiaryList.add(subItem);
                }
            }

            Collections.sort(subsidiaryList);
            subsidiariesModel.setDataList(subsidiaryList);
            subsidiariesModel.fireTableDataChanged();
        } catch (Exception ex) {
            DFNLogger.error(CompanyProfile.class, "[loadFieldsFromSUBSInfoType()]", ex);
        }
    }

    /**
     * Merges individual and company management records and sorts them. ManagementRecord.compareTo
     * puts higher designation ids first, so a record with id 5 lists before one with id 2.
     */
    private void loadManagement(HashMap<String, String> queryParams) {
        List<ProfileRecord> managementList = new ArrayList<ProfileRecord>();

        addIndividualManagement(queryParams, managementList);
        addCompanyManagement(queryParams, managementList);

        Collections.sort(managementList);
        managementModel.setDataList(managementList);
        managementModel.fireTableDataChanged();
    }

    /**
     * The name is first and last name joined by a space. The designation id drives the sort order;
     * the designation text and start date feed ManagementRecord.getValue.
     */
    private void addIndividualManagement(HashMap<String, String> queryParams, List<ProfileRecord> managementList) {
        try {
            List<VASDataObject> inmgtList = VASDataContext.getSharedInstance().getMutiyVasDataObjects("INMGT", queryParams);

            // return if individual management info is not available
            if (inmgtList == null) return;

            if (!inmgtList.isEmpty()) {
                for (VASDataObject dataObject : inmgtList) {
                    ManagementRecord inManagement = new ManagementRecord();
                    inManagement.setName(dataObject.getStringValue("INDIVIDUAL_NAME") + " " + dataObject.getStringValue("INDIVIDUAL_LAST_NAME"));
                    inManagement.setDesignationId(dataObject.getIntValue("DESIG_ID"));
                    inManagement.setDesignation(dataObject.getStringValue("DESIGNATION"));
                    inManagement.setDate(String.valueOf(dataObject.getStringValue("MGT_START_DATE")));

                    managementList.add(inManagement);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(CompanyProfile.class, "[loadFieldsFromOWN_INDInfoType()]", ex);
        }
    }

    /**
     * Works like addIndividualManagement, but the name is the managing company's name.
     */
    private void addCompanyManagement(HashMap<String, String> queryParams, List<ProfileRecord> managementList) {
        try {
            List<VASDataObject> comgtList = VASDataContext.getSharedInstance().getMutiyVasDataObjects("COMGT", queryParams);

            // return if company management info is not available
            if (comgtList == null) return;

            if (!comgtList.isEmpty()) {
                for (VASDataObject dataObject : comgtList) {
                    ManagementRecord comManagement = new ManagementRecord();
                    comManagement.setName(dataObject.getStringValue("MGT_COMP_NAME"));
                    comManagement.setDesignationId(dataObject.getIntValue("DESIG_ID"));
                    comManagement.setDesignation(dataObject.getStringValue("DESIGNATION"));
                    comManagement.setDate(String.valueOf(dataObject.getStringValue("MGT_START_DATE")));

                    managementList.add(comManagement);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(CompanyProfile.class, "[loadFieldsFromOWN_CMPInfoType()]", ex);
        }
    }

    @Override
    public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
        super.setBeans(pluginBean, configBean);
    }

    @Override
    public void setStatus(Object[] status) {
        // This registration pairs with the unregister call in closePlugin.
        Theme.getSharedInstance().registerComponent(this);

        // Components are built here, not in a constructor. loadCompany, clearData and applyTheme
        // use fields that stay null until this has run.
        isSymbolSupported();

        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(StatusInvokeType sit) {
        return null;
    }

    @Override
    public void eventOccurred(DfnEvent dfne, Object value) {
    }

    @Override
    public void changeSymbolKey(String linkedKey) {
        super.changeSymbolKey(linkedKey);

        // Splits the linked key into symbol, exchange and contributor and looks up the matching
        // symbol. If none is found, the view keeps the company it already shows.
        SymbolSearchObject symbolSearchObj = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(linkedKey), SharedMethods.getExchangeFromKey(linkedKey), SharedMethods.getContributorFromKey(linkedKey), true);
        if (symbolSearchObj != null) {
            changeSymbol(symbolSearchObj);
        }
    }

    @Override
    public void changeSymbol(SymbolSearchObject symbolSearchObj) {
        super.changeSymbol(symbolSearchObj);

        // A null symbol still reaches the superclass but starts no load.
        if (symbolSearchObj != null) loadCompany(symbolSearchObj);
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String linkedKey) {
        // The copy gets this plugin's beans and then its own plugin id. Its components are not
        // built until its setStatus is called.
        CompanyProfile copy = new CompanyProfile();

        copy.setBeans(getPluginBean(), getConfigBean());
        copy.getPluginBean().setPluginID(pluginID);

        DFNLogger.log(CompanyProfile.class, "Description Page - CompanyProfile");

        return copy;
    }

    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);

        return super.closePlugin();
    }

    @Override
    public void applyTheme() {
        // Refreshes the look-and-feel delegates for the whole tree, then re-reads the theme colors
        // set explicitly on the heading labels and tables.
        SwingUtilities.updateComponentTreeUI(this);

        basicInfoLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        ownersLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        subsidiariesLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        managementLabel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));

        ownersTable.setBackground(Theme.getColor("backgroundColor"));
        subsidiariesTable.setBackground(Theme.getColor("backgroundColor"));
        managementTable.setBackground(Theme.getColor("backgroundColor"));
    }
}
