/*
 * Appends batches of records to a chain of local report files, where each line carries the hash of
 * the line before it, so a reader can detect lines that were removed or changed. writeData is the
 * entry point and runs under syncLock. It asks updateCurrentFileBeforeWrite which file to use. On
 * first use, that method scans the directory through initSequenceData and either resumes the
 * newest file or starts a new UUID sequence. Once the size threshold is reached, it rolls to the
 * next index and may archive older files first. A new file begins with a metadata line, then a
 * disclaimer line, then data lines, and prevHash links the lines across file boundaries.
 */
package com.itextpdf.licensing.base.reporting;

import com.itextpdf.commons.utils.Base64;
import com.itextpdf.commons.utils.DateTimeUtil;
import com.itextpdf.commons.utils.FileUtil;
import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.licensing.base.logs.LicenseKeyLogMessageConstant;
import com.itextpdf.licensing.base.util.JsonUtil;
import com.itextpdf.licensing.base.util.PortingUtils;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.jcajce.provider.digest.MD5;
import org.slf4j.LoggerFactory;

public abstract class AbstractLocalFileServer<T> {

    /**
     * Ranges enforced by updateFileRotationConfiguration are 1 to 50 older files before archiving
     * and 524288 to 52428800 bytes per file. The defaults, 10 MB and 10 files, apply until that
     * method is called.
     */
    static final int FILES_AMOUNT_TO_ARCHIVE_MIN = 1;
    static final int FILES_AMOUNT_TO_ARCHIVE_MAX = 50;
    static final long FILE_SIZE_THRESHOLD_MIN = 524288L; // 0.5 MB
    static final long FILE_SIZE_THRESHOLD_MAX = 50 * 1048576L; // 50 MB
    static final long DEFAULT_FILE_SIZE_THRESHOLD = 10 * 1048576L; // 10 MB
    static final int DEFAULT_FILES_AMOUNT_TO_ARCHIVE = 10;

    /**
     * Matches a UUID in 8-4-4-4-12 hexadecimal form in either letter case. Because it is the first
     * capturing group, initSequenceData can read the sequence ID from the file name of any
     * sequence.
     */
    static final String UUID_PATTERN_GROUP =
            "([\\da-fA-F]{8}-[\\da-fA-F]{4}-[\\da-fA-F]{4}-[\\da-fA-F]{4}-[\\da-fA-F]{12})";
    static final String ARCHIVE_EXTENSION = "zip";

    static final String INVALID_LOCAL_FILE_REPORTING_FILE_SIZE_THRESHOLD =
            "Invalid file size threshold value. Min: {0}, Max: {1}";
    static final String INVALID_LOCAL_FILE_REPORTING_FILES_AMOUNT_TO_ARCHIVE =
            "Invalid files amount to archive value. Min: {0}, Max: {1}";

    /**
     * Matches report names of any sequence, such as prefix + UUID + "_7." + extension, with the
     * UUID as group 1 and the index as group 2. The subclass prefix and extension are inserted as
     * regex text.
     */
    private final Pattern COMMON_REPORT_FILE_NAME_PATTERN = Pattern.compile(constructFileNamePattern(
            UUID_PATTERN_GROUP));

    private final Object syncLock = new Object();

    private long fileSizeThreshold = DEFAULT_FILE_SIZE_THRESHOLD;

    private int filesAmountToArchive = DEFAULT_FILES_AMOUNT_TO_ARCHIVE;

    private final String disclaimerReadyToWrite;

    private final String disclaimerWithWarningReadyToWrite;

    private String currentDirectory = null;

    /**
     * Hash of the last line written, which the next data line stores as its predecessor. When it
     * is null at the start of a new sequence, createMetadataAsString derives a seed hash instead.
     */
    private String prevHash = null;

    /**
     * sequenceId and fileIndex together name the current file as prefix + sequenceId + "_" +
     * fileIndex + "." + extension. A null sequenceId means the next write rescans the directory.
     */
    private String sequenceId = null;

    private int fileIndex = 0;

    private String currentFilePath = null;

