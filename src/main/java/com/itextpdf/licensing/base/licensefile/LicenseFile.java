package com.itextpdf.licensing.base.licensefile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.itextpdf.commons.utils.MapUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Contains all the data specified in the license file.
 */
@SuppressWarnings("unused")
public final class LicenseFile {
    /**
     * Jackson maps each JSON field by these names; renaming a field here without its constructor
     * parameter breaks deserialization.
     */
    @JsonProperty("product")
    private final String product;
    @JsonProperty("licensee")
    private final Licensee licensee;
    @JsonProperty("key")
    private final String key;
    @JsonProperty("creationDate")
    private final String creationDate;
    @JsonProperty("expirationDate")
    private final String expirationDate;
    @JsonProperty("onExpiration")
    private final OnExpirationStrategy onExpiration;
    @JsonProperty("gracePeriod")
    private final String gracePeriod;
    @JsonProperty("platform")
    private final Platform platform;
    @JsonProperty("licenseType")
    private final LicenseType licenseType;
    @JsonProperty("deploymentType")
    private final DeploymentType deploymentType;
    @JsonProperty("productVersion")
    private final ProductVersion productVersion;
    @JsonProperty("sendStatistics")
    private final SendStatistics sendStatistics;
    @JsonProperty("limits")
    private final Map<String, Limit> limits;
    @JsonProperty("eventReporting")
    private final EventReporting eventReporting;
    @JsonProperty("producerLine")
    private final String producerLine;
    @JsonProperty("comment")
    private final String comment;
    @JsonProperty("licenseVersion")
    private final String licenseVersion;
    @JsonProperty("configuration")
    private final Map<String, String> configuration;
    @JsonProperty("signature")
    private final String signature;

    /**
     * The constructor is the Jackson creator, so every property name here must match a field
     * annotation above; parameter order differs from field order, with sendStatistics after
     * configuration.
     */
    public LicenseFile(@JsonProperty("product") String product, @JsonProperty("licensee") Licensee licensee,
            @JsonProperty("key") String key, @JsonProperty("creationDate") String creationDate,
            @JsonProperty("expirationDate") String expirationDate,
            @JsonProperty("onExpiration") OnExpirationStrategy onExpiration,
            @JsonProperty("gracePeriod") String gracePeriod, @JsonProperty("platform") Platform platform,
            @JsonProperty("licenseType") LicenseType licenseType,
            @JsonProperty("deploymentType") DeploymentType deploymentType,
            @JsonProperty("productVersion") ProductVersion productVersion,
            @JsonProperty("limits") Map<String, Limit> limits, @JsonProperty("eventReporting") EventReporting eventReporting,
            @JsonProperty("producerLine") String producerLine, @JsonProperty("comment") String comment,
            @JsonProperty("licenseVersion") String licenseVersion,
            @JsonProperty("configuration") Map<String, String> configuration,
            @JsonProperty("sendStatistics") SendStatistics sendStatistics,
            @JsonProperty("signature") String signature) {
        this.product = product;
        this.licensee = licensee;
        this.key = key;
        this.creationDate = creationDate;
        this.expirationDate = expirationDate;
        this.onExpiration = onExpiration;
        this.gracePeriod = gracePeriod;
        this.platform = platform;
        this.licenseType = licenseType;
        this.deploymentType = deploymentType;
        this.productVersion = productVersion;
        this.sendStatistics = sendStatistics;
        // Null is kept as null so an absent "limits" section stays distinguishable from an empty
        // one.
        if (limits == null) {
            this.limits = null;
        } else {
            // Copying into a TreeMap both detaches the map from the caller and sorts entries by
            // key, so iteration order is the same whatever map type the caller passed. A null key
            // in the input throws here, since TreeMap with natural ordering rejects null keys.
            this.limits = new TreeMap<String, Limit>(limits);
        }
        this.eventReporting = eventReporting;
        this.producerLine = producerLine;
        this.comment = comment;
        this.licenseVersion = licenseVersion;
        if (configuration == null) {
            this.configuration = null;
        } else {
            // Same copy-and-sort rule as for limits: the stored configuration is a sorted map
            // independent of the caller's.
            this.configuration = new TreeMap<String, String>(configuration);
        }
        this.signature = signature;
    }

    /**
     * Gets product name as stated in the license.
     *
     * @return product name
     */
    public String getProduct() {
        return product;
    }

    /**
     * Gets the licensee (user) the license is assigned to.
     *
     * @return the {@link Licensee} of this license
     */
    public Licensee getLicensee() {
        return licensee;
    }

    /**
     * Gets the key of the license.
     *
     * @return key as a string
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the creation date assigned to the license.
     *
     * @return creation date as a string
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Gets the expiration date of the license.
     *
     * @return expiration date as a string
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * Gets the strategy to adopt when the license expires.
     *
     * @return the type of {@link OnExpirationStrategy}.
     */
    public OnExpirationStrategy getOnExpiration() {
        return onExpiration;
    }

