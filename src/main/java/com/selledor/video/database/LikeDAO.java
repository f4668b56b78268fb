/*
 * Stores, queries and removes LikeModel favorites in a local ORMLite table reached through
 * DBHelper, behind one lazily created shared instance. Every public method opens its own helper
 * with DBHelper.getHelper and closes it in a finally block, so callers need no setup or teardown
 * order. Rows are matched by the videoId and userId columns. Failures are logged and turned into a
 * default result of false, null or 0, except in deleteAll, which logs and rethrows. Models that
 * are null or have an empty videoId are refused by save and skipped by saveList.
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
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 保存在本地数据库的用户收藏的列表
 */
public class LikeDAO {

    private static final String TAG = "LikeDao";

    private Context context;
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LikeDAO instance = null;

    public static LikeDAO getInstance() {
        if (instance == null) {
            synchronized (LikeDAO.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    // The Context is always SelleDorApp.getInstance(), never a caller's Context.
                    instance = new LikeDAO(SelleDorApp.getInstance());
                }
            }
        }
        return instance;
    }

    private LikeDAO(Context con) {
        context = con;
    }

    /**
     * whether a favorite with this videoId exists in the database
     */
    public boolean isExist(String id) {
        boolean isExist = false;
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<LikeModel, String> dao = helper.getFavoritesDao();
            QueryBuilder<LikeModel, String> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("videoId", id);
            PreparedQuery<LikeModel> preparedQuery = queryBuilder.prepare();
            List<LikeModel> list = dao.query(preparedQuery);
            // Any matching row counts, so several rows with the same videoId still give true. A
            // failed query also leaves false, so false means either absent or error.
            if (list.size() > 0) {
                isExist = true;
            }

        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            // helper stays null if getHelper itself threw, which is why it is checked before
            // close.
            if (helper != null) {
                helper.close();
            }
        }
        return isExist;
    }

    /**
     * save-update model to the favorites table
     *
     * @return HasSaved
     */
    public synchronized boolean save(LikeModel model) {
        boolean hasSaved = false;
        // Validation runs before the database is opened, so a model with an empty videoId returns
        // false without touching the table.
        if (isInvalidModel(model)) {
            LogUtils.w(TAG, "model null or videoId = empty");
            return hasSaved;
        }
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<LikeModel, String> dao = helper.getFavoritesDao();
            // createOrUpdate inserts when no row has the model's id and updates that row
            // otherwise. hasSaved is true when either path changed at least one line.
            CreateOrUpdateStatus status = dao.createOrUpdate(model);
            hasSaved = status.getNumLinesChanged() != 0;
            LogUtils.d(TAG, "hasSaved = " + hasSaved + "  model = " + model.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return hasSaved;
    }

    private boolean isInvalidModel(LikeModel model) {
        return model == null || EmptyUtils.isEmpty(model.getVideoId());
    }

    public void saveList(final List<LikeModel> modelList) {
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            final Dao<LikeModel, String> dao = helper.getFavoritesDao();
            // All creates run in one transaction. If any create throws, callInTransaction rolls
            // back every row written by this call and the exception is logged below, so the list
            // is stored entirely or not at all.
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (LikeModel model : modelList) {
                        // Invalid models are skipped, so they never make the transaction fail.
                        if (isInvalidModel(model)) {
                            continue;
                        }
                        LogUtils.d(TAG, "saveModel = " + model.toString());
                        // Unlike the createOrUpdate in save, create never updates an existing row.
                        dao.create(model);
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
     * remove video from the favorites table
     *
     * @return if delete
     */
    public boolean delete(String videoId) {
        boolean hasDeleted = false;
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<LikeModel, String> dao = helper.getFavoritesDao();
            DeleteBuilder<LikeModel, String> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("videoId", videoId);
            int isDeleted = dao.delete(deleteBuilder.prepare());
            // Every row with this videoId is removed. For example, two matching rows give 2 and
            // true, and no match gives 0 and false.
            hasDeleted = isDeleted != 0;
            LogUtils.d(TAG, "hasDeleted = " + hasDeleted + "  videoId = " + videoId);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return hasDeleted;
    }

    public void deleteAll() throws Exception {
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<LikeModel, String> dao = helper.getFavoritesDao();
            DeleteBuilder<LikeModel, String> deleteBuilder = dao.deleteBuilder();
            // A delete with no where clause removes every favorite row. Failures are logged here
            // and passed on.
            dao.delete(deleteBuilder.prepare());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            throw e;
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }


    /**
     * query all favorites
     */
    public List<LikeModel> getAll() {
        // Stays null if the query fails, while a successful query on an empty table returns an
        // empty list, so callers must handle both.
        List<LikeModel> list = null;
        DBHelper helper = null;
        try {
            helper = DBHelper.getHelper(context);
            Dao<LikeModel, String> dao = helper.getFavoritesDao();
            QueryBuilder<LikeModel, String> queryBuilder = dao.queryBuilder();
            list = dao.query(queryBuilder.prepare());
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
            Dao<LikeModel, String> dao = helper.getFavoritesDao();
            // Same null-on-failure rule as getAll. Only rows whose userId equals the argument
            // exactly are returned.
            list = dao.queryForEq("userId", userId);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    //合并数据
    public int updateAllByUserId(String uid) {
        DBHelper helper = null;
        int rows = 0;
        try {
            helper = DBHelper.getHelper(context);
            Dao<LikeModel, String> dao = helper.getFavoritesDao();
            UpdateBuilder<LikeModel, String> updateBuilder = dao.updateBuilder();
            // Writes uid into every favorite whose userId is the empty string and leaves rows with
            // any other userId untouched. For example, three such rows give 3, and a failure gives
            // 0.
            updateBuilder.updateColumnValue("userId", uid)
                    .where().eq("userId", "");
            rows = updateBuilder.update();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return rows;
    }
}
