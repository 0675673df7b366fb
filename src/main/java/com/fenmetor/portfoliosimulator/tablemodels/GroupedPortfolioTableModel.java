/*
 * Presents holdings, grouped by map key, as table rows. Each group shows its position rows, then a
 * summary row (which the code tests as the group header), then a blank row, and one footer row of
 * grand totals ends the table. computeRowCount, findPositionAt, isGroupHeaderRow and groupKeyAt
 * each rebuild this layout by walking the map's keys in iteration order, so they agree only while
 * the map and its lists stay unchanged between calls. getValueAt uses them to pick the row kind
 * and fills monetary columns scaled by each holding's conversion rate. Negative column indexes
 * return settings such as a decimal place count instead of cell data.
 */
package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.portfoliosimulator.PortfolioHolding;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.CellSpan;

import java.util.List;
import java.util.Map;

public class GroupedPortfolioTableModel extends DfnTableModel {

    /**
     * Decimal place override; -1 means none is set, and the -4000 and -5000 columns then fall back
     * to a per-symbol count or to 2.
     */
    private int decimalPlaces = -1;

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

	/**
	 * Maps group key to that group's holdings; the key iteration order sets the order of groups in
	 * the table. computeRowCount calls size() on each list without a null check.
	 */
	private Map<String, List<PortfolioHolding>> dataMap;

	public GroupedPortfolioTableModel(DfnTableObject aTableObj, Map<String, List<PortfolioHolding>> dataMap) {
		super(aTableObj);
		this.dataMap = dataMap;
	}

