/*
 * Writes, reads, counts and deletes StatisticModel rows through DBHelper, using the Context passed
 * to the constructor. Each method gets a helper, runs one ORMLite call and closes the helper in a
 * finally block. saveStatisticData validates through checkModel, inserts through the synchronized
 * insert and never throws. delete, getAllStatisticData and isEmpty pass SQL errors on to the
 * caller.
 */
package com.selledor.video.database;

import android.content.Context;

import com.selledor.video.util.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Statistic Data Access Object
 * <p/>
 * DAO类
 */
public class StatisticDAO {

    private Context context;

    public StatisticDAO(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on this object, so inserts through the same StatisticDAO run one at a time.
     * checkModel throws before any database access, and the result is ORMLite's create count.
     */
    private synchronized int insert(StatisticModel model) throws SQLException {
        int mCreateStatus;
        checkModel(model);
        DBHelper helper = DBHelper.getHelper(context);
        Dao<StatisticModel, Integer> statisticDao = helper.getStatisticDao();
        try {
            mCreateStatus = statisticDao.create(model);
        } finally {
            helper.close();
        }
        return mCreateStatus;
    }

    public void saveStatisticData(StatisticModel model) {
        try {
            // Every exception is logged and dropped here, including the IllegalArgumentException
            // from checkModel, so a caller gets no sign of failure.
            int status = insert(model);
            LogUtils.d("saveStatisticData, is status = {}", status);
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
    }

    private void checkModel(StatisticModel model) {
        // Only a null model or a null url is rejected, so an empty url still passes.
        if (model == null || model.getUrl() == null) {
            throw new IllegalArgumentException("checkModel...saveStatisticData is not legal!");
        }
        LogUtils.d("checkModel...saveStatisticData is legal");
    }

    public boolean delete(int id) throws SQLException {
        DBHelper helper = DBHelper.getHelper(context);
        Dao<StatisticModel, Integer> mDao = helper.getStatisticDao();
        int isDeleted = 0;
        try {
            isDeleted = mDao.deleteById(id);
        } finally {
            helper.close();
        }
        // deleteById returns the number of rows removed, so the result is true for one or more.
        return isDeleted != 0;
    }

    public List<StatisticModel> getAllStatisticData() throws SQLException {
        DBHelper helper = DBHelper.getHelper(context);
        Dao<StatisticModel, Integer> dao = helper.getStatisticDao();
        try {
            QueryBuilder<StatisticModel, Integer> queryBuilder = dao.queryBuilder();
            // Ascending order puts the lowest id first.
            queryBuilder.orderBy("id", true);
            return dao.query(queryBuilder.prepare());
        } finally {
            helper.close();
        }
    }

    public boolean isEmpty() throws Exception {
        DBHelper helper = DBHelper.getHelper(context);
        Dao<StatisticModel, Integer> dao = helper.getStatisticDao();
        try {
            long count = dao.countOf();
            // countOf returns a long, and any count of 1 or more gives false.
            return count <= 0;
        } finally {
            helper.close();
        }
    }

}
