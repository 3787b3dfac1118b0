package evtaza.flash.light;

public final class R {
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int rotate=0x7f040001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int black=0x7f050003;
        public static final int darker_gray=0x7f050004;
        public static final int gray=0x7f050002;
        public static final int transparent=0x7f050000;
        public static final int white=0x7f050001;
    }
    public static final class dimen {
        public static final int button_margin_bottom=0x7f060002;
        public static final int control_margin_bottom=0x7f060009;
        public static final int control_margin_left=0x7f060007;
        public static final int control_margin_right=0x7f060008;
        public static final int hide_control_size=0x7f06000e;
        public static final int main_margin_bottom=0x7f060004;
        public static final int seek_bar_size=0x7f060000;
        public static final int status_margin_bottom=0x7f060005;
        public static final int strobe_bar_margin_left=0x7f06000a;
        public static final int strobe_bar_margin_right=0x7f06000b;
        public static final int strobe_margin_bottom=0x7f060006;
        public static final int strobe_title_margin_left=0x7f06000c;
        public static final int strobe_title_size=0x7f06000d;
        public static final int title_margin_bottom=0x7f060001;
        public static final int troubleshoot_size=0x7f060003;
    }
    public static final class drawable {
        public static final int bar_background=0x7f020000;
        public static final int bar_dot=0x7f020001;
        public static final int bar_fill=0x7f020002;
        public static final int black=0x7f020003;
        public static final int brain_tuner_premium=0x7f020004;
        public static final int button=0x7f020005;
        public static final int down=0x7f020006;
        public static final int hide_control=0x7f020007;
        public static final int hold=0x7f020008;
        public static final int house_ad=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int led_off=0x7f02000b;
        public static final int led_on=0x7f02000c;
        public static final int menu_about=0x7f02000d;
        public static final int menu_manage=0x7f02000e;
        public static final int seekbar_progress=0x7f02000f;
        public static final int seekbar_progress_bg=0x7f020010;
        public static final int up=0x7f020011;
        public static final int white=0x7f020012;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f080000;
        public static final int LinearLayout02=0x7f080002;
        public static final int ad_admob=0x7f08000b;
        public static final int ad_group=0x7f080009;
        public static final int ad_house=0x7f080008;
        public static final int ad_sense=0x7f08000a;
        public static final int appIcon=0x7f080001;
        public static final int appName=0x7f080003;
        public static final int background=0x7f080006;
        public static final int btnForceStop=0x7f080005;
        public static final int btn_email=0x7f080026;
        public static final int btn_no_camera=0x7f080024;
        public static final int check_led_status=0x7f080022;
        public static final int check_led_title=0x7f080021;
        public static final int command=0x7f080016;
        public static final int command_bar=0x7f080007;
        public static final int control_bar=0x7f080019;
        public static final int double_tap_to_unlock=0x7f080018;
        public static final int fake_surfaceview=0x7f080017;
        public static final int feedback_title=0x7f080025;
        public static final int hide_control=0x7f080012;
        public static final int hold_control=0x7f08001d;
        public static final int led_available_bar=0x7f080020;
        public static final int led_bar=0x7f08001c;
        public static final int led_control=0x7f080014;
        public static final int listView=0x7f08001e;
        public static final int pkgName=0x7f080004;
        public static final int screen_control=0x7f080013;
        public static final int status_control=0x7f080015;
        public static final int strobe_back=0x7f08000d;
        public static final int strobe_bar=0x7f08000c;
        public static final int strobe_dot=0x7f08000f;
        public static final int strobe_front=0x7f08000e;
        public static final int strobe_seekbar=0x7f08001a;
        public static final int strobe_time=0x7f080011;
        public static final int strobe_title=0x7f080010;
        public static final int strobe_title_bar=0x7f08001b;
        public static final int task_manager_title=0x7f080023;
        public static final int troubleshoot=0x7f08001f;
    }
    public static final class layout {
        public static final int list_item=0x7f030000;
        public static final int main=0x7f030001;
        public static final int new_main=0x7f030002;
        public static final int task_list=0x7f030003;
        public static final int troubleshoot=0x7f030004;
        public static final int troubleshoot_dialog=0x7f030005;
    }
    public static final class string {
        public static final int about=0x7f07000f;
        public static final int about_close=0x7f070012;
        public static final int about_message=0x7f070011;
        public static final int about_title=0x7f070010;
        public static final int app_name=0x7f070001;
        public static final int black_screen=0x7f070009;
        public static final int check_led_btn=0x7f070020;
        public static final int check_led_title=0x7f07001d;
        public static final int command=0x7f070002;
        public static final int double_tap_to_unlock=0x7f070003;
        public static final int email_subject=0x7f070016;
        public static final int email_us=0x7f070015;
        public static final int feedback_btn=0x7f070026;
        public static final int feedback_title=0x7f070025;
        public static final int hello=0x7f070000;
        public static final int hide_status=0x7f070005;
        public static final int hold=0x7f07000e;
        public static final int led_not_support_cancel=0x7f07001b;
        public static final int led_not_support_email_us=0x7f07001a;
        public static final int led_not_support_message=0x7f070018;
        public static final int led_not_support_title=0x7f070017;
        public static final int led_not_support_troubleshoot=0x7f070019;
        public static final int led_off=0x7f070007;
        public static final int led_on=0x7f070006;
        public static final int market_failed=0x7f070027;
        public static final int more_app=0x7f070013;
        public static final int no=0x7f07001f;
        public static final int off=0x7f07000c;
        public static final int remove_ads=0x7f070014;
        public static final int second=0x7f07000b;
        public static final int show_status=0x7f070004;
        public static final int stop=0x7f070024;
        public static final int strobe=0x7f07000a;
        public static final int tap_to_hide=0x7f07000d;
        public static final int task_manager=0x7f070023;
        public static final int task_manager_btn=0x7f070022;
        public static final int task_manager_title=0x7f070021;
        public static final int troubleshoot=0x7f07001c;
        public static final int white_screen=0x7f070008;
        public static final int yes=0x7f07001e;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
}