    /**
     * Regex for files of the current sequence only, used with String.matches in
     * compressIfRequired. It is null while sequenceId is null.
     */
    private String currentFileNamePattern = null;

    /**
     * Set after a successful write and cleared whenever the path changes. If it is true and the
     * file is missing, the file was removed after this instance wrote to it.
     */
    private boolean wroteAfterFileUpdate = false;

    protected AbstractLocalFileServer() {
        // Runs before the disclaimer fields are assigned, so the directory is resolved and the
        // sequence is reset first.
        updateConfig();
        disclaimerReadyToWrite = JsonUtil.serializeToMinimalString(getDisclaimer()) + "\n";
        disclaimerWithWarningReadyToWrite =
                disclaimerReadyToWrite
                        + JsonUtil.serializeToMinimalString("WARNING: " + LicenseKeyLogMessageConstant.LOCAL_FILE_SYSTEM_GOT_TEMPERED)
                        + "\n";
    }

    /**
     * Computes the MD5 digest of the UTF-8 bytes and encodes it in Base64, so any non-empty input
     * yields 24 characters (16 digest bytes with padding). Null or empty input yields null.
     */
    public static String calculateHash(String strToHash) {
        if (strToHash == null || strToHash.isEmpty()) {
            return null;
        }
        byte[] rawBytes = encode(strToHash);
        return Base64.encodeBytes(new MD5.Digest().digest(rawBytes));
    }

    public boolean writeData(List<T> data) {
        synchronized (syncLock) {
            String disclaimerString = updateCurrentFileBeforeWrite();
            String metadataString = null;
            String prevHashLocal;
            if (disclaimerString != null) {
                // A fresh file links its first data line to the hash of the metadata line. The
                // metadata in turn carries prevHash, which continues the chain from the previous
                // file.
                metadataString = createMetadataAsString();
                prevHashLocal = calculateHash(metadataString);
                metadataString += "\n";
            } else {
                // When appending to an existing file, the line links to the hash of the last line
                // written, or of the last line found at startup.
                prevHashLocal = prevHash;
            }
            DataWithHash<List<T>> dataObj = new DataWithHash<>(data, prevHashLocal);
            String dataString = JsonUtil.serializeToMinimalString(dataObj);
            // If the batch cannot be serialized, nothing is written and prevHash stays unchanged,
            // so no gap appears in the chain.
            if (dataString == null) {
                return false;
            }
            // The hash is taken without the trailing newline, the same form that getLastLine
            // returns after a restart, so a resumed chain produces an identical value.
            String currentHash = calculateHash(dataString);
            String metadataAndData;
            if (metadataString == null) {
                metadataAndData = dataString + "\n";
            } else {
                metadataAndData = metadataString + disclaimerString + dataString + "\n";
            }
            byte[] rawBytes = encode(metadataAndData);
            // Only a successful append advances prevHash. After a failure, the next batch links to
            // the same predecessor.
            boolean res = writeBytes(currentFilePath, rawBytes);
            if (res) {
                wroteAfterFileUpdate = true;
                prevHash = currentHash;
            }
            return res;
        }
    }

    protected void updateConfig() {
        synchronized (syncLock) {
            // Resets the sequence only when the resolved directory differs, including the first
            // call when currentDirectory is null. Repeating a call with the same directory keeps
            // the open file.
            String dirPath = PortingUtils.getDirectoryFullPath(LicenseKeyReportingConfigurer.getLocalFileRootDir());
            if (!dirPath.equals(currentDirectory)) {
                this.currentDirectory = dirPath;
                resetSequenceData();
            }
            LoggerFactory.getLogger(getClass()).info(
                    MessageFormatUtil.format(LicenseKeyLogMessageConstant.LOCAL_FILE_DIRECTORY_PATH_LOG,
                                    currentDirectory)
            );
        }
    }

    protected abstract String getReportFilePrefix();
    protected abstract String getReportFileExtension();
    protected abstract String getDisclaimer();
    protected abstract Map<String, Object> calculateSequenceData();

