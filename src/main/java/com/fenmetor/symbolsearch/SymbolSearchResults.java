/*
 * Holds two lists that get and size treat as one sequence, items first and then modules. Items is
 * a flat list in which each category string is followed by its entries, and add caps its length.
 * Modules holds SearchResult objects, which ResultComparator keeps sorted after each single add,
 * after addModules and after setModulesList.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.easysearch.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SymbolSearchResults {
    final ResultComparator comparator;
    private List<Object> items;
    List<SearchResult> modules;
    private int maxItems = 10;

    public SymbolSearchResults() {
        items = Collections.synchronizedList(new ArrayList<Object>());
        comparator = new ResultComparator(this);

        // The anonymous subclass sorts the list again after every single add. ArrayList.addAll
        // does not go through add, so addModules sorts on its own.
        modules = Collections.synchronizedList(new ArrayList<SearchResult>(){
            @Override
            public boolean add(SearchResult searchResult) {
                boolean retVal = super.add(searchResult);
                Collections.sort(modules, comparator);
                return retVal;
            }
        });

    }

    public boolean add(Object item, String category, int index) {
        // Category strings count toward the cap. With maxItems 10 and index 2, the call is refused
        // once items holds 12 entries.
        if ((items.size() ) >= maxItems + index) {
            return false;
        }
        int catIndex = items.indexOf(category);

        if (catIndex >= 0) {
            // Worked case: for [A, x, y, B, z], adding to A finds B at 3 and inserts at 2, giving
            // [A, x, new, y, B, z].
            for (int i = catIndex + 1; i < items.size(); i++) {
                if (items.get(i) instanceof String) {
                    // another category follows: insert the item inside the current category
                    // note: we do not have 2 category elements in a row and first element is always a category.
                    items.add(i - 1, item);
                    return true;
                }
            }
            // No later category follows, so the current category runs to the end and the item is
            // appended.
            items.add(item);
        } else {
            // An unknown category is appended together with its first item.
            items.add(category);
            items.add(item);
        }
        return true;
    }

    public void addModules(List<SearchResult> searchResults){
        modules.addAll(searchResults);
        Collections.sort(modules, comparator);
    }

    public boolean isEmpty(){
        return items.isEmpty() && modules.isEmpty();
    }

    public Object get(int index){
        if(index < items.size())
            return items.get(index);
        else {
            // An index past items maps into modules, for example index 5 with 3 items reads
            // modules[2]. An index past both lists makes List.get throw.
            if(modules.size()>0)
                return modules.get(index - items.size());
            else
                return "out of list";
        }
    }

    /**
     * Only items is emptied and modules is kept. clearLists empties both.
     */
    public void clear() {
        items.clear();
    }

    public void clearLists(){
        items.clear();
        modules.clear();
    }

    public int size() {
        return items.size() + modules.size();
    }

    /**
     * Returns the backing list itself, so callers' changes affect this object.
     */
    public List<Object> getList() {
        return items;
    }

    public void setList(List<Object> searchResultList) {
        if (searchResultList != null) {
            items = searchResultList;
        }
    }

    /**
     * The given list is sorted in place and used directly. Later single adds to it are sorted only
     * if that list does so itself.
     */
    public void setModulesList(List<SearchResult> searchResultList){
        modules = searchResultList;
        Collections.sort(modules,new ResultComparator(this));
    }

    public List<SearchResult> getModulesList(){
        return modules;
    }
}
