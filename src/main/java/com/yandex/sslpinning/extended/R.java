package com.yandex.sslpinning.extended;

public final class R {
    public static final class anim {
        public static final int dialog_in = 0x7f04000a;
        public static final int dialog_out = 0x7f04000b;
    }
    public static final class color {
        public static final int ssl_pinning_dialog_background = 0x7f0d008c;
        public static final int ssl_pinning_dialog_negative_text_color = 0x7f0d008d;
        public static final int ssl_pinning_dialog_neutral_text_color = 0x7f0d008e;
        public static final int ssl_pinning_dialog_text_color = 0x7f0d008f;
    }
    public static final class dimen {
        public static final int ssl_pinning_anim_alpha_opaque = 0x7f0800ab;
        public static final int ssl_pinning_anim_alpha_transparent = 0x7f0800ac;
        public static final int ssl_pinning_anim_duration = 0x7f0800ad;
        public static final int ssl_pinning_anim_finish_scale = 0x7f0800ae;
        public static final int ssl_pinning_anim_scale = 0x7f0800af;
        public static final int ssl_pinning_anim_start_scale = 0x7f0800b0;
        public static final int ssl_pinning_btn_margin_top = 0x7f0800b1;
    }
    public static final class drawable {
        public static final int ssl_pinning_dialog_btn_bg = 0x7f0200a9;
        public static final int ssl_pinning_dialog_btn_bg_normal = 0x7f0200aa;
        public static final int ssl_pinning_dialog_btn_bg_pressed = 0x7f0200ab;
    }
    public static final class id {
        public static final int ssl_pinning_button_cancel;
        public static final int ssl_pinning_button_proceed;
        public static final int ssl_pinning_dialog_scroll = 0x7f0e013f;
        public static final int ssl_pinning_dialog_text = 0x7f0e0140;
        static {
            ssl_pinning_button_cancel = 0x7f0e0141;
            ssl_pinning_button_proceed = 0x7f0e0142;
        }
    }
    public static final class layout {
        public static final int ssl_pinning_dialog;
        static {
            ssl_pinning_dialog = 0x7f030079;
        }
    }
    public static final class string {
        public static final int ssl_pinning_dialog_cancel = 0x7f0700b0;
        public static final int ssl_pinning_dialog_ok = 0x7f0700b1;
        public static final int ssl_pinning_dialog_text = 0x7f0700b2;
    }
    public static final class style {
        public static final int ssl_pinning_dialog = 0x7f0901c5;
        public static final int ssl_pinning_dialog_btn = 0x7f0901c6;
        public static final int ssl_pinning_dialog_btn_negative = 0x7f0901c7;
        public static final int ssl_pinning_dialog_text = 0x7f0901c8;
        public static final int SslPinningDialog_Window;
        static {
            SslPinningDialog_Window = 0x7f09010b;
        }
    }
}
