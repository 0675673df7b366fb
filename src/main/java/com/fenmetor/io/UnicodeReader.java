package com.fenmetor.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Intro: Helper class. <br>
 * A Reader that reads correctly with various file encoding types. <br>
 * Supported: UTF-8, UTF-16BE, UTF-16LE, UTF-32BE, UTF-32LE. <br><br>
 */
public class UnicodeReader extends Reader {

    private InputStreamReader internalIn = null;
    private String encoding;


    /**
     * Four bytes is the longest mark tested (UTF-32), and the pushback buffer is sized from it so
     * every probed byte can be returned.
     */
    private static final int BOM_SIZE = 4;


    /**
     * Constructs a UnicodeReader for the
     * specified file name, defaulting to the platform encoding.
     */
    public UnicodeReader(String fileName) throws IOException {
        this(new File(fileName));
    }

    /**
     * Constructs a UnicodeReader for the
     * specified file, defaulting to the platform encoding.
     */
    public UnicodeReader(File file) throws IOException {
        this(new FileInputStream(file));
    }

    /**
     * Constructs a UnicodeReader for the specified file
     * with the (optional) specified charset name, used
     * when no BOM is present.
     */
    public UnicodeReader(File file, String charsetName) throws IOException {
        this(new FileInputStream(file), charsetName);
    }

    /**
     * Constructs a UnicodeReader for the specified input stream,
     * defaulting to the platform encoding.
     */
    public UnicodeReader(InputStream in) throws IOException {
        this(in, null);
    }

    /**
     * Constructs a UnicodeReader for the specified input stream,
     * with the (optional) specified charset name, used when
     * no BOM is present.
     */
    public UnicodeReader(InputStream in, String charsetName) throws IOException {

        init(in, charsetName);
    }

    /**
     * Close the stream.
     */
    @Override
    public void close() throws IOException {
        // Closing the InputStreamReader also closes the stream it wraps, which is the one given to
        // the constructor.
        internalIn.close();
    }

    /**
     * Gets the encoding being used by this Reader.
     * Ex: "UTF-8", "Cp1250", "ISO8859_1".
     *
     * @return the encoding being used by this Reader
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Reads the first four bytes of the stream to check for a BOM.
     */
    protected void init(InputStream in, String charsetName) throws IOException {

        /*
         UTF-8     = 0xEF 0xBB 0xBF
         UTF-16BE  = 0xFE 0xFF
         UTF-16LE  = 0xFF 0xFE
         UTF-32BE  = 0x00 0x00 0xFE 0xFF
         UTF-32LE  = 0xFF 0xFE 0x00 0x00
         */

        int bytesRead;

        PushbackInputStream pIn = new PushbackInputStream(in, UnicodeReader.BOM_SIZE);
        byte[] bom = new byte[UnicodeReader.BOM_SIZE];
        // One read may return fewer than four bytes, or -1 on an empty stream, so unread is
        // computed from bytesRead rather than from the buffer length.
        bytesRead = pIn.read(bom, 0, bom.length);

        // Longer marks are tested before shorter ones: the UTF-32LE mark begins with the UTF-16LE
        // mark, and UTF-32LE is only taken when all four bytes arrived.
        int unread;

        // read first 4 bytes
        if ((bom[0] == (byte) 0x00) && (bom[1] == (byte) 0x00) &&
                (bom[2] == (byte) 0xFE) && (bom[3] == (byte) 0xFF)) {
            encoding = "UTF-32BE";
            unread = bytesRead - 4;

        } else if (bytesRead == 4 && (bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE) &&
                (bom[2] == (byte) 0x00) && (bom[3] == (byte) 0x00)) {
            encoding = "UTF-32LE";
            unread = bytesRead - 4;

        } else if ((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB) &&
                (bom[2] == (byte) 0xBF)) {
            encoding = "UTF-8";
            // The three-byte mark is dropped; with four bytes read, one content byte is pushed
            // back.
            unread = bytesRead - 3;

        } else if ((bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
            encoding = "UTF-16BE";
            unread = bytesRead - 2;

        } else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
            encoding = "UTF-16LE";
            unread = bytesRead - 2;

        } else {

            // Unicode BOM mark is not found, unread all bytes
            encoding = charsetName;
            unread = bytesRead;
        }

        // Only the bytes after the mark go back into the stream. With four bytes read and a
        // two-byte mark, unread is 2 and bom[2..3] are returned, so the mark itself is never
        // decoded.
        if (unread > 0) {
            pIn.unread(bom, (bytesRead - unread), unread);
        } else if (unread < -1) {
            pIn.unread(bom, 0, 0);
        }

        // Fall back to the platform default encoding if none is known
        if (encoding == null) {
            // With no mark and no charset name, the platform default is used and its reported name
            // is stored for getEncoding.
            internalIn = new InputStreamReader(pIn);

            encoding = internalIn.getEncoding();

        } else {
            internalIn = new InputStreamReader(pIn, encoding);
        }
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        return internalIn.read(cbuf, off, len);
    }
}
