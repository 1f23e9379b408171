package com.itextpdf.licensing.base.licensefile;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The licensee section of the license file.
 */
public final class Licensee {

    /**
     * Field names are the JSON property names Jackson reads and writes for the licensee section.
     */
    @JsonProperty("company")
    private final String company;
    @JsonProperty("name")
    private final String name;
    @JsonProperty("email")
    private final String email;

    /**
     * Creates an instance of {@code Licensee}.
     *
     * @param company The licensee's company
     * @param name The licensee's name
     * @param email The licensee's email address
     */
    public Licensee(
                    @JsonProperty("company")
                    String company,
                    @JsonProperty("name")
                    String name,
                    @JsonProperty("email")
                    String email) {
        // All three values may be null; no check is made, and equals and hashCode treat null as a
        // value.
        this.company = company;
        this.name = name;
        this.email = email;
    }

    /**
     * Returns the licensee's company.
     *
     * @return the licensee's company
     */
    public String getCompany() {
        return company;
    }

    /**
     * Returns the licensee's name.
     *
     * @return the licensee's name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the licensee's email address.
     *
     * @return the licensee's email address
     */
    public String getEmail() {
        return email;
    }

    /**
     * Returns {@code true} if the passed {@code Object} is an instance of the same class, and has the same property values with an instance of {@code Licensee}.
     *
     * @param o the object to compare with this instance.
     * @return {@code true} if the specified object is an instance of the same class as this {@code Licensee} instance, and has the same property values, otherwise {@code false}.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Licensee licensee = (Licensee) o;

        // Each field is compared with null-equals-null, so two licensees with all-null fields are
        // equal.
        if (getCompany() != null ? !getCompany().equals(licensee.getCompany()) : licensee.getCompany() != null) {
            return false;
        }
        if (getName() != null ? !getName().equals(licensee.getName()) : licensee.getName() != null) {
            return false;
        }
        return getEmail() != null ? getEmail().equals(licensee.getEmail()) : licensee.getEmail() == null;
    }

    /**
     * Returns an {@code int} hash code based on the property values of this instance.
     *
     * @return an {@code int} hash code based on the property values of this instance.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    @Override
    public int hashCode() {
        // Fields are combined with the factor 31 in the same order as in equals; a licensee with
        // every field null hashes to 0.
        int result = getCompany() != null ? getCompany().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
        return result;
    }

    /**
     * Returns a copy instance of this {@code Licensee} object
     *
     * @return a copy instance of this {@code Licensee} object
     */
    public Licensee copy() {
        // Strings are immutable, so sharing them gives a full independent copy.
        return new Licensee(this.company, this.name, this.email);
    }

}
