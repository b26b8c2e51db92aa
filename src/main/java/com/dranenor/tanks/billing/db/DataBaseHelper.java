/*
 * Keeps completed purchases in a single SQLite table keyed by transaction id, through one helper
 * shared by the whole process and returned by getInstance. Each row holds the id, a pay code and
 * the billing system stored as the enum's ordinal, so reordering BillingType changes how old rows
 * read back. Adding, counting, checking, removing and listing each open the database through this
 * helper. A version change drops the table together with all saved rows.
 */
package com.dranenor.tanks.billing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranenor.tanks.billing.db.dto.Transaction;
import com.dranenor.tanks.billing.enums.BillingType;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "DataBaseHelper";
    /**
     * Created lazily; the context passed on the first getInstance call is the one kept.
     */
    private static DataBaseHelper helper = null;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "tanks-cn.db";

    /**
     * Synchronized so that two threads calling this for the first time still get one helper.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        if (helper == null) {
            helper = new DataBaseHelper(context);
        }
        return helper;
    }

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // transaction_id is the primary key, so inserting the same id twice fails.
        String createTable = "CREATE TABLE TRANSACTION_ID(transaction_id VARCHAR PRIMARY KEY, pay_code VARCHAR, billing_system INTEGER)";
        sqLiteDatabase.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldV, int newV) {
        // Upgrading discards every stored transaction instead of migrating it.
        sqLiteDatabase.execSQL("drop table TRANSACTION_ID");
        onCreate(sqLiteDatabase);
    }

    public void addTransaction(String transactionId, String paycode, BillingType billingSystem) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("transaction_id", transactionId);
        cv.put("pay_code", paycode);
        // Stored as the ordinal, so the first BillingType constant is saved as 0.
        cv.put("billing_system", billingSystem.ordinal());
        // 插入ID的记录
        if (db != null) {
            // insertOrThrow throws SQLException on a duplicate id rather than returning -1.
            db.insertOrThrow("TRANSACTION_ID", null, cv);
        }
    }

    public Integer  countTransactions() {
        SQLiteDatabase db = getReadableDatabase();
        // count(*) always yields exactly one row, 0 for an empty table.
        Cursor cursor = db.rawQuery("select count(*) from TRANSACTION_ID", null);
        cursor.moveToFirst();
        if (cursor != null) {
            return cursor.getInt(0);
        }
        return null;
    }

    public boolean hasTransaction(String transactionId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from TRANSACTION_ID where transaction_id = ?", new String[]{transactionId});
        try {
            // True only when a matching row exists; with the primary key the count is 0 or 1.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void removeTransaction(String transactionId) throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        // An id that is not stored deletes nothing and raises no error.
        db.delete("TRANSACTION_ID", "transaction_id = ?", new String[]{transactionId});
    }

    public List<Transaction> loadAllTransactions() {
        SQLiteDatabase db = getReadableDatabase();
        // Rows come back sorted by transaction_id, and an empty table gives an empty list.
        Cursor cursor = db.query("TRANSACTION_ID", new String[]{"transaction_id", "pay_code", "billing_system"}, null, null, null, null, "transaction_id", null);

        try {
            List<Transaction> transactions = new ArrayList<Transaction>();
            while (cursor.moveToNext()) {
                // Transaction.fromCursor builds each entry from the cursor's current row.
                Transaction transaction = Transaction.fromCursor(cursor);
                transactions.add(transaction);
            }
            return transactions;
        } finally {
            cursor.close();
        }
    }
}
