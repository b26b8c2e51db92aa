/*
 * Holds the Unicom code, business code, display name, category and amount strings for each item in
 * public fields, and GoodsType links each item to one constant.
 */
package com.dranenor.tanks.billing.enums;

public enum UnicomType {

    COINS_50("907921945920131108124332523400001", "131108014863", "50金币", "道具", "3.00"),
    COINS_105("907921945920131108124332523400002", "131108014864", "105金币", "道具", "6.00"),
    COINS_165("907921945920131108124332523400003", "131108014865", "165金币", "道具", "9.00"),
    COINS_400("907921945920131108124332523400004", "131108014866", "400金币", "道具", "18.00"),
    COINS_750("907921945920131108124332523400005", "131108014867", "750金币", "道具", "30.00"),
    DOUBLE_COINS_AWARD("907921945920131108124332523400006", "131108014868", "双倍金币", "关卡", "12.00");

    public String code;
    /**
     * GoodsType.getType compares incoming pay codes with this field, not with code, so a Unicom
     * pay code must be passed in its business-code form to resolve to an item.
     */
    public String businessCode;
    public String name;
    public String type;
    public String amount;

    private UnicomType(String code, String businessCode, String name, String type, String amount) {
        this.code = code;
        this.businessCode = businessCode;
        this.name = name;
        this.type = type;
        this.amount = amount;
    }
}
