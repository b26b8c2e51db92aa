/*
 * Receives SDK results posted by IAPListener and turns them into billing events. On the init
 * message it reports success, then replays each stored MM transaction as a query; any other
 * message code is reported as a failed init.
 */
package com.dranenor.tanks.billing.chinamobile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dranenor.tanks.billing.db.DataBaseHelper;
import com.dranenor.tanks.billing.db.dto.Transaction;
import com.dranenor.tanks.billing.enums.BillingType;
import com.dranenor.tanks.billing.enums.GoodsType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IAPHandler extends Handler {
    public static final String TAG = "MMIAPHandler";

    /**
     * Values for Message.what; only INIT_FINISH has its own case in handleMessage.
     */
    public static final int INIT_FINISH = 10000;
    public static final int BILL_FINISH = 10001;
    public static final int QUERY_FINISH = 10002;
    public static final int UNSUB_FINISH = 10003;

    /**
     * Context used to open the transaction database.
     */
    private Context mContext;

    public IAPHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case INIT_FINISH:
                BillingUtils.operationResult(true, EventType.initBillingCallback,
                        (String) msg.obj, null, null);

                // query stored transactions
                DataBaseHelper dbHelper = DataBaseHelper.getInstance(mContext);
                Integer txCount = dbHelper.countTransactions();
                // countTransactions may return null; both null and zero skip the replay.
                if (txCount != null && txCount > 0) {
                    List<Transaction> transactions = dbHelper.loadAllTransactions();
                    // Example: a stored MM record with id "T1_MM" is queried again with trade id
                    // "T1".
                    for (Transaction t : transactions) {
                        // we want to query only own billing system
                        if (t.getBillingSystem().equals(BillingType.MM)) {
                            // GoodsType.getType maps the stored pay code back to the enum, and the
                            // trade id is the stored one without its billing prefix. Each query is
                            // posted to the UI thread and answered in onQueryFinish.
                            BillingUtils.getBillingInstance().query(GoodsType.getType(t.getPayCode()),
                                    StringUtils.removeEnd(t.getTransactionId(), BillingUtils.mBillingSystem.billingPrefix()));
                        }
                    }
                }
                break;
            default:
                // Any message other than INIT_FINISH ends here and is reported as an init failure,
                // using the text in msg.obj.
                BillingUtils.operationResult(false, EventType.initBillingCallback,
                        (String) msg.obj, null, null);
                break;
        }
    }
}
