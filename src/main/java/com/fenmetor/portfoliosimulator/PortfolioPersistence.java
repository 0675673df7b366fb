/*
 * Saves and restores the simulator's portfolios, transaction map and commissions as one JSON array
 * held in the workspace component named portfolioSettings. commit gathers the three collections
 * from PortfolioManager in a fixed order and hands them to a SnapshotWriter thread. retrieve
 * parses the array and passes elements 0, 1 and 2 back through the matching setters, so both
 * methods must keep the same order. A static flag stops retrieve from restoring more than once.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Commission;
import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PortfolioPersistence {
    /**
     * Set only after all three setters have run; later retrieve calls then return early.
     */
    private static boolean restored = false;

    public static void commit() {
	// Portfolios, then transactions, then commissions: this order gives the indexes 0, 1 and 2
	// that retrieve reads back.
	List list = new ArrayList();

	list.add(PortfolioManager.getSharedInstance()
		.getPortfolioList());
	list.add(PortfolioManager.getSharedInstance()
		.getTransactionMap());
	list.add(PortfolioManager.getSharedInstance()
		.getCommissionList());

	// The save runs on its own thread, so commit returns before it finishes and never reports an
	// error to the caller; failures are only logged by the writer.
	Thread thread = new SnapshotWriter("PortfolioSimulator - PersistenceService - commit", list);
	thread.start();
    }

    public static void retrieve() {
	try {
            
	    // Restoring is skipped when the valuation store list already has entries or an earlier
	    // restore succeeded.
	    if (PortfolioManager.getSharedInstance().getValuationStoreList().size() != 0 || restored)
	        return;
            
            WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("portfolioSettings");
            String persistedString = component.getContent();

            // Null content leaves the collections untouched and restored false, so a later call
            // tries again.
            if (persistedString != null) {
                DFNLogger.log(PortfolioPersistence.class, "Persisted String : " + persistedString);

                Gson gson = new GsonBuilder().serializeNulls().create();

                // Content that is not a JSON array, or an array with fewer than three elements,
                // throws here or at a get below and lands in the catch.
                JsonArray array = new JsonParser().parse(persistedString).getAsJsonArray();

                Type type = (new PortfolioListType()).getType();
                PortfolioManager.getSharedInstance().setPortfolioList((ArrayList<Portfolio>) gson.fromJson(array.get(0), type));

                type = (new TransactionMapType()).getType();
                PortfolioManager.getSharedInstance().setTransactionMap((HashMap<String, ArrayList<PortfolioTransaction>>) gson.fromJson(array.get(
                                1), type));

                type = (new CommissionListType()).getType();
                PortfolioManager.getSharedInstance().setCommissionList((ArrayList<Commission>) gson.fromJson(array.get(2), type));

                restored = true;
            }
	} catch (Exception ex) {
	    DFNLogger.error(PortfolioPersistence.class, "[retrieve()]", ex);
	}
    }
}
