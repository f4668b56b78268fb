package com.selledor.video.database;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selledor.video.util.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SQLite helper for selledor.db, shared as one reference-counted instance. Every getHelper call must
 * be matched by exactly one close, and the database is really closed only when the count returns
 * to zero.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DBHelper.class.getSimpleName();
    // name of the database file
    private static final String DB_NAME = "selledor.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DB_VERSION_1 = 1;
    // the model classes whose tables are created with the database
    private static final Class<?>[] DATA_CLASSES = {LikeModel.class, FocusModel.class, StatisticModel.class};
    // we do this so there is only one helper
    private static volatile DBHelper helper = null;
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private Context mContext;

    private Dao<LikeModel, String> favoritesDao;
    private Dao<FocusModel, String> focusDao;
    private Dao<StatisticModel, Integer> statisticDao;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION_1);
        mContext = context;
    }

    /**
     * 获取数据库帮助类并引用计数＋1
     */
    public static synchronized DBHelper getHelper(Context context) {
        // Counted before the instance check so the first caller is included. close decrements
        // under the same DBHelper.class lock, which keeps the count and the helper field
        // consistent.
        usageCounter.incrementAndGet();
        if (helper == null) {
            synchronized (DBHelper.class) {
                if (helper == null) {
                    // The application context is stored because this singleton outlives any single
                    // Activity passed in.
                    if (!(context instanceof Application)) {
                        context = context.getApplicationContext();
                    }
                    helper = new DBHelper(context);
                }
            }
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            for (Class<?> c : DATA_CLASSES) {
                LogUtils.d(TAG, "DBHelper.onCreate:" + c.getName());
                TableUtils.createTableIfNotExists(connectionSource, c);
            }
        } catch (final Throwable e) {
            LogUtils.e(TAG, "DBHelper.onCreate error :" + e);
            // Rethrown so a table creation failure aborts opening the database instead of leaving
            // it with missing tables.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtils.d(TAG, "db onUpgrade,DB_NAME:{},oldVersion:{},newVersion:{}", DB_NAME, oldVersion, newVersion);
    }

    /**
     * DAOs are cached per helper instance. close clears them when the count reaches zero, so the
     * next helper fetches new ones.
     */
    public Dao<LikeModel, String> getFavoritesDao() throws SQLException {
        if (favoritesDao == null) {
            favoritesDao = getDao(LikeModel.class);
        }
        return favoritesDao;
    }

    public Dao<FocusModel, String> getFocusDao() throws SQLException {
        if (focusDao == null) {
            focusDao = getDao(FocusModel.class);
        }
        return focusDao;
    }
    public Dao<StatisticModel, Integer> getStatisticDao() throws SQLException {
        if (statisticDao == null) {
            statisticDao = getDao(StatisticModel.class);
        }
        return statisticDao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        synchronized (DBHelper.class) {
            int value = usageCounter.decrementAndGet();
            if (value == 0) {
                LogUtils.d(TAG, "DBHelper close");
                // Reached only when no getHelper call is left unmatched. Clearing helper makes the
                // next getHelper build a new instance.
                super.close();
                favoritesDao = null;
                focusDao = null;
                statisticDao = null;
                helper = null;
            }
        }
    }
}
