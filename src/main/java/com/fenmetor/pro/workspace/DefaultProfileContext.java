/*
 * Lets a super admin pick a default workspace profile, load it for editing, and later return to
 * their own profile. chooseDefaultProfile builds a profile list from DCPContext and shows a
 * selection dialog. loadDefaultProfile fetches the chosen profile, keeps it as JSON, sets the
 * editing flag and loads it into the workspace. loadMyprofile switches back and clears the flag.
 * All state is static, so it is shared no matter which instance is used.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.dcp.DCPContext;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DefaultProfileContext {
	private static DefaultProfileContext self;
	private static boolean isEditing;
	private static String defaultProfileString;
	private static String currentResolution;

	public static DefaultProfileContext getSharedInstance() {
		if (self == null)
			self = new DefaultProfileContext();
		return self;
	}

	public void chooseDefaultProfile() {
		if (isEditing || !ProUser.getSharedInstance().isSuperAdmin() || Settings.isPriceOfflineModeEnabled()) {
			return;
		}

		List<ProfileDefinitionObject> list = DCPContext.getProfileDefinitionList(false, null);

		String userResolution = WorkspaceContext.getUserResolution();

		// If no default profile matches the user's resolution (ignoring case), a placeholder with
		// id 1 and the CREATE_NEW_PROFILE label is added, so the dialog always has an entry for
		// this resolution.
		boolean defaultResolutionProfile = false;
		for (ProfileDefinitionObject pdo : list) {
			if (pdo.isDefault() && !SharedMethods.isNullOrEmptyString(pdo.getResolution())) {
				if (pdo.getResolution().equalsIgnoreCase(userResolution)) {
					defaultResolutionProfile = true;
					break;
				}
			}
		}

		if(!defaultResolutionProfile) {
			ProfileDefinitionObject pdo = new ProfileDefinitionObject();
			pdo.setProfileId(1);
			pdo.setDefault(1);
			pdo.setResolution(userResolution);
			pdo.setProfileName(Language.getString("CREATE_NEW_PROFILE"));
			list.add(pdo);
		}

		SelectDefaultProfileDialog dialog = new SelectDefaultProfileDialog(UIContext.getSharedInstance().getFrameInScreen(0), list);
		dialog.showDialog();
	}

	public void loadDefaultProfile(ProfileDefinitionObject profileDefinitionObject) {
		// Id 1 marks the placeholder. It is replaced by the last default profile for the user's
		// resolution in the fetched list, and stays the placeholder if none matches.
		if(profileDefinitionObject.getProfileId() == 1) {
			List<ProfileDefinitionObject> list = DCPContext.getProfileDefinitionList(true, WorkspaceContext.getUserResolution());
			for (ProfileDefinitionObject pdo : list) {
				if (pdo.isDefault() && pdo.getResolution().equalsIgnoreCase(WorkspaceContext.getUserResolution()))
					profileDefinitionObject = pdo;
			}
		}

		String resolution = profileDefinitionObject.getResolution();
		currentResolution = resolution;
		String response = DCPContext.getCompanyProfile(profileDefinitionObject.getProfileId(), resolution);
		DataObject<UserProfile> dto = DCPContext.validateSession(response, new TypeToken<DataObject<UserProfile>>() {});
		defaultProfileString = SharedMethods.getGson(dto.getDAT());
		// Once set, chooseDefaultProfile returns at once until loadMyprofile clears the flag.
		isEditing = true;
		WorkSpaceLoader.getSharedInstance().loadCustomProfile(defaultProfileString);
	}

	public void loadMyprofile() {
		WorkSpaceLoader.getSharedInstance().switchToDefaultProfile();
		isEditing = false;
	}

	public static boolean isEditing() {
		return isEditing;
	}

	public static String getCurrentResolution() {
		return currentResolution;
	}
}
