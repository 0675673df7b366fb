/*
 * Builds and serves a two-level tree of news providers for a Swing tree view: a root node, one
 * node per parent id, and provider nodes beneath those, plus a lookup from provider id to
 * description. The constructor gets the provider map from setNewsProviderListMap, or from the full
 * content map if that throws, and processData turns the map into nodes. getSharedInstance keeps
 * one shared instance. Offline saving writes the map to a file with Java serialization. Loading
 * reads it back, clears the root's children and runs processData again, because processData only
 * adds nodes.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.NewsProvider;
import com.fenmetor.pro.core.NewsProviderStore;
import com.fenmetor.pro.datastore.offline.NewsProvidersOfflineSave;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class NewsCategoryContext implements TreeModel,
		OfflineSave {
	/**
	 * Provider lists keyed by group name; processData sorts each list in place, so the lists held
	 * here end up sorted.
	 */
	private Map<String, List<NewsProvider>> listMap;
	private static NewsCategoryContext newsCategoryContext = null;
	/**
	 * Provider id to description, filled by processData and read by newsCategoryDisplayString; ids
	 * keep the case they arrived in.
	 */
	private Hashtable<String, String> newsProviderList = new Hashtable<String, String>();
	private static String filePath = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH()
			+ System.getProperty("file.separator")+"NewsProviders" + ".txt";
	private Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
	private NewsProvidersOfflineSave offlineDataSave;
	private ProviderObject providersRoot;
	private List<String> providers;
	/**
	 * Cache of upper-cased provider ids, built on the first getNewsProviderList call and kept
	 * after that, so later changes to listMap do not show in it.
	 */
	private List<String> subProviderList;
	
	public NewsCategoryContext() {
		providersRoot = new ProviderObject(Language
				.getString("DFN_CHECK_BOX_TREE_COMBO_ALL_SELECTED"), Language
				.getString("DFN_CHECK_BOX_TREE_COMBO_ALL_SELECTED"));
		// If building the entitled map throws, the full provider map from ContentDataRequests is
		// used instead, with no entitlement filtering.
		try {
			listMap = setNewsProviderListMap();
		} catch (Exception e) {
			listMap = ContentDataRequests.getNewsProviderList();
		}
		processData();
		OfflineRegisteredDataStoreContext.add(2000, this);
	}

	/**
	 * Synchronized lazy creation, so concurrent first callers get the same instance; the first
	 * call pays for the map fetch and the tree build.
	 */
	public synchronized static NewsCategoryContext getSharedInstance() {
		if (newsCategoryContext == null) {
			newsCategoryContext = new NewsCategoryContext();
		}
		return newsCategoryContext;
	}

	/**
	 * For every provider, records its description and places it under the root-level node for its
	 * parent id, which getParent creates on demand. A provider whose parent equals its own id is
	 * the group header and only renames that node. Example: (id R, parent R, desc Reuters) sets
	 * node R's text to Reuters, while (id R1, parent R) adds leaf R1 under R. A second call
	 * without clearing the root duplicates the leaves.
	 */
	public void processData() {
		for (String strKey : listMap.keySet()) {
			List<NewsProvider> tempList = listMap.get(strKey);
			Collections.sort(tempList);
			for (NewsProvider node : tempList) {
				newsProviderList.put(node.getID(), node.getDesc());
				ProviderObject objP = getParent(node.getParent());
				if (node.getParent().equals(node.getID())) {
					objP.setDescription(node.getDesc());
				} else {
					objP.add(new ProviderObject(node.getID(), node.getDesc()));
				}
			}
		}

	}

	/**
	 * Falls back to the key itself when no description is known.
	 */
	public String newsCategoryDisplayString(String key) {
		if (newsProviderList.containsKey(key)) {
			return newsProviderList.get(key);
		}
		return key;
		
	}
	
	/**
	 * Ids are upper-cased here while newsProviderList keeps the original case, so an id taken from
	 * this list finds a description only if it was already upper-case.
	 */
	public List<String> getNewsProviderList() {
		if(subProviderList ==null){
			subProviderList =new ArrayList<>();
			for (String strKey : listMap.keySet()) {
	
				List<NewsProvider> tempList = listMap.get(strKey);
				for (NewsProvider obj : tempList) {
					subProviderList.add(obj.getID().toUpperCase());
				}
			}
		}
		return subProviderList;
	}

	@Override
	public void addTreeModelListener(TreeModelListener listener) {

	}

	@Override
	public Object getChild(Object parent, int index) {
		// An index out of range gives null instead of an exception.
		return ((ProviderObject) parent).getChild(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((ProviderObject) parent).childCount();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// ProviderObject does not override equals, so only the same node object matches; 0 is
		// returned when none does.
		return ((ProviderObject) parent).getIndexOfChild((ProviderObject) child);
	}

	@Override
	public Object getRoot() {
		return providersRoot;
	}

	@Override
	public boolean isLeaf(Object node) {
		// Any node without children is a leaf, including a parent node whose only entry was its
		// header.
		return ((ProviderObject) node).childCount() == 0;
	}

	@Override
	public void removeTreeModelListener(TreeModelListener listener) {

	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {

	}

	public void setListMap(Map<String, List<NewsProvider>> listMap) {
		this.listMap = listMap;
	}

	/**
	 * Writes the provider map with Java serialization, so every NewsProvider must be
	 * serializable. An IOException is only logged, and the stream is not closed on that path.
	 */
	@Override
	public void saveOfflineStatus() {		
		// Changing the serialized form of the wrapper or of NewsProvider can make older files
		// unreadable on load, where that failure is only logged.
		offlineDataSave = new NewsProvidersOfflineSave();
		offlineDataSave.setListMap(listMap);

		FileOutputStream fo = null; // to write to file
		ObjectOutputStream so = null; // to write an object

		try {
			// Will write an object to an OuputStream
			fo = new FileOutputStream(filePath);
			so = new ObjectOutputStream(new BufferedOutputStream(fo));
			so.writeObject(offlineDataSave);
			so.flush();
			so.close();

		} catch (IOException ioe) {
			DFNLogger.error(NewsCategoryContext.class, "", ioe);
		}

	}

	@Override
	public void loadOfflineStatus() {
		FileInputStream fi = null; // to read from file
		ObjectInputStream si = null; // to read an object from the InputStream
									// Supplied

		try {
			// Will read an object to an InputStream
			fi = new FileInputStream(filePath);
			// The object read must be a NewsProvidersOfflineSave, or the cast throws
			// ClassCastException, which neither catch handles.
			si = new ObjectInputStream(fi);
			offlineDataSave = (NewsProvidersOfflineSave) si.readObject();
			si.close();
		} catch (IOException ioe) {
			DFNLogger.error(NewsCategoryContext.class, "", ioe);
		} catch (ClassNotFoundException cnf) {
			DFNLogger.error(NewsCategoryContext.class, "", cnf);
		}

		try {
			// If reading failed but saveOfflineStatus ran earlier, offlineDataSave still holds
			// that saved wrapper, and its map is applied here.
			setListMap(offlineDataSave.getListMap());
			// newsProviderList is not cleared, so ids missing from the loaded map keep their old
			// descriptions.
			providersRoot.getChildren().clear();
			processData();
		} catch (Exception e) {
			// nothing was read, keep the current providers
		}

	}
	
	/**
	 * Keeps only providers the user is entitled to. Every group other than MUBASHER is filtered by
	 * the user's provider ids; a user holding the MUBASHER id itself gets that group from
	 * NewsProviderStore, otherwise MUBASHER is filtered the same way. With no entitlements the
	 * result is an empty map. Example: ids [A, C] and group X = [A, B, C] give X = [A, C].
	 */
	public Map<String, List<NewsProvider>> setNewsProviderListMap() {
		Map<String, List<NewsProvider>> listMp = null;
		boolean mubAvailable = false;

		providers = ProUser.getSharedInstance().getNewsProviders();

		listMp = new HashMap<>();

		if (providers != null && !providers.isEmpty()) {
				
			listMp = ContentDataRequests.getNewsProviderList();
			for (String strKey : listMp.keySet()) {

				List<NewsProvider> tempList = listMp.get(strKey);

				// keep only the providers the user is entitled to
				List<NewsProvider> validNewsProviderList = new ArrayList<>();
				if (!strKey.equals(DataConstants.NEWS_PROVIDERS.MUBASHER)) {
					for (NewsProvider obj : tempList) {
						if (providers.contains(obj.getID())) {
							validNewsProviderList.add(obj);
						}
					}
					listMp.put(strKey, validNewsProviderList);
				} else {

					if (providers.contains(DataConstants.NEWS_PROVIDERS.MUBASHER)) {
						mubAvailable = true;
						validNewsProviderList = NewsProviderStore.getSharedInstance()
								.getValidMubasherNewsProviderList();
						listMp.put(
								DataConstants.NEWS_PROVIDERS.MUBASHER,
								validNewsProviderList);

					} else {
						mubAvailable = true;
						for (NewsProvider obj : tempList) {
							if (providers.contains(obj.getID())) {
								validNewsProviderList.add(obj);
							}
						}
						listMp.put(strKey, validNewsProviderList);
					}

				}

			}
			if (!mubAvailable) {
				listMp.remove(DataConstants.NEWS_PROVIDERS.MUBASHER);
			}

		}

		return listMp;

	}

	public Map<String, List<NewsProvider>> getListMap() {
		return listMap;
	}

	/**
	 * Creates the missing node with the key as its label; a header provider for that id later
	 * replaces the label.
	 */
	private final ProviderObject getParent(String parent) {
		ProviderObject newsAgencyCat = providersRoot.getChild(parent);
		if (newsAgencyCat == null) {
			newsAgencyCat = new ProviderObject(parent, parent);
			providersRoot.add(newsAgencyCat);
		}
		return newsAgencyCat;
	}

	public class ProviderObject {

		private String key;

		private String description;
		List<ProviderObject> children;

		ProviderObject(String key, String description) {
			this.key = key;
			this.description = description;
			this.children = new ArrayList<ProviderObject>();
		}

		public String getKey() {
			return key;
		}


		public String getDescription() {
			return description;
		}
		
		public void setDescription(String description) {
			this.description = description;
		}

		public void add(ProviderObject child) {
			children.add(child);
		}

		public int getIndexOfChild(ProviderObject child) {
			int count = children.size();
			for (int i = 0; i < count; i++) {
				if (children.get(i).equals(child)) {
					return i;
				}
			}
			return 0;
		}

		public ProviderObject getChild(String key) {
			for (ProviderObject obj : children) {
				if (obj.getKey().equals(key))
					return obj;
			}
			return null;
		}

		public ProviderObject getChild(int index) {
			try {
				return children.get(index);
			} catch (Exception e) {
				return null;
			}

		}

		public int childCount() {
			return children.size();

		}

		public List<ProviderObject> getChildren() {
			return children;
		}

		@Override
		public String toString() {
			// A JTree shows this text for the node by default.
			return description;
		}
	}

}
