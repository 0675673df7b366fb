/*
 * Keeps one process-wide list of TemplateTableModel objects and relays actions to them, so that
 * several template tables behave as one radio group. When a table is pressed, it clears the
 * selection in every other model. Callers read the chosen template and its mode from whichever
 * model holds a selection.
 */
package com.fenmetor.Chart.Template;

import com.fenmetor.pro.chart.GraphMode;

import java.util.Vector;

public class TemplateManager {

    private Vector<TemplateTableModel> tableModels;
    private static volatile TemplateManager instance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share it.
     */
    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
        }
        return instance;
    }

    /**
     * There is no duplicate check, so a model added twice receives each action twice.
     */
    public void addTableModel(TemplateTableModel model) {
        tableModels.addElement(model);
    }

    public void deleteTableModels() {
        tableModels.removeAllElements();
    }

    /**
     * Every model except oModel drops its selection; the comparison uses the models' equals.
     */
    public void clearRadioSelection(TemplateTableModel oModel) {

        this.notifyTableModelsExceptGivenModel(TemplateTableAction.CLEAR_SELECTION, oModel);
    }

    public void notifyTableModelsExceptGivenModel(TemplateTableAction action, TemplateTableModel oModel) {

        for (int i = 0; i < this.tableModels.size(); i++) {
            TemplateTableModel model = this.tableModels.get(i);
            if (!model.equals(oModel)) {
                model.update(action);
            }
        }
    }

    public void notifyTableModels(TemplateTableAction action) {
        for (int i = 0; i < this.tableModels.size(); i++) {
            TemplateTableModel model = this.tableModels.get(i);
            model.update(action);
        }
    }

    /**
     * Returns {key, layout} from the first model, in registration order, that has a selected row.
     * Returns null when none does or no models are registered.
     */
    public Object[] getSelectedTemplate() {
        Object[] arr = null;
        for (int i = 0; i < this.tableModels.size(); i++) {
            TemplateTableModel model = this.tableModels.get(i);
            arr = model.getSelectedTempData();
            if (arr != null) {
                break;
            }
        }
        return arr;
    }

    private TemplateManager() {
        tableModels = new Vector<TemplateTableModel>();
    }

    /**
     * Returns the mode of the first model with a selection (the same model getSelectedTemplate
     * reads), or null.
     */
    public GraphMode getMode() {
        for (int i = 0; i < this.tableModels.size(); i++) {
            TemplateTableModel model = this.tableModels.get(i);
            Object[] templateData = model.getSelectedTempData();
            if (templateData != null) {
                return model.getMode();
            }
        }
        return null;
    }
}
