/*
 * Holds int codes only, with no behaviour: Thread_ codes in 972–1030 and 5003–5017, view request
 * and result codes in 3001–3021, plus timeout, photo, dialog and scroll codes. A new value must
 * not match any code it will be compared with in the same switch or result check, because Java
 * rejects duplicate case labels and an equality test cannot tell two equal codes apart.
 */
package com.evneno.skwyteacher.utils;

public class ConstantUtils {

	/**
	 * 4000 and 5000 are not shared by any other constant in this class.
	 */
	public static final int HttpTimeOut_Error = 4000;// 连接线程滴时间超滴时间
	public static final int LoadData_over = 5000;

	/**
	 * Login and the three codes below it count down from 1000 (999, 998, 997), while the others
	 * count up from 1001. 1027 is taken by ComputeScroll further down, so this run goes from 1026
	 * to 1028.
	 */
	public static final int Thread_Login = 1000;
	public static final int Thread_Register = 999;
	public static final int Thread_GetUserInfo = 1001;// 获取个人用户信息
	public static final int Thread_ResetPassword = 998;
	public static final int Thread_Over = 997;
	public static final int Thread_GetCity = 1002;
	public static final int Thread_GetAllCity = 1003;
	public static final int Thread_GetStudentHomeData = 1004;
	public static final int Thread_GetLessonCategory = 1005;
	public static final int Thread_GetAllLesson = 1006;
	public static final int Thread_GetLesson = 1007;
	public static final int Thread_AddNewAddress = 1008;
	public static final int Thread_DeleteAddress = 1009;
	public static final int Thread_GetSuitableTeacher = 1010;
	public static final int Thread_GetTeacherTime = 1011;
	public static final int Thread_PostOrder = 1012;
	public static final int Thread_PostAlipay = 1013;
	public static final int Thread_TodoLesson = 1014;
	public static final int Thread_HistoryLesson = 1015;
	public static final int Thread_SubmitComment = 1016;// 提交评论接口
	public static final int Thread_CancelOrder = 1017;// 取消订单
	public static final int Thread_RepayOrder = 1018;// 重新支付
	public static final int Thread_IsPaySuccess = 1019;// 是否成功支付
	public static final int Thread_UpdateImg = 1020;// 头像选择上传
	public static final int Thread_DefaultAddress = 1021;// 默认地址
	public static final int Thread_Recharge = 1022;// 充值接口
	public static final int Thread_MyStudy = 1023;// 我的尚课
	public static final int Thread_Unfavorite = 1024;// 我的账户-收藏夹-取消收藏
	public static final int Thread_Outlog = 1025;// 从个人中心页面设置退出
	public static final int Thread_Favorite = 1026;// 我的账号-收藏夹-收藏
	public static final int Thread_getNewsfeed = 1028;
	public static final int Thread_getMessageList = 1029;
	public static final int Thread_getTeacher = 1030;

	/**
	 * These count down from 974 to 972 and continue the 987–975 block below, so 971 is the next
	 * free value going down.
	 */
	public static final int Thread_DeleteAlbumPhoto = 974;// 删除相册的请求
	public static final int Thread_DeleteVideo = 973;// 删除视频的请求
	public static final int Thread_TeacherShareInfo = 972;// 分享信息

	/**
	 * DATE_DIALOG_ID is 1, the only code in this class below 972.
	 */
	public static final int SHOW_DATAPICK = 5002;
	public static final int DATE_DIALOG_ID = 1;
	public static final int Thread_Get_TokenList = 5003;
	public static final int Thread_Get_Draw = 5004;
	public static final int Thread_Get_BankCard = 5005;
	public static final int Thread_Get_History = 5006;
	public static final int Thread_Todo_Lesson = 5007;// 代上课程
	public static final int Add_Lesson = 5008;
	public static final int Delete_Course = 5009;
	public static final int Edit_Course = 5010;
	public static final int Edit_Child_Course = 5011;
	/**
	 * These three fill the gap between Result_OrderDetail (3013) and Request_MyAccount (3017), so
	 * they share the request/result numbering space.
	 */
	public static final int PHOTO_REQUEST_CAREMA = 3014;
	public static final int PHOTO_REQUEST_GALLERY = 3015;
	public static final int PHOTO_REQUEST_CUT = 3016;// 结果

	public static final int Add_Course = 5012;
	public static final int Add_Child_Course = 5013;
	public static final int Get_All_Time = 5014;
	public static final int Publish_Course = 5015;
	public static final int Disable_Course = 5016;
	// 视频

	public static final int Thread_Get_Video = 5017;

	public static final int AUTOROLL = 3000;

	public static final int Thread_GetUserOhterInfo = 978;
	public static final int Thread_GetInvitationReviewInfo = 979;
	public static final int Thread_ClassicReview = 980;
	public static final int Thread_AllReviewNum = 981;
	public static final int Thread_Review = 982; // 评论接口。
	public static final int Thread_OrderInfo = 983;
	public static final int Thread_GetOrder = 984;
	public static final int Thread_GetStudentCourse = 985;
	public static final int Thread_GetUnLoginHomepage = 986;
	public static final int Thread_SendCode = 987;

	public static final int Thread_GetInvitationCode = 977;
	public static final int Thread_StudyCategory = 976;
	public static final int Thread_GetMyAlbum = 975;

	// Request-Result

	public static final int Request_ViewJump = 3001;
	public static final int Result_ViewJump = 3002;
	// -----------------
	public static final int Request_AddressList = 3003;
	public static final int Result_AddressList = 3004;
	public static final int Request_EditAddressList = 3005;
	// ---------------
	public static final int Request_CourseToAddNew = 3006;
	public static final int Result_ToMySchedule = 3007;
	// ---------------
	public static final int Request_CommentClassTable = 3008;
	public static final int Result_CommentClassTable = 3009;
	// -----------------
	public static final int Request_UseCoupon = 3010;
	public static final int Result_UseCoupon = 3011;
	// -----------------
	public static final int Request_OrderDetail = 3012;
	public static final int Result_OrderDetail = 3013;
	// -----------------
	public static final int Request_MyAccount = 3017;
	public static final int Result_MyAccount = 3018;
	// -----------------
	public static final int Request_MSG = 3019;

	public static final int Request_Refresh = 3020;

	// Request-(loading)-Main
	public static final int Request_AllLessonsList = 3021;
	// Request-Result end

	// Result-----
	public static final int Result_ToMy = 3010;

	/**
	 * 1027 fills the gap left in the Thread_ run above. Result_ToMy, just above, reuses 3010, the
	 * value of Request_UseCoupon.
	 */
	public static final int ComputeScroll = 1027;

	/**
	 * Has the same value, 3021, as Request_AllLessonsList, so the two cannot both be case labels
	 * in one switch.
	 */
	public static final int Auto_Login = 3021;

}
