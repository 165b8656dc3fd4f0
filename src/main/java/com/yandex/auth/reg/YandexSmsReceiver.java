/*
 * Watches incoming SMS for a confirmation code. onReceive decodes the PDUs, and extractCode takes
 * the first run of four or more digits from a message whose sender reads "Yandex". The code goes
 * to a weakly held listener. createIntentFilter supplies the filter to register with.
 */
package com.yandex.auth.reg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.yandex.auth.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YandexSmsReceiver extends BroadcastReceiver {

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    static {
        CommonUtils.getClassTag(PhoneConfirmFragment.class);
    }

    /**
     * Held weakly so the receiver does not keep the listener alive; once the listener is
     * collected, onReceive does nothing.
     */
    private final WeakReference<SmsListener> listenerRef;

    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder("onReceive: ").append(intent);
        if (SMS_RECEIVED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            new StringBuilder("bundle: ").append(bundle);
            SmsListener listener = null;
            // Skips all parsing when there are no extras or the listener has gone.
            if (bundle != null && (listener = listenerRef.get()) != null) {
                SmsMessage[] messages = parsePdus(bundle);
                String code = extractCode(messages);
                if (code != null) {
                    listener.fillCode(code);
                }

            }
        }
    }

    private static String extractCode(SmsMessage[] messages) {
        for (SmsMessage message : messages) {
            final String origAddress = message.getDisplayOriginatingAddress();
            String address = origAddress != null ? origAddress.trim() : null;
            // Only messages whose trimmed sender is exactly "Yandex" are examined.
            if ("Yandex".equals(address)) {
                String body = message.getMessageBody();
                // Matches four or more consecutive digits: "Your code 123456" yields 123456, while
                // "12 34" yields nothing.
                Matcher matcher = Pattern.compile("\\d{4,}").matcher(body);
                String res = null;
                if (matcher.find()) {
                    res = matcher.group();
                }
                // The first matching message wins, and later messages in the batch are ignored.
                if (res != null) return res;
            }
        }
        return null;
    }

    private static SmsMessage[] parsePdus(Bundle bundle) {
        // The "pdus" extra holds one raw PDU for each message part, and each is decoded
        // separately.
        Object pdus[] = (Object[]) bundle.get("pdus");
        final SmsMessage[] result = new SmsMessage[pdus.length];
        for (int i = 0; i < pdus.length; i++) {
            result[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
        }
        return result;
    }

    /**
     * Gives the filter that matches the SMS_RECEIVED action this receiver checks for.
     */
    public static IntentFilter createIntentFilter() {
        return new IntentFilter(SMS_RECEIVED);
    }

    public YandexSmsReceiver(SmsListener l) {
        this.listenerRef = new WeakReference<SmsListener>(l);
    }
}
