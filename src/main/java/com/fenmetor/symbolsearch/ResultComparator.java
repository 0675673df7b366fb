/*
 * Sorts search results for the easy-search popup. Within a pair of modules or a pair of
 * workspaces, a value equal to the trimmed search field text, ignoring case, comes first.
 * Otherwise a header row comes before a non-header row, and all other pairs sort by value in
 * reverse string order.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.easysearch.EasySearchPopup;
import com.fenmetor.easysearch.SearchResult;
import com.fenmetor.easysearch.SearchResultType;
import com.fenmetor.pro.shared.Language;

import java.util.Comparator;

class ResultComparator implements Comparator<SearchResult> {
    final SymbolSearchResults results;
    ResultComparator(SymbolSearchResults results){
        this.results = results;
    }

    @Override
    public int compare(SearchResult o1, SearchResult o2) {
        int compareResult;
        // The text is read again on every comparison, not once per sort.
        String searchText = EasySearchPopup.getInstance().getSearchFieldText().trim();
        boolean o1Matches = searchText.equalsIgnoreCase(o1.getValue());
        boolean o2Matches = searchText.equalsIgnoreCase(o2.getValue());

        // When both are modules or both workspaces and only one equals the trimmed search text, ignoring
        // case, that one sorts first.
        if ((o1.getType() == SearchResultType.MODULE && o2.getType() == SearchResultType.MODULE ||
                o1.getType() == SearchResultType.WORKSPACE && o2.getType() == SearchResultType.WORKSPACE)
                && o1Matches != o2Matches) {

            compareResult = o2Matches ? 1 : -1;
        } else if (isHeader(o1) != isHeader(o2)) {
            compareResult = isHeader(o2) ? 1 : -1;
        } else {

            // The operands are reversed, so the order is descending and case-sensitive: "beta"
            // sorts before "alpha".
            compareResult = o2.getValue().compareTo(o1.getValue());
        }
        return compareResult;
    }

    /**
     * A row counts as a header when its value equals, ignoring case, one of the two localized
     * labels, so the test follows the active language.
     */
    private static boolean isHeader(SearchResult result) {
        return result.getValue().equalsIgnoreCase(Language.getString("EASY_SEARCH_MODULES")) ||
                result.getValue().equalsIgnoreCase(Language.getString("EASY_SEARCH_WORKSPACES"));
    }
}
