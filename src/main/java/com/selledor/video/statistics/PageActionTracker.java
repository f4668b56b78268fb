/*
 * Turns screen events into statistics records. Page exits build a PageRecord from PageIdConstants
 * ids and pass it to PageRecord.onPageEnd, and page entries go to PageRecord's start methods.
 * Methods that build a record with a caller-measured duration as the sixth constructor argument
 * pass true as the second argument; the others pass false. Clicks and gestures become
 * ActionRecord, StoreRecord or ColumnRecord instances sent through CustomerStatistics. The static
 * lastPage is the only shared state here, read as the referrer for play-page ends and favourite
 * records.
 */
package com.selledor.video.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.selledor.video.ActivityMain;
import com.selledor.video.play.ActivityPlay;
import com.selledor.video.statistics.domains.ActionRecord;
import com.selledor.video.statistics.domains.ColumnRecord;
import com.selledor.video.statistics.domains.PageInfoRecord;
import com.selledor.video.statistics.domains.PageRecord;
import com.selledor.video.statistics.domains.StoreRecord;
import com.selledor.video.util.DateUtils;
import com.selledor.video.util.LogUtils;

import java.util.List;

public class PageActionTracker {
	/**
	 * Id of the page that ended last, set by PageRecord.onPageEnd. It is the reference when a play
	 * activity's page ends and the referring page in favourite records.
	 */
	public static String lastPage = "";

	public static void enterPage() {
		PageRecord.onPageStart();
	}
	
	public static void enterPlayPage(PageRecord record) {
		PageRecord.onPlayPageStart(record);
	}
	
	public static void endPlayPage(PageRecord record) {
		PageRecord.onPlayPageEnd(record, false);
	}
	
	/**
	 * A null context does nothing. A play activity ends the video page with lastPage as referrer
	 * and an empty tag. Any other context ends the page named by getPageName, but only when that
	 * name is non-empty. isLandScape is unboxed on the play branch, so it must not be null there.
	 */
	public static void endPage(Boolean isLandScape,Context context) {
		if (context != null) {
			if (context instanceof ActivityPlay) {
				endPageVideoPlay(isLandScape, lastPage, "");
			} else {
				String page = getPageName(isLandScape, context);
				if(!TextUtils.isEmpty(page)){
					endPage(page);
				}
				
			}
		} 
	}
	
	/**
	 * Only play activities record the drag-back gesture, always against the portrait play id. A
	 * null context matches no type and sends nothing.
	 */
	public static void rightSlipFinish(Context context){
		if (context instanceof ActivityPlay) {
			clickBtn("back_drag", PageIdConstants.PLAY_VIDEO_V);
		} 
		
		
	}
	
	public static void endPage(String page) {
		// Builds the record from the page id alone and ends it without a caller-measured duration.
		PageRecord.onPageEnd(new PageRecord(page), false);

	}
	
	public static void endPage(PageRecord page) {
		PageRecord.onPageEnd(page, false);
	}
	
