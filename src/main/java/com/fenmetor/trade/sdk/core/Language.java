package com.fenmetor.trade.sdk.core;

public class Language {
    /**
     * Splits on '|' and returns part 0 for EN, part 1 for AR and part 2 for any other language,
     * falling back to part 0 when that part is absent. Example: with language AR, "A|B" gives "B";
     * with FR it gives "A" because there is no third part. Any exception, such as a null tag or
     * null language, returns the input unchanged.
     */
    public static String getLanguageFromTag(String language) {
        try {
            String[] msgAry = language.split("\\|");
            if (TradingConnection.getSharedInstance().getLanguage().equals("EN")) {
                return msgAry[0];
            } else if (TradingConnection.getSharedInstance().getLanguage().equals("AR")) {
                if (msgAry.length > 1) {
                    return msgAry[1];
                } else {
                    return msgAry[0];
                }
            } else {
                if (msgAry.length > 2) {
                    return msgAry[2];
                } else {
                    return msgAry[0];
                }
            }
        } catch (Exception e) {
            return language;
        }
    }

    public static String getNativeString(String sUnicode) {

        if (sUnicode != null) {
            int i = 0;
            int buffindex = 0;
            char buf[] = new char[sUnicode.length()];
            int iLen = 0;

            iLen = sUnicode.length();

            while (i < iLen) {
                char ch = getNext(sUnicode, i++);

                switch (ch) {
                    case '\\':
                        char next = 0;

                        // i is advanced past both the backslash and the character after it, so
                        // every branch below starts just beyond them.
                        if ((next = getNext(sUnicode, i++)) == 'u') {
                            if ((iLen - i) >= 4) {
                                // The four characters are always skipped, even when processUnicode
                                // stops early at a non-hex character.
                                buf[buffindex++] = processUnicode(sUnicode.substring(i, i + 4));
                                i += 4;

                                continue;
                            } else {
                                buf[buffindex++] = '\\';
                                buf[buffindex++] = 'u';

                                while (i < iLen) {
                                    buf[buffindex++] = sUnicode.charAt(i++);
                                }

                                i = iLen;

                                continue;
                            }
                        } else if (next == -1) {
                            return new String(buf, 0, buffindex);
                        } else {
                            buf[buffindex++] = '\\';
                            i--;
                        }

                        break;

                    default:
                        buf[buffindex++] = ch;
                }
            }

            return new String(buf, 0, buffindex);
        } else {
            return "";
        }
    }

    private static char getNext(String sUnicode, int i) {
        // Returns 0xFFFF past the end, so callers can look one character beyond the string without
        // an exception.
        return (i < sUnicode.length()) ? sUnicode.charAt(i) : 0xFFFF;
    }

    /**
     * Folds up to four hex digits of either case into a char, shifting four bits per digit: "00e9"
     * gives 0xE9. A non-hex character ends the loop and returns what was built so far, so "12zz"
     * gives 0x12.
     */
    private static char processUnicode(String sUnicode) {
        int d = 0;

        for (int i = 0; i < 4; i++) {
            char ch = sUnicode.charAt(i);

            switch (ch) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    d = ((d << 4) + ch) - '0';

                    break;

                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    d = (((d << 4) + 10) + ch) - 'a';

                    break;

                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    d = (((d << 4) + 10) + ch) - 'A';

                    break;

                default:
                    return (char) d;
            }
        }

        return (char) d;
    }
}