    void resetSequenceData() {
        setInitialFileData(null, 0, null);
    }

    void setNewFileSequenceData() {
        setInitialFileData(UUID.randomUUID().toString(), 0, null);
    }

    void setContinueSequenceData(String sequenceId, int fileIndex, String prevHash, String currentFilePath) {
        // Resumes at the found index with prevHash set to the hash of that file's last line. The
        // path is rebuilt from the ID and the index.
        setInitialFileData(sequenceId, fileIndex, prevHash);
    }

    void updateFileRotationConfiguration(long fileSizeThreshold, int filesAmountToArchive) {
        // Both values are checked before either is stored, so a rejected pair leaves the old
        // values in place. For example, 1048576 bytes with 5 files passes, while 100000 bytes
        // throws.
        if (fileSizeThreshold < FILE_SIZE_THRESHOLD_MIN || fileSizeThreshold > FILE_SIZE_THRESHOLD_MAX) {
            throw new IllegalArgumentException(MessageFormatUtil.format(INVALID_LOCAL_FILE_REPORTING_FILE_SIZE_THRESHOLD,
                    FILE_SIZE_THRESHOLD_MIN, FILE_SIZE_THRESHOLD_MAX));
        }
        if (filesAmountToArchive < FILES_AMOUNT_TO_ARCHIVE_MIN || filesAmountToArchive > FILES_AMOUNT_TO_ARCHIVE_MAX) {
            throw new IllegalArgumentException(MessageFormatUtil.format(INVALID_LOCAL_FILE_REPORTING_FILES_AMOUNT_TO_ARCHIVE,
                    FILES_AMOUNT_TO_ARCHIVE_MIN, FILES_AMOUNT_TO_ARCHIVE_MAX));
        }
        this.fileSizeThreshold = fileSizeThreshold;
        this.filesAmountToArchive = filesAmountToArchive;
    }

    String getFirstLine(String filePath) {
        // Returns null for an empty file or after a logged read failure. The caller then finds no
        // license key version.
        try (Scanner scanner = PortingUtils.createLineReader(filePath, StandardCharsets.UTF_8)) {
            if (scanner.hasNextLine()) {
                return scanner.nextLine();
            }
        } catch (Exception ex) {
            LoggerFactory.getLogger(getClass()).error(
                    MessageFormatUtil.format(LicenseKeyLogMessageConstant.LOCAL_FILE_READING_FAILED, ex.getMessage())
            );
        }
        return null;
    }

    String getLastLine(String filePath) {
        String result = null;
        try (Scanner scanner = PortingUtils.createLineReader(filePath, StandardCharsets.UTF_8)) {
            String next;
            // Keeps the last non-empty line, so blank lines are skipped. The result is null if the
            // file has no such line or cannot be read.
            while (scanner.hasNextLine()) {
                next = scanner.nextLine();
                if (!next.isEmpty()) {
                    result = next;
                }
            }
        } catch (Exception ex) {
            LoggerFactory.getLogger(getClass()).error(
                    MessageFormatUtil.format(LicenseKeyLogMessageConstant.LOCAL_FILE_READING_FAILED, ex.getMessage())
            );
            return null;
        }
        return result;
    }

    private boolean writeBytes(String filePath, byte[] rawBytes) {
        // Opens the file in append mode for each write and closes it again. Any exception is
        // logged and reported as false.
        try (OutputStream stream = PortingUtils.createFileAppendOutputStream(filePath)) {
            stream.write(rawBytes);
            stream.flush();
        } catch (Exception ex) {
            LoggerFactory.getLogger(getClass()).error(
                    MessageFormatUtil.format(LicenseKeyLogMessageConstant.LOCAL_FILE_WRITING_FAILED, ex.getMessage())
            );
            return false;
        }
        return true;
    }

