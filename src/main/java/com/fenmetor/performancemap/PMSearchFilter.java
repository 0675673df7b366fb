/*
 * Marks a string value as filtered out when it lacks the search text, comparing both in lower
 * case, so a match anywhere in the value keeps it.
 */
package com.fenmetor.performancemap;

import com.jidesoft.filter.AbstractFilter;

public class PMSearchFilter extends AbstractFilter<String> {

    private String searchFor;

    public PMSearchFilter(String searchFor) {
        this.searchFor = searchFor;
    }

    @Override
	public boolean isValueFiltered(String searchValue) {
        return !searchValue.toLowerCase().contains(searchFor.toLowerCase());
    }
}
