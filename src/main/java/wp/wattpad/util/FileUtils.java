/*
 * File and stream helpers for app storage: copying files, reading whole or length-bounded file
 * text, writing strings and streams to files, unpacking a zip stream into a directory, spotting
 * GIF data by its first bytes, and measuring app data and partition space. The class holds no
 * instance state, so the methods are independent, but several chain: extractZip and
 * writeStreamToFile both write through copyStreamToFile, writeStringToFile may call
 * createEmptyFile first, and isGifFile hands its stream to isGifStream, which checks it with
 * isGifHeader. Most failures are logged and reported as a false or null return rather than thrown.
 */
package wp.wattpad.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class FileUtils {
    private static final String logTag = "romance";

    /**
     * Copies src into dst with one transferTo call from offset 0 for the size src had when opened;
     * dst is created or truncated by its FileOutputStream. Returns false with a logged message on
     * any IOException.
     */
    public boolean copyFile(File src, File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0L, inChannel.size(), outChannel);
            return true;
        } catch (IOException ioEx) {
            Logger.error(logTag, "copyFile", LogCategory.PERSISTENCE, "Failed to copy " + src + " to " + dst + ". " + Log.getStackTraceString(ioEx));
            return false;
        } finally {
            // Close errors are swallowed so the true or false result already chosen is what the
            // caller gets.
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns null for a null or missing file, otherwise reads 1 KB chunks into memory and decodes
     * them with the platform default charset via ByteArrayOutputStream.toString.
     */
    public String readFileContents(File file) {
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            Logger.error(logTag, "getFileContents", LogCategory.OTHER, "Can't load " + file + " since it doesn't exist");
            return null;
        }
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fis.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    baos.write(buffer, 0, read);
                }
                return baos.toString();
            } catch (OutOfMemoryError err) {
                AppState.getAppComponent().getMemoryManager().freeMemory();
                Logger.error(logTag, "getFileContents", LogCategory.OTHER, "OOM on " + file + " " + Log.getStackTraceString(err));
                return null;
            }
        } catch (IOException ioEx) {
            Logger.error(logTag, "getFileContents", LogCategory.OTHER, "IOException on " + file + " " + Log.getStackTraceString(ioEx));
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * Also returns null when the file cannot be opened, since the FileNotFoundException from the
     * stream constructor is an IOException.
     */
    public String readFileContentsLimited(File file, int maxLength, String lineEnding) {
        try {
            return readLimitedContents(file, maxLength, lineEnding);
        } catch (IOException ex) {
            Logger.error(logTag, "getFileContents", LogCategory.OTHER, "Failed to get max " + maxLength + " from " + file + "\n" + Log.getStackTraceString(ex));
            return null;
        }
    }

    // A positive maxLength keeps the head of the file, zero reads it whole and a negative one keeps its tail.
    private String readLimitedContents(File file, int maxLength, String lineEnding) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        BufferedInputStream bufferedIS = new BufferedInputStream(fis);
        try {
            // An empty file yields "" in every mode before any buffer is sized.
            long fileSize = file.length();
            if (fileSize <= 0) {
                return "";
            }
            if (maxLength > 0) {
                if (fileSize < maxLength) {
                    maxLength = (int) fileSize;
                }
                // The buffer is one byte larger than the limit so a read that fills it shows more
                // data followed. For a 10-byte file and maxLength 4, the read returns 5 bytes, so
                // the first 4 plus lineEnding come back; for a 3-byte file, maxLength drops to 3,
                // the read returns 3 and those bytes come back with no ending.
                byte[] fileContents = new byte[maxLength + 1];
                int offset = bufferedIS.read(fileContents);
                if (offset <= 0) {
                    return "";
                }
                if (offset > maxLength) {
                    if (lineEnding != null) {
                        return new String(fileContents, 0, maxLength) + lineEnding;
                    }
                    return new String(fileContents, 0, maxLength);
                }
                return new String(fileContents, 0, offset);
            }
            // Reads 1024-byte chunks and stops at the first read that does not fill the buffer,
            // including -1; for 2500 bytes the reads return 1024, 1024 and 452.
            if (maxLength == 0) {
                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                byte[] fileContents2 = new byte[1024];
                while (true) {
                    int offset2 = bufferedIS.read(fileContents2);
                    if (offset2 > 0) {
                        byteArrayOS.write(fileContents2, 0, offset2);
                    }
                    if (offset2 != fileContents2.length) {
                        return byteArrayOS.toString();
                    }
                }
            } else {
                // The tail is kept with two buffers of -maxLength bytes: lineBuffer holds the
                // latest full block and remainderBuffer takes the next read, and only a short read
                // ends the loop.
                byte[] remainderBuffer = null;
                byte[] lineBuffer = null;
                boolean more = false;
                while (true) {
                    // remainderBuffer is non-null here only after two full blocks were read, which
                    // means earlier bytes were dropped and the result is a true tail.
                    if (remainderBuffer != null) {
                        more = true;
                    }
                    if (remainderBuffer == null) {
                        remainderBuffer = new byte[-maxLength];
                    }
                    int offset3 = bufferedIS.read(remainderBuffer);
                    if (offset3 != remainderBuffer.length) {
                        // A first read that is short means the whole file fits within the limit,
                        // so it is returned as is.
                        if (lineBuffer == null && offset3 <= 0) {
                            return "";
                        }
                        if (lineBuffer == null) {
                            return new String(remainderBuffer, 0, offset3);
                        }
                        if (offset3 > 0) {
                            // Shifts the last full block left by the short read's length and
                            // appends the new bytes. With maxLength -4 and "abcdefghij",
                            // lineBuffer "efgh" and a short read "ij" give "gh" plus "ij",
                            // returned as lineEnding + "ghij".
                            System.arraycopy(lineBuffer, offset3, lineBuffer, 0, lineBuffer.length - offset3);
                            System.arraycopy(remainderBuffer, 0, lineBuffer, lineBuffer.length - offset3, offset3);
                            more = true;
                        }
                        // The ending marks a cut; a file of exactly one block, such as 4 bytes
                        // with maxLength -4, returns its bytes with no ending.
                        if (lineEnding != null && more) {
                            return lineEnding + new String(lineBuffer);
                        }
                        return new String(lineBuffer);
                    }
                    // Swapping reuses the two arrays; after the first swap remainderBuffer is
                    // null, so a second array is allocated once at the top of the next pass.
                    byte[] temp = lineBuffer;
                    lineBuffer = remainderBuffer;
                    remainderBuffer = temp;
                }
            }
        } finally {
            bufferedIS.close();
            fis.close();
        }
    }

    /**
     * Returns true only when a new file was made; a directory, an existing file or an IOException
     * each give false with a log entry.
     */
    public boolean createEmptyFile(File file) {
        if (file.isDirectory()) {
            Logger.warn(logTag, "createEmptyFile", LogCategory.OTHER, "Failed to create " + file + " because it is a directory");
            return false;
        }
        try {
            boolean created = file.createNewFile();
            if (created) {
                Logger.info(logTag, "createEmptyFile", LogCategory.OTHER, "Successfully created " + file);
            } else {
                Logger.warn(logTag, "createEmptyFile", LogCategory.OTHER, "Failed to create " + file + " because it already exists");
            }
            return created;
        } catch (IOException e) {
            Logger.error(logTag, "createEmptyFile", LogCategory.OTHER, "Failed to create " + file + "\n" + Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Returns null on success and the stack trace text on IOException, so callers test the result
     * against null. The string is encoded with the platform default charset and replaces any
     * earlier contents.
     */
    public String writeStringToFile(File file, String stringToWrite) {
        FileOutputStream fos = null;
        try {
            try {
                // The result of createEmptyFile is not checked; opening the output stream below is
                // what decides success.
                if (file != null && !file.exists()) {
                    createEmptyFile(file);
                }
                fos = new FileOutputStream(file, false);
                fos.write(stringToWrite.getBytes());
                fos.flush();
                try {
                    fos.close();
                } catch (IOException e) {
                }
                return null;
            } catch (IOException ioe) {
                String stackTraceString = Log.getStackTraceString(ioe);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e2) {
                    }
                }
                return stackTraceString;
            }
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                }
            }
            throw th;
        }
    }

    /**
     * Writes each entry in stream order. The result is the outcome of the most recently copied
     * file entry, so false if no file entry was copied or the last copy failed; an IOException
     * from reading entries ends the loop and keeps the result so far.
     */
    public boolean extractZip(InputStream zipInputStream, File location) {
        ZipInputStream in = new ZipInputStream(zipInputStream);
        boolean success = false;
        try {
            while (true) {
                ZipEntry ze = in.getNextEntry();
                if (ze == null) {
                    break;
                }
                // With a null location the target is the entry name itself and the containment
                // check below is skipped.
                File target = new File(location, ze.getName());
                // Entries whose path leads outside the target directory are skipped
                if (location != null && !target.getCanonicalPath().startsWith(location.getCanonicalPath() + File.separator)) {
                    in.closeEntry();
                    continue;
                }
                if (ze.isDirectory()) {
                    target.mkdirs();
                    in.closeEntry();
                    continue;
                }
                // Parent directories are made for each file because an entry can appear without,
                // or before, its directory entry.
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                // copyStreamToFile reads until -1, which a ZipInputStream returns at the end of
                // the current entry, and it leaves the stream open for the next entry.
                success = copyStreamToFile(in, target);
                in.closeEntry();
            }
        } catch (IOException e) {
            Logger.logException(logTag, LogCategory.OTHER, "IOException when getting the next zip entry", e, false);
        } finally {
            try {
                in.close();
            } catch (IOException e2) {
            }
        }
        return success;
    }

    /**
     * Decodes the stream with the platform default charset in 2048-char chunks and returns null on
     * a read error. Closing the buffer also closes the caller's stream.
     */
    public String readStreamToString(InputStream in) {
        BufferedInputStream buffer = null;
        InputStreamReader reader = null;
        try {
            buffer = new BufferedInputStream(in);
            reader = new InputStreamReader(buffer);
            StringBuilder sb = new StringBuilder();
            char[] cBuffer = new char[2048];
            while (true) {
                int len = reader.read(cBuffer);
                if (len == -1) {
                    break;
                }
                sb.append(cBuffer, 0, len);
            }
            return sb.toString();
        } catch (IOException ex) {
            Logger.error(logTag, "readStreamToString()", LogCategory.OTHER, "IOException when reading stream");
            return null;
        } finally {
            try {
                if (buffer != null) {
                    buffer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex2) {
                Logger.error(logTag, "readStreamToString()", LogCategory.OTHER, "IOException when closing streams");
            }
        }
    }

    /**
     * Unlike copyStreamToFile, this closes the input stream whatever the outcome, so the caller
     * must not reuse it.
     */
    public boolean writeStreamToFile(InputStream in, File dst) {
        try {
            return copyStreamToFile(in, dst);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Truncates dst, takes an exclusive lock on its channel, then copies 8 KB chunks through a
     * buffered stream. The lock is released when the channel closes in finally. A file that cannot
     * be opened gives false with no cleanup, and a lock already held by this process raises
     * OverlappingFileLockException, which also gives false.
     */
    private boolean copyStreamToFile(InputStream in, File dst) {
        FileChannel outChannel = null;
        BufferedOutputStream bos = null;
        try {
            FileOutputStream fos = new FileOutputStream(dst);
            outChannel = fos.getChannel();
            outChannel.lock();
            bos = new BufferedOutputStream(fos);
            byte[] buf = new byte[8192];
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                bos.write(buf, 0, len);
            }
            // Flushing inside the try lets a write error reach the IOException handler, which
            // deletes the partial file; an error while closing in finally is only logged.
            bos.flush();
            return true;
        } catch (FileNotFoundException e) {
            Logger.logException(logTag, LogCategory.OTHER, "file: " + dst.getPath() + " can't be opened", e, false);
            return false;
        } catch (IOException e) {
            Logger.logException(logTag, LogCategory.OTHER, "file: " + dst.getPath() + " IO exception", e, false);
            if (dst.exists()) {
                dst.delete();
            }
            return false;
        } catch (OverlappingFileLockException e) {
            Logger.logException(logTag, LogCategory.OTHER, "file: " + dst.getPath() + " is locked", e, false);
            return false;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                Logger.logException(logTag, LogCategory.OTHER, "file: " + dst.getPath() + " can't closing file", e, false);
            }
        }
    }

    /**
     * Adds up file lengths recursively; a null or missing root, or a listFiles result of null,
     * counts as 0.
     */
    private long getDirectorySize(File root) {
        long result = 0;
        if (root != null && root.exists()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        result += file.length();
                    } else {
                        result += getDirectorySize(file);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The opened stream is closed by isGifStream.
     */
    public boolean isGifFile(File file) {
        if (file != null && file.exists()) {
            try {
                return isGifStream(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                Logger.logException(logTag, LogCategory.OTHER, "file: " + file.getPath() + " can't find file", e, false);
            }
        }
        return false;
    }

    /**
     * Takes the first 6 bytes from a single read and always closes the stream; a short read, an
     * IOException or an OutOfMemoryError all give false.
     */
    public boolean isGifStream(InputStream in) {
        boolean isGif = false;
        try {
            byte[] gifSignature = new byte[6];
            if (in.read(gifSignature) == 6) {
                isGif = isGifHeader(gifSignature);
            }
        } catch (OutOfMemoryError err) {
            AppState.getAppComponent().getMemoryManager().freeMemory();
        } catch (IOException e) {
            Logger.logException(logTag, LogCategory.OTHER, "Can't read stream", e, false);
        } finally {
            try {
                in.close();
            } catch (IOException e2) {
                Logger.logException(logTag, LogCategory.OTHER, "Can't close stream", e2, false);
            }
        }
        return isGif;
    }

    // Checks for the "GIF87a" or "GIF89a" signature.
    public boolean isGifHeader(byte[] header) {
        // Shorter arrays are rejected before indexing, and only the first six bytes of a longer
        // array are checked; masking with 255 compares each byte as unsigned.
        if (header.length < 6) {
            return false;
        }
        return (header[0] & 255) == 71 && (header[1] & 255) == 73 && (header[2] & 255) == 70 && (header[3] & 255) == 56 && ((header[4] & 255) == 55 || (header[4] & 255) == 57) && (header[5] & 255) == 97;
    }

    public long getAppDataSizeKb() {
        String dataDirectory = AppState.getContext().getApplicationInfo().dataDir;
        // Only these five subdirectories of the app data directory are counted. Integer division
        // turns bytes into whole kilobytes, so 2047 bytes gives 1.
        long total = 0 + getDirectorySize(new File(dataDirectory + "/cache")) + getDirectorySize(new File(dataDirectory + "/shared_prefs")) + getDirectorySize(new File(dataDirectory + "/app_Stories")) + getDirectorySize(new File(dataDirectory + "/databases")) + getDirectorySize(new File(dataDirectory + "/app_img_perm"));
        return total / 1024;
    }

    public long getTotalStorageBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // blockSize is held as a long, so the product is computed in long arithmetic rather than
        // int.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long totalSize = blockSize * totalBlocks;
        return totalSize;
    }

    /**
     * Counts only the blocks StatFs reports as available to applications, so the result can be
     * smaller than the free space.
     */
    public long getAvailableStorageBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getAvailableBlocks();
        long totalSize = blockSize * totalBlocks;
        return totalSize;
    }

    /**
     * Divides by 1048576 to get mebibytes, and the pattern keeps one to three significant digits:
     * 1572864 gives "1.5" and 5000000 gives "4.77".
     */
    public static String formatMegabytes(int bytes) {
        DecimalFormat mbFormat = new DecimalFormat("@##");
        return mbFormat.format(bytes / 1048576.0d);
    }

    /**
     * Builds a content URI through FileProvider under a fixed authority string, which must match a
     * provider the app declares.
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, "wp.wpbeta.fileprovider", file);
    }
}
