package it.obvono.chatbot;

public final class R {
    public static final class attr {
        public static final int border_color = 0x7f010001;
        public static final int border_width = 0x7f010000;
        public static final int rb_color = 0x7f010002;
        public static final int rb_duration = 0x7f010005;
        public static final int rb_radius = 0x7f010004;
        public static final int rb_rippleAmount = 0x7f010006;
        public static final int rb_scale = 0x7f010007;
        public static final int rb_strokeWidth = 0x7f010003;
        public static final int rb_type = 0x7f010008;
    }
    public static final class array {
        public static final int language = 0x7f070000;
        public static final int language_nodefault = 0x7f070001;
        public static final int showbotimg = 0x7f070002;
        public static final int tts_pitch = 0x7f070003;
        public static final int tts_speaker = 0x7f070004;
        public static final int tts_speed = 0x7f070005;
        public static final int tts_volumes = 0x7f070006;
    }
    public static final class color {
        public static final int rippelColor = 0x7f080000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060001;
        public static final int activity_vertical_margin = 0x7f060002;
        public static final int dialog_logger_height = 0x7f060000;
        public static final int rippleRadius = 0x7f060003;
        public static final int rippleStrokeWidth = 0x7f060004;
    }
    public static final class drawable {
        public static final int anniu = 0x7f020000;
        public static final int bdspeech_btn_greendeep_normal = 0x7f020001;
        public static final int bdspeech_btn_greendeep_pressed = 0x7f020002;
        public static final int bdspeech_btn_greenlight_normal = 0x7f020003;
        public static final int bdspeech_btn_greenlight_pressed = 0x7f020004;
        public static final int bdspeech_btn_normal = 0x7f020005;
        public static final int bdspeech_btn_orangedeep_normal = 0x7f020006;
        public static final int bdspeech_btn_orangedeep_pressed = 0x7f020007;
        public static final int bdspeech_btn_orangelight_normal = 0x7f020008;
        public static final int bdspeech_btn_orangelight_pressed = 0x7f020009;
        public static final int bdspeech_btn_pressed = 0x7f02000a;
        public static final int bdspeech_btn_recognizing = 0x7f02000b;
        public static final int bdspeech_btn_recognizing_deep = 0x7f02000c;
        public static final int bdspeech_btn_reddeep_normal = 0x7f02000d;
        public static final int bdspeech_btn_reddeep_pressed = 0x7f02000e;
        public static final int bdspeech_btn_redlight_normal = 0x7f02000f;
        public static final int bdspeech_btn_redlight_pressed = 0x7f020010;
        public static final int bdspeech_close_v2 = 0x7f020011;
        public static final int bdspeech_digital_bg = 0x7f020012;
        public static final int bdspeech_digital_deep_bg = 0x7f020013;
        public static final int bdspeech_help_deep = 0x7f020014;
        public static final int bdspeech_help_light = 0x7f020015;
        public static final int bdspeech_help_pressed_deep = 0x7f020016;
        public static final int bdspeech_help_pressed_light = 0x7f020017;
        public static final int bdspeech_left_deep_normal = 0x7f020018;
        public static final int bdspeech_left_deep_pressed = 0x7f020019;
        public static final int bdspeech_left_normal = 0x7f02001a;
        public static final int bdspeech_left_pressed = 0x7f02001b;
        public static final int bdspeech_mask_deep = 0x7f02001c;
        public static final int bdspeech_mask_light = 0x7f02001d;
        public static final int bdspeech_right_greendeep_normal = 0x7f02001e;
        public static final int bdspeech_right_greendeep_pressed = 0x7f02001f;
        public static final int bdspeech_right_greenlight_normal = 0x7f020020;
        public static final int bdspeech_right_greenlight_pressed = 0x7f020021;
        public static final int bdspeech_right_normal = 0x7f020022;
        public static final int bdspeech_right_orangedeep_normal = 0x7f020023;
        public static final int bdspeech_right_orangedeep_pressed = 0x7f020024;
        public static final int bdspeech_right_orangelight_normal = 0x7f020025;
        public static final int bdspeech_right_orangelight_pressed = 0x7f020026;
        public static final int bdspeech_right_pressed = 0x7f020027;
        public static final int bdspeech_right_reddeep_normal = 0x7f020028;
        public static final int bdspeech_right_reddeep_pressed = 0x7f020029;
        public static final int bdspeech_right_redlight_normal = 0x7f02002a;
        public static final int bdspeech_right_redlight_pressed = 0x7f02002b;
        public static final int bg1 = 0x7f02002c;
        public static final int bg2 = 0x7f02002d;
        public static final int bg3 = 0x7f02002e;
        public static final int bg4 = 0x7f02002f;
        public static final int bg5 = 0x7f020030;
        public static final int bg6 = 0x7f020031;
        public static final int bg7 = 0x7f020032;
        public static final int bg8 = 0x7f020033;
        public static final int boss = 0x7f020034;
        public static final int bossbg = 0x7f020035;
        public static final int bubble_blue = 0x7f020036;
        public static final int bubble_green = 0x7f020037;
        public static final int bubble_grey = 0x7f020038;
        public static final int bubble_yellow = 0x7f020039;
        public static final int button_bg = 0x7f02003a;
        public static final int doctor = 0x7f02003b;
        public static final int doctorbg = 0x7f02003c;
        public static final int gerl_in_black = 0x7f02003d;
        public static final int gerl_in_blackbg = 0x7f02003e;
        public static final int gerl_in_red = 0x7f02003f;
        public static final int gerl_in_redbg = 0x7f020040;
        public static final int ic_adb_white_48dp = 0x7f020041;
        public static final int ic_bot = 0x7f020042;
        public static final int ic_chevron_left_white_48dp = 0x7f020043;
        public static final int ic_chevron_right_white_48dp = 0x7f020044;
        public static final int ic_dial = 0x7f020045;
        public static final int ic_face_white_48dp = 0x7f020046;
        public static final int ic_keyboard = 0x7f020047;
        public static final int ic_language_white_48dp = 0x7f020048;
        public static final int ic_launcher = 0x7f020049;
        public static final int ic_mic = 0x7f02004a;
        public static final int ic_mic_green = 0x7f02004b;
        public static final int ic_portrait_white_48dp = 0x7f02004c;
        public static final int ic_share_white_48dp = 0x7f02004d;
        public static final int ic_stat_loading = 0x7f02004e;
        public static final int ic_stat_notify_chat = 0x7f02004f;
        public static final int ic_stat_reload = 0x7f020050;
        public static final int ic_stat_stop = 0x7f020051;
        public static final int ic_thumb_up_white_48dp = 0x7f020052;
        public static final int man = 0x7f020053;
        public static final int manbg = 0x7f020054;
        public static final int msg_in = 0x7f020055;
        public static final int msg_out = 0x7f020056;
        public static final int redactor = 0x7f020057;
        public static final int redactorbg = 0x7f020058;
        public static final int user_placeholder = 0x7f020059;
        public static final int waiter = 0x7f02005a;
        public static final int waiterbg = 0x7f02005b;
        public static final int woman = 0x7f02005c;
        public static final int womanbg = 0x7f02005d;
    }

