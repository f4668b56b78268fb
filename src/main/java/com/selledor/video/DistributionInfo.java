/*
 * Holds one mutable static flag, which ActivityAppInfo reads to choose its Push label.
 */
package com.selledor.video;

public class DistributionInfo {

	public static boolean isPushTest = false;//推送是否是测试

}