	/**
	 * The live, subscription and my pages are each ended with a fixed id through the one-argument
	 * PageRecord constructor.
	 */
	public static void endPageLive() {
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.PAGE_LIVE), false);
	}
	
	public static void endPageSub() {
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.PAGE_SUB), false);
	}
	
	public static void endPageMine() {
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.PAGE_MY), false);
	}
	
	public static void endPageHomeCh(String channelId){
		LogUtils.e("endPageHome 结束计时  上报统计{}",channelId);
		// HOME_CHANNEL is a format pattern, so channel "12" gives "home_ch_12". clickHomeChFocusX
		// and clickHomeChBtn build the same id.
		String pageId = String.format(PageIdConstants.HOME_CHANNEL, channelId);
		PageRecord.onPageEnd(new PageRecord(pageId, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_CH, PageIdConstants.RTOKEN_EMPTY, PageIdConstants.TAG_EMPTY),false);
	}
	
	public static void endPageHomeFocus(){
		// The followed-content home page always reports the recommended home page in the reference
		// position.
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.HOME_FOCUS, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_OTHER, PageIdConstants.HOME_WELL_CHOSEN, PageIdConstants.TAG_EMPTY),false);
	}
	public static void endPageHomeWellChosen(String refPageId){
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.HOME_WELL_CHOSEN, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_OTHER, refPageId, PageIdConstants.TAG_EMPTY),false);
	}
	
	/**
	 * 
	 * @Title: endPageChMag
	 * @Description: 频道管理
	 * @param: @param startTime
	 * @return: void
	 */
	public static void endPageChMag(long startTime){
		// The sixth argument is the elapsed time on DateUtils.getCurrentTime, so startTime must
		// come from that same clock; a start of 1000 ended at 4000 reports 3000. As in every
		// method here that supplies a duration, the flag is true.
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.HOME_CHANNEL_EDIT, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_OTHER, "", "",DateUtils.getCurrentTime() -startTime),true);
	}
	
	public static void endPageComment(long startTime){
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.PLAY_SEND_COMMENT, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_VIDEO, "", "",DateUtils.getCurrentTime() -startTime),true);
	}
	
	public static void endPageVideoPlay(Boolean isLandScape, String fromRef, String fromTag ){
		// Landscape gives play_video_h and portrait gives play_video_v. The topic, live and radio
		// player ends below pick between their own id pairs in the same way.
		PageRecord.onPageEnd(new PageRecord(isLandScape?PageIdConstants.PLAY_VIDEO_H:PageIdConstants.PLAY_VIDEO_V, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_VIDEO, fromRef, fromTag),false);
	}
	
	public static void endPageTopicPlay(Boolean isLandScape, String fromRef, String fromTag ){
		PageRecord.onPageEnd(new PageRecord(isLandScape?PageIdConstants.PLAY_TOPIC_H:PageIdConstants.PLAY_TOPIC_V, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_VIDEO, fromRef, fromTag),false);
	}
	
	public static void endPageTvPlay(Boolean isLandScape, String fromRef, String fromTag ){
		PageRecord.onPageEnd(new PageRecord(isLandScape?PageIdConstants.PLAY_LIVE_H:PageIdConstants.PLAY_LIVE_V, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_VIDEO, fromRef, fromTag),false);
	}
	
	public static void endPageVrPlay(String fromRef, String fromTag ){
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.PLAY_VR, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_VIDEO, fromRef, fromTag),false);
	}
	
	public static void endPageCachePlay( ){
		// The cache player has no referrer, no tag and no orientation split.
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.PLAY_CACHE, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_VIDEO, PageIdConstants.RTOKEN_EMPTY, PageIdConstants.TAG_EMPTY),false);
	}
	
	public static void endPageFmPlay(Boolean isLandScape, String fromRef, String fromTag ){
		PageRecord.onPageEnd(new PageRecord(isLandScape?PageIdConstants.PLAY_FM_H:PageIdConstants.PLAY_FM_V, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_VIDEO, fromRef, fromTag),false);
	};
	
	public static void endPageSearch(){
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.PAGE_SEARCH),false);
	};
	public static void endPageSearchResult(long startTime){
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.SEARCH_RESULT, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_OTHER, PageIdConstants.RTOKEN_EMPTY, PageIdConstants.TAG_EMPTY,DateUtils.getCurrentTime() -startTime),true);
	}
	
	public static void endPageSearchEmpty(long startTime){
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.SEARCH_RESULT_EMPTY, PageIdConstants.TITLE_EMPTY,  PageIdConstants.TYPE_OTHER, PageIdConstants.RTOKEN_EMPTY, PageIdConstants.TAG_EMPTY,DateUtils.getCurrentTime() -startTime),true);
	}
	
	public static void endPageH5(String AdTitle){
		// Only this end passes a caller-supplied title; the others use TITLE_EMPTY.
		PageRecord.onPageEnd(new PageRecord(PageIdConstants.H5, AdTitle,  PageIdConstants.TYPE_OTHER, PageIdConstants.RTOKEN_EMPTY, PageIdConstants.TAG_EMPTY),false);
	}
	
	public static void endPageShare(boolean shareOritation, int type,final long startTime){
		String typeStr = "";
		// Content type code: 1 is video, 2 is channel, and any other value, such as 0 or 3, is
		// other.
		switch (type){
		case 1:
			typeStr = PageIdConstants.TYPE_VIDEO;
			break;
		case 2:
			typeStr = PageIdConstants.TYPE_CH;
			break;
		default:
			typeStr = PageIdConstants.TYPE_OTHER;
			break;
		}
		// A true orientation flag selects SHARE_V and false selects SHARE_H, and the elapsed time
		// makes this a timed end.
		PageRecord.onPageEnd(new PageRecord(shareOritation?PageIdConstants.SHARE_V:PageIdConstants.SHARE_H, PageIdConstants.TITLE_EMPTY,  typeStr, PageIdConstants.RTOKEN_EMPTY, PageIdConstants.TAG_EMPTY,DateUtils.getCurrentTime()-startTime),true);
	};

	public static void focusPageItem(List<PageInfoRecord> pageInfoRecords) {
		PageInfoRecord.onFocusPageItem(pageInfoRecords);
	}

	public static void clickHomeTab(int tabPosition) {
		String type = "";
		// Only position 0 has an action name, "news". Any other position sends an empty action on
		// the tab page.
		switch (tabPosition) {
		case 0:
			type = "news";
			break;
		}

		CustomerStatistics
				.sendActionRecord(new ActionRecord(type, "", PageIdConstants.PAGE_TAB));
	}

	public static void clickSearchItem(int position,String simId,String rToken) {
		CustomerStatistics.sendActionRecord(new ActionRecord("search_item_click", "", PageIdConstants.PAGE_SEARCH, position, simId, rToken));
	}

	public static void clickHomeItem(int position,String simId,String rToken,String vToken, String vMark) {
		CustomerStatistics.sendActionRecord(new ActionRecord("home_item_click", "", PageIdConstants.PAGE_HOME, position, simId, rToken,vToken,vMark));
	}

	public static void clickCh() {
		CustomerStatistics.sendActionRecord(new ActionRecord("ch_nav", "",
				PageIdConstants.PAGE_HOME));
	}

	public static void clickChAdd() {
		CustomerStatistics.sendActionRecord(new ActionRecord("ch_add", "",
				PageIdConstants.PAGE_HOME));
	}

	public static void pullCh(boolean isPullMore, String page) {
		// The empty start value is always replaced: loading more sends "pull_more", and otherwise
		// "pull_refresh" is sent.
		String type = PageIdConstants.TAG_EMPTY;
		if(isPullMore){
			type = "pull_more";
		}else {
			type = "pull_refresh";
		}
		
		CustomerStatistics.sendActionRecord(new ActionRecord(type, "",
				page));
	}

	public static void clickHomeChFocusX(String channelId,int focusNum) {
		String pageId = String.format(PageIdConstants.HOME_CHANNEL, channelId);
		// The action carries the focus index, so focusNum 3 yields "focus_3" on page
		// "home_ch_<channelId>".
		String action = String.format("focus_%s", focusNum);
		CustomerStatistics.sendActionRecord(new ActionRecord(action, "",
				pageId));
	}
	
	public static void clickHomeChBtn(String action,String channelId) {
		String pageId = String.format(PageIdConstants.HOME_CHANNEL, channelId);
		CustomerStatistics.sendActionRecord(new ActionRecord(action, "",
				pageId));
	}

	// 我的界面上的项点击统计
	public static void clickMyList(int i, String action, Boolean actFlag) {
		String pageId = "";
		// The list index picks the page: 0 is cached, 1 caching, 2 collected and 3 played. Any
		// other index leaves the page id empty.
		switch (i) {
		case 0:
			pageId = PageIdConstants.MY_CACHED;
			break;
		case 1:
			pageId = PageIdConstants.MY_CACHING;
			break;
		case 2:
			pageId = PageIdConstants.MY_COLLECTED;
			break;
		case 3:
			pageId = PageIdConstants.MY_PLAYED;
			break;
		}
		String aF = PageIdConstants.TAG_EMPTY;
		// The flag has three states: null sends an empty flag, true sends "yes" and false sends
		// "no". clickWeMeidaSub and clickPlayerBtn use the same mapping.
		if (actFlag != null) {
			if (actFlag) {
				aF = "yes";
			} else {
				aF = "no";
			}
		}
		CustomerStatistics.sendActionRecord(new ActionRecord(action, aF, pageId));
	}
	
	public static void clickBtn(String action,String page){
		CustomerStatistics.sendActionRecord(new ActionRecord(action, "", page));
	}
	
	/**
	 * Variant for list items: offset is the item position, and the identifiers pass straight into
	 * ActionRecord with an empty flag.
	 */
	public static void clickBtn(String action,String page,int offset,String simId,String rToken,String vToken,String vMark){
		CustomerStatistics.sendActionRecord(new ActionRecord(action, "", page, offset, simId, rToken,vToken,vMark));
	}
	
	public static void clickBtn(String action,boolean actFlag,String page){
		// This overload turns the boolean into "yes" or "no", while the String overload below
		// passes the caller's text unchanged.
		String aF = actFlag?"yes":"no";
		CustomerStatistics.sendActionRecord(new ActionRecord(action, aF, page));
	}
	
	public static void clickBtn(String action,String actFlag,String page){
		CustomerStatistics.sendActionRecord(new ActionRecord(action, actFlag, page));
	}
	
	/**
	 * 
	 * @Title: clickWeMeidaSub
	 * @Description:自媒体栏目，订阅、取消栏目
	 * @param: @param actFlag
	 * @param: @param page
	 * @return: void
	 */
	
	public static void clickWeMeidaSub(Boolean actFlag,String page) {
		String aF = PageIdConstants.TAG_EMPTY;
		if (actFlag != null) {
			if (actFlag) {
				aF = "yes";
			} else {
				aF = "no";
			}
		}
		CustomerStatistics.sendActionRecord(new ActionRecord("attention", aF, page));
	}
	
	public static void clickPlayerBtn(String action, Boolean actFlag, String page) {
		String aF = PageIdConstants.TAG_EMPTY;
		if (actFlag != null) {
			if (actFlag) {
				aF = "yes";
			} else {
				aF = "no";
			}
		}
		CustomerStatistics.sendActionRecord(new ActionRecord(action, aF, page));
	}
	
	public static void clickSnapshot(boolean isLand,Context context){
		// Because the page comes from getPageName, a snapshot outside a play activity is recorded
		// with an empty page id.
		PageActionTracker.clickBtn("snapshot", PageActionTracker.getPageName(isLand, context));
	}
	
	
	
	
	public static String getPageName(boolean isLandScape,Context context){
		String page = "";
		// A name is produced only for a play activity that is not also the main activity. Every
		// other context, including null, yields an empty string.
		if (!(context instanceof ActivityMain) && context instanceof ActivityPlay) {
			if (isLandScape) {
				page = PageIdConstants.PLAY_VIDEO_H;
			} else {
				page = PageIdConstants.PLAY_VIDEO_V;
			}
		}
		return page;
	}
	
	public static void playPageClickFavRecord(String id,String echid,String chid,String wmid,boolean yn){
		String page = PageIdConstants.PLAY_VIDEO;
		String y = yn?"yes":"no";
		// The record always names the generic play_video page and uses lastPage as its referrer,
		// with the boolean turned into "yes" or "no".
		CustomerStatistics.sendStoreRecord(new StoreRecord(id, PageActionTracker.lastPage, chid, wmid, y, page));
	}
	
	public static void sendSubscribeStatistics(String id ,String type ,boolean action,String title) {
		// Each subscription change is sent as one ColumnRecord through
		// CustomerStatistics.sendWeMediaSubScribe.
		CustomerStatistics.sendWeMediaSubScribe(new ColumnRecord(id, type, action, title));
	}

}