	public Map<String, List<PortfolioHolding>> getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map<String, List<PortfolioHolding>> dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * Only column -990 is writable, and it sets the override for the whole table whatever the row.
	 * A null or non-Integer value throws inside the try and is silently dropped, and writes to any
	 * other column are ignored.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == -990) {
			try {
				setDecimalPlaces((Integer) value);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Resolves the row's holding first, then branches: non-negative columns return data for a
	 * position, summary, footer or blank row, and negative columns return settings. Any exception,
	 * for example from a column that needs a holding on a row without one, yields an empty string.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			Object value = null;
			// Null for summary, blank and footer rows, which the branches below tell apart.
			PortfolioHolding holding = findPositionAt(rowIndex);

            // Both -1 and -990 report the raw override, so they return -1 when none is set.
            if (columnIndex == -1 || columnIndex == -990) {
					return getDecimalPlaces();
			}

			if (columnIndex >= 0) { // Normal Column indexes
				if (holding != null) { // Position rows
					switch (columnIndex) {
					case 0:
						value = holding.getSymbol();
						break;
					case 1:
						value = ExchangeStore.getSharedInstance().getExchange(holding.getExchange()).getDisplayCode();
						break;
					case 2:
						value = holding.getDescription();
						break;
					case 3:
						value = holding.getCurrency();
						break;
					case 4:
						value = holding.getMktPrice();
						break;
					case 5:
						value = holding.getHolding();
						break;
					case 6:
						value = holding.getAvgCost();
						break;
					case 7:
						value = holding.getConvRate();
						break;
					case 8:
						value = holding.getCostBasis() * holding.getConvRate();
						break;
					case 9:
						value = holding.getValuation() * holding.getConvRate();
						break;
					case 10:
						value = holding.getTodaysGL() * holding.getConvRate();
						break;
					case 11:
						value = holding.getPercntTodaysGL();
						break;
					case 12:
						value = holding.getUnrealizedGL() * holding.getConvRate();
						break;
					case 13:
						value = holding.getPercntUnrealizedGL();
						break;
					case 14: // Total percent over grouped valuation
						// groupKeyAt resolves this same row to its group, so the share is of that
						// group's converted valuation, matching the 100 shown on the group's
						// summary row.
						value = holding.getPercntHolding(groupValuation(groupKeyAt(rowIndex)));
						break;
					case 15:
						value = holding.getCashDividends();
						break;
					case 16:
						value = holding.getCompanyCode();
						break;
					case 17:
						value = holding.getShortDescription();
						break;
					case 18:
						value = holding.getRealizedGL() * holding.getConvRate();
						break;
					case 19:
						value = holding.getTotalGL() * holding.getConvRate();
						break;
					default:
						value = "";
					}
				} else if (isGroupHeaderRow(rowIndex)) { // Group header rows
					// The summary row sits right after its group's positions; its totals are
					// converted sums over that group only, and its percents divide by the group's
					// converted cost basis.
					String groupKey = groupKeyAt(rowIndex);
					switch (columnIndex) {
					case 0:
						value = groupKey + " " + Language.getString("PS_TOTAL_SUMMARY");
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
						value = "";
						break;
					case 8:
						value = groupCostBasis(groupKey);
						break;
					case 9:
						value = groupValuation(groupKey);
						break;
					case 10:
						value = groupTodaysGL(groupKey);
						break;
					case 11:
						// Example: a group today's GL of 50 over a group cost basis of 1000 gives
						// 5.0; a zero cost basis gives 0.
						value = percentOf(groupTodaysGL(groupKey), groupCostBasis(groupKey));
						break;
					case 12:
						value = groupUnrealizedGL(groupKey);
						break;
					case 13:
						value = percentOf(groupUnrealizedGL(groupKey), groupCostBasis(groupKey));
						break;
					case 14:
						value = 100d; // 100% always for group header
						break;
					case 15:
						value = groupCashDividends(groupKey);
						break;
					case 18:
						value = groupRealizedGL(groupKey);
						break;
					case 19:
						value = groupTotalGL(groupKey);
						break;
					default:
						value = "";
					}
				} else if (rowIndex == getRowCount() - 1) { // Footer row
					// Reached only when the row is neither a position nor a summary row and is the
					// last row; the blank row after each group falls to the final else. Footer
					// totals add the group totals over all keys.
					switch (columnIndex) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
						value = "";
						break;
					case 8:
						value = totalCostBasis();
						break;
					case 9:
						value = totalValuation();
						break;
					case 10:
						value = totalTodaysGL();
						break;
					case 11:
						value = percentOf(totalTodaysGL(), totalCostBasis());
						break;
					case 12:
						value = totalUnrealizedGL();
						break;
					case 13:
						value = percentOf(totalUnrealizedGL(), totalCostBasis());
						break;
					case 14:
						value = 100d;
						break;
					case 15:
						value = totalCashDividends();
						break;
					case 18:
						value = totalRealizedGL();
						break;
					case 19:
						value = totalGL();
						break;
					default:
						value = "";
					}
				} else {
					value = "";
				}
			} else { // Custom Column indexes
				switch (columnIndex) {
				// On a row with no holding this dereference throws and the outer catch returns an
				// empty string.
				case -300:
					value = holding.getStockKey();
					break;
				case -600:
					// Both -600 and -500 report whether the row is a group summary row.
					value = isGroupHeaderRow(rowIndex);
					break;
				case -500:
					value = isGroupHeaderRow(rowIndex);
					break;
				case -4000:
					try {
						// Override first, then the holding's symbol decimal count, then the unset
						// override of -1. Example: an override of 4 gives 4 on every row; with no
						// override, a summary row gives -1.
						return getDecimalPlaces() > -1 ? getDecimalPlaces() : (holding != null && holding.getSymbolSearchObject() != null ? holding.getSymbolSearchObject().getDecimalCount() : getDecimalPlaces());
					} catch (Exception e) {
						DFNLogger.error(this.getClass(), "", e);
						return 2;
					}
				case -100:
					return 3;
				case -5000:
					try {
						// Override when set, otherwise 2.
						return getDecimalPlaces() > -1 ? getDecimalPlaces() : 2;
					} catch (Exception e) {
						DFNLogger.error(this.getClass(), "", e);
						return 2;
					}
				default:
					value = super.getValueAt(rowIndex, columnIndex);
				}
			}
			return value;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public int getRowCount() {
		return computeRowCount();
	}

	@Override
	public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
		// Header cells in columns 0-7 merge up to column 8, so the total label in column 0 spreads
		// across the empty columns; each of these cells reports the same span starting at column 0.
		if (isGroupHeaderRow(rowIndex) && columnIndex < 8) {
			return new CellSpan(rowIndex, 0, 1, 8);
		} else {
			return super.getCellSpanAt(rowIndex, columnIndex);
		}
	}

	public boolean isCellSpanOn() {
		return true;
	}

	/**
	 * Example: group A with 2 holdings and group B with 1 give rows 0-1 for A's positions, 2 for
	 * A's summary, 3 blank, 4 for B's position, 5 for B's summary, 6 blank and 7 the footer, so 3
	 * + 2*2 + 1 = 8. A null or empty map gives 0 rows with no footer.
	 */
	private final int computeRowCount() {
		final int GROUP_HEADER_ROW_COUNT = 2; // One group header and one empty row after it for every group.
		final int FOOTER_ROW_COUNT = 1; // One footer row for grand total
		if (dataMap == null || dataMap.size() <= 0)
			return 0;
		int count = 0; // position rows for all group
		for (String key : dataMap.keySet()) {
			count += dataMap.get(key).size();
		}
		count += dataMap.keySet().size() * GROUP_HEADER_ROW_COUNT + FOOTER_ROW_COUNT;
		return count;
	}

	/**
	 * count is the first row index past the current group's positions, and the first group whose
	 * bound exceeds the row decides the result. position is negative when the row lies in an
	 * earlier group's summary or blank rows, which yields null. With the layout above, row 4
	 * reaches count 5 in B and position 1-(5-4)=0, B's first holding, while row 3 gives position
	 * -1 and so null.
	 */
	private final PortfolioHolding findPositionAt(final int rowIndex) {
		if (dataMap == null || dataMap.size() <= 0)
			return null;
		int position;
		int count = 0;
		for (String key : dataMap.keySet()) {
			List<PortfolioHolding> holdings = dataMap.get(key);
			count += holdings.size(); // Upper bound of this group's position rows
			if (rowIndex < count) {
				position = holdings.size() - (count - rowIndex);
				return position >= 0 ? holdings.get(position) : null;
			} else {
				count += 2; // For group header and blank row below it.
			}
		}
		return null;
	}

	/**
	 * A row equal to the bound just after a group's positions is that group's summary row; blank
	 * rows and the footer end as false. Example: row 2 is true for A, and row 3 is false because
	 * B's check finds it below B's bound.
	 */
	private final boolean isGroupHeaderRow(final int rowIndex) {
		if (dataMap == null || dataMap.size() <= 0)
			return false;
		int count = 0;
		for (String key : dataMap.keySet()) {
			count += dataMap.get(key).size();
			if (rowIndex < count) { // Row is one of this group's positions
				return false;
			} else if (rowIndex == count) { // Reached group header row
				return true;
			} else { // Progress to next group
				count += 2; // For group header and blank row below it.
			}
		}
		return false;
	}

	/**
	 * Returns the key for a position or summary row. A blank row gives a negative position in the
	 * next group, and since that case has no else the loop just carries on, so blank rows and the
	 * footer end as null.
	 */
	private final String groupKeyAt(final int rowIndex) {
		if (dataMap == null || dataMap.size() <= 0)
			return null;
		int count = 0;
		for (String key : dataMap.keySet()) {
			List<PortfolioHolding> holdings = dataMap.get(key);
			count += holdings.size(); // Upper bound of this group's position rows
			if (rowIndex < count) {
				final int position = holdings.size() - (count - rowIndex);
				if (position >= 0) {
					return key;
				}
			} else if (rowIndex == count) { // Reached group header row
				return key;
			} else { // Progress to next group
				count += 2; // For group header and blank row below it.
			}
		}
		return null;
	}

	/**
	 * Grand totals add the group totals over every key; getValueAt calls them only for the footer
	 * row, which exists only when the map is non-empty.
	 */
	private final double totalValuation() {
		double total = 0;
		for (String key : dataMap.keySet()) {
			total += groupValuation(key);
		}
		return total;
	}

	/**
	 * Sums each holding's valuation times its conversion rate; a missing key or an empty list
	 * gives 0.
	 */
	private final double groupValuation(final String key) {
		List<PortfolioHolding> holdings = dataMap.get(key);
		double total = 0;
		if (holdings != null && holdings.size() > 0) {
			for (int i = 0; i < holdings.size(); i++) {
				PortfolioHolding holding = holdings.get(i);
				total += holding.getValuation() * (holding.getConvRate());
			}
		}
		return total;
	}

	private final double totalCostBasis() {
		double total = 0;
		for (String key : dataMap.keySet()) {
			total += groupCostBasis(key);
		}
		return total;
	}

	private final double groupCostBasis(final String key) {
		List<PortfolioHolding> holdings = dataMap.get(key);
		double total = 0;
		if (holdings != null && holdings.size() > 0) {
			for (int i = 0; i < holdings.size(); i++) {
				PortfolioHolding holding = holdings.get(i);
				total += holding.getCostBasis() * (holding.getConvRate());
			}
		}
		return total;
	}

	private final double totalTodaysGL() {
		double total = 0;
		for (String key : dataMap.keySet()) {
			total += groupTodaysGL(key);
		}
		return total;
	}

	private final double groupTodaysGL(final String key) {
		List<PortfolioHolding> holdings = dataMap.get(key);
		double total = 0;
		if (holdings != null && holdings.size() > 0) {
			for (int i = 0; i < holdings.size(); i++) {
				PortfolioHolding holding = holdings.get(i);
				total += holding.getTodaysGL() * (holding.getConvRate());
			}
		}
		return total;
	}

	private final double totalUnrealizedGL() {
		double total = 0;
		for (String key : dataMap.keySet()) {
			total += groupUnrealizedGL(key);
		}
		return total;
	}

	private final double groupUnrealizedGL(final String key) {
		List<PortfolioHolding> holdings = dataMap.get(key);
		double total = 0;
		if (holdings != null && holdings.size() > 0) {
			for (int i = 0; i < holdings.size(); i++) {
				PortfolioHolding holding = holdings.get(i);
				total += holding.getUnrealizedGL() * (holding.getConvRate());
			}
		}
		return total;
	}

	/**
	 * Returns 0 when the base is 0 instead of dividing by it.
	 */
	private final double percentOf(final double val, final double d) {
		return (d == 0) ? 0 : val / d * 100;
	}

	private final double totalCashDividends() {
		double total = 0;
		for (String key : dataMap.keySet()) {
			total += groupCashDividends(key);
		}
		return total;
	}

	private final double groupCashDividends(final String key) {
		List<PortfolioHolding> holdings = dataMap.get(key);
		double total = 0;
		if (holdings != null && holdings.size() > 0) {
			for (int i = 0; i < holdings.size(); i++) {
				PortfolioHolding holding = holdings.get(i);
				// Dividends are summed as stored, with no conversion rate, unlike the other group
				// totals.
				total += holding.getCashDividends();
			}
		}
		return total;
	}

	private final double totalRealizedGL() {
		double total = 0;
		for (String key : dataMap.keySet()) {
			total += groupRealizedGL(key);
		}
		return total;
	}

	private final double groupRealizedGL(final String key) {
		List<PortfolioHolding> holdings = dataMap.get(key);
		double total = 0;
		if (holdings != null && holdings.size() > 0) {
			for (int i = 0; i < holdings.size(); i++) {
				PortfolioHolding holding = holdings.get(i);
				total += holding.getRealizedGL() * (holding.getConvRate());
			}
		}
		return total;
	}

	private final double totalGL() {
		double total = 0;
		for (String key : dataMap.keySet()) {
			total += groupTotalGL(key);
		}
		return total;
	}

	/**
	 * Built from the converted unrealized and realized sums, not from each holding's getTotalGL.
	 */
	private final double groupTotalGL(final String key) {
		return groupUnrealizedGL(key) + groupRealizedGL(key);
	}
}
