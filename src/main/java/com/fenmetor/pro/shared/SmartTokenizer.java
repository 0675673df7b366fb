/*
 * Splits a string into tokens on a delimiter and consumes the remaining text as tokens are taken.
 * nextToken cuts the text at the first delimiter, keeps the rest in sData, and sets sData to null
 * once the last token is returned. hasMoreTokens and the two count methods read that same
 * remaining text, so their results shrink as tokens are consumed. With skipEmpty set, empty tokens
 * at the front of the remaining text are passed over instead of returned.
 */
package com.fenmetor.pro.shared;

public class SmartTokenizer {
    private String sData;
    private String sDelimiter;
    private boolean skipEmptyTags; // removes leading empty tags

    public SmartTokenizer(String Data, String Delimiter) {
        sData = Data;
        sDelimiter = Delimiter;


    }

    public SmartTokenizer(String Data, String Delimiter, boolean skipEmpty) {
        sData = Data;
        sDelimiter = Delimiter;
        skipEmptyTags = skipEmpty;

    }


    /**
     * With delimiter ',' and text "a,,b", calls without skipping return "a", "", then "b", leaving
     * sData null. With skipping they return "a" then "b", because the empty token before "b" is
     * passed over.
     */
    public String nextToken() {
        int index = -1;
        String ReturnValue = null;
        // After the last token sData is null, so indexOf throws here. The exception is treated as
        // no delimiter, and the else branch then returns null.
        try {
            index = sData.indexOf(sDelimiter);
        } catch (Exception ex) {
            index = -1;
        }

        if (index >= 0) {
            if (skipEmptyTags) {
                // While the delimiter sits at position zero, each pass drops one character and
                // searches again, so a run of leading delimiters is removed.
                while (true) {
                    if (index == 0)
                        if (sData.length() != 0) {
                            sData = sData.substring(index + 1);
                            index = sData.indexOf(sDelimiter);
                        } else {
                            break;
                        }
                    else
                        break;
                }
                // If only trailing text remains without a delimiter, it is returned whole and
                // sData is set to null.
                if (index < 0) {
                    index = sData.length();
                }
                ReturnValue = sData.substring(0, index);
                if (index < sData.length())
                    sData = sData.substring(index + 1);
                else
                    sData = null;
            } else {
                ReturnValue = sData.substring(0, index);
                sData = sData.substring(index + 1);
            }
        } else // the last one
        {
            ReturnValue = sData;
            sData = null;
        }
        return ReturnValue;
    }

    public boolean hasMoreTokens() {
        return hasMoreElements();
    }

    /**
     * Reports no more tokens when the remaining text is null, blank, or exactly the delimiter. For
     * example, "a," yields "a" and then reports false.
     */
    public boolean hasMoreElements() {
        boolean param = false;
        if (sData == null || sData.trim().length() == 0) {
            param = false;
        } else if (!sData.equals(sDelimiter)) {
            param = true;
        }
        return param;
    }

    /*
     * This will return a count of tokens as if we returned empty tokens
     */
    public int getTokenCountWithEmptyTokens() {
        // Counts each delimiter in the remaining text and adds one, so "a,,b" gives 3. sData must
        // be non-null here because it is read directly.
        int Count = 0;
        int Index = 0;
        while (true) {
            Index = sData.indexOf(sDelimiter, Index);
            Index++;
            if (Index > 0)
                Count++;
            else
                break;
        }
        return Count + 1; // get the last one
    }

    /**
     * Counts the delimiters in a copy of the remaining text and adds one, leaving sData untouched.
     * "a,,b" gives 3, and a null remainder gives 1.
     */
    public int countTokens()
    {
        int Count = 0;
        int Index = 0;
        String tempString = sData;
        while (true) {
            if (Index < 0 || tempString == null)
                break;
            Index = tempString.indexOf(sDelimiter);
            if (Index < 0)
                break;
            tempString = tempString.substring(Index + 1);
            if (tempString == null)
                break;
            Count++;
        }
        return Count + 1; // get the last one
    }
}
