// Stand-in for a type of iText's licence-key add-on (not served here), written from the vendored
// validator that uses it. No licence can be loaded through it.
package com.itextpdf.licensekey;

public class LicenseKeyLicensee {
    private final String name;
    private final String email;
    private final String company;
    private final String expireDate;
    private final String key;
    private final String producerLine;
    private final String type;
    private final String deploymentType;
    private final String reportingType;
    private final String version;
    private final String access;
    private final String secret;

    /** The licensee of a licence key, as the key's XML gives it; two places the validator leaves null are not kept. */
    public LicenseKeyLicensee(String name, String email, String company, String unusedLicenseeId, String expireDate,
            String key, String producerLine, String unusedProducer, String type, String deploymentType,
            String reportingType, String version, String access, String secret) {
        this.name = name;
        this.email = email;
        this.company = company;
        this.expireDate = expireDate;
        this.key = key;
        this.producerLine = producerLine;
        this.type = type;
        this.deploymentType = deploymentType;
        this.reportingType = reportingType;
        this.version = version;
        this.access = access;
        this.secret = secret;
    }

    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getCompany() { return company; }
    public String getExpireDate() { return expireDate; }
    public String getKey() { return key; }
    public String getProducerLine() { return producerLine; }
    public String getType() { return type; }
    public String getDeploymentType() { return deploymentType; }
    public String getReportingType() { return reportingType; }
    public String getVersion() { return version; }
    public String getAccess() { return access; }
    public String getSecret() { return secret; }
}
