/*
 * Fixed table of regions, each keyed by a standard code and carrying an optional legacy code, an
 * optional supplier name, an optional supplier site identifier and a two-letter country code.
 * Supplier names come from AdobeRegionMappingConstants through a static import. The two static
 * lookups scan every constant in declaration order and match case-insensitively, returning null
 * for empty or unknown input, so callers must check for null rather than catch an exception. Each
 * standard code is spelled the same as its constant name.
 */
package com.adobe.asr.commons.enums;

import static com.adobe.asr.commons.enums.AdobeRegionMappingConstants.*;

import org.apache.commons.lang3.StringUtils;

public enum AdobeRegionMapping {

    // Standard code - Legacy code - Supplier - Supplier site - Country Code

    AUS1 ("AUS1", "BRS1", RIMU_HOSTING, null, "AU"),
    AUS2 ("AUS2", "SYD2", EQUINIX, null, "AU"),
    AUS3 ("AUS3", "SYD3", AMAZON, "ap-southeast-2", "AU"),
    AUS4 ("AUS4", "SYD4", RACKSPACE, null, "AU"),
    AUS5 ("AUS5", "SYD5", MICROSOFT, null, "AU"),
    BRA2 ("BRA2", "SOA2", AMAZON, "sa-east-1", "BR"),
    BRA3 ("BRA3", "SOA3", MICROSOFT, null, "BR"),
    /**
     * Some entries reuse the standard code as their legacy code, as here, so that string resolves
     * to the same entry through either lookup.
     */
    CA1 ("CA1", "CA1", AMAZON, "us-west-1", "US"),
    CA2 ("CA2", "OAK1", DIGITAL_REALTY_TRUST, null, "US"),
    /**
     * With a null legacy code this entry can be found only by getByStandardName.
     */
    CA3 ("CA3", null, ADOBE, "HQ", "US"),
    CA4 ("CA4", "SJ1", EQUINIX, null, "US"),
    CA5 ("CA5", "SV3", EQUINIX, "SV3", "US"),
    CA6 ("CA6", "SJ7", MICROSOFT, "westus", "US"),
    CA7 ("CA7", "SV2", EQUINIX, null, "US"),
    CAN1 ("CAN1", "MON1", IWEB, null, "CA"),
    CAN2 ("CAN2", "CAN2", MICROSOFT, "Central Canada", "CA"),
    /**
     * Only the standard code and country are set here, so the supplier and site getters return
     * null and no legacy lookup returns this entry.
     */
    CAN3 ("CAN3", null, null, null, "CA"),
    CAN4 ("CAN4", "MON2", OVH, null, "CA"),
    CHN1 ("CHN1", "BJG2", AMAZON, "cn-north-1", "CN"),
    DEU1 ("DEU1", "GER1", AMAZON, "eu-central-1", "DE"),
    DEU2 ("DEU2", "GER2", MICROSOFT, null, "DE"),
    FRA2 ("FRA2", "PAR2", ILIAD_ENTERPRISES, null, "FR"),
    FRA3 ("FRA3", "PAR3", INTERXION, null, "FR"),
    FRA5 ("FRA5", "PAR5", INTERXION, null, "FR"),
    FRA6 ("FRA6", "PAR6", EQUINIX, null, "FR"),
    FRA7 ("FRA7", "PAR7", TELEHOUSE, null, "FR"),
    GBR5 ("GBR5", "LON5", GYRON, null, "UK"),
    GBR7 ("GBR7", "LON7", GYRON, null, "UK"),
    GBR8 ("GBR8", "LON8", EQUINIX, null, "UK"),
    GBR9 ("GBR9", "LON9", MICROSOFT, null, "UK"),
    HKG1 ("HKG1", "HK1", EQUINIX, null, "HK"),
    HKG2 ("HKG2", "HK2", EQUINIX, null, "HK"),
    HKG3 ("HKG3", "HK3", MICROSOFT, "eastasia", "HK"),
    IND1 ("IND1", "IN1", AMAZON, "ap-south-1", "IN"),
    IRL1 ("IRL1", "IRL1", AMAZON, "eu-west-1", "IR"),
    IRL2 ("IRL2", "DUB1", DIGITAL_ELECTRONICS_GROUP, null, "IR"),
    JPN2 ("JPN2", "TYO2", INTERNAP, null, "JP"),
    JPN3 ("JPN3", "TYO3", AMAZON, "ap-northeast-1", "JP"),
    JPN4 ("JPN4", "TYO4", MICROSOFT, null, "JP"),
    KOR1 ("KOR1", "KR1", AMAZON, "ap-northeast-2", "KR"),
    MA1 ("MA1", "BOS1", NAVISITE, null, "US"),
    MA2 ("MA2", "BOS2", CORESITE, null, "US"),
    NLD1 ("NLD1", "AMS1", EQUINIX, null, "NL"),
    NLD2 ("NLD2", "AMS2", MICROSOFT, "westeurope", "NL"),
    OH2 ("OH2", "OH2", AMAZON, "us-east-2", "US"),
    OR1 ("OR1", "OR1", ADOBE, null, "US"),
    OR2 ("OR2", "OR2", AMAZON, "us-west-2", "US"),
    OR3 ("OR3", "GOV1", AMAZON, "us-gov-west-1", "US"),
    SGP2 ("SGP2", "SIN2", DIGITAL_REALTY_TRUST, null, "SG"),
    SGP3 ("SGP3", "SIN3", AMAZON, "ap-southeast-1", "SG"),
    SGP4 ("SGP4", "SIN4", CENTURY_LINK, null, "SG"),
    SGP5 ("SGP5", "SIN5", MICROSOFT, "southeastasia", "SG"),
    TX1 ("TX1", "DAL1", EQUINIX, null, "US"),
    TX2 ("TX2", "DAL2", CENTURY_LINK_SAAVIS, null, "US"),
    UTI ("UTI", "UTI", ADOBE, null, "US"),
    VA5 ("VA5", "VA5", EQUINIX, null, "US"),
    VA6 ("VA6", "VA6", AMAZON, "us-east-1", "US"),
    VA7 ("VA7", "VA7", MICROSOFT, "eastus2", "US"),
    VA8 ("VA8", "VA8", MICROSOFT, "eastus", "US"),
    WA1 ("WA1", "WA1", MICROSOFT, "westus2", "US"),
    WA2 ("WA2", "SEA1", EQUINIX, null, "US");

