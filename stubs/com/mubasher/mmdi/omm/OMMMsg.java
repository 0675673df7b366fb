// Stand-in for the market-data SDK's OMMMsg: a decoded message — its keys (model, exchange, symbol,
// contributor, market, investor type, news provider, top-stock type) and its fields, as one flat
// list or as rows (depth levels, top-stock rows).
package com.mubasher.mmdi.omm;

import java.util.Iterator;
import java.util.LinkedList;

public class OMMMsg {

    private final OMMMsgContext ctx;
    private final LinkedList<LinkedList<OMMEntry>> rows;

    OMMMsg(OMMMsgContext ctx, LinkedList<LinkedList<OMMEntry>> rows) {
        this.ctx = ctx;
        this.rows = rows;
    }

    public short getMessageModel() {
        return ctx.getMessageModel();
    }

    public String getExchange() {
        return ctx.getExchange();
    }

    public String getSymbol() {
        return ctx.getSymbol();
    }

    public String getContributorCode() {
        return ctx.getContributorCode();
    }

    public String getMarketCode() {
        return ctx.getMarketCode();
    }

    public String getInvestorType() {
        return ctx.getInvestorType();
    }

    public String getNewsProvider() {
        return ctx.getNewsProvider();
    }

    public int getTopStockType() {
        return ctx.getTopStockType();
    }

    public FieldList getOmmFieldList() {
        LinkedList<OMMEntry> all = new LinkedList<OMMEntry>();
        for (LinkedList<OMMEntry> row : rows) {
            all.addAll(row);
        }
        return new FieldList(all);
    }

    public NestedFieldList getOmmNestedFieldList() {
        return new NestedFieldList(rows);
    }

    /** All the message's fields in order. */
    public static class FieldList {
        private final LinkedList<OMMEntry> entries;

        FieldList(LinkedList<OMMEntry> entries) {
            this.entries = entries;
        }

        public Iterator getData() {
            return entries.iterator();
        }
    }

    /** The message's fields row by row. */
    public static class NestedFieldList {
        private final LinkedList<LinkedList<OMMEntry>> rows;

        NestedFieldList(LinkedList<LinkedList<OMMEntry>> rows) {
            this.rows = rows;
        }

        public LinkedList<LinkedList<OMMEntry>> getData() {
            return rows;
        }
    }
}
