/*
 * Final subclass of StoryListReceiver that adds no members and behaves the same.
 */
package io.inspace.lappsy.networking.receivers;

public final class StoryListReceiver_ extends StoryListReceiver {
}
