/*
 * Collects records of items shown in three home-page modules, keeps one batch list per module, and
 * reports a batch through PageActionTracker.focusPageItem once it reaches 20 records. Each add*
 * method turns a list position into a row_column place string, builds a PageInfoRecord and passes
 * it to the matching change* method. That method queues the record only if the shared
 * mPageInfoList has never held an equal one. sendDestoryList flushes batches smaller than 20.
 * Because the shared set is never emptied, a record seen once is not queued again while this
 * instance lives.
 */
package com.selledor.video.statistics;

import com.selledor.video.statistics.domains.PageInfoRecord;
import com.selledor.video.util.EmptyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
页面统计工具
首页各模块（精选、关注、关注冷页）的条目展示记录，每个模块满20条后批量上报。
 */
public class CommonPageRecordStatistics {

    /**
     * Column suffixes for the place string: addWellChosenList and addFocusList choose one by
     * position parity, while addFocusColdList always uses PARAM_ZERO.
     */
    public static final String PARAM_ZERO ="0";//左边
    public static final String PARAM_ONE ="1";//右边
    public static final String PARAM_SEPARATOR = "_";

    /**
     * Created lazily by getInstance; all the batch state below belongs to this one instance.
     */
    private static CommonPageRecordStatistics pageRecordStatistics = null;
    /**
     * Holds every record ever accepted across all three modules, and nothing in this class removes
     * entries. The contains checks keep a record from being queued twice. They rely on
     * PageInfoRecord.equals and hashCode, which compare the item and its place (PInfo).
     */
    private Set<PageInfoRecord> mPageInfoList = new HashSet<>();
    /**
     * One batch list per module; each is sent and emptied when it reaches 20, the same number as
     * its initial capacity.
     */
    private List<PageInfoRecord> wellChosenList= new ArrayList<>(20);
    private List<PageInfoRecord> focusList = new ArrayList<>(20);
    private List<PageInfoRecord> focusColdList = new ArrayList<>(20);

    public static CommonPageRecordStatistics getInstance() {
        if (pageRecordStatistics == null) {
            synchronized (CommonPageRecordStatistics.class) {
                if (pageRecordStatistics == null) {
                    pageRecordStatistics = new CommonPageRecordStatistics();
                }
            }
        }
        return pageRecordStatistics;
    }


    public PageInfoRecord creatorPageInfoRecord(String id ,String rnum, String reftype, String channelId, String src,
            String vMark, String vToken, String payload){
        PageInfoRecord.PInfo pInfo = new PageInfoRecord.PInfo(id,rnum,reftype,channelId,src);
        return new PageInfoRecord(pInfo,vMark,vToken,payload);
    }

    /**
     * 轻快一栏有多少个落地页 就插入多少个场景出去
     */
    public void addWellChosenList(String id, int position, String reftype, String channelId, String src,
            String vMark, String vToken, String payload) {
        String focusPosition = null;
        //偶数位置记为 行_0，奇数位置记为 行_1
        if (position % 2 == 0) {
            // Two items per row: position 5 gives 5/2 = 2 and is odd, so '2_1'; position 4 gives
            // '2_0'. A negative position such as -1 has remainder -1, takes the else branch and
            // yields '0_1'.
            focusPosition = position / 2 + PARAM_SEPARATOR + PARAM_ZERO;
        } else {
            focusPosition = position / 2 + PARAM_SEPARATOR + PARAM_ONE;
        }
        PageInfoRecord pageInfoRecord = creatorPageInfoRecord(id,focusPosition,reftype,channelId,src,vMark,vToken,payload);
        changeWellChosenList(pageInfoRecord);
    }

