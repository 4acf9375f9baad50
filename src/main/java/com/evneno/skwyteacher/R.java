package com.evneno.skwyteacher;

public final class R {
	public static final class style {
		public static final int AnimBottom = 2131165188;
		public static final int AnimFade = 2131165189;
		public static final int AnimFade2 = 2131165190;
		public static final int AnimHead = 2131165191;
		public static final int AnimTop = 2131165192;
		public static final int AnimTop2 = 2131165193;
		public static final int Anim_style = 2131165194;
		public static final int Anim_style2 = 2131165184;
		public static final int AppBaseTheme = 2131165185;
		public static final int AppTheme = 2131165195;
		public static final int CommonDialog = 2131165196;
		public static final int CubeTheme_NoBackground = 2131165197;
		public static final int CubeTheme_NoTitleFullScreen = 2131165198;
		public static final int CubeTheme_NoWindowAniAndNoTitle = 2131165199;
		public static final int CustomProgressDialog = 2131165200;
		public static final int HeadScale = 2131165201;
		public static final int MyAlertDialog = 2131165202;
		public static final int MyDateDialog = 2131165203;
		public static final int MyDialogStyle = 2131165204;
		public static final int MyDialogStyleBottom = 2131165205;
		public static final int MyDialogStyleTop = 2131165206;
		public static final int MyInputDialog = 2131165207;
		public static final int MyLoadingDialog = 2131165208;
		public static final int MySelectDialog = 2131165209;
		public static final int MySelectPhotoDialog = 2131165210;
		public static final int PopupAnimation = 2131165211;
		public static final int PopupAnimation1 = 2131165212;
		public static final int bottom_line_edit_text_style = 2131165213;
		public static final int bottom_text = 2131165214;
		public static final int btnSelected = 2131165215;
		public static final int chat_content_date_style = 2131165216;
		public static final int chat_text_date_style = 2131165217;
		public static final int chat_text_name_style = 2131165218;
		public static final int devide_line_eee = 2131165219;
		public static final int horizontal_slide = 2131165186;
		public static final int mProgress_horizontal_webview = 2131165220;
		public static final int mediaview = 2131165221;
		public static final int nornal_style = 2131165187;
		public static final int text_size_big = 2131165222;
		public static final int text_size_middle = 2131165223;
		public static final int text_size_small = 2131165224;
		public static final int text_size_verysmall = 2131165225;
	}

	public final static class styleable {
		public static final int[] ViewPageIndexPointView = {
				2130772100, 2130772101, 2130772102,
				2130772103, 2130772104 };
		/**
		 * <p>
		 * This symbol is the offset where the {@link R.attr#selectDrawable}
		 * attribute's value can be found in the
		 * {@link #ViewPageIndexPointView} array.
		 *
		 */
		public static final int ViewPageIndexPointView_selectDrawable = 3;
		/**
		 * <p>
		 * This symbol is the offset where the {@link R.attr#height}
		 * attribute's value can be found in the
		 * {@link #ViewPageIndexPointView} array.
		 *
		 */
		public static final int ViewPageIndexPointView_height = 2;

		/**
		 * <p>
		 * This symbol is the offset where the {@link R.attr#defaultDrawable}
		 * attribute's value can be found in the
		 * {@link #ViewPageIndexPointView} array.
		 *
		 */
		public static final int ViewPageIndexPointView_defaultDrawable = 4;

		/**
		 * <p>
		 * This symbol is the offset where the {@link R.attr#margin}
		 * attribute's value can be found in the
		 * {@link #ViewPageIndexPointView} array.
		 *
		 */
		public static final int ViewPageIndexPointView_margin = 1;

