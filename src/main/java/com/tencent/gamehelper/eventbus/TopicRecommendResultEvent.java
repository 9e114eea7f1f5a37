/*
 * Event with no fields: subscribers react to its type alone.
 */
package com.tencent.gamehelper.eventbus;

public class TopicRecommendResultEvent {}