    /**
     * 关注频道 有多少个落地页 就插入多少个场景出去
     */
    public void addFocusList(String id, int position, String reftype, String channelId, String src,
            String vMark, String vToken, String payload) {
        String focusPosition = null;
        //偶数位置记为 行_0，奇数位置记为 行_1
        if (position % 2 == 0) {
            focusPosition = position / 2 + PARAM_SEPARATOR + PARAM_ZERO;
        } else {
            focusPosition = position / 2 + PARAM_SEPARATOR + PARAM_ONE;
        }
        PageInfoRecord pageInfoRecord = creatorPageInfoRecord(id,focusPosition,reftype,channelId,src,vMark,vToken,payload);
        changeFocusList(pageInfoRecord);
    }

    /**
     * 关注冷关 有多少个落地页 就插入多少个场景出去
     */
    public void addFocusColdList(String id, int position, String reftype, String channelId, String src,
            String vMark, String vToken, String payload) {
        // One item per row here, so position 3 becomes '3_0' with no halving.
        String focusPosition = position + PARAM_SEPARATOR +PARAM_ZERO;
        PageInfoRecord pageInfoRecord = creatorPageInfoRecord(id,focusPosition,reftype,channelId,src,vMark,vToken,payload);
        changeFocusColdList(pageInfoRecord);
    }

    private void changeWellChosenList(PageInfoRecord pageInfoRecord) {
        // The record is appended before the size check, so the 20th record goes out in the batch
        // it completes; only after that is it marked as seen.
        if(!mPageInfoList.contains(pageInfoRecord)){
            wellChosenList.add(pageInfoRecord);
            clearWellChosenList();
            mPageInfoList.add(pageInfoRecord);
        }
    }

    public void clearWellChosenList() {
        // Runs on every add, so a list is sent as soon as it holds exactly 20; calling it directly
        // never sends a smaller batch.
        if(EmptyUtils.isNotEmpty(wellChosenList) && wellChosenList.size() >= 20){
               sendPageinfoStaticsList(wellChosenList);
               wellChosenList.clear();
        }
    }

    /**
     * Public, unlike changeWellChosenList, so a ready-built record can be queued directly; the
     * seen set is shared, so a record already taken by another module is dropped here.
     */
    public void changeFocusList(PageInfoRecord pageInfoRecord) {
        if(!mPageInfoList.contains(pageInfoRecord)) {
            focusList.add(pageInfoRecord);
            clearFocusList();
            mPageInfoList.add(pageInfoRecord);
        }
    }


    public void changeFocusColdList(PageInfoRecord pageInfoRecord) {
        if(!mPageInfoList.contains(pageInfoRecord)) {
            focusColdList.add(pageInfoRecord);
            clearFocusColdList();
            mPageInfoList.add(pageInfoRecord);
        }
    }


    public void clearFocusList() {
        if(EmptyUtils.isNotEmpty(focusList) && focusList.size() >= 20){
              sendPageinfoStaticsList(focusList);
             focusList.clear();
        }
    }


    public void clearFocusColdList() {
        if(EmptyUtils.isNotEmpty(focusColdList) && focusColdList.size() >= 20){
            sendPageinfoStaticsList(focusColdList);
            focusColdList.clear();
        }
    }

    /**
     * 上报条目列表
     */
    private void sendPageinfoStaticsList(List<PageInfoRecord> pageInfos) {
        PageActionTracker.focusPageItem(pageInfos);
    }

    /**
     * Sends whatever is left below 20 in each module and empties those batches. mPageInfoList is
     * kept.
     */
    public void sendDestoryList(){
       // Each non-empty list goes out as its own call, in the order well-chosen, focus, cold;
       // empty lists send nothing.
       if(EmptyUtils.isNotEmpty(wellChosenList)){
           sendPageinfoStaticsList(wellChosenList);
           wellChosenList.clear();
       }
        if(EmptyUtils.isNotEmpty(focusList)){
            sendPageinfoStaticsList(focusList);
            focusList.clear();
        }

        if(EmptyUtils.isNotEmpty(focusColdList)){
            sendPageinfoStaticsList(focusColdList);
            focusColdList.clear();
        }
    }


}
