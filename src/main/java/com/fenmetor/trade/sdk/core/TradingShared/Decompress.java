package com.fenmetor.trade.sdk.core.TradingShared;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a rule file (*.msf) into memory. setFiles names the file (a path under the working
 * folder, else the same path on the class path) and returns the stream the content will be
 * written to; decompress then fills it. A zip archive gives its first entry, a gzip file its
 * content, anything else is copied as it is.
 */
public class Decompress {

    private String path;
    private ByteArrayOutputStream out;

    public ByteArrayOutputStream setFiles(String path) {
        this.path = path;
        // Each call makes a new buffer. A stream returned by an earlier call keeps its old content
        // and gets no further writes.
        this.out = new ByteArrayOutputStream();
        return out;
    }

    public void decompress() throws IOException {
        InputStream in;
        File file = new File(path);
        // A real file at the path is used before a class path resource with the same path.
        if (file.isFile()) {
            in = new FileInputStream(file);
        } else {
            in = Decompress.class.getClassLoader().getResourceAsStream(path);
            // getResourceAsStream returns null when nothing is found, so the missing case is
            // turned into an IOException here.
            if (in == null) {
                throw new IOException("Rule file not found: " + path);
            }
        }
        // A pushback size of 2 lets both magic bytes be returned to the stream. The chosen reader
        // then sees the data from its first byte.
        PushbackInputStream source = new PushbackInputStream(in, 2);
        try {
            byte[] magic = new byte[2];
            // A single read may return fewer than 2 bytes. The data is then copied as it is.
            int n = source.read(magic);
            // n is -1 for empty input, and then nothing is unread. The loop below finds an empty
            // stream.
            if (n > 0) {
                source.unread(magic, 0, n);
            }
            InputStream content = source;
            if (n == 2 && magic[0] == 'P' && magic[1] == 'K') {
                ZipInputStream zip = new ZipInputStream(source);
                // Only the first entry is read. Any later entries in the archive are ignored.
                if (zip.getNextEntry() == null) {
                    throw new IOException("Empty rule archive: " + path);
                }
                content = zip;
            } else if (n == 2 && (magic[0] & 0xff) == 0x1f && (magic[1] & 0xff) == 0x8b) {
                content = new GZIPInputStream(source);
            }
            byte[] buffer = new byte[4096];
            int read;
            while ((read = content.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Closes the underlying file or resource stream, even when decompression throws.
            source.close();
        }
    }
}
