/*
 * Holds one stock split: an id, a symbol key, a start date as a long and two byte factors. It is
 * filled through setters or by retrieveSplit from a pipe-separated line, and written out by
 * toString in a chosen format.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.StringTokenizer;

public class SplitRecord {

    private long id;
    private String key;
    private long startDate = 0L;
    private byte firstFactor = 0;
    private byte secondFactor = 0;

    public SplitRecord() {
    }

    public SplitRecord(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public byte getFirstFactor() {
        return firstFactor;
    }

    public void setFirstFactor(byte firstFactor) {
        this.firstFactor = firstFactor;
    }

    public byte getSecondFactor() {
        return secondFactor;
    }

    public void setSecondFactor(byte secondFactor) {
        this.secondFactor = secondFactor;
    }

    public long getId() {
        return this.id;
    }

    public void retrieveSplit(String data) {
        try {
            // Expects id|key|startDate|firstFactor|secondFactor, such as 5|K|1000|2|1.
            // StringTokenizer skips empty tokens, so an empty key shifts every later field one
            // place left.
            StringTokenizer tokenizer = new StringTokenizer(data, "|", false);
            this.id = Long.parseLong(tokenizer.nextToken());
            this.key = tokenizer.nextToken();
            this.startDate = Long.parseLong(tokenizer.nextToken());
            this.firstFactor = Byte.parseByte(tokenizer.nextToken());
            this.secondFactor = Byte.parseByte(tokenizer.nextToken());

        } catch (Exception e) {
            DFNLogger.error(SplitRecord.class, "", e);
        }
    }

    /**
     * DATA and QIF use a pipe, TXT a tab and CSV a comma. Any other type uses no separator, so the
     * fields run together.
     */
    public String toString(byte type) {
        String sp = "";
        switch (type) {
            case PortfolioFormats.DATA:
                sp = "|";
                break;
            case PortfolioFormats.TXT:
                sp = "\t";
                break;
            case PortfolioFormats.CSV:
                sp = ",";
                break;
            case PortfolioFormats.QIF:
                sp = "|";
                break;
        }

        StringBuilder record = new StringBuilder();
        // Every line starts with 9, then the five fields; DATA with id 5, key K, start 1000 and
        // factors 2 and 1 gives 9|5|K|1000|2|1 and a newline.
        record.append(9).append(sp); //Data identifier
        record.append(id).append(sp);
        record.append(key).append(sp);
        record.append(startDate).append(sp);
        record.append(firstFactor).append(sp);
        record.append(secondFactor).append("\n");
        return record.toString();
    }
}
