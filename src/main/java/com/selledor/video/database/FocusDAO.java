/*
 * Reads and writes follow records (FocusModel rows matched on the "followId" column) through one
 * shared instance. Each method takes a DBHelper reference with getHelper, runs one ORMLite
 * operation, and releases it with close in a finally block, so the helper's usage count returns to
 * where it started. Failures are logged and turned into false or null, except in deleteAll, which
 * rethrows. getAllByUserId reads LikeModel rows through the favorites DAO rather than follow rows.
 */
package com.selledor.video.database;

import android.content.Context;

import com.selledor.video.SelleDorApp;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;
import java.util.concurrent.Callable;

public class FocusDAO {

    private static final String TAG = "FocusDAO";
    private Context context;
    /**
     * The field is volatile so that a thread passing the unlocked null check sees a fully built
     * instance.
     */
    private static volatile FocusDAO instance = null;

    /**
     * 单例模式获取FocusDAO实例
     */
    public static FocusDAO getInstance() {
        // Double-checked locking means only the first callers pay for the lock. The second check
        // stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (FocusDAO.class) {
                if (instance == null) {
                    instance = new FocusDAO(SelleDorApp.getInstance());
                }
            }
        }
        return instance;
    }

    private FocusDAO(Context context) {
        this.context = context;
    }

    /**
     * 是否已经关注
     */
    public boolean isExist(String followId) {
        boolean isExist = false;
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<FocusModel, String> focusDao = helper.getFocusDao();
            QueryBuilder<FocusModel, String> builder = focusDao.queryBuilder();
            Where<FocusModel, String> where = builder.where();
            where.eq("followId", followId);
            // Every matching row is loaded just to count them, so any number of duplicates still
            // yields true. Errors return false.
            isExist = (focusDao.query(builder.prepare()).size() > 0);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            // Skipping close would leave the usage count above zero, and the database would never
            // really close.
            if (helper != null) {
                helper.close();
            }
        }
        return isExist;
    }

    /**
     * 保存关注
     */
    public synchronized boolean save(FocusModel model) {
        boolean hasSaved = false;
        // A null model or an empty followId returns false without opening the database.
        if (isInvalidModel(model)) {
            LogUtils.w(TAG, "model null or videoId = empty");
        } else {
            DBHelper helper = null;
            try {
                helper = DBHelper.getHelper(context);
                Dao<FocusModel, String> focusDao = helper.getFocusDao();
                CreateOrUpdateStatus status = focusDao.createOrUpdate(model);
                // Zero changed lines means createOrUpdate wrote nothing, which is reported as not
                // saved.
                hasSaved = (status.getNumLinesChanged() != 0);
                LogUtils.d(TAG, "hasSaved = " + hasSaved + "  model = " + model.toString());
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
        return hasSaved;
    }

    private boolean isInvalidModel(FocusModel model) {
        return model == null || EmptyUtils.isEmpty(model.getFollowId());
    }

    /**
     * 在一个事务中保存多个关注
     */
    public void saveList(final List<FocusModel> modelList) {
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);

            final Dao<FocusModel, String> focusDao = helper.getFocusDao();
            // All inserts commit together. If one throws (for example, a row the database
            // rejects), the whole batch rolls back and the error is only logged. Invalid models
            // are skipped without failing the batch.
            TransactionManager.callInTransaction(helper.getConnectionSource(),
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (FocusModel model : modelList) {
                                if (!isInvalidModel(model)) {
                                    LogUtils.d(TAG, "saveModel = " + model.toString());
                                    focusDao.create(model);
                                }
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 删除关注
     */
    public boolean delete(String followId) {
        boolean hasDeleted = false;
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<FocusModel, String> focusDao = helper.getFocusDao();
            DeleteBuilder<FocusModel, String> builder = focusDao.deleteBuilder();
            Where<FocusModel, String> where = builder.where();
            where.eq("followId", followId);
            // The delete returns the number of rows removed. An unknown followId gives 0 and so
            // false.
            hasDeleted = (focusDao.delete(builder.prepare()) != 0);
            LogUtils.d(TAG, "hasDeleted = " + hasDeleted + "  videoId = " + followId);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return hasDeleted;
    }

    /**
     * 删除所有关注
     */
    public void deleteAll() throws Exception {
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<FocusModel, String> focusDao = helper.getFocusDao();
            // The builder has no where clause.
            DeleteBuilder<FocusModel, String> builder = focusDao.deleteBuilder();
            // Removes every row. Exceptions are logged here and passed on to the caller.
            focusDao.delete(builder.prepare());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            // The finally block still releases the helper before the exception reaches the caller.
            throw e;
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * 获取所有关注
     */
    public List<FocusModel> getAll() {
        List<FocusModel> list = null;
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<FocusModel, String> focusDao = helper.getFocusDao();
            QueryBuilder<FocusModel, String> builder = focusDao.queryBuilder();
            // Returns null on error but an empty list for an empty table, so callers must check
            // for both. No ordering is set on the query.
            list = focusDao.query(builder.prepare());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    public List<LikeModel> getAllByUserId(String userId) {
        List<LikeModel> list = null;
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<LikeModel, String> favoritesDao = helper.getFavoritesDao();
            // Matches LikeModel rows on the "userId" column. Null is returned on error.
            list = favoritesDao.queryForEq("userId", userId);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

}
