// Stand-in for a type of iText's licence-key add-on (not served here), written from the vendored
// validator that uses it. No licence can be loaded through it.
package com.itextpdf.licensekey;

public class LicenseKeyProduct {
    private final String productName;
    private final String major;
    private final String minor;
    private final String type;
    private final String expireDate;
    private final String platform;
    private final String deploymentType;

    public LicenseKeyProduct(String productName, String major, String minor, String type, String expireDate,
            String platform, String deploymentType) {
        this.productName = productName;
        this.major = major;
        this.minor = minor;
        this.type = type;
        this.expireDate = expireDate;
        this.platform = platform;
        this.deploymentType = deploymentType;
    }

    public String getProductName() { return productName; }
    public String getMajor() { return major; }
    public String getMinor() { return minor; }
    public String getType() { return type; }
    public String getExpireDate() { return expireDate; }
    public String getPlatform() { return platform; }
    public String getDeploymentType() { return deploymentType; }
}
