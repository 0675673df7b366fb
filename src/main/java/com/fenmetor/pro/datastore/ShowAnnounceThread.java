/*
 * Background loop that turns announcements queued by AnnDataStore.setMessage into new-announcement
 * pop-ups. Every four seconds it checks the store's tempAnnoucement vector and keeps entries that
 * pass validateDate and, once the announcement file holds a saved time, validateAnnTime as well.
 * It then records the latest time with saveMaxValue and shows an AlertPopup when the workspace
 * setting allows. The file serves as a high-water mark across runs, so announcements at or before
 * the last saved time are not shown again.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfnalert.AlertPopup;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

class ShowAnnounceThread extends Thread {

    /**
     * Holds the store's own vector, so removals through either reference act on the same Vector.
     */
    Vector tempAnnoucement;
    /**
     * Cleared only after a popup is shown, so with popups off it keeps growing and each
     * saveMaxValue call sees earlier entries too.
     */
    ArrayList annuList;

    final AnnDataStore annDataStore;  // Data store whose pending announcements are shown

    ShowAnnounceThread(AnnDataStore annDataStore) {
        this.annDataStore = annDataStore;
        this.setName("ShowAnnounceThread");
        annuList = new ArrayList();
    }

    @Override
    public void run() {
        while (true) {
            if (!annDataStore.tempAnnoucement.isEmpty()) {
                try {
                    tempAnnoucement = annDataStore.tempAnnoucement;
                    File file = new File(FileSystemManager.get_APP_ANNOUNCEMENT_FILE_PATH());
                    // Created empty on first use so the read below has a file to read.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    String data = FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager.get_APP_ANNOUNCEMENT_FILE_PATH(), false);
                    // A blank or empty file means no time has been saved yet, so the else branch
                    // accepts on date alone.
                    if (!data.equals(" ") && data != null && !data.equals("")) {
                        for (int i = 0; i < tempAnnoucement.size(); i++) {
                            Announcement announcement = (Announcement) tempAnnoucement.get(i);
                            if (annDataStore.validateDate(announcement) && annDataStore.validateAnnTime(announcement, data)) {
                                annuList.add(announcement);
                            }
                            // Each checked announcement leaves the shared vector whether accepted
                            // or not; since i still advances, the element that slides into
                            // position i waits for a later round.
                            annDataStore.tempAnnoucement.remove(announcement);
                        }
                        if (!annuList.isEmpty()) {
                            annDataStore.saveMaxValue(annuList);
                        }
                    } else {
                        for (int i = 0; i < tempAnnoucement.size(); i++) {
                            Announcement announcement = (Announcement) tempAnnoucement.get(i);
                            if (annDataStore.validateDate(announcement)) {
                                annuList.add(announcement);
                            }
                            annDataStore.tempAnnoucement.remove(announcement);
                        }
                        // Called even when nothing was accepted; an empty list throws inside
                        // saveMaxValue, and the catch below logs it and skips the rest of this
                        // round.
                        annDataStore.saveMaxValue(annuList);
                    }
                    if (!annuList.isEmpty() && WorkspaceContext.getWorkspaceSettingsObject().isPopupNewAnn()) {
                        AlertPopup alert = new AlertPopup(annuList, null, Language.getString("ALERT_YOU_HAVE_NEW_ANNOUNCEMENT"));
                        alert.showAlert();
                        annuList.clear();
                    }
                } catch (Exception e) {
                    DFNLogger.log(AnnDataStore.class, e.getMessage());
                }
            }

            try {
                // An interrupt is logged and the loop carries on.
                sleep(4000);
            } catch (InterruptedException e) {
                DFNLogger.error(AnnDataStore.class, "", e);
            }
        }

    }
}
