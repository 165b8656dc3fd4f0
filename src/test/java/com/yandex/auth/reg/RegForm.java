package com.yandex.auth.reg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.utils.AmHelper;

import java.util.Arrays;

/** A user's hands on the registration steps. */
public final class RegForm {

    /**
     * Ten 3x5 digit patterns, read row by row with '1' for a dark cell; a pattern's index in the
     * array is the digit it stands for.
     */
    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111",
        "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001010010010",
        "111101111101111", "111101111001111"};

    private RegForm() {
    }

    /** RegistrationFragmentsActivity with the intent that AuthenticatorActivity.startRegistration builds. */
    public static Activity start() throws Exception {
        return start(AmHelper.getConfig());
    }

    public static Activity start(AmConfig config) throws Exception {
        AuthHelper.onRegistrationStart();
        Intent intent = new Intent(AppHost.app(), RegistrationFragmentsActivity.class);
        ConfigBuilder.putToIntent(config, intent);
        Activity reg = AppHost.start(intent);
        // One second lets the first step's fragment be added before callers look it up.
        AppHost.run(1000);
        return reg;
    }

    /** The step on top: each step's fragment is added over the one before. */
    public static View step(Activity reg) {
        ViewGroup steps = (ViewGroup) reg.findViewById(R.id.reg_fragment_layout_main);
        return steps.getChildAt(steps.getChildCount() - 1);
    }

    public static String text(Activity reg, int id) {
        return ((TextView) step(reg).findViewById(id)).getText().toString();
    }

    /** An error line is shown when it has its height; the form keeps a hidden one at height 0. */
    public static boolean shown(Activity reg, int id) {
        View view = step(reg).findViewById(id);
        // A view whose layout height is MATCH_PARENT or WRAP_CONTENT counts as shown, since those
        // constants are negative, not 0.
        return view.getVisibility() == View.VISIBLE && view.getLayoutParams().height != 0;
    }

    /** Types into the field; the field typed before loses focus, as when the user moves on. */
    public static void type(Activity reg, int id, String text) {
        EditText field = (EditText) step(reg).findViewById(id);
        // Focus moves first, so the previously focused field loses focus and runs its check before
        // the new text is set.
        field.requestFocus();
        field.setText(text);
        AppHost.run(300);
    }

    public static void tap(Activity reg, int id) {
        step(reg).findViewById(id).performClick();
        AppHost.run(500);
    }

    /** Picks a row of the open list dialog. */
    public static void pick(int position) {
        ListView items = (ListView) AppHost.latestDialog().findViewById(android.R.id.list);
        // getChildAt(position) picks the child view by index, which is the row only while the list
        // is scrolled to the top; the id passed is the position too.
        items.performItemClick(items.getChildAt(position), position, position);
        AppHost.run(1000);
    }

    /** Names, login and password typed, the last field left. */
    public static void account(Activity reg, String login) {
        type(reg, R.id.am_account_first_name, "Anna");
        type(reg, R.id.am_account_last_name, "Smirnova");
        type(reg, R.id.am_account_login, login);
        type(reg, R.id.am_account_password, "Str0ngPass");
        type(reg, R.id.am_account_password_retype, "Str0ngPass");
        // Focus goes back to the first-name field so the retype field loses focus and its check
        // runs.
        step(reg).findViewById(R.id.am_account_first_name).requestFocus();
        AppHost.run(1000);
    }

    /** Recovery by the security question "Mother's maiden name" with its answer. */
    public static void question(Activity reg) {
        tap(reg, R.id.am_account_recovery_type_in_phone);
        // Row 1 of the recovery type list, then row 1 of the question list; the second pick
        // selects the question named above.
        pick(1);
        tap(reg, R.id.am_account_recovery_question_id);
        AppHost.run(1000);
        pick(1);
        type(reg, R.id.am_account_recovery_question_answer, "Ivanova");
        AppHost.run(2000);
    }

    /** The codes that the sign-in stand-in sent, by number, as JSON. */
    public static String sms() throws Exception {
        java.net.URL url = new java.net.URL("https://" + AppHost.startSignIn() + "/_sms");
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The device receives an SMS: a GSM SMS-DELIVER PDU from an alphanumeric sender, broadcast as SMS_RECEIVED. */
    public static void receiveSms(String from, String body) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        byte[] sender = gsm7(from);
        byte[] text = gsm7(body);
        pdu.write(0);
        pdu.write(0x04);
        // The sender length counts 4-bit units of the packed septets, rounded up: "Shop" has 4 * 7
        // = 28 bits, and (28 + 3) / 4 = 7.
        pdu.write((from.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.write(sender, 0, sender.length);
        pdu.write(new byte[] {0, 0, 0x62, 0x21, 0x41, 0x40, 0, 0, 0}, 0, 9);
        // The user data length counts characters, not bytes: "Sale 2024, code 7777" has 20
        // characters packed into (20 * 7 + 7) / 8 = 18 bytes.
        pdu.write(body.length());
        pdu.write(text, 0, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus extra holds the single PDU as an Object array of byte arrays, with 3gpp as its
        // format.
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        AppHost.app().sendBroadcast(sms);
        AppHost.run(300);
    }

    /** Septets packed as GSM 03.38 packs them; letters, digits, space and punctuation match ASCII. */
    private static byte[] gsm7(String text) {
        // Enough bytes for 7 bits per character, rounded up: 4 characters take (28 + 7) / 8 = 4
        // bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Only the low 7 bits are kept, so any character above 0x7f is folded onto another
            // one.
            int bits = text.charAt(i) & 0x7f;
            int at = i * 7;
            // Septet i starts at bit 7 * i; its low part goes into that byte, and the (byte) cast
            // drops the bits that belong to the next byte.
            out[at / 8] |= (byte) (bits << (at % 8));
            // A septet starting at bit offset 0 or 1 fits in its byte; from offset 2 on, its top
            // bits spill over, so septet 1 at offset 7 puts 6 bits into byte 1.
            if (at % 8 > 1) {
                out[at / 8 + 1] |= (byte) (bits >> (8 - at % 8));
            }
        }
        return out;
    }

    /** Reads the captcha as a user does: the stand-in draws its digits in a 3x5 font, 8 pixels a cell. */
    public static String captcha(Activity reg) throws Exception {
        // Waits until both the captcha view and its loaded drawable exist.
        AppHost.runUntil(10000, () -> step(reg).findViewById(R.id.am_captcha_view) != null
                && ((ImageView) step(reg).findViewById(R.id.am_captcha_view)).getDrawable() != null);
        Bitmap image = ((BitmapDrawable) ((ImageView) step(reg).findViewById(R.id.am_captcha_view)).getDrawable()).getBitmap();
        StringBuilder digits = new StringBuilder();
        // Each digit takes 3 cells plus a 1-cell gap, after a 1-cell margin: a 136-pixel image has
        // 17 cells and (17 - 1) / 4 = 4 digits.
        for (int d = 0; d < (image.getWidth() / 8 - 1) / 4; d++) {
            StringBuilder cells = new StringBuilder();
            for (int i = 0; i < 15; i++) {
                // Samples cell centres: column d * 4 + i % 3 + 1 and row i / 3 + 1, each times 8
                // plus 4, which skips the margin cell.
                int pixel = image.getPixel((d * 4 + i % 3 + 1) * 8 + 4, (i / 3 + 1) * 8 + 4);
                // A red channel below 128 counts as a dark cell.
                cells.append(Color.red(pixel) < 128 ? '1' : '0');
            }
            // indexOf yields the digit; a pattern not in FONT appends -1.
            digits.append(Arrays.asList(FONT).indexOf(cells.toString()));
        }
        return digits.toString();
    }
}