    /**
     * Updates a current path to the file for a writing and returns the disclaimer info to be written before data.
     * A disclaimer info is returned in the following cases:
     * 1) a sequence ID is null i.e. sequence was not initialized, and the initialization requires a disclaimer;
     * 2) the current file has reached the size threshold -- in this case, files may be archived and a new file
     * index is taken;
     * 3) there is no file in a key volume directory under the current file path.
     * @return a disclaimer info message ready to write <code>or</code> {@code null},
     * if a disclaimer message should not be appended to a file.
     */
    private String updateCurrentFileBeforeWrite() {
        String disclaimer = null;
        // On the first write after construction or reset, the scan decides the target. Resuming a
        // file with a matching version writes no disclaimer.
        if (sequenceId == null) {
            if (initSequenceData()) {
                disclaimer = disclaimerReadyToWrite;
            }
        } else if (FileUtil.fileExists(currentFilePath)) {
            File currentFile = new File(currentFilePath);
            // On rollover, older files may be archived, and then the index advances to the first
            // free name: from _3 to _4, or to _5 if _4 already exists.
            if (currentFile.length() >= fileSizeThreshold) {
                compressIfRequired();
                while (FileUtil.fileExists(currentFilePath)) {
                    incrementFileIndex();
                }
                disclaimer = disclaimerReadyToWrite;
            }
        } else {
            if (!FileUtil.directoryExists(currentDirectory)) {
                FileUtil.createDirectories(currentDirectory);
            }
            // A path this instance has already written to was removed at runtime, so the warning
            // line joins the disclaimer. Otherwise the file simply does not exist yet.
            if (wroteAfterFileUpdate) {
                LoggerFactory.getLogger(getClass()).warn(
                        LicenseKeyLogMessageConstant.LOCAL_FILE_SYSTEM_GOT_TEMPERED);
                disclaimer = disclaimerWithWarningReadyToWrite;
            } else {
                disclaimer = disclaimerReadyToWrite;
            }
        }
        return disclaimer;
    }

    private String createMetadataAsString() {
        // Metadata is first built with an empty hash. With no prevHash, the hash becomes the MD5
        // of that JSON plus sequenceId, which seeds a new chain.
        ILocalFileServerHelper helper = LocalFileServerHelperKeeper.getHelper();
        ReportMetadata metadata = new ReportMetadata(helper.getLicenseKeyVersion(), helper.getCurrentTime(),
                calculateSequenceData(), "");
        String prevHashLocal = prevHash;
        if (prevHashLocal == null) {
            String metadataString = JsonUtil.serializeToMinimalString(metadata);
            if (metadataString == null) {
                return null;
            }
            prevHashLocal = calculateHash(metadataString + sequenceId);
        }
        metadata.setHash(prevHashLocal);
        return JsonUtil.serializeToMinimalString(metadata);
    }

    private void compressIfRequired() {
        // Collects this sequence's files other than the current one. With the default of 10, files
        // _0 to _9 are archived when _10 reaches the threshold.
        List<String> filesToArchive = new ArrayList<>(filesAmountToArchive);
        String[] filesInDir = FileUtil.listFilesInDirectory(currentDirectory, false);
        if (filesInDir != null && filesInDir.length != 0) {
            for (String filePath : filesInDir) {
                File fileInDir = new File(filePath);
                if (fileInDir.getName().matches(currentFileNamePattern)) {
                    if (!filePath.equals(currentFilePath)) {
                        filesToArchive.add(filePath);
                    }
                }
            }
        }
        if (filesToArchive.size() >= filesAmountToArchive) {
            String archivedFilePath;
            // Names the archive prefix + sequenceId + "_" + relative time + ".zip", and recomputes
            // the time until the name is unused.
            do {
                archivedFilePath = PortingUtils.constructFileByDirectoryAndName(
                        currentDirectory,
                        getReportFilePrefix() + sequenceId + '_' +
                               DateTimeUtil.getRelativeTime(DateTimeUtil.getCurrentTimeDate()) + '.' +
                                ARCHIVE_EXTENSION)
                        .getAbsolutePath();
            } while (FileUtil.fileExists(archivedFilePath));
            PortingUtils.compressFiles(filesToArchive, archivedFilePath);
        }
    }

