package com.dranenor.tanks.event;

/**
 * The events sent to Lua. Lua names an event by the constant's name.
 */
public enum EventType {
    initBillingCallback,
    orderBillingCallback,
    queryBillingCallback,
    unsubscribeBillingCallback,
    adColonyAvailabilityChangeResponse,
    adColonyRewardForVideo,
    chartboostAvailabilityChangeResponse,
    chartboostRewardForVideo
}