    /**
     * All five values are fixed per constant; every field except standardName and countryCode may
     * be null.
     */
    private final String standardName;
    private final String legacyDmaName;
    private final String supplierName;
    private final String vendorSiteId;
    private final String countryCode;

    private AdobeRegionMapping(final String standardName, final String legacyDmaName, final String supplierName,
        final String vendorSiteId, final String countryCode) {

        this.standardName = standardName;
        this.legacyDmaName = legacyDmaName;
        this.supplierName = supplierName;
        this.vendorSiteId = vendorSiteId;
        this.countryCode = countryCode;
    }

    /**
     * Returns the entry whose standard code equals the argument ignoring case, for example "ca6"
     * gives CA6; unmatched input gives null.
     */
    public static AdobeRegionMapping getByStandardName(final String standardName) {

        // StringUtils.isEmpty is true for both null and "", so neither reaches equalsIgnoreCase
        // and both yield null.
        if (StringUtils.isEmpty(standardName)) {
            return null;
        }

        // values() is walked in declaration order and the first match wins; standard codes are all
        // distinct, so at most one entry can match.
        for (AdobeRegionMapping regionMapping : AdobeRegionMapping.values()) {
            if (standardName.equalsIgnoreCase(regionMapping.getStandardName())) {
                return regionMapping;
            }
        }

        return null;
    }

    /**
     * Same scan on the legacy column, for example "syd3" returns AUS3.
     */
    public static AdobeRegionMapping getByLegacyDmaName(final String legacyDmaName) {

        if (StringUtils.isEmpty(legacyDmaName)) {
            return null;
        }

        for (AdobeRegionMapping regionMapping : AdobeRegionMapping.values()) {
            // Calling equalsIgnoreCase on the argument with a null legacy code returns false, so
            // entries without one are skipped instead of throwing.
            if (legacyDmaName.equalsIgnoreCase(regionMapping.getLegacyDmaName())) {
                return regionMapping;
            }
        }

        return null;
    }

    public String getStandardName() {

        return this.standardName;
    }

    public String getLegacyDmaName() {

        return this.legacyDmaName;
    }

    /**
     * Returns one of the shared supplier strings exactly as declared, or null where no supplier is
     * set.
     */
    public String getSupplierName() {

        return this.supplierName;
    }

    /**
     * Null for many entries; where present it is returned exactly as declared.
     */
    public String getVendorSiteId() {

        return this.vendorSiteId;
    }

    public String getCountryCode() {

        return this.countryCode;
    }
}
