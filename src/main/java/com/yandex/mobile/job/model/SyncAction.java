/*
 * Pairs a string id with an ADD or REMOVE action and a boxed local _id.
 */
package com.yandex.mobile.job.model;

import android.net.Uri;

import com.yandex.mobile.job.utils.AuthorityHelper;

public class SyncAction {

    public static Uri URI = AuthorityHelper.uriForClass(SyncAction.class);

    public Long _id;

    public String id;

    public SyncAction$Action action;

}
