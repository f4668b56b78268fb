/*
 * Collects app analytics and forwards each record through StatisticSession. Every send method
 * builds a new StatisticSession on the application instance and passes it one record or a list,
 * with a second argument of false; only sampled video error records pass true. Session start and
 * end come from timestamps in epoch seconds kept as application attributes: enterApp stores the
 * entry time, and exitApp reads it and stores the exit time, so the two are expected to alternate.
 * The static inType and openId describe where the user entered from; they are consumed and reset
 * by the next start record, so setStaticsIdAndTypeFromOutside has to run before enterApp to take
 * effect.
 */
package com.selledor.video.statistics;

import com.selledor.video.SelleDorApp;
import com.selledor.video.statistics.domains.ActionRecord;
import com.selledor.video.statistics.domains.CollectRecord;
import com.selledor.video.statistics.domains.ColumnRecord;
import com.selledor.video.statistics.domains.ExitAppRecord;
import com.selledor.video.statistics.domains.LoginRecord;
import com.selledor.video.statistics.domains.NetWorkRecord;
import com.selledor.video.statistics.domains.PageInfoRecord;
import com.selledor.video.statistics.domains.PageRecord;
import com.selledor.video.statistics.domains.PushAccessRecord;
import com.selledor.video.statistics.domains.PushOpenedRecord;
import com.selledor.video.statistics.domains.RegisterRecord;
import com.selledor.video.statistics.domains.ShareRecord;
import com.selledor.video.statistics.domains.StartAppRecord;
import com.selledor.video.statistics.domains.StoreRecord;
import com.selledor.video.statistics.domains.VErrRecord;
import com.selledor.video.statistics.domains.VideoRecord;
import com.selledor.video.statistics.domains.VodRecord;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.SharePreUtils;

import java.util.List;

public class CustomerStatistics {
	/**
	 * These keys name application attributes. The entry and exit keys hold epoch seconds written
	 * by enterApp and exitApp, and PLAY_DUR_KEY holds the running play-time total for the current
	 * session.
	 */
	private static final String ENTER_APP_TIME = "enterAppTime";
	private static final String EXIT_APP_TIME = "exitAppTime";
	/**
	 * Seconds a user may stay away after exitApp before the next enterApp counts as a new launch.
	 * Exactly 30 still counts as the same launch, because the test is strictly greater.
	 */
	private static final int IN_END_INTERVAL = 30;
	private static final String PLAY_DUR_KEY = "appPlayDur";
	public static boolean isAppVisible = false;
	/**
	 * Entry source for the next start record. setStaticsIdAndTypeFromOutside sets it to "outside",
	 * and it goes back to "direct" after each start record and at the end of every enterApp.
	 */
	public static String inType = "direct";
	/**
	 * Platform code for the next start record. While it is null, an empty id is sent; it is
	 * cleared after each start record.
	 */
	public static String openId = null;
	
	/**
	 * Counts video records sent since the last sampled error record. It is zeroed only when an
	 * error record actually goes out.
	 */
	private static int sendVRecordCount = 0;

