/*
 * Turns a JSON search response into Announcement objects, keeps them in this parser's list and in
 * AnnDataStore's search results, and records the server's page size and total row count. The
 * response holds an optional STAT status block, a HED header naming pipe-separated columns, a DAT
 * array of pipe-separated rows in that column order, and PGS and ROW counts, each keyed by ANNL.
 * Each non-empty response clears earlier results first, so getAnnList reflects only the latest
 * one.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import config.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AnnouncementSearchParser{

    private ArrayList<Announcement> announcements = new ArrayList<>();

    /**
     * Total matching rows reported by the server; set to 0 when the status block reports a
     * failure.
     */
    private int rowCount = 0;

    /**
     * Stays 100 until a response carries a usable PGS value.
     */
    private int pageSize = 100;

    /**
     * Server timestamps carry seconds and reformatDate drops them: a yyyyMMddHHmmss value becomes
     * the same text without its last two digits.
     */
    SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public void processAnnouncementSearchResults(String results) {

        // An empty response leaves the previous results and counts untouched.
        if (!results.equals("")) {

            this.announcements.clear();
            AnnDataStore.clearSearchResultAnnouncements();

            DFNLogger.log(AnnouncementSearchParser.class, "results = " + results);

            JsonElement dataset = new JsonParser().parse(results);

            // Means some error has occurred from server side
            JsonObject statResultSet = (JsonObject) dataset.getAsJsonObject().get("STAT");

            if (statResultSet != null) {

                JsonElement statResultArrayJson = statResultSet.get("ANNL");
                DFNLogger.log(AnnouncementSearchParser.class, "resultArrayStat = " + statResultArrayJson);

                SmartTokenizer resultStat = new SmartTokenizer(statResultArrayJson.getAsString(), "|");

                if (resultStat.hasMoreElements()) {
                    String statusText = resultStat.nextToken();
                    resultStat.nextToken();

                    // Both -119 and any other non-200 status end parsing with no rows, and results
                    // were already cleared above.
                    if (statusText.equals("-119")) {
                        setRowCount(0);
                        return;
                    }
                    if (!statusText.equals("200")) {
                        setRowCount(0);
                        return;
                    }
                }
            }

            // If all went fine parse the rest of the data
            JsonObject headerArray = (JsonObject) dataset.getAsJsonObject().get("HED");

            // Data rows are read by position, so this header order decides what each token of a
            // row means.
            String headerString = headerArray.get("ANNL").getAsString();

            SmartTokenizer cols = new SmartTokenizer(headerString, "|");

            List<String> columnHeaders = new ArrayList<>();
            while (cols.hasMoreElements()) {
                columnHeaders.add(cols.nextToken());
            }

            JsonObject dataArray = (JsonObject) dataset.getAsJsonObject().get("DAT");
            if (dataArray != null) {

                JsonArray ANNL = dataArray.getAsJsonArray("ANNL");

                for (int row = 0; row < ANNL.size(); row++) {

                    try {
                        String jString = ANNL.get(row).getAsString();
                        Announcement ann = new Announcement();

                        SmartTokenizer dataRow = new SmartTokenizer(jString, "|");

                        for (String colHead : columnHeaders) {

                            // A token is consumed for every header, including unknown names, so
                            // later columns stay aligned.
                            String rowItem = dataRow.nextToken();

                            if (colHead.equals("ID")) {
                                ann.put("ANN_ID", Integer.parseInt(rowItem));
                            } else if (colHead.equals("DT")) {
                                String formattedDate = reformatDate(rowItem);
                                ann.put("ANN_TIME", formattedDate);
                            } else if (colHead.equals("E")) {
                                ann.setExchange(rowItem);
                            } else if (colHead.equals("S")) {

                                // This sees the exchange only if the E column comes before S in
                                // the header. For KSE under the KSE release the symbol gets a "`R"
                                // suffix, and an empty translated symbol is stored as "".
                                if ("KSE".equals(ann.getExchange()) && Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())) {

                                    if (!SharedMethods.isNullOrEmptyString(Language.getNativeString(rowItem))) {
                                        ann.put("ANN_SYMBOL", Language.getNativeString(rowItem) + "`R");
                                    } else {
                                        ann.put("ANN_SYMBOL", "");
                                    }

                                } else {
                                    ann.put("ANN_SYMBOL", Language.getNativeString(rowItem));
                                }
                            } else if (colHead.equals("HED")) {
                                ann.put("ANN_HEADLINE", Language.getNativeString(rowItem));
                            } else if (colHead.equals("L")) {
                                ann.put("LANGUAGE_CODE", rowItem);
                            } else if (colHead.equals("DCMSID")) {
                                // A non-numeric document id leaves DOC_ID unset without dropping
                                // the row.
                                try {
                                    ann.put("DOC_ID", Integer.parseInt(rowItem));
                                } catch (Exception e) {
                                }
                            }

                        }

                        // A failure anywhere in a row, such as a non-numeric ID, skips just that
                        // row and continues with the next.
                        ann.initSymbolState();
                        this.announcements.add(ann);
                        AnnDataStore.addSearchResultAnnouncements(ann.getIntValue("ANN_ID"), ann);
                    } catch (Exception e) {
                    }
                }
            }

            // Page size and row count are optional; a missing or non-numeric value keeps the
            // current one.
            JsonObject paging = (JsonObject) dataset.getAsJsonObject().get("PGS");
            if (paging != null) {
                JsonElement eleArray = paging.get("ANNL");
                try {
                    if (eleArray != null) {
                        setPageSize(Integer.parseInt(eleArray.getAsString()));
                    }
                } catch (Exception e) {
                }
            }

            JsonObject rowobj = (JsonObject) dataset.getAsJsonObject().get("ROW");
            if (rowobj != null) {
                JsonElement eleArray = rowobj.get("ANNL");
                try {
                    if (eleArray != null) {
                        setRowCount(Integer.parseInt(eleArray.getAsString()));
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public ArrayList<Announcement> getAnnList() {
        return this.announcements;
    }

    /**
     * Returns the input unchanged when it cannot be parsed as yyyyMMddHHmmss.
     */
    private final String reformatDate(String timeString) {
        String formattedString;
        try {
            formattedString = outputDateFormat.format(inputDateFormat.parse(timeString));

        } catch (ParseException e) {

            formattedString = timeString;
        }
        return formattedString;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
