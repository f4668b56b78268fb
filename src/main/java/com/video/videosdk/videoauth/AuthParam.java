/*
 * Holds the values for one video auth request; the constructor stamps the time and fills gid and
 * uid, and callers then set the public fields before VideoAuthClient turns them into a signed
 * query.
 */
package com.video.videosdk.videoauth;

import com.video.videosdk.utils.Utils;

public class AuthParam {
		/**
		 * Base address the query is appended to; it may already carry its own query part.
		 */
		public String url = "";
		/**
		 * 视频id[必要参数]
		 */
		public String vid = "";
		/**
		 * 播放器版本[必要参数]
		 */
		public String pver = "unknown_v0.0.0";
		/**
		 * Sdk版本[必要参数]
		 */
		public String sver = "0.0.0";
		/**
		 * 头条评论id[非必要参数]
		 */
		public String se = "";
		/**
		 * 分类id[非必要参数]
		 */
		public String cat = "";
		/**
		 * 产品id[非必要参数]
		 */
		public String ptype = "";
		/**
		 * 频道cid[非必要参数]
		 */
		public String from = "";
		/**
		 * 平台信息[必要参数]
		 */
		public String plantform = "android";
		/**
		 * 视频资源类型[非必要参数]
		 */
		public String sourceType = "other";
		/**
		 * 终端内测或外测标识[非必要参数]
		 */
		public String dt = "";
		/**
		 * 历史看点id[非必要参数]
		 */
		public String publishID = "";
		/**
		 * 用户登录id[非必要参数]
		 */
		public String loginid = "";
		/**
		 * 终端唯一标识[必要参数]
		 */
		public String gid = "";
		/**
		 * 时间戳[必要参数]
		 */
		public long tm = 0;
		/**
		 * 用户标识-客户端tid[非必要参数]
		 */
		public String uid = "";
		/**
		 * 视频扩展字段[非必要参数]
		 */
		public String ext = "";
		/**
		 * 视频类型[非必要参数]
		 */
		public String type = "";

		public AuthParam() {
			// tm is fixed at construction, so the signed time is the object's creation time, not
			// the time the request is sent.
			tm = System.currentTimeMillis();
			gid = Utils.createUid();
			uid = Utils.createUid();

		}

	}
