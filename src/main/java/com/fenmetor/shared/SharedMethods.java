/*
 * Holds the installer's process-wide settings and helpers. A static initializer reads a bundled
 * properties resource into public static fields. Most path getters build on getProductPath, which
 * works out the install folder once, caches it, and on Windows also rewrites the user.home system
 * property. Because of that rewrite, getters that read user.home (getUserDataDirPath,
 * getUnInstallerFolder) can give different results before and after the first getProductPath call
 * on Windows. Text lookups lazily load one language resource, and encrypt/decrypt apply a
 * reversible byte shift marked by a leading byte 25, which writeFile can apply before saving.
 */
package com.fenmetor.shared;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Properties;

public class SharedMethods {

    /**
     * The defaults below are replaced by loadProperties when the class loads; a key missing from
     * the resource leaves its field null, not the default.
     */
    public static String CODEBASE_LOCATION = "";
    public static String REALTIME_HOST = "";
    public static String PRODUCT = "";
    /**
     * getUnInstallerFolder places this folder directly under user.home, not under the product
     * path.
     */
    public static String UNINSTALLER_FOLDER = "pro";
    public static String SHORTCUT_NAME = "";
    public static String UNINSTALL_PART = "-Uninstall";
    public static String JAVA_ARGUMENTS = "";
    public static boolean CHECK_AUTO_DETECT_PROXY = true;

    public static String DESCRIPTOR = "descriptor.xml";
    public static String COMPLETE_TXT = "complete.txt";
    public static String REMOVE_VBS = "remove.vbs";

    /**
     * Cache for getProductPath, which recomputes it only while it is null or blank.
     */
    public static String PRODUCT_PATH = "";
    public static boolean IS_USER_PRODUCT_PATH = false;
    /**
     * These relative parts are joined after getUserProfilePath's trailing slash; on Windows the
     * getters turn every slash into a backslash.
     */
    public static String LIB_PATH = "app/lib/";
    public static String DOWNLOAD_PATH = "app/download/";
    public static String TEMP_PATH = "app/temp/";
    public static String PROXY_PATH = "proxy/";
    public static String PROXY_DONOT_SHOW_TXT_PATH = "proxy/donotshow.txt";
    public static String PROXY_CONFIG_FILE_PATH = "proxy/proxy.properties";
    public static String USER_PROXY_FILE_NAME = "user_proxy_properties";

    public static String USER_DATA_ROOT = "DFN";

    public static String vendor;
    public static String description = "DFN PRO 10 Standalone";
    public static String productCode;
    public static String iconPath;
    public static boolean hasDesktopShortcut;
    public static boolean hasMenuShortcut;

    /**
     * Plain static holders, exposed through the getters and setters below.
     */
    private static Class cls;
    private static Object obj;
    /**
     * Loaded once by loadLanguages and non-null after the first attempt, so a later setLanguage
     * does not reload it.
     */
    private static Properties languageProperties;
    private static String language = "EN";
    /**
     * Set at load time to PRODUCT followed by a fixed suffix.
     */
    public static String KEY;
    
    private static boolean IS_INSTALLSHIELD_VERSION = false;
    private static String INSTALLSHIELD_INSTALL_PATH;
    

    static {
        // Runs once when the class is first used, so every later read of these static fields sees
        // the bundled resource's values.
        loadProperties();
    }

    private static void loadProperties() {
        try {
            // If the resource is absent, getResourceAsStream returns null and load throws, landing
            // in the catch with every field still at its default.
            InputStream in = SharedMethods.class.getClassLoader().getResourceAsStream("com/fenmetor/shared/.properties");
            Properties properties = new Properties();
            properties.load(in);

            CODEBASE_LOCATION = properties.getProperty("CODEBASE_LOCATION");
            REALTIME_HOST = properties.getProperty("REALTIME_CONNECTION_HOST");
            PRODUCT = properties.getProperty("PRODUCT");
            SHORTCUT_NAME = properties.getProperty("SHORTCUT_NAME");
            JAVA_ARGUMENTS = properties.getProperty("JAVA_ARGUMENT");
            IS_USER_PRODUCT_PATH = Boolean.parseBoolean(properties.getProperty("IS_USER_PRODUCT_PATH"));
            // System.setProperty rejects a null value, so a missing JAVA_ARGUMENT key throws here
            // and skips the remaining assignments, KEY included.
            System.setProperty("dfn.pro.java.arguments", JAVA_ARGUMENTS);
            // Boolean.valueOf(null) is false, so an absent key turns auto-detect off instead of
            // keeping the true default.
            CHECK_AUTO_DETECT_PROXY = Boolean.valueOf(properties.getProperty("CHECK_AUTO_DETECT_PROXY"));
            try{
            	IS_INSTALLSHIELD_VERSION = Boolean.valueOf(properties.getProperty("IS_INSTALLSHIELD_VERSION"));
            }catch(Exception ee){
            	IS_INSTALLSHIELD_VERSION = false;
            }

            KEY = PRODUCT + "yathura";

        } catch (Exception e) {
            InstallLogger.error(SharedMethods.class, "Error--", e);
        }
    }

