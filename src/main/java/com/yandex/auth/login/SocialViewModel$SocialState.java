/*
 * Loading states of the social login list, stored in SocialViewModel.state.
 */
package com.yandex.auth.login;

public enum SocialViewModel$SocialState {
    INITIAL, LOADING, LOADED
}
