package com.fenmetor.pro.workspace;

import com.fenmetor.testsupport.Session;
import com.fenmetor.testsupport.StandIns;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The user's workspace profile: saved as the Save command saves it (WorkSpaceLoader, to the local
 * profile file when the profile is not kept on the server) and read back by the next start's
 * UserData.load.
 */
@Timeout(120)
class ProfileRoundTripTest {

    @Test
    void aSavedProfileComesBackOnTheNextLoad() {
        // Signing in sets up the workspace context that the rest of the test changes.
        Session.signInPrice(); // the first load came from the web stand-in's profile service
        WorkspaceContext.getWorkspaceSettingsObject().setTheme("White");
        // A fresh component id keeps the test's watch list apart from the components already
        // loaded.
        int id = WorkspaceContext.getNextCmpId();
        WorkSpaceComponent list = new WorkSpaceComponent(1);
        list.setId(id);
        list.setName("Banks");
        list.setType("ID_WATCHLIST");
        list.setContent("{\"symbols\":\"TDWL~1010,TDWL~1120\"}");
        WorkspaceContext.addSavedUserPlugin(id, list);

        assertTrue(WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, 0));
        // The file is checked by content and awaited, not read once right after the request.
        StandIns.await(20, () -> profileFile().contains("\"Banks\""), "profile file written");

        // The theme is changed and the component dropped, so the values checked after
        // UserData.load can only come from the saved file.
        WorkspaceContext.getWorkspaceSettingsObject().setTheme("Black");
        WorkspaceContext.getSavedPluginStore().remove(id);
        UserData.load();
        assertEquals("White", WorkspaceContext.getWorkspaceSettingsObject().getTheme());
        WorkSpaceComponent back = WorkspaceContext.getSavedPluginStore().get(id);
        assertNotNull(back, "the watchlist component");
        assertEquals("Banks", back.getName());
        assertEquals("ID_WATCHLIST", back.getType());
        assertEquals("{\"symbols\":\"TDWL~1010,TDWL~1120\"}", back.getContent());
    }

    private static String profileFile() {
        try {
            return new String(Files.readAllBytes(Paths.get(WorkSpaceLoader.filePath)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file reads as empty, so the await keeps polling until it is
            // written.
            return "";
        }
    }
}
