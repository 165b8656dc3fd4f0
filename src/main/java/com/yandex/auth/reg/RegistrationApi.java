package com.yandex.auth.reg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.HttpClients;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.reg.data.CaptchaLoadResult;
import com.yandex.auth.reg.data.PersonalInfoResult;
import com.yandex.auth.reg.data.ResponseStatus;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class RegistrationApi extends HttpClients {

    /**
     * Package-private so that ApiCall can read it.
     */
    final String tag = AuthHelper.buildLogTag(RegistrationApi.class);

    private String registratorHost = "";

    /**
     * Package-private so that ApiCall sends through it; the cookie store set in the constructor
     * keeps cookies across the requests made by this instance.
     */
    DefaultHttpClient httpClient;

    private final String baseUrl;
    private final String apiBaseUrl;

    public final String trackUrl;

    public final String statboxUrl;

    public final String trackUrlTemplate;

    public final String loginValidationUrl;

    public final String passwordValidationUrl;
    public final String hintValidationUrl;
    public final String phoneValidationUrl;

    private final String loginSuggestUrl;

    public final String languageSuggestUrl;
    public final String countrySuggestUrl;
    public final String questionsUrl;

    private final String captchaGenerateUrl;
    public final String captchaCheckUrl;

    public final String simpleRegisterUrl;
    public final String phoneRegisterUrl;
    public final String phonishRegisterUrl;
    public final String uncompletedSetPasswordUrl;

    public final String phoneConfirmSubmitUrl;
    public final String phoneConfirmCommitUrl;

    public final String loginUrl;
    public final String oauthTokenUrl;
    private final String userInfoUrl;

    public RegistrationApi(AmConfig cfg) {
        this.httpClient = createHttpClient(cfg, AmTypes$Service.LOGIN);
        this.httpClient.setCookieStore(new BasicCookieStore());
        this.registratorHost = cfg.getRegistratorHost();
        baseUrl = String.format("https://%s/", registratorHost);
        apiBaseUrl = baseUrl + "1/";

        trackUrl = apiBaseUrl + "track/";

        statboxUrl = apiBaseUrl + "statbox/";

        trackUrlTemplate = trackUrl + "%s/";

        loginValidationUrl = apiBaseUrl + "validation/login/";

        passwordValidationUrl = apiBaseUrl + "validation/password/";
        hintValidationUrl = apiBaseUrl + "validation/hint/";
        phoneValidationUrl = apiBaseUrl + "bundle/validate/phone_number/";

        loginSuggestUrl = apiBaseUrl + "suggest/login/";

        languageSuggestUrl = apiBaseUrl + "suggest/language/";
        countrySuggestUrl = apiBaseUrl + "suggest/country/";

        questionsUrl = apiBaseUrl + "questions/";

        captchaGenerateUrl = apiBaseUrl + "captcha/generate/";
        captchaCheckUrl = apiBaseUrl + "captcha/check/";

        simpleRegisterUrl = apiBaseUrl + "account/register/simple/";
        phoneRegisterUrl = apiBaseUrl + "account/register/phone/";
        phonishRegisterUrl = apiBaseUrl + "account/register/phonish/";
        uncompletedSetPasswordUrl = apiBaseUrl + "account/register/uncompleted/setpassword/";
        phoneConfirmSubmitUrl = apiBaseUrl + "bundle/phone/confirm/submit/";
        phoneConfirmCommitUrl = apiBaseUrl + "bundle/phone/confirm/commit/";

        loginUrl = apiBaseUrl + "login/";
        oauthTokenUrl = apiBaseUrl + "oauth/token/";
        userInfoUrl = apiBaseUrl + "user_info";
    }

    /**
     * Copies the map entries into q, leaving out those whose value is null.
     */
    public static void addParams(RequestParams q, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            q.addIfNotNull(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Only language goes through addIfNotNull; the other four fields are added with add.
     */
    public final PersonalInfoResult suggestLogin(String trackId, String language,
                                                 String firstName,
                                                 String lastName, String login) {
        PersonalInfoResult ret = new PersonalInfoResult();
        RequestParams q = new RequestParams();
        q.add("track_id", trackId);
        q.addIfNotNull("language", language);
        q.add("firstname", firstName);
        q.add("lastname", lastName);
        q.add("login", login);
        return new ApiCall<PersonalInfoResult>(this).executeWithoutBundle(ret, loginSuggestUrl, q);
    }

    public final CaptchaLoadResult fetchCaptcha(String displayLanguage,
                                                String trackId, float scaleFactor) {
        CaptchaLoadResult data = new CaptchaLoadResult();
        RequestParams q = new RequestParams();
        q.add("track_id", trackId);
        q.addIfNotNull("display_language", displayLanguage);
        // The cast truncates toward zero before sending, so 1.5 becomes 1 and 2.75 becomes 2.
        q.addIfNotNull("scale_factor", (int) scaleFactor);

        new ApiCall<CaptchaLoadResult>(this).executeWithoutBundle(data, captchaGenerateUrl, q);
        // The image is fetched only after the generate call succeeds; any other status is returned
        // as it is.
        if (data.getStatus() == ResponseStatus.OK) {
            try {
                // The raw body of the generate response is used as the URL of the captcha image.
                String url = data.rawBody;
                HttpGet get = new HttpGet(URI.create(url));
                HttpResponse response = this.httpClient.execute(get);

                // Buffering reads the whole image into memory, so aborting the request afterwards
                // does not cut off the data being decoded.
                BufferedHttpEntity entity = new BufferedHttpEntity(response.getEntity());
                Bitmap bitmap = BitmapFactory.decodeStream(entity.getContent());

                data.bitmap = bitmap;
                get.abort();
            } catch (IOException e) {
                // A failed image download replaces the OK status of the generate call.
                data.setResult(ResponseStatus.NETWORK_ERROR, e);
            }
        }
        return data;
    }

    /**
     * Writes into the given params and returns that same object, with eula_accepted set to true on
     * every call.
     */
    public static RequestParams fillRegistrationParams(RequestParams params,
                                                       String username, String password,
                                                       String firstName,
                                                       String lastName, String language,
                                                       String displayLanguage,
                                                       String country, String trackid) {
        params.add("track_id", trackid);
        params.add("login", username);
        params.add("password", password);
        params.add("firstname", firstName);
        params.add("lastname", lastName);
        params.add("language", language);
        params.add("display_language", displayLanguage);
        params.add("country", country);
        params.add("eula_accepted", true);
        return params;
    }

    /**
     * The token goes in the form body, and the size parameter is fixed.
     */
    public final AccountInfoResponse fetchUserInfo(String xToken) {
        AccountInfoResponse ret = new AccountInfoResponse();

        RequestParams q = new RequestParams();
        q.add("token", xToken);
        q.add("size", "islands-300");
        return new ApiCall<AccountInfoResponse>(this).executeWithoutBundle(ret, userInfoUrl, q);
    }
}
