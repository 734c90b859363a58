// Stand-in for the ORM library's entry point: holds the SQLite database the models are stored in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    /** Called by the Application, before any model is saved or found. */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        if (sHelper == null || sContext != appContext) {
            if (sHelper != null) {
                sHelper.close();
            }
            sContext = appContext;
            sHelper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // each model's table is made on its first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return sHelper.getWritableDatabase();
    }
}
