/*
 * Chooses one carrier billing system from the SIM operator and keeps it, together with the
 * activity, in static fields that the other methods read, so init must run first. Results reach
 * Lua through EventProducer as a single table built by operationResult. The stored-transaction
 * helpers read and remove database rows keyed by trade id plus the chosen system's billing prefix.
 */
package com.dranenor.tanks.billing.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.naef.jnlua.LuaState;
import com.dranenor.tanks.billing.BillingSystem;
import com.dranenor.tanks.billing.chinamobile.ChineseMobileBilling;
import com.dranenor.tanks.billing.chinatelecom.ChinaTelecomBilling;
import com.dranenor.tanks.billing.chinaunicom.ChinaUnicomBilling;
import com.dranenor.tanks.billing.db.DataBaseHelper;
import com.dranenor.tanks.billing.enums.GoodsType;
import com.dranenor.tanks.event.EventListener;
import com.dranenor.tanks.event.EventProducer;
import com.dranenor.tanks.event.EventType;
import com.dranenor.tanks.utils.Const;

import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

public class BillingUtils {
	
	private static final String TAG = "BillingUtils";
	
	public static BillingSystem mBillingSystem;
	
	public static Activity sActivity;
	
	public static void init(Activity activity) {
		sActivity = activity;
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator code is tested against the mobile, telecom and unicom lists in that order,
		// and the first list that contains it wins; a blank code or one found in no list leaves
		// mBillingSystem as it was.
		String operator = tm.getSimOperator();
		if (StringUtils.isNotBlank(operator)) {
			if (Const.SIMTYPE_CHINAMOBILE.contains(operator)) {
				mBillingSystem = new ChineseMobileBilling();
			}
			else if (Const.SIMTYPE_CHINATELE.contains(operator)) {
				mBillingSystem = new ChinaTelecomBilling();
			}
			else if (Const.SIMTYPE_CHINAUNICOM.contains(operator)) {
				mBillingSystem = new ChinaUnicomBilling();
			}
			
			if (mBillingSystem != null) {
				mBillingSystem.initialize();
			}
		}
	}
	
	/**
	 * While no system is chosen, each call retries init with the activity stored by an earlier
	 * init, and it still returns null when the SIM matches no carrier.
	 */
	public static BillingSystem getBillingInstance() {
		if (mBillingSystem == null) {
			init(sActivity);
		}
		return mBillingSystem;
	}
	
	/**
	 * Sends operation result to lua.
	 *
	 * @param result    the result
	 * @param eventType the event type
	 * @param message   the message
	 * @param tradeId   the trade id
	 * @param paycode   the paycode
	 */
	public static void operationResult(final boolean result, final EventType eventType, final String message, final String tradeId, final String paycode) {
		// Resolved once, outside the listener; it is null when the pay code is null or unknown,
		// and then the item key is left out.
		final GoodsType payItem = GoodsType.getType(paycode);
		EventProducer.getInstance().onEvent(eventType, new EventListener() {
			@Override
			public int fillParams(LuaState luaState) {
				// Hashtable refuses null values, so every optional value goes through addParam.
				Hashtable<String, Object> map = new Hashtable<String, Object>();
				addParam(map, "success", result);
				addParam(map, "message", message);
				addParam(map, "name", eventType.name());
				if (payItem != null) {
					map.put("item", payItem.ordinal());
				}
				switch (eventType) {
					case orderBillingCallback: 
						addParam(map, "tradeId", tradeId);
						break;
					// Query results carry the trade id under orderId instead of tradeId, and other
					// event types get no id key.
					case queryBillingCallback:
						addParam(map, "orderId", tradeId);
					default:
						break;
				}
				// Creates one Lua table sized for the map, fills it at the stack top, and returns
				// 1 as the number of values left for Lua.
				luaState.newTable(0, map.size());
				EventProducer.fillParamMap(luaState, map, luaState.getTop());
				return 1;
			}
		});
	}
	
	/**
	 * Drops null values and puts any other value unchanged, blank strings included.
	 */
	private static void addParam(Hashtable<String, Object> map, String key, Object value) {
		if (value != null) {
			if (value instanceof String && StringUtils.isNotBlank((String) value)) {
				map.put(key, value);
			}
			else {
				map.put(key, value);
			}
		}
	}

	/**
	 * Query of a carrier that has no query call: the trade is paid while the row that the
	 * carrier's listener stored for it (trade id + billing prefix) is there.
	 */
	public static void queryStoredTransaction(String tradeId, String paycode) {
		// For trade id T1 and prefix P the row key is T1P, the same key that finalize removes;
		// when the trade is paid the message is null and is left out of the table.
		boolean paid = DataBaseHelper.getInstance(sActivity).hasTransaction(tradeId + mBillingSystem.billingPrefix());
		operationResult(paid, EventType.queryBillingCallback, paid ? null : "No paid trade stored", tradeId, paycode);
	}

	/**
	 * Unsubscribe of a carrier that sells no subscriptions.
	 */
	public static void unsubscribeNotSupported(String paycode) {
		operationResult(false, EventType.unsubscribeBillingCallback, "Unsubscribe is not supported", null, paycode);
	}

	public static String getString(int resId) {
		return sActivity.getString(resId);
	}
	
	/**
	 * Finalize boolean.
	 *
	 * @param tradeId the trade id
	 * @return result boolean
	 */
	public static boolean finalize(String tradeId) {
        // Any exception from the lookup or the removal, including one raised when no system is
        // chosen, yields false; true means only that removeTransaction returned normally.
        boolean ret = false;
        try {
            DataBaseHelper.getInstance(BillingUtils.sActivity).removeTransaction(tradeId + BillingUtils.mBillingSystem.billingPrefix());
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }
}
