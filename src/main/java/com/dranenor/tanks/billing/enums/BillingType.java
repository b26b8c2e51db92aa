package com.dranenor.tanks.billing.enums;

/**
 * The enum Billing type.
 */
public enum BillingType {
    /**
     * MM billing type.
     */
    MM,
    /**
     * UNICOM billing type.
     */
    UNICOM,
    /**
     * TELECOM billing type.
     */
    TELECOM,
    /**
     * UNICOM_TELECOM billing type.
     */
    UNICOM_TELECOM
}
