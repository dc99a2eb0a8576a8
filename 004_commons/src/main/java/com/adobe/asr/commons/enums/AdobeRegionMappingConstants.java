/*
 * Package-private supplier-name strings that AdobeRegionMapping imports statically to fill the
 * supplier column of its entries.
 */
package com.adobe.asr.commons.enums;

/**
 * Without a public modifier the constants are visible only inside this package; getSupplierName
 * returns them unchanged, so editing one string changes the supplier reported for every entry that
 * uses it.
 */
public class AdobeRegionMappingConstants {

    // Supplier Names
    static final String ADOBE = "adobe";
    static final String AMAZON = "Amazon";
    static final String CORESITE = "Coresite";
    static final String CENTURY_LINK = "Century Link";
    static final String CENTURY_LINK_SAAVIS = "Century Link / Saavis";
    static final String DIGITAL_ELECTRONICS_GROUP = "Digital Electronics Group";
    static final String DIGITAL_REALTY_TRUST = "Digital Realty Trust (DLR)";
    static final String EQUINIX = "Equinix";
    static final String GYRON = "Gyron";
    static final String ILIAD_ENTERPRISES = "Iliad Enterprises";
    static final String INTERNAP = "Internap";
    static final String INTERXION = "Interxion";
    static final String IWEB = "Iweb";
    static final String MICROSOFT = "Microsoft";
    static final String NAVISITE = "Navisite";
    static final String OVH = "OVH";
    static final String RACKSPACE = "Rackspace";
    static final String RIMU_HOSTING = "Rimu Hosting";
    static final String TELEHOUSE = "Telehouse";
}
