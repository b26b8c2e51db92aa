/*
 * Lists the goods that can be bought and ties each one to an MM pay code and its UnicomType and
 * TelecomType entries, so that getType can map a pay code from any billing system back to one
 * item.
 */
package com.dranenor.tanks.billing.enums;

public enum GoodsType {
    /**
     * Declaration order matters because BillingUtils sends ordinal() to Lua as the item number, so
     * inserting or reordering constants changes those numbers.
     */
    COINS_50("30000745212301", UnicomType.COINS_50, TelecomType.COINS_50),
    COINS_105("30000745212302", UnicomType.COINS_105, TelecomType.COINS_105),
    COINS_165("30000745212303", UnicomType.COINS_165, TelecomType.COINS_165),
    COINS_400("30000745212304", UnicomType.COINS_400, TelecomType.COINS_400),
    COINS_750("30000745212305", UnicomType.COINS_750, TelecomType.COINS_750),
    DOUBLE_COINS_AWARD("30000745212306", UnicomType.DOUBLE_COINS_AWARD, TelecomType.DOUBLE_COINS_AWARD),
    ;

    private String mmPayCode;
    private UnicomType mUnicom;
    private TelecomType mTelecom;

    private GoodsType(String mmPayCode, UnicomType unicom, TelecomType telecom) {
        this.mmPayCode = mmPayCode;
        this.mUnicom = unicom;
        this.mTelecom = telecom;
    }

    public String getMmPayCode() {
        return this.mmPayCode;
    }

    public UnicomType getUnicom() {
        return this.mUnicom;
    }

    public TelecomType getTelecom() {
        return this.mTelecom;
    }

    /**
     * Checks each item in declaration order against its MM code, its Unicom businessCode (not its
     * code) and its Telecom code, and returns the first match; a null or unmatched pay code gives
     * null.
     */
    public static GoodsType getType(String paycode) {
        if (paycode != null) {
            for (GoodsType type : GoodsType.values()) {
                if (type.getMmPayCode().equals(paycode) || type.getUnicom().businessCode.equals(paycode)
                    || type.getTelecom().code.equals(paycode)) {
                    return type;
                }
            }
        }
        return null;
    }
}