	/**
	 * Sends one finished play record, adds its play time to the session total, and may send a
	 * sampled error record while VideoRecord.videoRecords is non-empty. The record is dereferenced
	 * at once, so it must not be null.
	 */
	public static void sendVODRecord(VodRecord vRecord){
		if(VideoRecord.videoRecords != null){
			LogUtils.d("when start send v, videoRecords size:{}",VideoRecord.videoRecords.size());
		}
		sendVRecordCount++;
		SelleDorApp app = SelleDorApp.getInstance();
		// The stored total is combined with this record's play time and written back. sendQuitApp
		// later parses its string form with Long.parseLong, so it must stay a whole number.
		app.setAttribute(PLAY_DUR_KEY, ExitAppRecord.getAllPlayTime(app.getAttribute(PLAY_DUR_KEY), vRecord.getTotalPlayTime()));

		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(vRecord, false);
		// The id is the fixed prefix plus each code segment whose flag is set, plus getBNString
		// and getDurInconsistency. For example, a record that played its first frame and had a
		// seek error, with both string parts empty, gives "100000-208000-303000-301010".
		String errId = "100000-208000"+(vRecord.isSuccessPlayFirstFrame() ?"-303000":"")+vRecord.getBNString()+(vRecord.getIsSeekErr() ?"-301010":"")+(vRecord.getIsErr() ?"-301020":"")+vRecord.getDurInconsistency();
		// The size is checked before this record is removed below, so the record itself can make
		// the list non-empty here.
		if(VideoRecord.videoRecords != null && VideoRecord.videoRecords.size()>0){		//有异常
			sendVideoErrRecord(new VErrRecord(errId, vRecord.getId(), "", ""));	
		}
		// Every read of the record's values happens above this reset.
		vRecord.reset();
		if(vRecord != null && vRecord instanceof VideoRecord){
			// Removing the finished record under VideoRecord.recordsLock means the next call's
			// size check no longer counts it.
			synchronized (VideoRecord.recordsLock) {
				VideoRecord.videoRecords.remove(vRecord);
			}
		}
		if(VideoRecord.videoRecords != null){
			LogUtils.d("when end send v, videoRecords size:{}",VideoRecord.videoRecords.size());
		}
	}
	
	private static void sendVideoErrRecord(VErrRecord vErrRecord){
		int errStatisticRatio = SharePreUtils.getInstance().getErrStatisticRatio();
		// Sampling example: with a stored ratio of 5, an error record goes out only once the
		// counter has reached 5, and the counter then restarts at 0. If the list is empty on the
		// fifth video, the counter keeps growing and the next error is sent at once. A ratio of -1
		// turns error records off.
		if(errStatisticRatio != -1 && sendVRecordCount>= errStatisticRatio){
			sendVRecordCount = 0;
			StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
			statisticSession.sendStatisticSession(vErrRecord, true);
		}
	}
	
	public static void sendOpenPushReceive(PushOpenedRecord openPushRecord) {
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(openPushRecord, false);
	}
	
	public static void sendPushAccessReceive(PushAccessRecord pushAccessRecord) {
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(pushAccessRecord, false);
	}
	/**
	 * Builds the start record from the pending entry source and the current login state, using an
	 * empty id when openId is null. It then resets both fields, so a later start without a new
	 * outside entry reports "direct".
	 */
	private static void sendStartApp(){
		LogUtils.d("send in statistics");
		SelleDorApp app = SelleDorApp.getInstance();
		boolean isLogin = LoginUtil.isLogin();
		StartAppRecord startAppRecord = null;
		if(openId!=null){
			startAppRecord = new StartAppRecord(inType, openId, isLogin);
		}else{
			startAppRecord = new StartAppRecord(inType, "", isLogin);
		}
		StatisticSession statisticSession = new StatisticSession(app);
		statisticSession.sendStatisticSession(startAppRecord, false);
		inType = "direct";
		openId = null;
	}
	
	private static void sendQuitApp(){
		SelleDorApp app = SelleDorApp.getInstance();
		// Play time defaults to 0 when no video record was sent this session.
		long playDur = 0;
		if(app.getAttribute(PLAY_DUR_KEY)!=null){
			playDur = Long.parseLong(app.getAttribute(PLAY_DUR_KEY).toString());
		}
		if(app.getAttribute(ENTER_APP_TIME)!=null){
			// Session length is now minus the stored entry time, in seconds; for example, entry at
			// 1000 and exit at 1600 gives 600. Nothing is sent when no entry time is stored.
			long appDur = System.currentTimeMillis()/1000 - Long.parseLong(app.getAttribute(ENTER_APP_TIME).toString());
			ExitAppRecord exitAppRecord= new ExitAppRecord(appDur, playDur);
			LogUtils.d("send end statistics");
			StatisticSession statisticSession = new StatisticSession(app);
			statisticSession.sendStatisticSession(exitAppRecord, false);
			// Clearing the total and the entry time means a repeated exit with no enterApp in
			// between sends nothing.
			app.setAttribute(PLAY_DUR_KEY, 0);
			app.removeAttribute(ENTER_APP_TIME);
		}
	}
	
