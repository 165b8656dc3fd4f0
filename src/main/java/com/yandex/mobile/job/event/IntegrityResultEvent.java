/*
 * Marker event with no data; its type alone is the signal.
 */
package com.yandex.mobile.job.event;

public class IntegrityResultEvent {

}
