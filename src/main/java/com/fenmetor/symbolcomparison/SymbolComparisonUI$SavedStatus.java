package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.Vector;

/**
 * Plain holder of the comparison view's state: pane flags, size, table layout, template and
 * container state.
 */
class SymbolComparisonUI$SavedStatus {
    /**
     * Null until set; no default list is created.
     */
    private Vector<SavedObjectStatus> savedObjectStatuses;
    /**
     * Every pane flag starts false and holds whatever the caller stores; nothing here enforces a
     * relation between them.
     */
    private boolean mainCollapsible = false;
    private boolean companyOverviewCollapsible = false;
    private boolean priceCollapsible = false;
    private boolean comapnyPerformanceCollapsible = false;
    private boolean ratioCollapsible = false;
    private boolean chartCollapsible = false;
    /**
     * Width and height start at 0 until set.
     */
    private int width;
    private int height;
    /**
     * Null until set.
     */
    private DfnTableObject tableObject;
    /**
     * Holds the template id, the same 0 to 3 values the template combo handler assigns; defaults
     * to 0.
     */
    private int selectedTemplate;
    /**
     * Defaults to 0; any int is accepted.
     */
    private int containerState = 0;
    final /* synthetic */ SymbolComparisonUI this$0;

    SymbolComparisonUI$SavedStatus(SymbolComparisonUI this$0) {
        this.this$0 = this$0;
    }

    public Vector<SavedObjectStatus> getSavedObjectStatuses() {
        return this.savedObjectStatuses;
    }

    public void setSavedObjectStatuses(
            Vector<SavedObjectStatus> savedObjectStatuses) {
        this.savedObjectStatuses = savedObjectStatuses;
    }

    public boolean isMainCollapsible() {
        return this.mainCollapsible;
    }

    public void setMainCollapsible(boolean mainCollapsible) {
        this.mainCollapsible = mainCollapsible;
    }

    public boolean isCompanyOverviewCollapsible() {
        return this.companyOverviewCollapsible;
    }

    public void setCompanyOverviewCollapsible(boolean companyOverviewCollapsible) {
        this.companyOverviewCollapsible = companyOverviewCollapsible;
    }

    public boolean isPriceCollapsible() {
        return this.priceCollapsible;
    }

    public void setPriceCollapsible(boolean priceCollapsible) {
        this.priceCollapsible = priceCollapsible;
    }

    public boolean isComapnyPerformanceCollapsible() {
        return this.comapnyPerformanceCollapsible;
    }

    public void setComapnyPerformanceCollapsible(
            boolean comapnyPerformanceCollapsible) {
        this.comapnyPerformanceCollapsible = comapnyPerformanceCollapsible;
    }

    public boolean isRatioCollapsible() {
        return this.ratioCollapsible;
    }

    public void setRatioCollapsible(boolean ratioCollapsible) {
        this.ratioCollapsible = ratioCollapsible;
    }

    public boolean isChartCollapsible() {
        return this.chartCollapsible;
    }

    public void setChartCollapsible(boolean chartCollapsible) {
        this.chartCollapsible = chartCollapsible;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public DfnTableObject getTableObject() {
        return this.tableObject;
    }

    public void setTableObject(DfnTableObject tableObject) {
        this.tableObject = tableObject;
    }

    public int getSelectedTemplate() {
        return this.selectedTemplate;
    }

    public void setSelectedTemplate(int selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
    }

    public int getContainerState() {
        return this.containerState;
    }

    public void setContainerState(int containerState) {
        this.containerState = containerState;
    }
}
