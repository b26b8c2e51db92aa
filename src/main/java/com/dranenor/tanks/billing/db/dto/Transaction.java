package com.dranenor.tanks.billing.db.dto;

import android.database.Cursor;

import com.dranenor.tanks.billing.enums.BillingType;

/**
 * transaction info
 */
public class Transaction {

    /**
     * The table name is the same string as the TRANSACTION_ID constant's name, but only this
     * constant is used as the table name.
     */
    public static final String TABLE_NAME = "TRANSACTION_ID";

    public static final String PAY_CODE = "pay_code";

    public static final String TRANSACTION_ID = "transaction_id";

    public static final String BILLING_SYSTEM = "billing_system";

    private String payCode;

    private String transactionId;

    private BillingType billingSystem;

    /**
     * Instantiates a new Transaction.
     *
     * @param transactionId the transaction id
     * @param payCode       the pay code
     * @param billingSystem the billing system
     */
    public Transaction(String transactionId, String payCode, Integer billingSystem) {
        this.payCode = payCode;
        this.transactionId = transactionId;
        // billingSystem is a BillingType ordinal, so reordering BillingType changes what stored
        // rows mean. A null value throws on unboxing, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        this.billingSystem = BillingType.values()[billingSystem];
    }

    /**
     * Get pay code string.
     *
     * @return the string
     */
    public String getPayCode() {
        return payCode;
    }

    /**
     * Get transaction id string.
     *
     * @return the string
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Get billing system billing type.
     *
     * @return the billing type
     */
    public BillingType getBillingSystem() {
        return billingSystem;
    }

    /**
     * From cursor transaction.
     *
     * @param cursor the cursor
     * @return the transaction
     */
    public static Transaction fromCursor(Cursor cursor) {
        // Columns are read by position: 0 transaction id, 1 pay code, 2 billing type ordinal. The
        // cursor must already be on a row.
        return new Transaction(cursor.getString(0), cursor.getString(1), cursor.getInt(2));
    }
}
