/*
 * Keeps the registration form state in SharedPreferences under fixed keys and reads it back, so
 * the steps of the form share one store. Most setters open an editor, write and commit at once,
 * while the save methods store server results only when their status is OK. Lists are flattened
 * into a count under a key plus one entry per index under key + index, and getStringList and
 * removeStringList read that same layout. Secret questions use code 99 for a custom question whose
 * text lives under QUESTION_CUSTOM. The phone number and operator name are read from the telephony
 * service only when the phone-state permission check passes.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.CountryResult;
import com.yandex.auth.reg.data.LanguageResponse;
import com.yandex.auth.reg.data.PrepareResult;
import com.yandex.auth.reg.data.QuestionsResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.data.SecretQuestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class RegistrationUtils {

    /**
     * Preference keys for the form state; the getters and setters below read and write under these
     * names.
     */
    public static final String TRACK_ID = "registration.form.track_id";
    public static final String FIRST_NAME = "registration.form.first_name";
    public static final String LAST_NAME = "registration.form.last_name";
    public static final String PASSWORD = "registration.form.password";
    public static final String LOGIN = "registration.form.login";
    public static final String LOGIN_SUGGESTIONS = "registration.form.login.suggestions";
    public static final String COUNTRY = "registration.form.country";
    public static final String LANGUAGE = "registration.form.language";
    public static final String DISPLAY_LANGUAGE = "registration.form.display_language";
    /**
     * HINT_QUESIONS_ID and HINT_QUESIONS_VALUE equal HINT_QUESIONS plus "_id" and "_value", which
     * are the names getHintQuestions rebuilds when it is given HINT_QUESIONS, so the three must
     * change together.
     */
    public static final String HINT_QUESIONS = "registratinon.form.hint.questions";
    public static final String HINT_QUESIONS_ID = "registratinon.form.hint.questions_id";
    public static final String HINT_QUESIONS_VALUE = "registratinon.form.hint.questions_value";

    public static final String RETRY_PASSWORD = "registration.form.retype_password";
    public static final String QUESTION = "registration.form.question";
    public static final String QUESTION_CODE = "registration.form.question.code";
    public static final String QUESTION_CUSTOM = "registration.form.question.custom";
    public static final String ANSWER = "registration.form.answer";

    /**
     * Values stored under RECOVERY_TYPE; phone is the default when nothing is stored.
     */
    public static final String RECOVERY_PHONE = "phone";
    public static final String RECOVERY_QUESTION = "question";

    public static final String PHONE = "registration.form.phone";

    public static final String PHONE_CODE = "registration.form.phone.code";

    public static final String REGISTRATION_TYPE = "registration.type";

    public static final String RECOVERY_TYPE = "registration.form.recovery.type";

    public static final String CAPTCHA_KEY = "registration.form.captcha.key";

    public static final String CAPTCHA_RESPONSE = "registration.form.captcha.response";

    public static final String RETAIL_TOKEN = "registration.form.retail_token";

    /**
     * Display languages that setDisplayLanguage keeps as they are; any other value is stored as
     * "en".
     */
    private static Set<String> supportedLanguages = new HashSet<String>(Arrays
            .asList("ru", "en", "tr", "uk", "fi", "fr", "et", "ka", "hy", "kk"));

    // Stores the list size under the key and each element under key + index.
    private static void putStringList(SharedPreferences.Editor editor, String key, List<String> list) {
        // A null list writes nothing, so a list already stored under the key stays as it was.
        if (list == null) {
            return;
        }
        // With key COUNTRY and two items, this writes the count 2 under registration.form.country
        // and the items under registration.form.country0 and registration.form.country1.
        editor.putInt(key, list.size());
        int i = 0;
        for (String l : list) {
            editor.putString(key + i++, l);
        }
    }

    /**
     * Reads the layout that putStringList writes; an absent count gives an empty list, and an
     * absent item reads as an empty string.
     */
    public static ArrayList<String> getStringList(SharedPreferences prefs, String prefKey) {
        int size = prefs.getInt(prefKey, 0);
        ArrayList<String> list = new ArrayList<String>(size);
        for (int i = 0; i < size; ++i) {
            list.add(prefs.getString(prefKey + i, ""));
        }
        return list;
    }

    public static void removeStringList(SharedPreferences prefs, String prefKey) {
        // The count is read before anything is removed, so every indexed item can be removed in
        // the same commit.
        int size = prefs.getInt(prefKey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(prefKey);
        for (int i = 0; i < size; ++i) {
            editor.remove(prefKey + i);
        }
        editor.commit();
    }

    public static void setDisplayLanguage(SharedPreferences prefs, String language) {
        // Null is treated as empty, which is not in the supported set and so falls back to "en";
        // "RU" is stored as "ru", and "de" as "en".
        if (language == null) {
            language = "";
        }
        language = language.toLowerCase(Locale.US);
        if (supportedLanguages.contains(language)) {
            prefs.edit().putString(DISPLAY_LANGUAGE, language).commit();
        } else {
            prefs.edit().putString(DISPLAY_LANGUAGE, "en").commit();
        }
    }

    /**
     * Reads the layout that saveHintQuestions writes when prefKey is HINT_QUESIONS; a missing id
     * reads as 0 and a missing text as null.
     */
    public static List<SecretQuestion> getHintQuestions(SharedPreferences prefs, String prefKey) {
        int size = prefs.getInt(prefKey, 0);
        List<SecretQuestion> list = new ArrayList<SecretQuestion>(size);
        for (int i = 0; i < size; ++i) {
            int questionId = prefs.getInt(prefKey + "_id" + i, 0);
            String qText = prefs.getString(prefKey + "_value" + i, null);
            list.add(new SecretQuestion(questionId, qText));
        }
        return list;
    }

    public static Spanned getEulaText(Activity activity) {
        Resources resources = activity.getResources();
        String eulaText = resources.getString(R.string.reg_account_eula_next);
        String agreementText =
                resources.getString(R.string.reg_account_eula_user_agreement);

        // The %s in the eula string is replaced by an HTML anchor to the agreement URL, and
        // Html.fromHtml turns the result into styled text containing that link.
        eulaText = String.format(eulaText,
                String.format(
                        "<a href='%s'>%s</a>",
                        resources.getString(R.string.reg_account_eula_user_agreement_url),
                        agreementText));
        return Html.fromHtml(eulaText);
    }

    public static String getPhoneNumber(Activity activity) {
        if (AuthHelper.hasPhoneStatePermission(activity.getPackageManager(),
                activity.getPackageName())) {
            return ((TelephonyManager) activity.getSystemService(
                    Context.TELEPHONY_SERVICE)).getLine1Number();
        } else {
            return null;
        }
    }

    public static String getOperatorName(final Context ctx) {
        String name = null;
        if (AuthHelper.hasPhoneStatePermission(ctx.getPackageManager(), ctx.getPackageName())) {
            name = ((TelephonyManager) ctx.getSystemService(
                    Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            // An empty operator name is turned into null, so callers only have to test for null.
            if (TextUtils.isEmpty(name)) {
                name = null;
            }
        }
        return name;
    }

    public static void saveTrackId(SharedPreferences prefs, PrepareResult trackResult) {
        // The result is stored only on OK status; on any other status the previous track id stays.
        if (trackResult.getStatus() == ResponseStatus.OK) {
            String trackId = trackResult.trackId;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(TRACK_ID, trackId);
            editor.commit();
        }
    }

    /**
     * Unlike saveTrackId, this writes with no status check; storing null removes the key.
     */
    public static void setTrackId(SharedPreferences prefs, String trackId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TRACK_ID, trackId);
        editor.commit();
    }

    public static void saveLanguage(SharedPreferences prefs, LanguageResponse languageResult) {
        // Follows the same OK-only rule as saveTrackId.
        if (languageResult.getStatus() == ResponseStatus.OK) {
            String lang = languageResult.language;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(LANGUAGE, lang);
            editor.commit();
        }
    }

    public static List<String> getCountries(SharedPreferences prefs) {
        return getStringList(prefs, COUNTRY);
    }

    public static String getCountry(SharedPreferences prefs) {
        List<String> countries = getStringList(prefs, COUNTRY);
        // The first stored country is treated as the current one; with none stored this gives
        // null.
        if (countries.size() != 0) {
            return countries.get(0);
        }
        return null;
    }

    public static void saveCountries(SharedPreferences prefs, CountryResult countryResult) {
        // Only an OK result replaces the stored countries; a shorter new list leaves extra indexed
        // items from a longer old one in place, but getStringList reads only up to the new count.
        if (countryResult.getStatus() == ResponseStatus.OK) {
            List<String> countries = countryResult.countries;
            SharedPreferences.Editor editor = prefs.edit();
            putStringList(editor, COUNTRY, countries);
            editor.commit();
        }
    }

    public static void saveHintQuestions(SharedPreferences prefs, QuestionsResponse hintsResult) {
        if (hintsResult.getStatus() == ResponseStatus.OK) {
            List<SecretQuestion> secretQuestions = hintsResult.questions;

            SharedPreferences.Editor editor = prefs.edit();
            // A null question list still commits, which leaves the stored questions unchanged.
            if (secretQuestions != null) {
                int size = secretQuestions.size();
                editor.putInt(HINT_QUESIONS, secretQuestions.size());
                for (int i = 0; i < size; ++i) {
                    SecretQuestion question = secretQuestions.get(i);
                    editor.putInt(HINT_QUESIONS_ID + i, question.questionId);
                    editor.putString(HINT_QUESIONS_VALUE + i, question.text);
                }
            }
            editor.commit();
        }
    }

    // Code 99 marks a custom question whose text is stored separately.
    public static Integer getQuestionCode(SharedPreferences prefs) {
        // -1 is the default when no code is stored, and it gives null just as the custom code
        // does, so a non-null result is always a predefined question code.
        Integer questionCode = prefs.getInt(QUESTION_CODE, -1);
        return (questionCode == -1 || questionCode == 99) ? null : questionCode;
    }

    public static String getCustomQuestion(SharedPreferences prefs) {
        // With no code stored, the default 0 is not 99, so this returns null.
        int questionCode = prefs.getInt(QUESTION_CODE, 0);
        return (questionCode == 99) ? prefs.getString(QUESTION_CUSTOM, null)
                : null;
    }

    public static boolean isRecoveryByQuestion(SharedPreferences prefs) {
        // With nothing stored the default is RECOVERY_PHONE, so this is false until
        // setRecoveryType stores "question".
        return prefs.getString(RECOVERY_TYPE, RECOVERY_PHONE).equals(RECOVERY_QUESTION);
    }

    public static boolean isCustomQuestion(SharedPreferences prefs) {
        // The default 98 differs from 99, so an unset code counts as not custom.
        return 99 == prefs.getInt(QUESTION_CODE, 98);
    }

    public static void setRecoveryType(SharedPreferences prefs, String type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(RECOVERY_TYPE, type);
        editor.commit();
    }

    public static void setLogin(SharedPreferences prefs, String login) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LOGIN, login);
        editor.commit();
    }

    public static void saveNameAndLogin(SharedPreferences prefs, String firstName, String lastName,
                                        String login) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FIRST_NAME, firstName);
        editor.putString(LAST_NAME, lastName);
        editor.putString(LOGIN, login);
        editor.commit();
    }

    public static void saveLoginSuggestions(SharedPreferences prefs, List<String> logins) {
        SharedPreferences.Editor editor = prefs.edit();
        putStringList(editor, LOGIN_SUGGESTIONS, logins);
        editor.commit();
    }

    /**
     * Uses the count stored under LOGIN_SUGGESTIONS to remove every suggestion that
     * saveLoginSuggestions wrote.
     */
    public static void clearLoginSuggestions(SharedPreferences prefs) {
        removeStringList(prefs, LOGIN_SUGGESTIONS);
    }

    public static void setPassword(SharedPreferences prefs, String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PASSWORD, password);
        editor.commit();
    }

    public static void setRetypePassword(SharedPreferences prefs, String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(RETRY_PASSWORD, password);
        editor.commit();
    }

    public static void setQuestion(SharedPreferences prefs, int question) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(QUESTION, question);
        editor.commit();
    }

    /**
     * The custom text is written whatever the code is; getCustomQuestion returns it only when the
     * code is 99.
     */
    public static void saveQuestion(SharedPreferences prefs, int questionCode, String questionText,
                                    String answer) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(QUESTION_CODE, questionCode);
        editor.putString(QUESTION_CUSTOM, questionText);
        editor.putString(ANSWER, answer);
        editor.commit();
    }

    public static void setPhone(SharedPreferences prefs, String phone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PHONE, phone);
        editor.commit();
    }

    public static String getPhone(SharedPreferences prefs) {
        // Unlike most getters here, a missing phone reads as an empty string rather than null.
        return prefs.getString(PHONE, "");
    }

    public static void setRegistrationType(SharedPreferences prefs, String regType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REGISTRATION_TYPE, regType);
        editor.commit();
    }

    /**
     * Removes the type outright rather than storing an empty value.
     */
    public static void clearRegistrationType(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(REGISTRATION_TYPE);
        editor.commit();
    }

    public static void setCaptchaKey(SharedPreferences prefs, String captchaKey) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CAPTCHA_KEY, captchaKey);
        // Storing null removes the key, so an answer typed for an earlier captcha is dropped when
        // a new key arrives.
        editor.putString(CAPTCHA_RESPONSE, null);
        editor.commit();
    }

    public static void setCaptchaResponse(SharedPreferences prefs, String captchaResponse) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CAPTCHA_RESPONSE, captchaResponse);
        editor.commit();
    }

    public static void setPhoneCode(SharedPreferences prefs, String code) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PHONE_CODE, code);
        editor.commit();
    }

    public static void clearRetailToken(SharedPreferences sharedPreferences) {
        sharedPreferences.edit().remove(RETAIL_TOKEN).commit();
    }

    public static void setRetailToken(SharedPreferences sharedPreferences, String retailToken) {
        sharedPreferences.edit().putString(RETAIL_TOKEN, retailToken).commit();
    }

    public static String getRetailToken(SharedPreferences sharedPreferences) {
        // Gives null when no token is stored, for example after storeRetailPrefs has run.
        return sharedPreferences.getString(RETAIL_TOKEN, null);
    }

    /**
     * After a retail registration: its token is used up, and the next registration is not a
     * retail one.
     */
    public static void storeRetailPrefs(SharedPreferences prefs) {
        // Each helper commits its own edit, so these are two separate writes.
        clearRetailToken(prefs);
        clearRegistrationType(prefs);
    }

    public static void setFirstName(SharedPreferences prefs, String firstName) {
        prefs.edit().putString(FIRST_NAME, firstName).commit();
    }

    public static void setLastName(SharedPreferences prefs, String lastName) {
        prefs.edit().putString(LAST_NAME, lastName).commit();
    }
}
