-- Example game script: listens to every event, printing each event's table, and calls each Lua
-- function of the Java side, a few with a mistake that the Java side checks for.
-- Items are GoodsType ordinals: 0 = COINS_50 ... 4 = COINS_750, 5 = DOUBLE_COINS_AWARD.

local function describe(event)
    local keys = {}
    for key in pairs(event) do
        keys[#keys + 1] = key
    end
    table.sort(keys)
    local fields = {}
    for _, key in ipairs(keys) do
        fields[#fields + 1] = key .. " = " .. tostring(event[key])
    end
    return "{" .. table.concat(fields, ", ") .. "}"
end

-- Billing calls run one after another: each waits for the event of the one before.
local billingSteps = {
    function() billing.order(0) end,
    function() billing.order() end, -- mistake: no item
    function() billing.order(4) end, -- China Telecom refuses COINS_750
    function() billing.query(0, "T-UNKNOWN") end,
    function() billing.query(0) end, -- mistake: no trade id
    function() billing.unsubscribe(0) end,
}

local function nextBillingStep()
    local step = table.remove(billingSteps, 1)
    if step then
        step()
    else
        print("billing.clearCache() ->", billing.clearCache())
        print("billing.finalizeOrder(\"T-UNKNOWN\") ->", billing.finalizeOrder("T-UNKNOWN"))
        print("billing.finalizeOrder() ->", billing.finalizeOrder())
    end
end

local shown = {}

local handlers = {
    initBillingCallback = nextBillingStep,
    orderBillingCallback = nextBillingStep,
    queryBillingCallback = nextBillingStep,
    unsubscribeBillingCallback = nextBillingStep,
    adColonyAvailabilityChangeResponse = function(event)
        if not shown["adColony " .. event.adType] then
            shown["adColony " .. event.adType] = true
            if event.adType == "interstitial" then
                adColony.showInterstitial()
            else
                adColony.showRewardedVideo()
            end
        end
    end,
    adColonyRewardForVideo = function() end,
    chartboostAvailabilityChangeResponse = function(event)
        if not shown["chartboost " .. event.adType] then
            shown["chartboost " .. event.adType] = true
            if event.adType == "interstitial" then
                chartboost.showInterstitial()
                chartboost.cacheInterstitial()
            else
                chartboost.showRewardedVideo()
                chartboost.cacheRewardedVideo()
            end
        end
    end,
    chartboostRewardForVideo = function() end,
}

for name, handler in pairs(handlers) do
    events.addEventListener(name, function(event)
        print("event " .. name .. " " .. describe(event))
        handler(event)
    end)
end
print("events.addEventListener(\"initBillingCallback\") returns",
    select("#", events.addEventListener("initBillingCallback"))) -- mistake: no function

print("billing.isTelecomProvider() ->", billing.isTelecomProvider())
billing.init()

adColony.init()
chartboost.init()

print("wechat.sendTextMessage(\"I scored 1990!\", false) ->", wechat.sendTextMessage("I scored 1990!", false))
print("wechat.sendTextMessage(\"\", true) ->", wechat.sendTextMessage("", true)) -- mistake: empty text
print("wechat.sendImageMessage(\"/share.png\", true) ->", wechat.sendImageMessage("/share.png", true))
print("wechat.sendImageMessage(\"/missing.png\", false) ->", wechat.sendImageMessage("/missing.png", false))