    private void setInitialFileData(String sequenceId, int fileIndex, String prevHash) {
        this.sequenceId = sequenceId;
        this.fileIndex = fileIndex;
        this.prevHash = prevHash;
        updateCurrentFilePath();
        currentFileNamePattern = constructFileNamePattern(sequenceId);
    }

    private void incrementFileIndex() {
        ++fileIndex;
        updateCurrentFilePath();
    }

    private void updateCurrentFilePath() {
        if (sequenceId != null) {
            String fileName = getReportFilePrefix() + sequenceId + '_' + fileIndex + '.' + getReportFileExtension();
            currentFilePath = PortingUtils.constructFileByDirectoryAndName(currentDirectory, fileName).getAbsolutePath();
        } else {
            currentFilePath = null;
        }
        wroteAfterFileUpdate = false;
    }

    private boolean initSequenceData() {
        boolean shouldWriteDisclaimer = false;
        try {
            String newSequenceId = null;
            // Starts below 0 so that index 0 can win. Across all sequences the highest index is
            // chosen, with the first seen kept on a tie, so a_2 and b_5 resume b at 5.
            int newFileIndex = -1;
            String newFilePath = null;
            String[] files = FileUtil.listFilesInDirectory(currentDirectory, false);
            if (files != null && files.length != 0) {
                for (String file : files) {
                    File currentFile = new File(file);
                    String currentFileName = currentFile.getName();
                    Matcher matcher = COMMON_REPORT_FILE_NAME_PATTERN.matcher(currentFileName);
                    if (matcher.matches()) {
                        // parseInt throws for an index too large for int, and the catch below then
                        // starts a new sequence.
                        int currentFileIndex = Integer.parseInt(matcher.group(2));
                        if (newFileIndex < currentFileIndex) {
                            newSequenceId = matcher.group(1);
                            newFileIndex = currentFileIndex;
                            newFilePath = file;
                        }
                    }
                }
                if (newFilePath == null) {
                    shouldWriteDisclaimer = true;
                    setNewFileSequenceData();
                } else {
                    String lastLine = getLastLine(newFilePath);
                    if (lastLine != null) {
                        setContinueSequenceData(newSequenceId, newFileIndex, calculateHash(lastLine), newFilePath);
                        String firstLine = getFirstLine(newFilePath);
                        String licensekeyVersion = null;
                        try {
                            licensekeyVersion = JsonUtil.deserializeFromString(firstLine, ReportMetadata.class)
                                    .getLicensekeyVersion();
                        } catch (Exception ignore) {

                        }
                        // With a matching license key version, writing continues in the found file
                        // without a header. A different or unreadable version moves to the next
                        // index, which gets new metadata while prevHash still links to the old
                        // file.
                        if (LocalFileServerHelperKeeper.getHelper().getLicenseKeyVersion().equals(licensekeyVersion)) {
                            shouldWriteDisclaimer = false;
                        } else {
                            incrementFileIndex();
                            shouldWriteDisclaimer = true;
                        }
                    } else {
                        // A file with no non-empty line gives no predecessor hash, so a new
                        // sequence begins.
                        shouldWriteDisclaimer = true;
                        setNewFileSequenceData();
                    }
                }
            } else {
                shouldWriteDisclaimer = true;
                setNewFileSequenceData();
            }
        } catch (Exception ex) {
            LoggerFactory.getLogger(getClass()).error(
                    MessageFormatUtil.format(LicenseKeyLogMessageConstant.LOCAL_FILE_INIT_FAILED, ex.getMessage())
            );
            // Any scan failure falls back to a new sequence with a disclaimer, so writing can
            // continue.
            shouldWriteDisclaimer = true;
            setNewFileSequenceData();
        }
        return shouldWriteDisclaimer;
    }

    private String constructFileNamePattern(String sequenceId) {
        return sequenceId == null ? null
                : "^" + getReportFilePrefix() + sequenceId + "_(\\d+)\\." + getReportFileExtension() + "$";
    }

    private static byte[] encode(String str) {
        if (str == null) {
            return null;
        }
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
