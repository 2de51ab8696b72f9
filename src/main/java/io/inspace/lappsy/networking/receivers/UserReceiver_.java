/*
 * Final subclass of UserReceiver that adds no members and behaves the same.
 */
package io.inspace.lappsy.networking.receivers;

public final class UserReceiver_ extends UserReceiver {
}
