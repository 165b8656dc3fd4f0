/*
 * Account details that onParsed reads from an OK response.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;

public class AccountInfoResponse extends ApiResponse {

    public String login;
    public String displayName;
    public String defaultAvatar;
    public String uid;
    public Boolean staff;
    public Boolean betaTester;
    public Boolean avatarEmpty;

    @Override
    protected final void onParsed() throws JSONException {
        // login, display_name, default_avatar and uid are required; a missing one throws, and
        // parse marks the response PARSE_ERROR.
        this.login = this.json.getString("login");
        this.displayName = this.json.getString("display_name");
        this.defaultAvatar = this.json.getString("default_avatar");
        this.uid = this.json.getString("uid");

        // optBoolean gives false when a key is absent, so these three fields are never null after
        // a successful parse.
        this.staff = this.json.optBoolean("staff");
        this.betaTester = this.json.optBoolean("betatester");
        this.avatarEmpty = this.json.optBoolean("is_avatar_empty", false);
    }

}
