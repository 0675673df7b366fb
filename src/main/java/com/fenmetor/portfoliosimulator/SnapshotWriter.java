/*
 * Background thread that turns the list of collections into JSON, stores it in the
 * portfolioSettings workspace component and then asks the workspace loader to save that component.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

final class SnapshotWriter extends Thread {
    final List snapshot;

    SnapshotWriter(String name, List list) {
	super(name);
	snapshot = list;
    }

    @Override
    public void run() {
	try {
	    // Nulls are written as JSON null. NaN and infinite numbers are written out rather than
	    // making Gson throw, which would abort the whole save and end in the catch.
	    Gson gson = (new GsonBuilder()).serializeNulls().disableInnerClassSerialization().serializeSpecialFloatingPointValues().create();
	    String jsonString = gson.toJson(snapshot);
	    DFNLogger.log(PortfolioPersistence.class, "Persisting String : " + jsonString);

	    WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("portfolioSettings");
	    component.setContent(jsonString);
	    // With workspace split enabled, the component goes through the portfolio-settings save
	    // call; otherwise it is saved as an existing plugin under its id.
	    if (Settings.isIsWorkspaceSplitEnabled()) {
	        WorkSpaceLoader.getSharedInstance().isSPortfolioSettingsSaved(component);
	    } else {
	        WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), component.getContent(), -1);
	    }
	} catch (Exception ex) {
	    DFNLogger.error(PortfolioPersistence.class, "[commit()]", ex);
	}
    }
}
