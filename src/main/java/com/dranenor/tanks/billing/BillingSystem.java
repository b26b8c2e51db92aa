package com.dranenor.tanks.billing;

import com.dranenor.tanks.billing.enums.GoodsType;

/**
 * Contract for a billing backend, reached from Lua through BillingUtils.getBillingInstance(). In
 * ChineseMobileBilling, query, unsubscribe and order return at once, and their results arrive
 * later through BillingUtils.operationResult.
 */
public interface BillingSystem {
    /**
     * Initialize the billing instance
     */
    void initialize();

    /**
     * Perform a query call in order to check if billing was made successfully
     *
     * @param goodsType is the object type we purchased
     * @param tradeId is the transaction id of the purchase
     */
    void query(GoodsType goodsType, String tradeId);

    /**
     * Clear all the information from the caching system
     *
     * @return true if cache was cleared, false otherwise
     */
    boolean clearCache();

    /**
     * Perform an unsubscribe call in order to remove the subscription for an object
     *
     * @param goodsType is the object for which we want to unsubscribe
     */
    void unsubscribe(GoodsType goodsType);

    /**
     * Perform an billing call in order to purchase an product
     *
     * @param goodsType is the object for which we want to present the billing process
     */
    void order(GoodsType goodsType);

    /**
     * Get the billing prefix
     *
     * @return the billing system name correlated with our stored transaction info
     */
    String billingPrefix();
}
