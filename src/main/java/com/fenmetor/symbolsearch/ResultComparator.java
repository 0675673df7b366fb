package com.fenmetor.symbolsearch;

import com.fenmetor.easysearch.EasySearchPopup;
import com.fenmetor.easysearch.SearchResult;
import com.fenmetor.easysearch.SearchResultType;
import com.fenmetor.pro.shared.Language;

import java.util.Comparator;

/**
 * Orders search results by value in descending order, with special cases that push o1 after o2.
 */
class ResultComparator implements Comparator<SearchResult> {
    final SymbolSearchResults results;
    ResultComparator(SymbolSearchResults results){
        this.results = results;
    }

    @Override
    public int compare(SearchResult o1, SearchResult o2) {
        int compareResult;

        // When both are modules or both workspaces and o2 equals the trimmed search text, ignoring
        // case, o1 sorts after o2.
        if ((o1.getType() == SearchResultType.MODULE && o2.getType() == SearchResultType.MODULE ||
                o1.getType() == SearchResultType.WORKSPACE && o2.getType() == SearchResultType.WORKSPACE)
                && EasySearchPopup.getInstance().getSearchFieldText().trim().equalsIgnoreCase(o2.getValue())) {

            compareResult = 1;
        } else if (o2.getValue().equalsIgnoreCase(Language.getString("EASY_SEARCH_MODULES")) ||
                o2.getValue().equalsIgnoreCase(Language.getString("EASY_SEARCH_WORKSPACES"))) {
            compareResult = 1;
        } else {

            // Operands are swapped, so a value of "B" sorts before "A".
            compareResult = o2.getValue().compareTo(o1.getValue());
        }
        return compareResult;
    }
}