		/**
		 * <p>
		 * This symbol is the offset where the {@link R.attr#size}
		 * attribute's value can be found in the
		 * {@link #ViewPageIndexPointView} array.
		 *
		 */
		public static final int ViewPageIndexPointView_size = 0;
		public static final int[] SliderBanner = { 2130772097,
				2130772098, 2130772099 };
		/**
		 * <p>
		 * This symbol is the offset where the {@link R.attr#slider_banner_indicator}
		 * attribute's value can be found in the
		 * {@link #SliderBanner} array.
		 *
		 */
		public static final int SliderBanner_slider_banner_indicator = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link R.attr#slider_banner_pager} attribute's value can be found in
		 * the {@link #SliderBanner} array.
		 *
		 */
		public static final int SliderBanner_slider_banner_pager = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link R.attr#slider_banner_time_interval} attribute's value can
		 * be found in the {@link #SliderBanner} array.
		 *
		 */
		public static final int SliderBanner_slider_banner_time_interval = 2;
		public static final int[] AdjustDrawableTextView = { 2130771968,
				2130771969 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link R.attr#drawableWidth} attribute's value can be found in
		 * the {@link #AdjustDrawableTextView} array.
		 *
		 */
		public static final int AdjustDrawableTextView_drawableWidth = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link R.attr#drawableHieght} attribute's value can be found in
		 * the {@link #AdjustDrawableTextView} array.
		 *
		 */
		public static final int AdjustDrawableTextView_drawableHieght = 1;
		public static final int[] CircleImageView = { 2130771970,
				2130771971 };
		/**
		 * <p>
		 * This symbol is the offset where the {@link R.attr#border_width}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 *
		 */
		public static final int CircleImageView_border_width = 0;
		/**
		 * <p>
		 * This symbol is the offset where the {@link R.attr#border_color}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 *
		 */
		public static final int CircleImageView_border_color = 1;
		
		public static final int[] EaseContactList = {
			2130771981, 2130771982, 2130771983,
			2130771984, 2130771985 };
	/**
	 * <p>This symbol is the offset where the {@link R.attr#ctsListPrimaryTextColor}
	 * attribute's value can be found in the {@link #EaseContactList} array.
	 *
	 */
	public static final int EaseContactList_ctsListPrimaryTextColor = 0;
	/**
	 * <p>This symbol is the offset where the
	 * {@link R.attr#ctsListPrimaryTextSize} attribute's value can be found in
	 * the {@link #EaseContactList} array.
	 *
	 */
	public static final int EaseContactList_ctsListPrimaryTextSize = 1;
	/**
	 * <p>This symbol is the offset where the
	 * {@link R.attr#ctsListShowSiderBar} attribute's value can be found
	 * in the {@link #EaseContactList} array.
	 *
	 */
	public static final int EaseContactList_ctsListShowSiderBar = 2;
	/**
	 * <p>This symbol is the offset where the
	 * {@link R.attr#ctsListInitialLetterBg} attribute's value can be found
	 * in the {@link #EaseContactList} array.
	 *
	 */
	public static final int EaseContactList_ctsListInitialLetterBg = 3;
	/**
	 * <p>This symbol is the offset where the
	 * {@link R.attr#ctsListInitialLetterColor} attribute's value can be found
	 * in the {@link #EaseContactList} array.
	 *
	 */
	public static final int EaseContactList_ctsListInitialLetterColor = 4;
	
	public static final int[] EaseConversationList = {
			2130771986, 2130771987,2130771988, 2130771989,
			2130771990,2130771991
	};
	public static final int EaseConversationList_cvsListTimeTextSize = 5;
	public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
	public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
	public static final int EaseConversationList_cvsListTimeTextColor = 2;
	public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
	public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
	
	public static final int[] EaseChatExtendMenu = {
			2130771976
	};
	public static final int EaseChatExtendMenu_numColumns = 0;

	public static final int[] EaseEmojiconMenu = {
		2130771992, 2130771993
	};
	public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
	public static final int EaseEmojiconMenu_emojiconColumns = 1;

	public static final int[] EaseChatMessageList = {
		2130771977, 2130771978,
		2130771979, 2130771980
	};
	/**
	 * <p>This symbol is the offset where the msgListMyBubbleBackground attribute's value can be found in the {@link #EaseChatMessageList} array.
	 */
	public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
	/**
	 * <p>This symbol is the offset where the msgListOtherBubbleBackground attribute's value can be found in the {@link #EaseChatMessageList} array.
	 */
	public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
	/**
	 * <p>This symbol is the offset where the msgListShowUserAvatar attribute's value can be found in the {@link #EaseChatMessageList} array.
	 */
	public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
	/**
	 * <p>This symbol is the offset where the msgListShowUserNick attribute's value can be found in the {@link #EaseChatMessageList} array.
	 */
	public static final int EaseChatMessageList_msgListShowUserNick = 3;

	public static final int[] DotView = { 2130771972, 2130771973, 2130771974, 2130771975 };
	public static final int DotView_dot_radius = 0;
	public static final int DotView_dot_selected_color = 3;
	public static final int DotView_dot_span = 1;
	public static final int DotView_dot_unselected_color = 2;

	public static final int[] EaseImageView = { 2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
			2130771999 };
	public static final int EaseImageView_ease_border_color = 0;
	public static final int EaseImageView_ease_border_width = 1;
	public static final int EaseImageView_ease_press_alpha = 2;
	public static final int EaseImageView_ease_press_color = 3;
	public static final int EaseImageView_ease_radius = 4;
	public static final int EaseImageView_ease_shape_type = 5;

	public static final int[] EaseSwitchButton = { 2130772000, 2130772001, 2130772002 };
	public static final int EaseSwitchButton_switchCloseImage = 1;
	public static final int EaseSwitchButton_switchOpenImage = 0;
	public static final int EaseSwitchButton_switchStatus = 2;

	public static final int[] EaseTitleBar = { 2130772003, 2130772004, 2130772005, 2130772006 };
	public static final int EaseTitleBar_titleBarBackground = 3;
	public static final int EaseTitleBar_titleBarLeftImage = 1;
	public static final int EaseTitleBar_titleBarRightImage = 2;
	public static final int EaseTitleBar_titleBarTitle = 0;

	public static final int[] FancyCoverFlow = { 2130772007, 2130772008, 2130772009, 2130772010, 2130772011,
			2130772012 };
	public static final int FancyCoverFlow_actionDistance = 5;
	public static final int FancyCoverFlow_maxRotation = 3;
	public static final int FancyCoverFlow_scaleDownGravity = 4;
	public static final int FancyCoverFlow_unselectedAlpha = 0;
	public static final int FancyCoverFlow_unselectedSaturation = 1;
	public static final int FancyCoverFlow_unselectedScale = 2;

	public static final int[] GenericDraweeView = { 2130772013, 2130772014, 2130772015, 2130772016, 2130772017,
			2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025,
			2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033,
			2130772034, 2130772035, 2130772036, 2130772037 };
	public static final int GenericDraweeView_actualImageScaleType = 11;
	public static final int GenericDraweeView_backgroundImage = 12;
	public static final int GenericDraweeView_fadeDuration = 0;
	public static final int GenericDraweeView_failureImage = 6;
	public static final int GenericDraweeView_failureImageScaleType = 7;
	public static final int GenericDraweeView_overlayImage = 13;
	public static final int GenericDraweeView_placeholderImage = 2;
	public static final int GenericDraweeView_placeholderImageScaleType = 3;
	public static final int GenericDraweeView_pressedStateOverlayImage = 14;
	public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
	public static final int GenericDraweeView_progressBarImage = 8;
	public static final int GenericDraweeView_progressBarImageScaleType = 9;
	public static final int GenericDraweeView_retryImage = 4;
	public static final int GenericDraweeView_retryImageScaleType = 5;
	public static final int GenericDraweeView_roundAsCircle = 15;
	public static final int GenericDraweeView_roundBottomLeft = 20;
	public static final int GenericDraweeView_roundBottomRight = 19;
	public static final int GenericDraweeView_roundTopLeft = 17;
	public static final int GenericDraweeView_roundTopRight = 18;
	public static final int GenericDraweeView_roundWithOverlayColor = 21;
	public static final int GenericDraweeView_roundedCornerRadius = 16;
	public static final int GenericDraweeView_roundingBorderColor = 23;
	public static final int GenericDraweeView_roundingBorderPadding = 24;
	public static final int GenericDraweeView_roundingBorderWidth = 22;
	public static final int GenericDraweeView_viewAspectRatio = 1;

	public static final int[] MoreActionView = { 2130772038, 2130772039, 2130772040 };
	public static final int MoreActionView_more_action_dot_color = 2;
	public static final int MoreActionView_more_action_dot_radius = 0;
	public static final int MoreActionView_more_action_dot_span = 1;

	public static final int[] MyRadioButton = { 2130772041, 2130772042, 2130772043, 2130772044, 2130772045 };
	public static final int MyRadioButton_drawableBottom = 4;
	public static final int MyRadioButton_drawableLeft = 2;
	public static final int MyRadioButton_drawableRight = 3;
	public static final int MyRadioButton_drawableSize = 0;
	public static final int MyRadioButton_drawableTop = 1;

	public static final int[] PercentLayout_Layout = { 2130772046, 2130772047, 2130772048, 2130772049, 2130772050,
			2130772051, 2130772052, 2130772053, 2130772054 };
	public static final int PercentLayout_Layout_layout_heightPercent = 1;
	public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
	public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
	public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
	public static final int PercentLayout_Layout_layout_marginPercent = 2;
	public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
	public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
	public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
	public static final int PercentLayout_Layout_layout_widthPercent = 0;

	public static final int[] PtrClassicHeader = { 2130772055 };
	public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;

	public static final int[] PtrFrameLayout = { 2130772056, 2130772057, 2130772058, 2130772059, 2130772060,
			2130772061, 2130772062, 2130772063 };
	public static final int PtrFrameLayout_ptr_content = 1;
	public static final int PtrFrameLayout_ptr_duration_to_close = 4;
	public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
	public static final int PtrFrameLayout_ptr_header = 0;
	public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
	public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
	public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
	public static final int PtrFrameLayout_ptr_resistance = 2;

	public static final int[] PullToRefresh = { 2130772064, 2130772065, 2130772066, 2130772067, 2130772068,
			2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076,
			2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082 };
	public static final int PullToRefresh_ptrAdapterViewBackground = 16;
	public static final int PullToRefresh_ptrAnimationStyle = 12;
	public static final int PullToRefresh_ptrDrawable = 6;
	public static final int PullToRefresh_ptrDrawableBottom = 18;
	public static final int PullToRefresh_ptrDrawableEnd = 8;
	public static final int PullToRefresh_ptrDrawableStart = 7;
	public static final int PullToRefresh_ptrDrawableTop = 17;
	public static final int PullToRefresh_ptrHeaderBackground = 1;
	public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
	public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
	public static final int PullToRefresh_ptrHeaderTextColor = 2;
	public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
	public static final int PullToRefresh_ptrMode = 4;
	public static final int PullToRefresh_ptrOverScroll = 9;
	public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
	public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
	public static final int PullToRefresh_ptrShowIndicator = 5;
	public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

	public static final int[] RoundProgressBar = { 2130772083, 2130772084, 2130772085, 2130772086, 2130772087,
			2130772088, 2130772089, 2130772090, 2130772091, 2130772092 };
	public static final int RoundProgressBar_max = 7;
	public static final int RoundProgressBar_roundColor = 0;
	public static final int RoundProgressBar_roundProgressColor = 1;
	public static final int RoundProgressBar_roundWidth = 2;
	public static final int RoundProgressBar_style = 9;
	public static final int RoundProgressBar_textIsDisplayable = 8;
	public static final int RoundProgressBar_textNumColor = 5;
	public static final int RoundProgressBar_textNumSize = 6;
	public static final int RoundProgressBar_textScoreColor = 3;
	public static final int RoundProgressBar_textScoreSize = 4;

	public static final int[] ScrollHeaderFrame = { 2130772093, 2130772094, 2130772095, 2130772096 };
	public static final int ScrollHeaderFrame_scrollheaderframe_conent_container = 1;
	public static final int ScrollHeaderFrame_scrollheaderframe_disable = 3;
	public static final int ScrollHeaderFrame_scrollheaderframe_footer = 2;
	public static final int ScrollHeaderFrame_scrollheaderframe_header = 0;
	}

	public static final class string {
		public static final int Add_a_button_was_clicked = 2131230734;
		public static final int Add_a_friend = 2131230735;
		public static final int Add_group_members_fail = 2131230736;
		public static final int Agree_with_failure = 2131230737;
		public static final int Agreed_to_your_group_chat_application = 2131230738;
		public static final int Application_and_notify = 2131230739;
		public static final int Apply_to_the_group_of = 2131230740;
		public static final int Are_agree_with = 2131230741;
		public static final int Are_connected_to_each_other = 2131230742;
		public static final int Are_logged_out = 2131230743;
		public static final int Are_moving_to_blacklist = 2131230744;
		public static final int Are_removed = 2131230745;
		public static final int Cant_chat_with_yourself = 2131230746;
		public static final int Change_the_group_name = 2131230747;
		public static final int Confirm_password_cannot_be_empty = 2131230748;
		public static final int Connection_failure = 2131230749;
		public static final int Current_version = 2131230750;
		public static final int Delete_failed = 2131230751;
		public static final int Delete_the_contact = 2131230752;
		public static final int Did_not_download = 2131230753;
		public static final int Dissolve_group_chat_tofail = 2131230754;
		public static final int Download_the_pictures = 2131230755;
		public static final int Download_the_pictures_new = 2131230756;
		public static final int Empty_the_chat_record = 2131230757;
		public static final int Exit_the_group_chat = 2131230758;
		public static final int Exit_the_group_chat_failure = 2131230759;
		public static final int Failed_to_create_groups = 2131230760;
		public static final int Failed_to_download_file = 2131230761;
		public static final int Failed_to_get_group_chat_information = 2131230762;
		public static final int Failed_to_join_the_group_chat = 2131230763;
		public static final int File_does_not_exist = 2131230764;
		public static final int Group_chat = 2131230765;
		public static final int Group_chat_information = 2131230766;
		public static final int Group_chat_profile = 2131230767;
		public static final int Group_name_cannot_be_empty = 2131230768;
		public static final int Group_of_Lord = 2131230769;
		public static final int Hands_free = 2131230770;
		public static final int Has_agreed_to = 2131230771;
		public static final int Has_agreed_to_your_friend_request = 2131230772;
		public static final int Has_been_cancelled = 2131230773;
		public static final int Has_refused_to = 2131230774;
		public static final int Have_downloaded = 2131230775;
		public static final int In_the_call = 2131230776;
		public static final int Into_the_blacklist = 2131230777;
		public static final int Introduction = 2131230778;
		public static final int Invite_you_to_join_a_group_chat = 2131230779;
		public static final int Is_download_voice_click_later = 2131230780;
		public static final int Is_landing = 2131230781;
		public static final int Is_moved_into_blacklist = 2131230782;
		public static final int Is_not_yet_connected_to_the_server = 2131230783;
		public static final int Is_sending_a_request = 2131230784;
		public static final int Is_the_registered = 2131230785;
		public static final int Is_to_create_a_group_chat = 2131230786;
		public static final int Is_unblock = 2131230787;
		public static final int Join_the_group_chat = 2131230788;
		public static final int Log_Upload_failed = 2131230789;
		public static final int Log_uploaded_successfully = 2131230790;
		public static final int Login_failed = 2131230791;
		public static final int Logoff_notification = 2131230792;
		public static final int Making_sure_your_location = 2131230793;
		public static final int Modify_the_group_name_successful = 2131230794;
		public static final int Move_into_blacklist_failure = 2131230795;
		public static final int Move_into_blacklist_success = 2131230796;
		public static final int Move_into_the_blacklist_new = 2131230797;
		public static final int Network_error = 2131230798;
		public static final int Not_Set = 2131230799;
		public static final int Open_group_chat = 2131230800;
		public static final int Open_group_members_invited = 2131230801;
		public static final int Open_the_equipment_failure = 2131230802;
		public static final int Password_cannot_be_empty = 2131230803;
		public static final int Please_enter_a_username = 2131230804;
		public static final int Recording_without_permission = 2131230805;
		public static final int Refused = 2131230806;
		public static final int Registered_successfully = 2131230807;
		public static final int Registration_failed = 2131230808;
		public static final int Remove_the_notification = 2131230809;
		public static final int Removed_from_the_failure = 2131230810;
		public static final int Request_add_buddy_failure = 2131230811;
		public static final int Request_to_add_you_as_a_friend = 2131230812;
		public static final int Request_to_join = 2131230813;
		public static final int Select_the_contact = 2131230814;
		public static final int Send_the_following_pictures = 2131230815;
		public static final int Send_voice_need_sdcard_support = 2131230816;
		public static final int Shielding_of_the_message = 2131230817;
		public static final int The_delete_button_is_clicked = 2131230818;
		public static final int The_file_is_not_greater_than_10_m = 2131230819;
		public static final int The_new_group_chat = 2131230820;
		public static final int The_other_is_hang_up = 2131230821;
		public static final int The_other_is_not_online = 2131230822;
		public static final int The_other_is_on_the_phone = 2131230823;
		public static final int The_other_is_on_the_phone_please = 2131230824;
		public static final int The_other_party_did_not_answer = 2131230825;
		public static final int The_other_party_did_not_answer_new = 2131230826;
		public static final int The_other_party_has_refused_to = 2131230827;
		public static final int The_other_party_is_not_online = 2131230828;
		public static final int The_other_party_refused_to_accept = 2131230829;
		public static final int The_recording_time_is_too_short = 2131230830;
		public static final int The_video_to_start = 2131230831;
		public static final int This_user_is_already_your_friend = 2131230832;
		public static final int To_join_the_chat = 2131230833;
		public static final int Two_input_password = 2131230834;
		public static final int UMAppUpdate = 2131230835;
		public static final int UMBreak_Network = 2131230836;
		public static final int UMDialog_InstallAPK = 2131230837;
		public static final int UMGprsCondition = 2131230838;
		public static final int UMIgnore = 2131230839;
		public static final int UMNewVersion = 2131230840;
		public static final int UMNotNow = 2131230841;
		public static final int UMTargetSize = 2131230842;
		public static final int UMToast_IsUpdating = 2131230843;
		public static final int UMUpdateContent = 2131230844;
		public static final int UMUpdateNow = 2131230845;
		public static final int UMUpdateSize = 2131230846;
		public static final int UMUpdateTitle = 2131230847;
	}
}
