/*
 * Static helpers that convert between strings and compressed bytes in two formats: zlib-wrapped
 * deflate through Inflater and Deflater, and gzip through the GZIP streams. deflateString pairs
 * with inflateToString, and gzipString pairs with gunzipToString. Compression always encodes the
 * text as UTF-8, while decompression decodes with the charset name it is given. Checked failures
 * such as corrupt data or an unknown charset are printed and give a null result instead of an
 * exception.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

public class GzipUtils {

    public GzipUtils() {throw new IllegalStateException("you can't instantiate me!");}

    public static String inflateToUtf8String(byte[] inputByteArray) {
        return inflateToString(inputByteArray, "UTF-8");
    }

    /**
     * An unsupported charset name is printed and yields null.
     */
    public static String inflateToString(byte[] inputByteArray, String encoding) {
        byte[] inflateBytes = inflate(inputByteArray);
        String result = null;
        try {
            result = new String(inflateBytes, 0, inflateBytes.length, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects zlib-wrapped input such as deflate produces. Decompressed bytes are gathered in a
     * List<Byte> and then copied into an array. Corrupt input raises DataFormatException, which is
     * printed and makes the method return null.
     */
    public static byte[] inflate(byte[] data) {
        byte[] output = null;

        Inflater decompresser = new Inflater();
        decompresser.setInput(data, 0, data.length);
        List<Byte> array = new ArrayList<>();
        try {
            // Loops while unread input remains, filling a buffer as large as the compressed input
            // on each pass. For example, 10 compressed bytes that inflate to 25 come out in passes
            // of 10, 10 and 5. Empty input skips the loop and returns an empty array.
            while (!decompresser.needsInput()) {
                byte[] buf = new byte[data.length];
                int count = decompresser.inflate(buf);
                for (int i = 0; i < count; i++) {
                    array.add(buf[i]);
                }
            }

            output = new byte[array.size()];
            for (int i = 0; i < output.length; i++) {
                output[i] = array.get(i);
            }
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        // Releases the inflater's native zlib memory on both the success path and the
        // DataFormatException path.
        decompresser.end();
        return output;
    }


    public static String gunzipToUtf8String(byte[] byteArray) {
        return gunzipToString(byteArray, "UTF-8");
    }

    /**
     * Any IOException, including a bad gzip header or an unsupported charset name, is printed and
     * yields null.
     */
    public static String gunzipToString(byte[] byteArray, String encoding) {
        String result = null;
        GZIPInputStream gunzip = null;

        ByteArrayInputStream bais = null;
        try {
            int size = byteArray.length;
            bais = new ByteArrayInputStream(byteArray);
            // Both the stream buffer and the read chunk are sized to the compressed length. An
            // empty array makes this constructor throw IllegalArgumentException, which is not
            // caught here.
            gunzip = new GZIPInputStream(bais, size);
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            byte[] data = new byte[size];
            int byteRead = -1;
            while ((byteRead = gunzip.read(data)) != -1) {
                builder.write(data, 0, byteRead);
            }
            // Decoded once at the end, so a character split across two reads stays whole.
            result = builder.toString(encoding);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closing the gzip stream also closes the byte stream beneath it, and closing a
            // ByteArrayInputStream a second time has no effect.
            closeQuietly(gunzip);
            closeQuietly(bais);
        }
        return result;
    }

    public static byte[] deflateString(String inputString) {
        byte[] compressBytes = null;
        try {
            compressBytes = deflate(inputString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return compressBytes;
    }

    /**
     * Uses the default compression level and zlib wrapping, matching the default Inflater that
     * inflate uses.
     */
    public static byte[] deflate(byte[] input) {
        Deflater compresser = new Deflater();
        compresser.setInput(input);
        // Calling finish before the loop lets deflate flush all output, so finished() becomes true
        // once the whole stream has been written in chunks of up to 32767 bytes.
        compresser.finish();
        byte[] buf = new byte[Short.MAX_VALUE];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while (!compresser.finished()) {
            int count = compresser.deflate(buf);
            output.write(buf, 0, count);
        }
        return output.toByteArray();
    }

    /**
     * The output buffer's starting capacity is the string's character count, only as a size hint.
     * Any IOException is printed and yields null.
     */
    public static byte[] gzipString(String inputString) {
        ByteArrayOutputStream compressedOutput = null;
        GZIPOutputStream zipper = null;
        byte[] compressBytes = null;
        try {
            compressedOutput = new ByteArrayOutputStream(inputString.length());
            zipper = new GZIPOutputStream(compressedOutput);
            zipper.write(inputString.getBytes("UTF-8"));
            // finish writes the remaining compressed data and the gzip trailer; without it,
            // toByteArray would return an incomplete stream.
            zipper.finish();
            compressBytes = compressedOutput.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(zipper);
            closeQuietly(compressedOutput);
        }
        return compressBytes;
    }

    /**
     * Skips null and swallows checked exceptions from close, but rethrows runtime exceptions.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}
