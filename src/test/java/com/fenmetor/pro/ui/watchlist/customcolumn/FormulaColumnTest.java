/*
 * Checks the formula-column path end to end: a formula typed with localized column names goes
 * through ApplyFormulaWorker, and the compiled column is then read back from FormulaColumnStore by
 * its id. One test evaluates that column against a Stock's fields and re-renders a saved AND
 * formula. Another checks the saved text for an OR column, and a third checks that a broken
 * formula is rejected.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.formulaCol.FormulaColumnHelper;
import com.fenmetor.pro.formulaCol.FormulaColumnStore;
import com.fenmetor.pro.formulaCol.FormulaEditorInterface;
import com.fenmetor.pro.formulaCol.FormulaParam;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A watch-list formula column: the formula the user types with column names becomes a compiled
 * column class whose value is worked out from each row's stock, as the formula column editor's
 * Apply does.
 */
class FormulaColumnTest {

    /**
     * Runs once for the whole class, so every test shares the loaded column types and anything
     * stored by an earlier test.
     */
    @BeforeAll
    static void loadColumnCategories() {
        FileSystemManager.getSharedInstance().loadFormulaColTypes();
        FormulaColumnHelper.loadData();
    }

    /**
     * Calls doInBackground on the test thread and returns its status string.
     */
    private static String apply(String columnId, String name, String formula) {
        return new ApplyFormulaWorker(new FormulaParam(columnId, name, formula, "")).doInBackground();
    }

    @Test
    void formulaOfColumnNamesIsWorkedOutForTheRowsStock() {
        // With the values set below this is 12.5 - 5.0 * 2 + 40000 / 10000 = 12.5 - 10 + 4 = 6.5,
        // which holds only if * and / bind before + and -.
        String formula = Language.getString("WL_COL_HIGH") + " - " + Language.getString("WL_COL_LOW") + " * 2 + "
                + Language.getString("WL_COL_VOLUME") + " / 10000";

        assertEquals(FormulaColumnHelper.SUCCESS, apply("CC_TEST_SPREAD", "Test spread", formula));

        FormulaEditorInterface column = FormulaColumnStore.getSharedInstance().getCustomColumnObject("CC_TEST_SPREAD");
        Stock stock = new Stock(SharedMethods.getSymbolKey("1010", "TDWL", "TDWL"));
        stock.put("HIGH", 12.5);
        stock.put("LOW", 5.0);
        stock.put("VOLUME", 40000L);
        assertEquals(6.5, (Double) column.getValue(stock), 1e-9);

        // Editing a saved column with AND shows its formula again.
        String high = Language.getString("WL_COL_HIGH");
        assertEquals(FormulaColumnHelper.SUCCESS, apply("CC_TEST_AND", "Test and", high + ">2 AND " + high + "<20"));
        // AND comes back as && with the spaces dropped.
        assertEquals(high + ">2&&" + high + "<20", FormulaColumnEditorUI.getSharedInstance().evaluateExpression(
                FormulaColumnStore.getSharedInstance().getCustomColumnObject("CC_TEST_AND").getLanguageSpecificFormula()));
    }

    @Test
    void columnWithAnOrIsSavedInTheThreePartsThatLoadingTakes() {
        String high = Language.getString("WL_COL_HIGH");
        assertEquals(FormulaColumnHelper.SUCCESS, apply("CC_TEST_OR", "Test or", high + ">20 OR " + high + "<2"));

        // loadCustomColumnStore splits each saved entry at "|" and drops one of other than 3 parts.
        String saved = (String) FormulaColumnStore.getSharedInstance().getColumnMap().get("CC_TEST_OR");
        // The pipe is escaped because split takes a regex, and the saved text is the failure
        // message.
        assertEquals(3, saved.split("\\|").length, saved);
    }

    @Test
    void formulaThatDoesNotCompileIsReportedInvalid() {
        // The * has no left operand, so compiling fails.
        assertEquals(FormulaColumnHelper.INVALID_FORMULA,
                apply("CC_TEST_BROKEN", "Test broken", Language.getString("WL_COL_HIGH") + " + * 2"));
    }
}