    /**
     * Gets the grace period for leniency in the license expiry.
     *
     * @return grace period as a string or null, if this value is not stated.
     */
    public String getGracePeriod() {
        return gracePeriod;
    }

    /**
     * Gets the {@link Platform} of the license.
     *
     * @return platform
     */
    public Platform getPlatform() {
        return platform;
    }

    /**
     * Gets the type of the license.
     *
     * @return The type of the license as a {@link LicenseType} object
     */
    public LicenseType getLicenseType() {
        return licenseType;
    }

    /**
     * Gets the deployment type of the license.
     *
     * @return deployment type
     */
    public DeploymentType getDeploymentType() {
        return deploymentType;
    }

    /**
     * Gets the product version information of the license.
     *
     * @return a {@link ProductVersion} object
     */
    public ProductVersion getProductVersion() {
        return productVersion;
    }

    /**
     * Gets a copy of the usage limits assigned to this license.
     *
     * @return limits, or null if unassigned
     */
    public Map<String, Limit> getLimits() {
        if (limits == null) {
            return null;
        }
        // A new map per call keeps the stored limits unmodifiable from outside; the Limit values
        // themselves are shared, not copied.
        return new TreeMap<String, Limit>(limits);
    }

    /**
     * Gets the event reporting settings of the license, if any.
     *
     * @return an {@link EventReporting} object
     */
    public EventReporting getEventReporting() {
        return eventReporting;
    }

    /**
     * Gets the producer line of the license.
     *
     * @return producer line as a string
     */
    public String getProducerLine() {
        return producerLine;
    }

    /**
     * Gets a supplemental comment of the license.
     *
     * @return comment as a string
     */
    public String getComment() {
        return comment;
    }

    /**
     * Gets the license file version.
     *
     * @return license version as a string
     */
    public String getLicenseVersion() {
        return licenseVersion;
    }

    /**
     * Gets the statistics sending setting of the license.
     *
     * @return a {@link SendStatistics} value
     */
    public SendStatistics getSendStatistics() {
        return sendStatistics;
    }

    /**
     * Gets a copy of the additional settings defined on the license level.
     *
     * @return configuration map, or null if unassigned
     */
    public Map<String, String> getConfiguration() {
        if (configuration == null) {
            return null;
        }
        // Returns a fresh sorted copy so callers cannot edit the stored configuration.
        return new TreeMap<String, String>(configuration);
    }

