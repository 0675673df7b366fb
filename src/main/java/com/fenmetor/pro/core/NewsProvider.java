/*
 * Holds one news provider's id, description and parent group, ordered by description and hashed by
 * id.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.shared.SharedMethods;

import java.io.Serializable;

public class NewsProvider implements Serializable, Comparable<NewsProvider> {
    String id;
    String description;
    String parent;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getDesc() {
        return description;
    }

    public void setDesc(String desc) {
        this.description = desc;
    }

    @Override
    public int compareTo(NewsProvider o) {
        // Orders providers alphabetically by description, using String's natural ordering.
        return getDesc().compareTo(o.getDesc());
    }

    @Override
    public int hashCode() {
        // For id "ABC" the result is 7*3 plus "ABC".hashCode(); a null or empty id leaves it at
        // 21.
        int hash = 3;
        try {
            hash = 7 * hash + (SharedMethods.isNullOrEmptyString(getID()) ? 0 : this.getID().hashCode());
        } catch (Exception e) {
        }
        return hash;
    }

    /**
     * Compares by object identity through Object.equals, not by id.
     */
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