    private static void loadLanguages() {
        try {

            // The empty Properties is assigned before load, so a failed load leaves an empty table
            // for good and getString then echoes its ids.
            if (languageProperties == null) {
                InputStream in = SharedMethods.class.getClassLoader().getResourceAsStream("com/fenmetor/language/" + getLanguage().toUpperCase() + ".properties");
                languageProperties = new Properties();
                languageProperties.load(in);
            }
        } catch (Exception e) {
            InstallLogger.error(SharedMethods.class, "Error--", e);
        }
    }

    /**
     * Returns the translated text for id, or id itself when the key is missing or the table failed
     * to load; a null id returns null.
     */
    public static String getString(String id) {
        loadLanguages();

        String string = null;
        try {
            if (id != null) {
                string = (String) languageProperties.get(id);
                if (string != null) {
                    return string;
                } else {
                    return id;
                }
            }
        } catch (Exception e) {
            return id;
        }
        return id;
    }

    /**
     * Hex-encodes the MD5 of input's bytes in the platform default charset as 32 uppercase
     * characters; a null input throws NullPointerException to the caller.
     */
    public static String toMD5String(String input) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            byte[] digestMsgByte = md5.digest(input.getBytes());
            StringBuffer verifyMsg = new StringBuffer();
            for (byte aDigestMsgByte : digestMsgByte) {
                // Masking with 0xff turns a negative byte into 0..255, so byte -1 becomes 255 and
                // "ff"; a single digit such as "a" for 10 gets a leading zero below.
                int hexChar = 0xff & aDigestMsgByte;
                String hexString = Integer.toHexString(hexChar);
                if (hexString.length() == 1) {
                    verifyMsg.append("0").append(hexString);
                } else {
                    verifyMsg.append(hexString);
                }
            }
            return verifyMsg.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Delegates to MD5.getHashString; any failure is logged and null is returned.
     */
    public static String getFileMD5(File file) {
        String md5 = null;
        try {
            md5 = MD5.getHashString(file);
        } catch (Exception e) {
            InstallLogger.error(SharedMethods.class, "Error--", e);
        }
        return md5;
    }

