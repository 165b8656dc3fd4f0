/*
 * Two kinds of sync action: ADD and REMOVE.
 */
package com.yandex.mobile.job.model;

public enum SyncAction$Action {ADD, REMOVE}
