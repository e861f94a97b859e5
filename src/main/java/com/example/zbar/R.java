package com.example.zbar;

public final class R {

    public static final class anim {
        public static final int anim_menu_bg_enter = 2130968577;
        public static final int anim_menu_bg_exit = 2130968578;
        public static final int anim_menu_enter = 2130968579;
        public static final int anim_menu_exit = 2130968580;
        public static final int anim_shake = 2130968581;
        public static final int cycle = 2130968582;
    }

    public static final class attr {
        public static final int behindOffset = 2130771981;
        public static final int behindScrollScale = 2130771983;
        public static final int behindWidth = 2130771982;
        public static final int border_color = 2130771969;
        public static final int border_width = 2130771968;
        public static final int content = 2130771977;
        public static final int expanded = 2130771970;
        public static final int fadeDegree = 2130771989;
        public static final int fadeEnabled = 2130771988;
        public static final int gif = 2130771972;
        public static final int gifViewStyle = 2130771974;
        public static final int minLines = 2130771971;
        public static final int mode = 2130771978;
        public static final int padding = 2130771976;
        public static final int paused = 2130771973;
        public static final int ratio = 2130771975;
        public static final int selectorDrawable = 2130771991;
        public static final int selectorEnabled = 2130771990;
        public static final int shadowDrawable = 2130771986;
        public static final int shadowWidth = 2130771987;
        public static final int touchModeAbove = 2130771984;
        public static final int touchModeBehind = 2130771985;
        public static final int viewAbove = 2130771979;
        public static final int viewBehind = 2130771980;
    }

    public static final class bool {
        public static final int debug = 2131361792;
    }

    public static final class color {
        public static final int fm_list_item_bg = 2131296258;
        public static final int fm_list_item_bg_press = 2131296257;
        public static final int fm_page_bg = 2131296259;
        public static final int row_txt_colorstatelist = 2131296290;
        public static final int title_next_text_color_selector = 2131296292;
        public static final int transparent = 2131296256;
    }

    public static final class drawable {
        public static final int ah_pageoff = 2130837504;
        public static final int ah_pageon = 2130837505;
        public static final int capture = 2130837514;
        public static final int circle_test = 2130837532;
        public static final int dialog_box_background = 2130837533;
        public static final int edit_input_clear = 2130837534;
        public static final int input_edit_delete = 2130837569;
        public static final int input_edit_delete_pressed = 2130837570;
        public static final int list_focused_holo = 2130837571;
        public static final int list_longpressed_holo = 2130837572;
        public static final int list_pressed_holo_light = 2130837573;
        public static final int list_selector_background_transition_holo_light = 2130837574;
        public static final int list_selector_disabled_holo_light = 2130837575;
        public static final int list_selector_holo_light = 2130837576;
        public static final int log_btn_round_click = 2130837577;
        public static final int log_btn_round_normal = 2130837578;
        public static final int log_btn_selector = 2130837579;
        public static final int menu_selector_background = 2130837584;
        public static final int navigationbar_back = 2130837587;
        public static final int navigationbar_back_btn = 2130837588;
        public static final int navigationbar_back_btn_pressed = 2130837589;
        public static final int navigationbar_refresh_btn = 2130837590;
        public static final int navigationbar_refresh_btn_pressed = 2130837591;
        public static final int refresh_selector = 2130837593;
        public static final int scan_line = 2130837595;
        public static final int scan_mask = 2130837596;
    }

