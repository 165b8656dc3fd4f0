/*
 * Holds one client's auth configuration: OAuth hosts, client ids and secrets for the main, Yt and
 * Payment flows, account-list and theme options, device identifiers, and the last login error with
 * its captcha data. Getters implement ClientConfig by returning fields, and theme, service and
 * affinity values are kept as nested ConfigData enums and converted to the AmTypes types at each
 * getter and setter. toBytes turns the whole object into bytes with Java serialization and
 * fromBytes reads it back, accepting only the classes isConfigClass allows.
 */
package com.yandex.auth;

import android.util.Log;

import com.yandex.auth.config.ClientConfig;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ConfigData implements ClientConfig, Serializable {

    /**
     * Must stay unchanged for bytes written by toBytes to be read back; a mismatch makes
     * readObject throw InvalidClassException, which fromBytes rethrows as RuntimeException.
     */
    private static final long serialVersionUID = -6198543586016091535L;

    static final String TAG = CommonUtils.getClassTag(ConfigData.class);

    boolean mIsDebugApp;

    public String mAccountContractAuthority;
    String mClientAuthority = null;

    String mPackageName;
    private ConfigData$Affinity mAffinity;

    /**
     * Returned as is by getAccountType; 2 is used until a copy or a package-private write changes
     * it.
     */
    int mAuthMode = 2;

    /**
     * Stored in the nested enum form so serialization only meets ConfigData classes; setServices
     * and getServices convert at the boundary.
     */
    private ConfigData$Service[] mServices;

    public String mOauthHost;
    /**
     * Each of the three secure flags starts true and is carried over by the copy constructor.
     */
    boolean mOauthSecure = true;
    boolean mYtOauthSecure = true;
    boolean mPaymentOauthSecure = true;

    String mRegistratorHost;

    String mClientId;
    String mClientSecret;
    String mXtokenClientId;
    String mXtokenClientSecret;

    String mYtOauthHost;
    String mPaymentOauthHost;
    String mYtClientId;
    String mYtClientSecret;
    String mPaymentClientId;
    String mPaymentClientSecret;
    String mYtXtokenClientId;
    String mYtXtokenClientSecret;

    /**
     * Starts at ConfigData$Theme.DEFAULT, i.e. LIGHT, so getTheme returns AmTypes$Theme.LIGHT
     * before setTheme is called.
     */
    private ConfigData$Theme mTheme = ConfigData$Theme.DEFAULT;

    public boolean mSkipAccountList = false;
    public boolean mSkipSingleAccount = false;
    public boolean mShowSelectedAccount = false;
    public String mSelectedAccount = null;
    public String mSelectedPassword;
    public boolean mRegistrationPhoneRecoveryOnly = false;
    public String mAppVersion;

    boolean mKit = false;

    public String mRetailToken = null;

    public String mDeviceId;
    public String mUuid;
    public String mClid;
    public String mGeoLocation;
    public boolean mHandleLinksSelf = false;

    // region for captcha and other login errors
    public int mErrorCode;

    public String mErrorMessage;

    public String mCaptchaKey;
    public String mCaptchaAnswer;
    public byte[] mCaptchaImage;

    boolean mUidRequired;

    ConfigData() {
    }

    /**
     * Copies each instance field by plain assignment, so the copy shares the mServices and
     * mCaptchaImage arrays with the source and a write into either array shows in both.
     */
    ConfigData(ConfigData configData) {
        mServices = configData.mServices;
        mAffinity = configData.mAffinity;
        mIsDebugApp = configData.mIsDebugApp;
        mAccountContractAuthority = configData.mAccountContractAuthority;
        mClientAuthority = configData.mClientAuthority;
        mClientId = configData.mClientId;
        mClientSecret = configData.mClientSecret;
        mXtokenClientId = configData.mXtokenClientId;
        mXtokenClientSecret = configData.mXtokenClientSecret;
        mOauthHost = configData.mOauthHost;
        mOauthSecure = configData.mOauthSecure;
        mRegistratorHost = configData.mRegistratorHost;

        mYtClientId = configData.mYtClientId;
        mYtClientSecret = configData.mYtClientSecret;
        mYtXtokenClientId = configData.mYtXtokenClientId;
        mYtXtokenClientSecret = configData.mYtXtokenClientSecret;
        mYtOauthHost = configData.mYtOauthHost;
        mYtOauthSecure = configData.mYtOauthSecure;

        mPaymentClientId = configData.mPaymentClientId;
        mPaymentClientSecret = configData.mPaymentClientSecret;
        mPaymentOauthHost = configData.mPaymentOauthHost;
        mPaymentOauthSecure = configData.mPaymentOauthSecure;

        mAuthMode = configData.mAuthMode;
        mTheme = configData.mTheme;
        mSkipAccountList = configData.mSkipAccountList;
        mSkipSingleAccount = configData.mSkipSingleAccount;
        mShowSelectedAccount = configData.mShowSelectedAccount;
        mSelectedAccount = configData.mSelectedAccount;
        mRegistrationPhoneRecoveryOnly = configData.mRegistrationPhoneRecoveryOnly;
        mKit = configData.mKit;
        mRetailToken = configData.mRetailToken;
        mDeviceId = configData.mDeviceId;
        mUuid = configData.mUuid;
        mClid = configData.mClid;
        mGeoLocation = configData.mGeoLocation;
        mPackageName = configData.mPackageName;
        mAppVersion = configData.mAppVersion;
        mHandleLinksSelf = configData.mHandleLinksSelf;

        mSelectedPassword = configData.mSelectedPassword;

        mErrorCode = configData.mErrorCode;
        mErrorMessage = configData.mErrorMessage;

        mCaptchaKey = configData.mCaptchaKey;
        mCaptchaAnswer = configData.mCaptchaAnswer;
        mCaptchaImage = configData.mCaptchaImage;

        mUidRequired = configData.mUidRequired;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream out = null;
        byte[] result = null;
        try {
            baos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(baos);
            out.writeObject(this);
            result = baos.toByteArray();
            out.close();
        } catch (IOException e) {
            result = null;
            Log.w(TAG, "Can't store config data to byte array", e);
        } finally {
            // Covers the path where writeObject threw before the close inside the try ran.
            IoUtils.closeQuietly(out);
        }
        return result;
    }

    /**
     * Null input returns null without reading anything; any IOException, including a rejected
     * class, and ClassNotFoundException are rethrown as RuntimeException.
     */
    static ConfigData fromBytes(byte[] bytes) {
        ConfigData configData = null;
        ObjectInputStream in = null;

        try {
            if(bytes != null) {
                in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        // Runs for each class descriptor in the stream, so a field, element or
                        // superclass of a disallowed type stops the read before that class is
                        // loaded.
                        if (!isConfigClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(),
                                    "Unexpected class in config data");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces)
                            throws IOException, ClassNotFoundException {
                        // Dynamic proxy classes are refused outright, whatever interfaces they
                        // name.
                        throw new InvalidClassException("Unexpected proxy class in config data");
                    }
                };
                // An allowed object that is not a ConfigData, such as a top-level String, passes
                // readObject but fails this cast with ClassCastException, which is not caught
                // here.
                configData = (ConfigData) in.readObject();
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("IO exception while restoring config", e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(
                    "Can't restore passed configuration. Maybe proguard issues",
                    e);
        } finally {
            IoUtils.closeQuietly(in);
        }

        return configData;
    }

    /**
     * Accepts ConfigData, any of its nested classes, java.lang.Enum, java.lang.String, arrays of
     * these and any primitive array.
     */
    private static boolean isConfigClass(String name) {
        // Strips all leading array dimensions: "[Lcom.yandex.auth.ConfigData$Service;" becomes
        // "Lcom.yandex.auth.ConfigData$Service;", and a non-array name stays equal to the
        // original.
        String element = name.replaceFirst("^\\[+", "");
        if (!element.equals(name)) {
            // A single character left after the brackets is a primitive type code, e.g. "[B" for
            // byte[] leaves "B", so mCaptchaImage is accepted.
            if (element.length() == 1) {
                return true;
            }
            // Drops the leading 'L' and trailing ';' of an object array element, giving
            // "com.yandex.auth.ConfigData$Service", which then matches the base-plus-"$" check.
            element = element.substring(1, element.length() - 1);
        }
        // Uses the runtime class name, so the check follows ConfigData wherever it ends up named.
        String base = ConfigData.class.getName();
        return element.equals(base)
                || element.startsWith(base + "$")
                || element.equals("java.lang.Enum")
                || element.equals("java.lang.String");
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public boolean isDebugApp() {
        return mIsDebugApp;
    }

    @Override
    public AmTypes$Service[] getServices() {
        // Converts the stored nested-enum array on each call.
        return ConfigData$Service.convertServices(mServices);
    }

    public void setServices(AmTypes$Service... services) {
        this.mServices = ConfigData$Service.convertServices(services);
    }

    @Override
    public String getClientId() {
        return mClientId;
    }

    @Override
    public String getClientSecret() {
        return mClientSecret;
    }

    @Override
    public String getClientId(AmTypes$Service service) {
        return null;
    }

    @Override
    public String getClientSecret(AmTypes$Service service) {
        return null;
    }

    @Override
    public String getPaymentClientId() {
        return mPaymentClientId;
    }

    @Override
    public String getPaymentClientSecret() {
        return mPaymentClientSecret;
    }

    @Override
    public String getYtClientId() {
        return mYtClientId;
    }

    @Override
    public String getYtClientSecret() {
        return mYtClientSecret;
    }

    @Override
    public AmTypes$Affinity getAffinity() {
        // Converts the stored nested affinity to its AmTypes form on each call.
        return ConfigData$Affinity.convert(mAffinity);
    }

    @Override
    public int getAccountType() {
        return mAuthMode;
    }

    @Override
    public String getRegistratorHost() {
        return mRegistratorHost;
    }

    public void setAffinity(AmTypes$Affinity affinity) {
        this.mAffinity = ConfigData$Affinity.convert(affinity);
    }

    @Override
    public AmTypes$Theme getTheme() {
        return ConfigData$Theme.convert(this.mTheme);
    }

    public boolean isUidRequired() {
        return mUidRequired;
    }

    @Override
    public boolean isOauthSecure(AmTypes$Service service) {
        return false;
    }

    @Override
    public String getOauthHost(AmTypes$Service service) {
        return null;
    }

    @Override
    public boolean internalIsCompatibleConfiguration() {
        return false;
    }

    /**
     * Maps by name; a null argument throws NullPointerException inside convert, and mTheme keeps
     * its old value.
     */
    public void setTheme(AmTypes$Theme theme) {
        this.mTheme = ConfigData$Theme.convert(theme);
    }

    public void setRegistrationPhoneRecoveryOnly(boolean registrationPhoneRecoveryOnly) {
        this.mRegistrationPhoneRecoveryOnly = registrationPhoneRecoveryOnly;
    }

}