    /**
     * A null os.name makes contains throw, and the catch turns that into false; the other OS
     * checks behave the same way.
     */
    public static boolean isMacOSX() {
        try {
            String osName = System.getProperty("os.name");
            return osName.contains("OS X");
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isWindows() {
        try {
            String osName = System.getProperty("os.name");
            System.out.println("isWindows");
            return osName.toLowerCase().contains("windows");
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isLinux() {
        try {
            String osName = System.getProperty("os.name");
            return osName.toLowerCase().contains("linux");
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Computes the install root once and caches it. On systems that are neither Windows nor Mac OS
     * X, nothing is assigned and an empty string is returned each time.
     */
    public static String getProductPath() {
        if (isNullOrEmptyString(PRODUCT_PATH)) {
            if (isWindows()) {
                try {
                    String pathName = SharedMethods.class.getProtectionDomain().getCodeSource().getLocation().getPath();
                    System.out.println("pathName1: "+pathName);
                    // Decoding turns URL escapes such as %20 back into characters before the path
                    // is cut up.
                    pathName = URLDecoder.decode(pathName, "utf-8");
                    // Worked case: "/C:/Apps/Prod/app/lib/x.jar" loses its leading slash and file
                    // name to give "C:/Apps/Prod/app/lib", then drops "/app/lib" to give
                    // "C:/Apps/Prod".
                    pathName = pathName.substring(1, pathName.lastIndexOf("/")).replace("/app/lib", "");
                    PRODUCT_PATH = pathName;
                    System.out.println("PRODUCT_PATH:::::"+PRODUCT_PATH);
                    // With PRODUCT "Prod", user.home becomes "C:/Apps", which shifts every later
                    // user.home-based path in this class.
                    System.setProperty("user.home", pathName.replace("/" + PRODUCT ,""));
                    System.out.println("user.home:::::"+System.getProperty("user.home"));
                } catch (Exception e) {
                	 InstallLogger.error(SharedMethods.class, "getProductPath Error-- ", e);
                    // Fallback when the code source cannot be read: the product folder directly
                    // under the current user.home.
                    PRODUCT_PATH = System.getProperty("user.home") + "/" + PRODUCT;
                }
                InstallLogger.log(SharedMethods.class, "PRODUCT_PATH: " + PRODUCT_PATH);
                System.out.println("PRODUCT_PATH: " + PRODUCT_PATH);
            } else if (isMacOSX()) {
                PRODUCT_PATH = System.getProperty("user.home") + "/" + PRODUCT;
                System.out.println("MAC PRODUCT_PATH: " + PRODUCT_PATH);
            }
        }
        return PRODUCT_PATH;
    }

    public static String getUserProfilePath() {
        return getProductPath() + "/";
    }

    public static String getUserDataDirPath() {
        // Reads user.home at call time, so on Windows the result depends on whether getProductPath
        // has already run.
        return System.getProperty("user.home") + "/" + USER_DATA_ROOT + "/" + PRODUCT + "/";
    }

    public static String getApplicationPath() {
        return getProductPath() + "/app";
    }

    public static String getVBScriptPath() {
        return getProductPath() + "/app.vbs";
    }
    
    public static String getRemoveVBScriptPath() {
        return getProductPath() + "/" + REMOVE_VBS;
        
    }    

    public static String getUserLibPath() {
        return getProductPath() + "/app/lib";
    }

    public static String getUnInstallerFolder() {
    	return System.getProperty("user.home") + "/" + UNINSTALLER_FOLDER + "/" + PRODUCT;
    }

    public static String getLogFilePath() {
        // Joins with the platform separator, unlike the slash-joined getters around it.
        return getProductPath() + System.getProperty("file.separator") + "logs"+ System.getProperty("file.separator") + "installLogs";
    }
    
    
    public static String getPathString() {
        return getUserLibPath() + "/downloader.jar";
    }

    public static String getUninstallJarPath() {
        return getUnInstallerFolder() + "/uninstaller.jar";
    }

    /**
     * Builds a Windows-style path to javaw.exe inside the running JRE; if java.home is blank it
     * returns only the bare file name.
     */
    public static String getJavaPath() {
    	String javaHome=System.getProperty("java.home");
    	if(javaHome==null || javaHome.trim().isEmpty()){
    		return "javaw.exe";
    	}
        return javaHome + "\\bin\\javaw.exe";
    }

    /**
     * Appends url to the system class loader by calling URLClassLoader's protected addURL through
     * reflection. The system loader must be a URLClassLoader, otherwise the cast throws
     * ClassCastException; reflection failures also propagate to the caller.
     */
    public static void addToClasspath(URL url) throws Exception {
        URLClassLoader classLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
        Class clazz = URLClassLoader.class;
        Method method = clazz.getDeclaredMethod("addURL", URL.class);
        method.setAccessible(true);
        method.invoke(classLoader, url);
    }

    public static String getLibPath() {
    	String path =  getUserProfilePath() + LIB_PATH;
        if (isWindows()) {
            // The literal "\\\\" holds two backslashes, which replaceAll reads as one escaped
            // backslash, so "C:/Apps/Prod/app/lib/" becomes "C:\Apps\Prod\app\lib\".
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    public static String getProxyFolderPath() {
    	String path =  getUserProfilePath() + PROXY_PATH;
        if (isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    public static String getProxyDoNotShowFilePath() {
    	String path =  getUserProfilePath() + PROXY_DONOT_SHOW_TXT_PATH;
        if (isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    public static String getProxyConfigFilePath(String fileName) {
    	// The name is replaced by its uppercase MD5 hex plus ".dll" in the profile root, so the
    	// same fileName always maps to the same file.
    	String path =  getUserProfilePath() + toMD5String(fileName) + ".dll";
        if (isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    public static String getAppPath() {
        String path =  getApplicationPath();
        if (isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    public static String getDownloadPath() {
        String path =  getUserProfilePath() + DOWNLOAD_PATH;
        if (isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    public static String getTempFilePath() {
        String path =  getUserProfilePath() + TEMP_PATH;
        if (isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }
    
    
    /**
     * Unlike the other relative parts, this one has no trailing slash.
     */
    public static String TEMP_EXTRACT_JAR_PATH="app/extract-jar";
    public static String getTempExtractJarPath() {
    	String path =  getUserProfilePath() + TEMP_EXTRACT_JAR_PATH;
        if (isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    
    public static String EXTRACT_FILE_STATUS="status.dll";
    public static String WIDGETS_PATH="widgets";
    public static String getWidgetPath() {
        String path =  getUserProfilePath() + WIDGETS_PATH;
        if (isWindows()) {
            path = path.replaceAll("/", "\\\\");
        }
        return path;
    }

    public static String getJarFileNameFromPath(String path) {
        File file = new File(path);
        return file.getName();
    }

    public static Object getObj() {
        return obj;
    }

    public static void setObj(Object obj) {
        SharedMethods.obj = obj;
    }

    public static Class getCls() {
        return cls;
    }

    public static void setCls(Class cls) {
        SharedMethods.cls = cls;
    }

    public static boolean isNullOrEmptyString(String string) {
        return (string == null || string.trim().isEmpty());
    }

    /**
     * The results are ANDed, so this is true only when every argument is null or blank; with no
     * arguments it returns true.
     */
    public static boolean isNullOrEmptyStrings(String... strings) {
        boolean result = true;
        for (String string : strings) {
            result &= isNullOrEmptyString(string);
        }
        return result;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        SharedMethods.language = language;
    }

    public static boolean isLibsAvailable() {
        // The folder counts as available only when it exists and holds more than 60 entries, files
        // and subfolders alike.
        if (new File(getLibPath()).exists() && new File(getLibPath()).listFiles().length > 60) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isProxyDoNotShowEnable() {
        // Only the presence of the marker file matters; its content is never read.
        if (new File(getProxyDoNotShowFilePath()).exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isProxyConfigAvailable() {
        // Checks the hashed file name built by getProxyConfigFilePath, not PROXY_CONFIG_FILE_PATH.
        if (new File(getProxyConfigFilePath(USER_PROXY_FILE_NAME)).exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an open stream that the caller must close, or null when the file is not found.
     */
    public static InputStream readFileInUserMachine(String path) {
        InputStream inStream;
        try {
            File file = new File(path);
            inStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            inStream = null;
        }
        return inStream;
    }

    /**
     * FileWriter empties the file when it opens, before encryption runs. Flush and close happen in
     * finally, and their IOExceptions are ignored.
     */
    public static boolean writeFile(String path, String content, boolean encypt) {
        long lStartTime = new Date().getTime();
        File file = new File(path);
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            if (encypt) {
                content = encrypt(content);
            }
            bufferedWriter.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            long lEndTime = new Date().getTime();
            long difference = lEndTime - lStartTime;
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Output layout is byte 25 as a marker, one key byte, then each byte of the converted text
     * shifted by 24 plus the key, with 86 subtracted when the sum exceeds 126. The method is
     * synchronized on the class together with decrypt.
     */
    public static synchronized String encrypt(String data) {

        try {
            final byte OFFSET = 24;
            do {
                // Rounding random()*96 gives 0..96, and the folding below maps that into 32..64; a
                // key of 61 sends the loop round again.
                byte key = (byte) (int) Math.round(Math.random() * 96);
                if (key < 32) {
                    key += 32;
                } else if (key > 64) {
                    key -= 32;
                }
                if (key != 61) {
                    // An empty string makes inData[0] throw, and the catch returns the input
                    // unchanged.
                    byte[] inData = (data).getBytes();
                    // already encrypted
                    if (inData[0] == 25) {
                        return data;
                    } else {
                        // The marker check uses the raw text, but the bytes that get shifted come
                        // from UnicodeUtils.getUnicodeString's result.
                        inData = (UnicodeUtils.getUnicodeString(data)).getBytes();
                        byte[] outData = new byte[inData.length + 2];
                        outData[0] = 25;
                        outData[1] = key;

                        for (int i = 2; i < outData.length; i++) {
                            // For 'A' (65) with key 40, 65+24+40=129 exceeds 126, so 43 is stored;
                            // decrypt gives 43-24-40=-21, which is below 48, plus 86 gives 65
                            // again.
                            int x = (inData[i - 2]) + OFFSET + key;

                            if (x > 126) {
                                x = x - 86;
                            }
                            outData[i] = (byte) x;
                        }
                        String out = new String(outData);
                        inData = null;
                        outData = null;
                        return out;
                    }
                }
            } while (true);

        } catch (Exception e) {
            byte[] inData = null;
            byte[] outData = null;
            return data;
        } finally {
            byte[] inData = null;
            byte[] outData = null;
        }
    }

    /**
     * Reverses encrypt for text starting with byte 25 and returns other text untouched; blank text
     * or any failure yields an empty string.
     */
    public static synchronized String decrypt(String data) {
        if (isNullOrEmptyString(data)) {
            return "";
        }
        try {
            byte[] inData = data.getBytes();
            // This is allocated before the marker check, so a one-byte input gives a negative size
            // and ends in the catch, returning "".
            byte[] outData = new byte[inData.length - 2];
            final byte OFFSET = 24;
            if (inData[0] == 25) {
                byte key = inData[1];

                for (int i = 2; i < inData.length; i++) {
                    int x = (inData[i]) - OFFSET - key;

                    // Values below 48 are treated as wrapped and raised by 86. For example, '0'
                    // (48) with key 32 was stored as 104 and comes back as 48, which is not
                    // raised.
                    if (x < 48) {
                        x = x + 86;
                    }
                    outData[i - 2] = (byte) x;
                }
                inData = null;
                String out = new String(outData);
                // The shifted-back text goes through UnicodeUtils.getNativeString before it is
                // returned.
                String nativeString = UnicodeUtils.getNativeString(out);
                inData = null;
                outData = null;
                return nativeString;

            } else {
                return data;
            }
        } catch (Exception e) {
            return "";
        } finally {
            byte[] inData = null;
            byte[] outData = null;
        }
    }

    /**
     * Saves the table to filePath with a fixed header comment. A null table or blank path does
     * nothing, and failures are only logged.
     */
    public static void writeProxyFile(Properties file, String filePath) {
        try {
            if (file != null && !SharedMethods.isNullOrEmptyString(filePath)) {
                OutputStream fileOS = new FileOutputStream(filePath);
                file.store(fileOS, "Saving Proxy file");
            }
        } catch (Exception e) {
            InstallLogger.error(SharedMethods.class, " Write Proxy File ", e);
        }
    }

    /**
     * Never returns null: a blank path gives an empty table, and a read failure returns whatever
     * was loaded before it.
     */
    public static Properties readProxyFile(String filePath) {
        Properties prop = new Properties();
        if (!SharedMethods.isNullOrEmptyString(filePath)) {
            try {
                prop.load(new FileInputStream(filePath));
            } catch (Exception e) {
                InstallLogger.error(SharedMethods.class, " Read Proxy File ", e);
            }
        }
        return prop;
    }


    /**
     * Deletes depth-first, because a folder can only be deleted once it is empty. Returns true if
     * the directory is already absent and false for null or a plain file. Stops at the first
     * failed deletion and leaves the remaining entries in place.
     */
    public static boolean removeDirectory(File directory) {

        if (directory == null) {
            return false;
        }
        if (!directory.exists()) {
            return true;
        }
        if (!directory.isDirectory()) {
            return false;
        }

        String[] list = directory.list();

        // File.list() may return null
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File entry = new File(directory, list[i]);

                if (entry.isDirectory()) {
                    if (!removeDirectory(entry)) {
                        return false;
                    }
                } else {
                    if (!entry.delete()) {
                        return false;
                    }
                }
            }
        }

        return directory.delete();
    }
    
    
    
    /**
     * This flag is read from the bundled resource at class load and is false when the key is
     * absent.
     */
    public static boolean isIstallShieldVersion(){
    	return IS_INSTALLSHIELD_VERSION;
    }
    
    public static void setInstallShieldInstallPath(String path){
    	INSTALLSHIELD_INSTALL_PATH = path;
    }
    
    
}