    public static final class id {
        public static final int action_setting = 0x7f0c001e;
        public static final int arrowleft = 0x7f0c0012;
        public static final int arrowright = 0x7f0c0013;
        public static final int charbg = 0x7f0c0002;
        public static final int chat_editText = 0x7f0c0006;
        public static final int chat_listView = 0x7f0c0004;
        public static final int content = 0x7f0c000a;
        public static final int fillRipple = 0x7f0c0000;
        public static final int form = 0x7f0c0005;
        public static final int girlimage = 0x7f0c0003;
        public static final int image_view = 0x7f0c000f;
        public static final int keyboardbutton = 0x7f0c0009;
        public static final int loadingprogress = 0x7f0c0018;
        public static final int morebutton = 0x7f0c000c;
        public static final int myViewPager = 0x7f0c0011;
        public static final int progressvalue = 0x7f0c0019;
        public static final int recordbar = 0x7f0c0008;
        public static final int recordbutton = 0x7f0c000b;
        public static final int scroll = 0x7f0c0016;
        public static final int selectedfriend = 0x7f0c0014;
        public static final int setting_grid = 0x7f0c001a;
        public static final int setting_grid_Img = 0x7f0c001b;
        public static final int setting_grid_text = 0x7f0c001c;
        public static final int speakListview = 0x7f0c0015;
        public static final int speakbtn = 0x7f0c0007;
        public static final int speaker_img = 0x7f0c001d;
        public static final int strokeRipple = 0x7f0c0001;
        public static final int text = 0x7f0c0010;
        public static final int textViewWithScroll = 0x7f0c0017;
        public static final int tips_container = 0x7f0c000d;
        public static final int wrapper = 0x7f0c000e;
    }

    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int bdspeech_digital_layout = 0x7f030001;
        public static final int bdspeech_suggestion_item = 0x7f030002;
        public static final int chat_listitem_left = 0x7f030003;
        public static final int chat_listitem_right = 0x7f030004;
        public static final int choosefriends = 0x7f030005;
        public static final int choosespeaker = 0x7f030006;
        public static final int dialog_brain_log = 0x7f030007;
        public static final int fragment_chartedittext_bar = 0x7f030008;
        public static final int fragment_recorder_bar = 0x7f030009;
        public static final int friend1 = 0x7f03000a;
        public static final int friend2 = 0x7f03000b;
        public static final int friend3 = 0x7f03000c;
        public static final int friend4 = 0x7f03000d;
        public static final int friend5 = 0x7f03000e;
        public static final int friend6 = 0x7f03000f;
        public static final int friend7 = 0x7f030010;
        public static final int friend8 = 0x7f030011;
        public static final int loading = 0x7f030012;
        public static final int setting = 0x7f030013;
        public static final int setting_item = 0x7f030014;
        public static final int speakitem = 0x7f030015;
    }

    public static final class menu {
        public static final int main = 0x7f0b0000;
    }

    public static final class raw {
        public static final int bdspeech_recognition_cancel = 0x7f050000;
        public static final int bdspeech_recognition_error = 0x7f050001;
        public static final int bdspeech_recognition_start = 0x7f050002;
        public static final int bdspeech_recognition_success = 0x7f050003;
        public static final int bdspeech_speech_end = 0x7f050004;
        public static final int notification_loaded = 0x7f050005;
    }

    public static final class string {
        public static final int OK = 0x7f090000;
        public static final int action_log = 0x7f090001;
        public static final int action_setting = 0x7f090002;
        public static final int app_name = 0x7f090003;
        public static final int common = 0x7f090004;
        public static final int hideimg = 0x7f090005;
        public static final int language = 0x7f090006;
        public static final int language_default = 0x7f090007;
        public static final int lorem_1 = 0x7f090008;
        public static final int lorem_2 = 0x7f090009;
        public static final int lorem_3 = 0x7f09000a;
        public static final int lorem_short = 0x7f09000b;
        public static final int share_content = 0x7f09000c;
    }

    public static final class style {
        public static final int AppTheme = 0x7f0a0000;
    }

    public static final class xml {
        public static final int setting = 0x7f040000;
    }

    public static final class styleable {

        public static final int[] CircleImageView = { 0x7f010000, 0x7f010001 };
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_border_color = 1;

        public static final int[] RippleBackground = { 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008 };
        public static final int RippleBackground_rb_color = 0;
        public static final int RippleBackground_rb_rippleAmount = 4;
        public static final int RippleBackground_rb_duration = 3;
        public static final int RippleBackground_rb_radius = 2;
        public static final int RippleBackground_rb_scale = 5;
        public static final int RippleBackground_rb_type = 6;
        public static final int RippleBackground_rb_strokeWidth = 1;
    }
}
