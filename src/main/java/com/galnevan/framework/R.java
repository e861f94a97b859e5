package com.galnevan.framework;

public final class R {

	public static final class anim {
		public static final int cycle = 0x7f040006;
		public static final int anim_menu_bg_enter = 0x7f040001;
		public static final int anim_menu_bg_exit = 0x7f040002;
		public static final int anim_menu_enter = 0x7f040003;
		public static final int anim_menu_exit = 0x7f040004;
		public static final int anim_shake = 0x7f040005;
	}

	public static final class attr {
		public static final int behindOffset = 0x7f01000d;
		public static final int behindScrollScale = 0x7f01000f;
		public static final int behindWidth = 0x7f01000e;
		public static final int border_color = 0x7f010001;
		public static final int border_width = 0x7f010000;
		public static final int content = 0x7f010009;
		public static final int expanded = 0x7f010002;
		public static final int fadeDegree = 0x7f010015;
		public static final int fadeEnabled = 0x7f010014;
		public static final int gif = 0x7f010004;
		public static final int gifViewStyle = 0x7f010006;
		public static final int minLines = 0x7f010003;
		public static final int mode = 0x7f01000a;
		public static final int padding = 0x7f010008;
		public static final int paused = 0x7f010005;
		public static final int ratio = 0x7f010007;
		public static final int selectorDrawable = 0x7f010017;
		public static final int selectorEnabled = 0x7f010016;
		public static final int shadowDrawable = 0x7f010012;
		public static final int shadowWidth = 0x7f010013;
		public static final int touchModeAbove = 0x7f010010;
		public static final int touchModeBehind = 0x7f010011;
		public static final int viewAbove = 0x7f01000b;
		public static final int viewBehind = 0x7f01000c;
	}

	public static final class bool {
		public static final int debug = 0x7f0a0000;
	}

	public static final class color {
		public static final int fm_list_item_bg_press = 0x7f090001;
		public static final int fm_list_item_bg = 0x7f090002;
		public static final int fm_page_bg = 0x7f090003;
		public static final int transparent = 0x7f090000;
		public static final int row_txt_colorstatelist = 0x7f090022;
		public static final int title_next_text_color_selector = 0x7f090024;
	}

	public static final class drawable {
		
		public static final int circle_test = 0x7f02001c;
		public static final int dialog_box_background = 0x7f02001d;
		public static final int input_edit_delete = 0x7f020041;
		public static final int input_edit_delete_pressed = 0x7f020042;
		public static final int list_focused_holo = 0x7f020043;
		public static final int list_longpressed_holo = 0x7f020044;
		public static final int list_pressed_holo_light = 0x7f020045;
		public static final int list_selector_background_transition_holo_light = 0x7f020046;
		public static final int list_selector_disabled_holo_light = 0x7f020047;
		public static final int list_selector_holo_light = 0x7f020048;
		public static final int log_btn_round_click = 0x7f020049;
		public static final int log_btn_round_normal = 0x7f02004a;
		public static final int log_btn_selector = 0x7f02004b;
		public static final int menu_selector_background = 0x7f020050;
		public static final int navigationbar_back = 0x7f020053;
		public static final int navigationbar_back_btn = 0x7f020054;
		public static final int navigationbar_back_btn_pressed = 0x7f020055;
		public static final int navigationbar_refresh_btn = 0x7f020056;
		public static final int navigationbar_refresh_btn_pressed = 0x7f020057;
		public static final int refresh_selector = 0x7f020059;
		
		
		public static final int ah_pageoff = 0x7f020000;
		public static final int ah_pageon = 0x7f020001;
		public static final int edit_input_clear = 0x7f02001e;
	}

	public static final class id {
		
		public static final int progress = 0x7f0b0055;
		public static final int left = 0x7f0b0000;
		public static final int right = 0x7f0b0001;
		public static final int margin = 0x7f0b0002;
		public static final int fullscreen = 0x7f0b0003;
		public static final int none = 0x7f0b0004;
		public static final int loadmore_progress = 0x7f0b0040;
		public static final int loadmore = 0x7f0b0041;

