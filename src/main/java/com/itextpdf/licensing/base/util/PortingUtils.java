package com.itextpdf.licensing.base.util;

import com.itextpdf.commons.utils.FileUtil;
import com.itextpdf.commons.utils.MessageFormatUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.LoggerFactory;

/**
 * Provided with methods that are usually used for porting.
 */
public final class PortingUtils {

    private PortingUtils() {
        // utility class
    }

    /**
     * Creates file append output stream from file with path filePath.
     *
     * @param filePath path to file for append output stream
     * @return file append output stream
     * @throws IOException if exception occured while creating stream
     */
    public static OutputStream createFileAppendOutputStream(String filePath) throws IOException {
        // CREATE with APPEND opens an existing file for appending or creates a new one; it never
        // truncates.
        return Files.newOutputStream(Paths.get(filePath), StandardOpenOption.APPEND, StandardOpenOption.CREATE);
    }

    /**
     * Construct file by directory and file name.
     *
     * @param dir directory where file is stored
     * @param name file name
     * @return file object
     */
    public static File constructFileByDirectoryAndName(String dir, String name) {
        return new File(dir, name);
    }

    /**
     * Create line scanner from path.
     *
     * @param path path to the file from which reader will be created
     * @param encoding encoding of the file which will be passed to the reader
     * @return line scanner
     * @throws IOException if exception occurred during reader creation
     */
    public static Scanner createLineReader(String path, Charset encoding) throws IOException {
        // The returned Scanner owns the file stream; closing the Scanner closes the file.
        return new Scanner(Files.newInputStream(Paths.get(path)), encoding.name());
    }

    /**
     * Used to get full filepath of the directory.
     * @param dir possibly relative path to the directory
     * @return the directory full path
     */
    public static String getDirectoryFullPath(String dir) {
        return new File(dir).getAbsolutePath();
    }

    /**
     * Compresses files to zip into the path provided.
     *
     * @param filePaths files paths which will be compressed to zip
     * @param zipPath zip output file path
     */
    public static void compressFiles(List<String> filePaths, String zipPath) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath), StandardCharsets.UTF_8)) {
            zip.setMethod(ZipOutputStream.DEFLATED);
            zip.setLevel(Deflater.BEST_COMPRESSION);
            for (String filePath : filePaths) {
                File file = new File(filePath);
                try (FileInputStream fi = new FileInputStream(file)) {
                    // Entries use the base name only, so two paths with the same file name give
                    // duplicate entries and a ZipException.
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    byte[] bytes = new byte[1024];
                    int length;
                    // For file streams, read returns -1 at end of input, and a 0 return can't
                    // happen with a non-empty buffer.
                    while ((length = fi.read(bytes)) > 0) {
                        zip.write(bytes, 0, length);
                    }
                }
            }
        } catch (IOException e) {
            // On any failure nothing is deleted, so the source files stay and a partial zip may be
            // left behind.
            LoggerFactory.getLogger(PortingUtils.class).error(MessageFormatUtil.format("Files compression failed." +
                    " Exception message: {0}.", e.getMessage()));
            return;
        }

        // Files were archived, deleting their origin copies.
        for (String filePath : filePaths) {
            File file = new File(filePath);
            FileUtil.deleteFile(file);
        }
    }

    /**
     * Used to get UTC timestamp value from parameter.
     * @param  millis base timestamp value
     * @return UTC timestamp value
     */
    public static String getUtcTimestamp(long millis) {
        // Subtracts the local zone offset, including DST at that instant, so Timestamp's
        // local-time toString prints UTC wall time.
        long offsetFromUTC = TimeZone.getDefault().getOffset(millis);
        // Splitting on the dot drops the fractional seconds, giving "yyyy-mm-dd hh:mm:ss".
        return new Timestamp(millis - offsetFromUTC).toString().split("\\.")[0];
    }

    /**
     * Used to get java version and java vm version properties.
     * @return java version and java vm version properties
     */
    public static String getSystemInfo() {
        return "java_version: " + System.getProperty("java.version") + ", java_vm_version: " + System.getProperty("java.vm.version");
    }

    /**
     * Verifies if application has permissions to read and write in provided directory.
     * @param directoryPath path to the directory
     * @return true if application has read and write permission in given directory, false otherwise
     */
    public static boolean canReadAndWriteInDirectory(String directoryPath) {
        Path path = new File(directoryPath).toPath();
        return Files.isReadable(path) && Files.isWritable(path);
    }
}
