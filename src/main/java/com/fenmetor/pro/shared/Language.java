/*
 * Holds UI text for the current language tag and answers key lookups, falling back to the key
 * itself when a text is missing or a lookup fails. Loading runs in stages. loadInitialLanguage
 * fills a small static login set, and getString reads from that set while it is non-null. load()
 * then merges the full property files into the shared language cache and clears the login set,
 * which switches later getString calls to the cache. Texts for other tags are loaded on demand
 * into a per-tag map. Stored texts may carry backslash-u hex escapes, which the static helpers
 * decode and encode.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.core.FileSystemManager;
import com.mubasher.mmdi.data.cache.DFNCacheList;
import com.mubasher.mmdi.data.cache.DFNCacheManager;

import config.AppConfig;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import net.sf.ehcache.Element;

public class Language {

    /**
     * Lazily created by getSharedInstance; the constructor also assigns it.
     */
    private static Language self = null;
    private static boolean isLTR = true;
    /**
     * When true, getString and the per-language lookup decode backslash-u escapes in the texts
     * they find; when false, texts are returned raw.
     */
    public static boolean isUnicode = true;
    /**
     * Upper-cased by loadInitialLanguage and load. It must be set before getSharedInstance first
     * runs, or the AR direction check will not see it.
     */
    private static String languageTag = "EN";
    /**
     * Per-tag texts for languages other than the current one, keyed by upper-case tag and filled
     * by getStringByLanguage; entries are kept for the life of the class.
     */
    private static Map<String, Properties> languageProperties = new HashMap<>();

    /**
     * Text for the delay key, set by loadInitialLanguage; null until then.
     */
    private static String delayedIndicator;

    public static String getLanguageTag() {
        return languageTag;
    }

    /**
     * Only changes which files later loads read and which tag lookups compare against; neither the
     * cache nor the login set is reloaded here.
     */
    public static void setLanguageTag(String languageTag) {
        Language.languageTag = languageTag;
    }

    public static boolean isLTR() {
        return isLTR;
    }

    public static void setLTR(boolean ltr) {
        isLTR = ltr;
    }

    /**
     * Only an AR tag switches to right-to-left. Other tags leave isLTR as it was, so switching
     * back from AR needs setLTR(true).
     */
    private Language() {
        self = this;
        try {
            if ("AR".equalsIgnoreCase(Language.languageTag)) {
                Language.setLTR(false);
            }
        } catch (Exception e) {
            DFNLogger.error(Language.class, "Language Tag loading error from Applet Params", e);
        }
    }

    /**
     * Creates the instance on the first call only, so the direction check runs once, with whatever
     * tag is set at that moment.
     */
    public static Language getSharedInstance() {
        if (self == null) {
            self = new Language();
        }
        return self;
    }

    /**
     * Empties the shared language cache; getString then returns keys until load or
     * initLanguageToCache refills it.
     */
    public void clear() {
        if (DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList).getSize() > 0) {
            DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList).removeAll();
        }
    }

    /**
     * Login-stage texts. The set is non-null from loadInitialLanguage until the end of load, and
     * while it is non-null getString reads from it instead of the cache.
     */
    private static Properties langForLogin;

    /**
     * A missing or unreadable file is ignored silently, leaving the login set empty or partial.
     * The co-branded file is read only for one particular client name, and it overrides matching
     * keys of the base file. The delay indicator is looked up last, so it comes from the merged
     * set, or is the key itself when absent.
     */
    public void loadInitialLanguage() {
        try {
            InputStream is;
            languageTag = languageTag.toUpperCase();
            langForLogin = new Properties();

            try {
                is = FileSystemManager.getInputStream("languages/" + languageTag + "_init.properties");
                langForLogin.load(is);
            } catch (Exception e) {
            }

            try {
                if (!SharedMethods.isNullOrEmptyString(Settings.getCoBrandingClientName()) && Settings.getCoBrandingClientName().equals("ALKAHIR")) {
                    is = FileSystemManager.getInputStream("languages/" + languageTag + "_" + Settings.getCoBrandingClientName() + "_init.properties");
                    langForLogin.load(is);
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            DFNLogger.error(Language.class, "Cannot load initial language file", e);
        }
        delayedIndicator = getStringForLogin("GMS_DELAY");
    }

    /**
     * Copies the login set into the shared cache. It needs loadInitialLanguage to have run first,
     * because langForLogin is used directly and becomes null again after load() ends.
     */
    public void initLanguageToCache() {
        String key;
        String val;
        Enumeration keys = langForLogin.keys();
        Properties listOfLanguage = langForLogin;
        while (keys.hasMoreElements()) {
            key = keys.nextElement().toString();
            val = listOfLanguage.getProperty(key);
            DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList).put(new Element(key, val));
        }

        DFNLogger.log(Language.class, "Language caching done");
    }

    public void loadBillingCodeLanguage(String sBillingCode) {
    }

    /**
     * Files are read into one Properties object in this order: base, _new, common,
     * _customLanguage, then the two release-code variants. Each read replaces the values of keys
     * already present, so later files win. Only a failure of the base file is logged.
     */
    public void load() {
        try {
            Enumeration keys;
            Object key;
            String val;
            Properties listOfLanguage;
            InputStream is;

            languageTag = languageTag.toUpperCase();
            listOfLanguage = new Properties();

            try {
                is = FileSystemManager.getInputStream("languages/" + languageTag + ".properties");
                listOfLanguage.load(is);
            } catch (Exception e) {
                DFNLogger.error(Language.class, "######## Language unable to load for TAG:: " + languageTag, e);
            }

            try {
                is = FileSystemManager.getInputStream("languages/" + languageTag + "_new.properties");
                listOfLanguage.load(is);
            } catch (Exception e) {
            }

            try {
                is = FileSystemManager.getInputStream("languages/common.properties");
                listOfLanguage.load(is);
            } catch (Exception e) {
            }
            try {
                is = FileSystemManager.getInputStream("languages/" + languageTag + "_customLanguage.properties");
                listOfLanguage.load(is);
            } catch (Exception e) {
            }
            try {
                is = FileSystemManager.getInputStream("languages/" + languageTag + "_" + Settings.getReleaseCode() + ".properties");
                listOfLanguage.load(is);
            } catch (Exception e) {
            }
            try {
                is = FileSystemManager.getInputStream("languages/" + languageTag + "_" + AppConfig.releaseCode().toString() + ".properties");
                listOfLanguage.load(is);
            } catch (Exception e) {
            }
            // While the cache is being filled, getString still answers from the full merged set.
            // Setting the set back to null afterwards routes lookups to the cache.
            langForLogin = listOfLanguage;
            keys = listOfLanguage.keys();
            while (keys.hasMoreElements()) {
                key = keys.nextElement().toString();
                val = listOfLanguage.getProperty(key + "");
                DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList).put(new Element(key, val));
            }
            langForLogin = null;
        } catch (Exception e) {
            DFNLogger.error(Language.class, "Cannot loadTableProperties language file", e);
        }
        DFNLogger.log(Language.class, "######## Language load called");
    }

    /**
     * Reads only the base file for that code. The Properties object exists before the read, so a
     * failed read returns an empty set rather than null, and getStringByLanguage keeps that empty
     * set.
     */
    private static Properties load(String languageCode) {
        Properties listOfLanguage = null;
        try {
            listOfLanguage = new Properties();
            InputStream is = FileSystemManager.getInputStream("languages/" + languageCode.toUpperCase() + ".properties");
            listOfLanguage.load(is);
        } catch (Exception e) {
            DFNLogger.error(Language.class, "Cannot loadTableProperties language file", e);
        }
        return listOfLanguage;
    }

    /**
     * Returns the key for a null key, for an absent key, or on any exception, including when the
     * login set is null after load(). Found texts are not escape-decoded.
     */
    public static String getStringForLogin(String key) {
        String val = null;
        try {
            if (key == null) {
                return key;
            }
            Object tmpString = langForLogin.get(key);
            if (tmpString == null) {
                return key;
            }

            val = (String) tmpString;
        } catch (Exception e) {
            return key;
        }
        return val;
    }

    /**
     * Answers from the login set while it exists; otherwise reads the cache.
     */
    public static String getString(String key) {
        if (langForLogin != null) {
            return getStringForLogin(key);
        }
        return getString(key, false);
    }

    /**
     * A key missing from the cache is used as its own text and still goes through escape decoding.
     * getEmptyIfEnabled only changes the result when the cached value is null or an exception
     * occurs, giving an empty string instead of the key.
     */
    public static String getString(String key, boolean getEmptyIfEnabled) {
        String val = null;
        try {
            if (key == null) {
                return key;
            }
            Element element = DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList).get(key);
            if (element != null) {
                val = (String) element.getObjectValue();
            } else {
                val = key;
            }

            if (val == null) {
                if (getEmptyIfEnabled) {
                    return "";
                } else {
                    return key;
                }
            }
            if (!isUnicode) {
                return val;
            }
            return getNativeString(val);
        } catch (Exception e) {
            if (getEmptyIfEnabled) {
                return "";
            } else {
                return key;
            }
        }
    }

    /**
     * Tags are compared ignoring case. The current tag uses the normal lookup, and any other tag
     * uses the per-tag map.
     */
    public static String getString(String key, String languageTag) {
        String value = null;
        if (languageTag.equalsIgnoreCase(Language.languageTag)) {
            value = getString(key);
        } else {
            value = getStringByLanguage(key, languageTag);
        }
        return value;
    }

    /**
     * A null Properties set raises an exception that is caught, so the key is returned.
     */
    private static String getString(String key, Properties listOfLanguage) {
        String str = null;
        try {
            if (key == null) {
                return key;
            }
            Object tmpString = listOfLanguage.get(key);
            if (tmpString == null) {
                return key;
            }
            str = (String) tmpString;
            if (!isUnicode) {
                return str;
            }

            return getNativeString(str);
        } catch (Exception e) {
            return key;
        }
    }

    /**
     * Decodes each backslash-u followed by four hex digits into one char and copies all other
     * text. The buffer can be sized to the input because six escape chars yield one char. For
     * example, x, then the escape with digits 0041, then y decodes to xAy. A backslash not
     * followed by u is written, and the next char is re-read as ordinary text. Fewer than four
     * chars after backslash-u are copied verbatim to the end. Null gives an empty string.
     */
    public static String getNativeString(String codedStr) {
        if (codedStr != null) {
            int index = 0;
            int count = 0;
            char[] buffer = new char[codedStr.length()];
            int pointer = 0;
            int uniLen = codedStr.length();

            while (index < uniLen) {
                char unicodeChar = getNext(codedStr, index++);
                if (unicodeChar == '\\') {
                    char unicodeChar2 = getNext(codedStr, index++);
                    if (unicodeChar2 == 'u') {
                        if ((uniLen - index) >= 4) {
                            String ascii = codedStr.substring(index, index + 4);
                            buffer[pointer++] = processUnicode(ascii);
                            index += 4;
                            continue;
                        } else {//invalid unicodeseuqnce so append as is
                            buffer[pointer++] = '\\';
                            buffer[pointer++] = 'u';
                            while (index < uniLen) {
                                buffer[pointer++] = codedStr.charAt(index++);
                            }
                            index = uniLen;
                        }
                    } else if (unicodeChar2 == -1) {
                        return new String(buffer, 0, pointer);
                    } else {
                        buffer[pointer++] = '\\';
                        index--;//push back char
                    }
                } else {
                    buffer[pointer++] = unicodeChar;
                }
            }
            return new String(buffer, 0, pointer);
        }

        return "";
    }

    /**
     * Returns the char at index, or the char value of -1 (U+FFFF) once past the end.
     */
    private static char getNext(String codedStr, int index) {
        if (index < codedStr.length()) {
            return codedStr.charAt(index);
        } else {
            return (char) -1;
        }
    }

    /**
     * Parses up to four hex digits of either case, computing result*16 + digit at each step. The
     * first non-hex char ends parsing with the value so far, e.g. 00e9 gives 0xE9 and 12zz gives
     * 0x12.
     */
    private static char processUnicode(String input) {
        int result = 0;
        int i = 0;
        while (i < 4) {
            char currentChar = input.charAt(i);
            switch (currentChar) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9': {
                    result = ((result << 4) + currentChar) - '0';
                    break;
                }
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F': {
                    result = (((result << 4) + 10) + currentChar) - 'A';
                    break;
                }
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f': {
                    result = (((result << 4) + 10) + currentChar) - 'a';
                    break;
                }
                default: {
                    return (char) result;
                }
            }
            i++;
        }
        return (char) result;
    }

    /**
     * Splits the cached text, or the key itself when absent, on commas. StringTokenizer skips
     * empty fields, so a,,b gives two entries; a field of exactly . becomes an empty string, which
     * is how an empty entry is written. No escape decoding is done. If the cached value is null,
     * the error is logged and null is returned.
     */
    public static String[] getList(String key) {
        String value = "";
        StringTokenizer st;
        String[] tempArr = null;
        int index = 0;
        Element element = DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList).get(key);
        if (element != null) {
            value = (String) element.getObjectValue();
        } else {
            value = key;
        }

        try {
            st = new StringTokenizer(value, ",");
            tempArr = new String[st.countTokens()];
            while (st.hasMoreTokens()) {
                tempArr[index] = st.nextToken();
                if (".".equals(tempArr[index])) {
                    tempArr[index] = "";
                }
                index++;
            }
            st = null;
        } catch (Exception e) {
            DFNLogger.error(Language.class, "Error in calling List method", e);
        }

        return tempArr;
    }

    /**
     * Works like getNativeString, but the first two hex digits of each escape become a prefix.
     * Every later pair of plain chars is read as the last two hex digits of another char with that
     * prefix. For example, the escape with digits 0041 followed by 42 gives AB, because 42 is read
     * as 0042. A new escape replaces the prefix, and a single plain char left at the end is not
     * written.
     */
    public static String getNativeStringFromCompressed(String codedStr) {
        int index = 0;
        int count = 0;
        char[] buffer = new char[codedStr.length()];
        int pointer = 0;
        String options_unicode = "";
        int uniLen = codedStr.length();
        char unicodeChar;
        char unicodeChar2;
        boolean isUni = false;

        while (index < uniLen) {
            unicodeChar = getNext(codedStr, index++);
            if (unicodeChar == '\\') {
                unicodeChar2 = getNext(codedStr, index++);
                if (unicodeChar2 == 'u') {
                    isUni = true;
                    if ((uniLen - index) >= 4) {
                        String ascii = codedStr.substring(index, index + 4);
                        buffer[pointer++] = processUnicode(ascii);
                        options_unicode = codedStr.substring(index, index + 2);
                        index += 4;
                    } else {//invalid unicodeseuqnce so append as is
                        buffer[pointer++] = '\\';
                        buffer[pointer++] = 'u';
                        while (index < uniLen) {
                            buffer[pointer++] = codedStr.charAt(index++);
                        }
                        index = uniLen;
                    }
                } else if (unicodeChar2 == -1) {
                    return new String(buffer, 0, pointer);
                } else {
                    buffer[pointer++] = '\\';
                    index--;//push back char
                }
            } else {
                if (isUni) {
                    if ((uniLen - (index - 1)) >= 2) {
                        String ascii = options_unicode + codedStr.substring(index - 1, index + 1);
                        buffer[pointer++] = processUnicode(ascii);
                        index += 1;
                    } else if ((unicodeChar2 = getNext(codedStr, index++)) == -1) {
                        return new String(buffer, 0, pointer);
                    }
                } else {
                    buffer[pointer++] = unicodeChar;
                }
            }
        }
        return new String(buffer, 0, pointer);
    }

    /**
     * Inverse of getNativeString: chars outside printable ASCII (32 to 126) become backslash-u
     * plus four zero-padded lower-case hex digits, e.g. a tab gives digits 0009. All other chars
     * are copied.
     */
    public static String getUnicodeString(String unicodeStr) {
        StringBuffer str = new StringBuffer();

        for (int index = 0; index < unicodeStr.length(); index++) {
            char ch = unicodeStr.charAt(index);

            if (ch < 32 || ch > 126) {
                str.append("\\u");
                String strHex = Integer.toHexString(unicodeStr.charAt(index) & 0xFFFF);

                for (int i = 0; i < (4 - strHex.length()); i++) {
                    str.append("0");
                }
                str.append(strHex.toLowerCase());
            } else {
                str.append(ch);
            }
        }
        return new String(str);
    }

    /**
     * The tag is upper-cased for the map key, so the lookup ignores case. Each tag is loaded once
     * and then reused, even if its load failed.
     */
    private static String getStringByLanguage(String key, String languageTag) {
        if (!languageProperties.containsKey(languageTag.toUpperCase())) {
            Properties listOfLanguage = load(languageTag);
            if (listOfLanguage != null) {
                languageProperties.put(languageTag.toUpperCase(), listOfLanguage);
            }
        }

        return getString(key, languageProperties.get(languageTag.toUpperCase()));
    }

    /**
     * Encodes with the platform default charset and decodes the bytes as UTF-8, so the text only
     * changes when the default charset differs from UTF-8. The catch cannot be reached for utf-8;
     * if it were, the input would be returned.
     */
    public static String decodeString(String input) {
        try {
            return new String(input.getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return input;
    }

    public static String getDelayedIndicator() {
        return delayedIndicator;
    }

    /**
     * Fixed comma-separated list of tags.
     */
    public static String getSupportLanguages() {
        return "EN,AR,FR";
    }
}