    public static final class id {
        public static final int auto_focus = 2131427334;
        public static final int bottom_mask = 2131427354;
        public static final int capture_containter = 2131427349;
        public static final int capture_crop_layout = 2131427352;
        public static final int capture_preview = 2131427350;
        public static final int capture_scan_line = 2131427353;
        public static final int decode = 2131427335;
        public static final int decode_failed = 2131427336;
        public static final int decode_succeeded = 2131427337;
        public static final int fm_content = 2131427347;
        public static final int fm_root = 2131427346;
        public static final int fm_touch_mask = 2131427348;
        public static final int footer = 2131427391;
        public static final int fullscreen = 2131427331;
        public static final int left = 2131427328;
        public static final int left_mask = 2131427355;
        public static final int loadmore = 2131427393;
        public static final int loadmore_progress = 2131427392;
        public static final int margin = 2131427330;
        public static final int menu = 2131427407;
        public static final int menu_cancel = 2131427409;
        public static final int menu_content = 2131427408;
        public static final int none = 2131427332;
        public static final int progress = 2131427413;
        public static final int quit = 2131427339;
        public static final int restart_preview = 2131427338;
        public static final int right = 2131427329;
        public static final int right_mask = 2131427356;
        public static final int root = 2131427405;
        public static final int selected_view = 2131427333;
        public static final int shade = 2131427406;
        public static final int slidingmenumain = 2131427425;
        public static final int text = 2131427381;
        public static final int title_back = 2131427459;
        public static final int title_bar = 2131427458;
        public static final int title_btn = 2131427461;
        public static final int title_progress = 2131427462;
        public static final int title_text = 2131427460;
        public static final int top_mask = 2131427351;
    }

    public static final class layout {
        public static final int abs_net_fragment = 2130903041;
        public static final int act_qr_scan = 2130903043;
        public static final int list_footer = 2130903063;
        public static final int list_footer_view = 2130903064;
        public static final int menu_list = 2130903071;
        public static final int progress = 2130903075;
        public static final int progress_overlay = 2130903076;
        public static final int slidingmenumain = 2130903082;
        public static final int titlebar_back_next_progress = 2130903100;
        public static final int titlebar_base = 2130903103;
    }

    public static final class raw {
        public static final int beep = 2131099648;
        public static final int welcome = 2131099649;
    }

    public static final class string {
        public static final int action_settings = 2131230735;
        public static final int app_name = 2131230734;
        public static final int fm_action_logcout = 2131230729;
        public static final int fm_dialog_default_btncancel = 2131230732;
        public static final int fm_dialog_default_btnok = 2131230731;
        public static final int fm_dialog_default_titile = 2131230730;
        public static final int fm_indeterminism_error = 2131230721;
        public static final int fm_load_more_text = 2131230722;
        public static final int fm_menu_cancel = 2131230723;
        public static final int fm_net_call_error = 2131230726;
        public static final int fm_net_call_msg_default = 2131230724;
        public static final int fm_net_call_no_network = 2131230725;
        public static final int fm_net_call_timeout = 2131230727;
        public static final int fm_net_error = 2131230728;
        public static final int fm_start_failure = 2131230720;
        public static final int hello_world = 2131230736;
        public static final int loglevel = 2131230733;
        public static final int scan_tips = 2131230737;
    }

    public static final class style {
        public static final int Theme_fm__Default_AlertDialog = 2131165190;
        public static final int fm_AppBaseTheme = 2131165184;
        public static final int fm_Widget_GifView = 2131165189;
        public static final int fm_ios_menu_item = 2131165188;
        public static final int fm_progressDialog_translucent_NoTitle = 2131165191;
        public static final int fm_shadow_txt = 2131165187;
        public static final int fm_small_progressbar = 2131165186;
        public static final int fm_small_progressbar_Inverse = 2131165185;
    }

    public static final class styleable {
        public static final int[] CircleImageView = new int[]{2130771968, 2130771969};
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] CustomTheme = new int[]{2130771974};
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int[] ExpandableTextView = new int[]{2130771970, 2130771971};
        public static final int ExpandableTextView_expanded = 0;
        public static final int ExpandableTextView_minLines = 1;
        public static final int[] GifView = new int[]{2130771972, 2130771973};
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
        public static final int[] LockView = new int[]{2130771976};
        public static final int LockView_padding = 0;
        public static final int[] Menu = new int[]{2130771977};
        public static final int Menu_content = 0;
        public static final int[] RatioImageView = new int[]{2130771975};
        public static final int RatioImageView_ratio = 0;
        public static final int[] SlidingMenu = new int[]{2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991};
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
    }
}
