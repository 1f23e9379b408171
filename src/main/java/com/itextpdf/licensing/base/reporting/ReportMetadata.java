package com.itextpdf.licensing.base.reporting;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Class that describes the metadata in the beginning of reporting files.
 */
final class ReportMetadata {

    @JsonProperty("licensekeyVersion")
    private final String licensekeyVersion;
    @JsonProperty("fileCreationTime")
    private final String fileCreationTime;
    @JsonProperty("sequenceData")
    private final Map<String, Object> sequenceData;
    @JsonProperty("hash")
    private String hash;

    /**
     * Creates new instance of {@link ReportMetadata}.
     *
     * @param licensekeyVersion version of the licensekey library,
     * @param fileCreationTime time when file was created,
     * @param sequenceData sequence data of whole file of reporting data,
     * @param hash hash of file.
     */
    public ReportMetadata(@JsonProperty("licensekeyVersion") String licensekeyVersion,
                          @JsonProperty("fileCreationTime") String fileCreationTime,
                          @JsonProperty("sequenceData") Map<String, Object> sequenceData,
                          @JsonProperty("hash") String hash) {
        // No argument is validated, so any field may be null. The sequence data map is stored as
        // given, not copied.
        this.licensekeyVersion = licensekeyVersion;
        this.fileCreationTime = fileCreationTime;
        this.sequenceData = sequenceData;
        this.hash = hash;
    }

    /**
     * Gets version of the licensekey library.
     *
     * @return a version of the licensekey library.
     */
    public String getLicensekeyVersion() {
        return licensekeyVersion;
    }

    /**
     * Gets time when file was created.
     *
     * @return time when file was created.
     */
    public String getFileCreationTime() {
        return fileCreationTime;
    }

    /**
     * Gets sequence data of whole file of reporting data.
     *
     * @return sequence data of whole file of reporting data.
     */
    public Map<String, Object> getSequenceData() {
        return sequenceData;
    }

    /**
     * Gets hash of file.
     *
     * @return a hash of file.
     */
    public String getHash() {
        return hash;
    }

    /**
     * Sets hash of file, for the convenient metadata update after reporting file processing.
     *
     * @param hash a hash of file.
     *
     * @return an updated {@link ReportMetadata} instance.
     */
    public ReportMetadata setHash(String hash) {
        this.hash = hash;
        return this;
    }
}