	public static void enterApp(){
		SelleDorApp app = SelleDorApp.getInstance();
		if(app.getAttribute(EXIT_APP_TIME)==null){
			sendStartApp();
		}else{
			// The gap since the last exit decides the start record: exit at 1000 and re-entry at
			// 1020 gives 20, so no start record is sent; re-entry at 1031 gives 31, so a new one
			// is sent. The very first entry has no exit time and always sends one.
			long interval = System.currentTimeMillis()/1000 - Long.parseLong(app.getAttribute(EXIT_APP_TIME).toString());
			if(interval > IN_END_INTERVAL){
				sendStartApp();
				app.setAttribute(EXIT_APP_TIME, System.currentTimeMillis()/1000);
			}
		}
		// An existing entry time is kept. Because exitApp removes it, any re-entry, even one
		// within the interval, starts timing a new session.
		if(app.getAttribute(ENTER_APP_TIME)==null){
			LogUtils.d("set start app time!!!");
			app.setAttribute(ENTER_APP_TIME, System.currentTimeMillis()/1000);
		}
		// 重置入口信息
		inType = "direct";
	}
	
	/**
	 * Sends the end record, then stores the exit time that the next enterApp compares against
	 * IN_END_INTERVAL.
	 */
	public static void exitApp(){
		sendQuitApp();
		SelleDorApp app = SelleDorApp.getInstance();
		app.setAttribute(EXIT_APP_TIME, System.currentTimeMillis()/1000);
	}

	public static void clickBtnRecord(ActionRecord actionRecord){
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(actionRecord, false);
	}
	
	public static void clickBtnRecordBeyondFlowPlayer(boolean isPlay){
		clickBtnRecord(new ActionRecord("player_beyond",isPlay?"yes":"no",""));
	}
	
	public static void clickBtnRecordForDload(boolean isPlay){
		clickBtnRecord(new ActionRecord("dload_beyond",isPlay?"yes":"no",""));
	}
	
	/**
	 * Maps a platform name to the short id used as openId, and both chat names give the same id.
	 * An unrecognised name leaves openId unchanged, and a null name throws from equals.
	 */
	public static void setStaticsIdAndTypeFromOutside(String name){
		if(name.equals("WechatMoments")){
			openId = "weixin";
		}else if(name.equals("Wechat")){
			openId = "weixin";
		}else if(name.equals("QQ")){
			openId = "qq";
		}else if(name.equals("SinaWeibo")){
			openId = "weibo";
		}else if(name.equals("QZone")){
			openId = "qzone";
		}else if(name.equals("Alipay")){
			openId = "zfb";
		}
		// Any name, mapped or not, makes the next start record report an outside entry.
		inType = "outside";
	}
	
	public static void sendActionRecord(ActionRecord actionRecord){
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(actionRecord, false);
	}
	
	public static void sendPageRecord(PageRecord pageRecord){
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(pageRecord, false);
	}
	
	/**
	 * The whole list goes out in one call through the session's list variant.
	 */
	public static void sendFocusItem(List<PageInfoRecord> pageInfoRecords){
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSessiongList(pageInfoRecords, false);
	}
	
	public static void sendHBRecord(){
		NetWorkRecord netWorkRecord = new NetWorkRecord();
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(netWorkRecord, false);
	}
	
	public static void sendLoginRecord(LoginRecord loginRecord) {
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(loginRecord, false);
	}
	
	public static void sendCollectRecord(CollectRecord collectRecord) {
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(collectRecord, false);
	}
	
	public static void sendShareRecord(ShareRecord shareRecord) {
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(shareRecord, false);
	}
	public static void sendRegisterRecord(RegisterRecord registerRecord) {
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(registerRecord, false);
	}
	
	public static void sendStoreRecord(StoreRecord storeRecord){
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(storeRecord, false);
	}
	public static void sendWeMediaSubScribe(ColumnRecord columnRecord){
		StatisticSession statisticSession = new StatisticSession(SelleDorApp.getInstance());
		statisticSession.sendStatisticSession(columnRecord, false);
	};
	
}
