/*
 * Holds the Telecom billing code, display name and amount strings for each item in public fields;
 * GoodsType links each item to one constant, and getType matches incoming pay codes against code.
 */
package com.dranenor.tanks.billing.enums;

public enum TelecomType {

    COINS_50("EABBE11A49343C00E040007F01007821", "50金币", "3.00"),
    COINS_105("EABBE11A49353C00E040007F01007821", "105金币", "6.00"),
    COINS_165("EABBE11A49363C00E040007F01007821", "165金币", "9.00"),
    COINS_400("EABBE11A49373C00E040007F01007821", "400金币", "18.00"),
    COINS_750("EABBE11A49373C00E040007F01007821", "750金币", null),
    DOUBLE_COINS_AWARD("EABBE11A49383C00E040007F01007821", "双倍奖励金币", "12.00");

    public String code;
    public String name;
    public String amount;

    private TelecomType(String code, String name, String amount) {
        this.code = code;
        this.name = name;
        this.amount = amount;
    }
}
