/*
 * Receives the PersonalInfoResult of the login suggestion request.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.PersonalInfoResult;

public interface PersonalInfoListener {

    public void onResult(PersonalInfoResult result);
}
