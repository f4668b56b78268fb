package com.selledor.video.update;

/**
 * The event type Rxbus.getLocationInfo delivers. Nothing sends one yet, so it carries no data.
 */
public class LocaitonEvent {
}
