/*
 * Describes one asset class: its id, its description, the instrument types it covers, and two
 * lists of numeric field ids (main and contract fields), which AssetClassStore fills through the
 * live vectors returned by the getters.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.SharedMethods;

import java.util.Vector;

public class AssetClass implements Comparable<AssetClass> {

    private int assetClassId;
    private Vector<InstrumentType> instrumentTypes = new Vector<InstrumentType>();
    private String description;
    private Vector<Integer> fieldList = new Vector<Integer>();
    private Vector<Integer> contFieldList = new Vector<Integer>(); //contract fields.

    public Vector<InstrumentType> getInstrumentTypes() {
        return instrumentTypes;
    }

    public void setInstrumentTypes(Vector<InstrumentType> instrumentTypes) {
        this.instrumentTypes = instrumentTypes;
    }


    public Vector<Integer> getFieldList() {
        return fieldList;
    }


    public int getAssetClassId() {
        return assetClassId;
    }


    public void setAssetClassId(int assetClassId) {
        this.assetClassId = assetClassId;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public void addInstrumentType(InstrumentType it) {
        this.instrumentTypes.add(it);

    }

    public Vector<Integer> getContFieldList() {
        return contFieldList;
    }

    public void setContFieldList(Vector<Integer> contFieldList) {
        this.contFieldList = contFieldList;
    }

    @Override
    public int compareTo(AssetClass o) {
        // Orders asset classes by description using String.compareTo, which is case sensitive.
        return this.getDescription().compareTo(o.getDescription());
    }

    @Override
    public int hashCode() {
        int hash = 3;
        try{

            // A null or empty description adds 0; for example, id 4 with an empty description
            // gives 7*3+4 = 25.
            hash = 7 * hash + this.assetClassId + (SharedMethods.isNullOrEmptyString(this.getDescription()) ? 0:this.getDescription().hashCode());
        }catch (Exception r){}
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses Object.equals, so two instances are equal only when they are the same object, even
        // if their ids and descriptions match.
        return super.equals(obj);
    }

}