    /**
     * Gets the signature of the license file.
     *
     * @return signature string
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Returns {@code true} if the passed {@code Object} is an instance of the same class, and has the same property values with an instance of {@code LicenseFile}.
     *
     * @param o the object to compare with this instance.
     * @return {@code true} if the specified object is an instance of the same class as this {@code LicenseFile} instance, and has the same property values, otherwise {@code false}.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LicenseFile that = (LicenseFile) o;

        // Strings and nested objects use value equality with null-equals-null; enum fields further
        // down are compared by reference, which is exact for enums.
        if (getProduct() != null ? !getProduct().equals(that.getProduct()) : that.getProduct() != null) {
            return false;
        }
        if (getLicensee() != null ? !getLicensee().equals(that.getLicensee()) : that.getLicensee() != null) {
            return false;
        }
        if (getKey() != null ? !getKey().equals(that.getKey()) : that.getKey() != null) {
            return false;
        }
        if (getCreationDate() != null
                ? !getCreationDate().equals(that.getCreationDate()) : that.getCreationDate() != null) {
            return false;
        }
        if (getExpirationDate() != null
                ? !getExpirationDate().equals(that.getExpirationDate()) : that.getExpirationDate() != null) {
            return false;
        }
        if (getOnExpiration() != that.getOnExpiration()) {
            return false;
        }
        if (getGracePeriod() != null ? !getGracePeriod().equals(that.getGracePeriod()) :
                that.getGracePeriod() != null) {
            return false;
        }
        if (getPlatform() != that.getPlatform()) {
            return false;
        }
        if (getLicenseType() != that.getLicenseType()) {
            return false;
        }
        if (getDeploymentType() != that.getDeploymentType()) {
            return false;
        }
        if (getSendStatistics() != that.getSendStatistics()) {
            return false;
        }
        if (getProductVersion() != null ? !getProductVersion().equals(that.getProductVersion()) :
                that.getProductVersion() != null) {
            return false;
        }
        // Map contents are compared through MapUtil on the copies the getters return, not on the
        // stored fields directly.
        if (!MapUtil.equals(getLimits(), that.getLimits())) {
            return false;
        }
        if (getEventReporting() != null ? !getEventReporting().equals(that.getEventReporting()) :
                that.getEventReporting() != null) {
            return false;
        }
        if (getProducerLine() != null ? !getProducerLine().equals(that.getProducerLine()) :
                that.getProducerLine() != null) {
            return false;
        }
        if (getComment() != null ? !getComment().equals(that.getComment()) : that.getComment() != null) {
            return false;
        }
        if (getLicenseVersion() != null ? !getLicenseVersion().equals(that.getLicenseVersion()) :
                that.getLicenseVersion() != null) {
            return false;
        }
        if (!MapUtil.equals(getConfiguration(), that.getConfiguration())) {
            return false;
        }
        // The signature takes part in equality, so an unsigned copy never equals its signed source
        // unless the source had no signature.
        return getSignature() != null ? getSignature().equals(that.getSignature()) : that.getSignature() == null;
    }

    /**
     * Returns an {@code int} hash code based on the property values of this instance.
     *
     * @return an {@code int} hash code based on the property values of this instance.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    @Override
    public int hashCode() {
        // Each field is folded in with the factor 31, with null contributing 0; the fields hashed
        // must stay the same set as those compared in equals.
        int result = getProduct() != null ? getProduct().hashCode() : 0;
        result = 31 * result + (getLicensee() != null ? getLicensee().hashCode() : 0);
        result = 31 * result + (getKey() != null ? getKey().hashCode() : 0);
        result = 31 * result + (getCreationDate() != null ? getCreationDate().hashCode() : 0);
        result = 31 * result + (getExpirationDate() != null ? getExpirationDate().hashCode() : 0);
        result = 31 * result + (getOnExpiration() != null ? getOnExpiration().hashCode() : 0);
        result = 31 * result + (getGracePeriod() != null ? getGracePeriod().hashCode() : 0);
        result = 31 * result + (getPlatform() != null ? getPlatform().hashCode() : 0);
        result = 31 * result + (getLicenseType() != null ? getLicenseType().hashCode() : 0);
        result = 31 * result + (getDeploymentType() != null ? getDeploymentType().hashCode() : 0);
        result = 31 * result + (getProductVersion() != null ? getProductVersion().hashCode() : 0);
        // MapUtil computes the map hash so it lines up with the MapUtil.equals check above.
        result = 31 * result + (getLimits() != null ? MapUtil.getHashCode(getLimits()) : 0);
        result = 31 * result + (getEventReporting() != null ? getEventReporting().hashCode() : 0);
        result = 31 * result + (getProducerLine() != null ? getProducerLine().hashCode() : 0);
        result = 31 * result + (getComment() != null ? getComment().hashCode() : 0);
        result = 31 * result + (getLicenseVersion() != null ? getLicenseVersion().hashCode() : 0);
        result = 31 * result + (getConfiguration() != null ? MapUtil.getHashCode(getConfiguration()) : 0);
        // The hash order differs from the constructor order (sendStatistics near the end); moving
        // lines changes hash values but not correctness.
        result = 31 * result + (getSendStatistics() != null ? getSendStatistics().hashCode() : 0);
        result = 31 * result + (getSignature() != null ? getSignature().hashCode() : 0);
        return result;
    }

    /**
     * Creates a deep copy instance of this {@code LicenseFile} object
     *
     * @return a deep copy instance of this {@code LicenseFile} object
     */
    public LicenseFile copy() {
        return copy(true);
    }

    /**
     * Creates a deep copy instance of this {@code LicenseFile} object without the signature
     *
     * @return a deep copy instance of this {@code LicenseFile} object without the signature
     */
    public LicenseFile unsignedCopy() {
        return copy(false);
    }

    /**
     * Limits, licensee, product version and event reporting are copied per object; strings and
     * enums are immutable and shared. The configuration map is passed as is, and the constructor
     * makes a new TreeMap from it.
     */
    private LicenseFile copy(boolean keepSignature) {
        Map<String, Limit> clonedLimits = null;
        if (this.limits != null) {
            clonedLimits = new TreeMap<String, Limit>();
            // Null Limit values in the map are kept as null rather than copied.
            for (Map.Entry<String, Limit> limitEntry: this.limits.entrySet()) {
                clonedLimits.put(limitEntry.getKey(), limitEntry.getValue() == null ? null : limitEntry.getValue().copy());
            }
        }
        // Passing null as the signature is what makes the unsigned copy; all other fields are
        // copied the same way in both cases.
        return new LicenseFile(
                this.product,
                this.licensee == null ? null : this.licensee.copy(),
                this.key,
                this.creationDate,
                this.expirationDate,
                this.onExpiration,
                this.gracePeriod,
                this.platform,
                this.licenseType,
                this.deploymentType,
                this.productVersion == null ? null : this.productVersion.copy(),
                clonedLimits,
                this.eventReporting == null ? null : this.eventReporting.copy(),
                this.producerLine,
                this.comment,
                this.licenseVersion,
                this.configuration,
                this.sendStatistics,
                keepSignature ? this.signature : null
        );
    }
}