		public static final int selected_view = 0x7f0b0005;
		public static final int shade = 0x7f0b004e;
		public static final int title_bar = 0x7f0b0082;
		public static final int title_btn = 0x7f0b0085;
		public static final int title_text = 0x7f0b0084;
		public static final int title_back = 0x7f0b0083;
		public static final int title_progress = 0x7f0b0086;

		public static final int fm_root = 0x7f0b0012;
		public static final int fm_content = 0x7f0b0013;
		public static final int fm_touch_mask = 0x7f0b0014;
		public static final int text = 0x7f0b0035;

		public static final int footer = 0x7f0b003f;
		public static final int root = 0x7f0b004d;
		public static final int menu = 0x7f0b004f;
		public static final int menu_cancel = 0x7f0b0051;
		public static final int menu_content = 0x7f0b0050;
		public static final int slidingmenumain = 0x7f0b0061;
	}

	public static final class layout {
		public static final int progress = 0x7f030023;
		public static final int list_footer = 0x7f030017;
		public static final int list_footer_view = 0x7f030018;
		public static final int slidingmenumain = 0x7f03002a;
		public static final int titlebar_back_next_progress = 0x7f03003c;
		public static final int titlebar_base = 0x7f03003f;
		
		public static final int abs_net_fragment = 0x7f030001;
		public static final int menu_list = 0x7f03001f;
		public static final int progress_overlay = 0x7f030024;
	}

	public static final class string {

		public static final int fm_start_failure = 0x7f080000;
		public static final int fm_indeterminism_error = 0x7f080001;
		public static final int fm_load_more_text = 0x7f080002;
		public static final int fm_menu_cancel = 0x7f080003;
		public static final int fm_net_call_no_network = 0x7f080005;
		public static final int fm_net_error = 0x7f080008;
		public static final int loglevel = 0x7f08000d;
		public static final int fm_dialog_default_titile = 0x7f08000a;
		public static final int fm_dialog_default_btnok = 0x7f08000b;
		public static final int fm_dialog_default_btncancel = 0x7f08000c;
		
		public static final int fm_net_call_msg_default = 0x7f080004;
		public static final int fm_net_call_error = 0x7f080006;
		public static final int fm_net_call_timeout = 0x7f080007;
		public static final int fm_action_logcout = 0x7f080009;
	}

	public static final class style {

		public static final int fm_small_progressbar_Inverse = 0x7f070001;
		public static final int fm_small_progressbar = 0x7f070002;
		public static final int fm_AppBaseTheme = 0x7f070000;
		public static final int fm_shadow_txt = 0x7f070003;
		public static final int fm_ios_menu_item = 0x7f070004;
		public static final int fm_Widget_GifView = 0x7f070005;
		public static final int Theme_fm__Default_AlertDialog = 0x7f070006;
		public static final int fm_progressDialog_translucent_NoTitle = 0x7f070007;
	

	}

	public static final class styleable {
		public static final int[] CircleImageView = { 0x7f010000, 0x7f010001 };
		public static final int[] ExpandableTextView = { 0x7f010002, 0x7f010003 };
		public static final int[] GifView = { 0x7f010004, 0x7f010005 };
		public static final int[] CustomTheme = { 0x7f010006 };
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int ExpandableTextView_expanded = 0;
		public static final int ExpandableTextView_minLines = 1;
		public static final int GifView_gif = 0;
		public static final int GifView_paused = 1;
		public static final int CustomTheme_gifViewStyle = 0;
		public static final int[] RatioImageView = { 0x7f010007 };
		public static final int RatioImageView_ratio = 0;
		public static final int[] LockView = { 0x7f010008 };
		public static final int LockView_padding = 0;

		public static final int[] Menu = { 0x7f010009 };
		public static final int Menu_content = 0;
		/**
		 * Declare the styleable for your CustomView. Use a prefix on the name to
		 * avoid collisions with styleables for other views.
		 */
		public static final int[] SlidingMenu = { 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
				0x7f010016, 0x7f010017 };
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_behindScrollScale = 5;
		
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_selectorDrawable = 13;

	}
}
