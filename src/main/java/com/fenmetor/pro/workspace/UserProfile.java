/*
 * Holds one workspace profile: id, name, product, version, panel string, users and workspace
 * components. Its only logic is in setComponents, which on its first call swaps each watchlist or
 * market-watch component for the result of WatchlistSpaceReducer, then sets isRestWatchlist so
 * that later calls store lists as given. Gson fills fields directly rather than through setters,
 * so this conversion runs only when setComponents is called.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.watchlistspacesaver.WatchlistSpaceReducer;

import java.util.List;

public class UserProfile {

    private int Id;
    private String Name;
    private List<WorkSpaceComponent> Components;
    private String Panels;

    private List<WorkspaceUser> User;
    private int ProductId;
    private int Version;
    /**
     * Becomes true after the first setComponents call, even a failed one, and then blocks further
     * conversions until cleared through setRestWatchlist.
     */
    private boolean isRestWatchlist = false;

    public List<WorkspaceUser> getUser() {
        return User;
    }

    public List<WorkSpaceComponent> getComponents() {
        return Components;
    }

    public void setComponents(List<WorkSpaceComponent> components) {
        if (!isRestWatchlist) {
            try {
                // The list is changed in place: each matching entry is removed and its replacement
                // inserted at the same index, so order and size are kept and the caller's list
                // sees the swap.
                for (int i = 0; i < components.size(); i++) {
                    WorkSpaceComponent workSpaceComponent = components.get(i);
                    if (workSpaceComponent.getType().equals("ID_WATCHLIST")
                            || workSpaceComponent.getType().equals("ID_MARKET_WATCH") || workSpaceComponent.getType().equals("ID_MARKET_WATCH_TODAY_TRADED")) {
                        WorkSpaceComponent wlComponent = WatchlistSpaceReducer.getSharedInstance().getWatchlistWSReducer(workSpaceComponent);
                        components.remove(i);
                        components.add(i, wlComponent);
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(UserProfile.class, "Error--", e);
            } finally {
                isRestWatchlist = true;
            }
        }

        Components = components;
    }

    public String getPanels() {
        return Panels;
    }

    public void setPanels(String panels) {
        this.Panels = panels;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        this.ProductId = productId;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public void incrementVersion() {
        Version++;
    }

    public void resetVersion() {
        // Subtracts one, undoing a single incrementVersion rather than restoring an earlier value.
        Version--;
    }

    /**
     * @return the isRestWatchlist
     */
    public boolean isRestWatchlist() {
        return isRestWatchlist;
    }

    /**
     * @param isRestWatchlist the isRestWatchlist to set
     */
    public void setRestWatchlist(boolean isRestWatchlist) {
        this.isRestWatchlist = isRestWatchlist;
    }
}
