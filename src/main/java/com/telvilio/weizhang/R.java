package com.telvilio.weizhang;

public final class R {

	public static final class array {
	
		public static final int province = 0x7f080000;
		public static final int anhui = 0x7f080001;
		public static final int beijing = 0x7f080002;
		public static final int chongqing = 0x7f080003;
		public static final int fujiansheng = 0x7f080004;
		public static final int guangdongsheng = 0x7f080005;
		public static final int guangxi = 0x7f080006;
		
		public static final int guizhousheng = 0x7f080007;
		public static final int gansgusheng = 0x7f080008;
		public static final int hainansheng = 0x7f080009;
		public static final int henansheng = 0x7f08000a;
		public static final int hubeisheng = 0x7f08000b;
		public static final int hunansheng = 0x7f08000c;
		public static final int hebeisheng = 0x7f08000d;
		public static final int heilongjiang = 0x7f08000e;
		public static final int jiangsusheng = 0x7f08000f;
		public static final int jiangxisheng = 0x7f080010;
		public static final int jilinsheng = 0x7f080011;
		public static final int liaoningsheng = 0x7f080012;
		public static final int neimenggu = 0x7f080013;
		public static final int ningxia = 0x7f080014;
		public static final int qinghaisheng = 0x7f080015;
		public static final int shangxisheng = 0x7f080016;
		public static final int sichuansheng = 0x7f080017;
		public static final int shanghai = 0x7f080018;
		public static final int shandongsheng = 0x7f08001a;
		public static final int shanxisheng = 0x7f080019;
		public static final int tianjin = 0x7f08001b;
		public static final int xinjiang = 0x7f08001c;
		public static final int xizang = 0x7f08001d;
		public static final int yunnansheng = 0x7f08001e;
		public static final int zhejiangsheng = 0x7f08001f;
		public static final int xianggang = 0x7f080020;
		public static final int aomen = 0x7f080021;
		public static final int taiwan = 0x7f080022;


	}

	public static final class attr {
	}

	public static final class color {

		public static final int seebar_color = 0x7f050000;
		public static final int button_color = 0x7f050001;
		public static final int background = 0x7f050002;
		public static final int huise = 0x7f050003;
		public static final int baise = 0x7f050004;
		public static final int shenhuise = 0x7f050005;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f060000;
		public static final int activity_vertical_margin = 0x7f060001;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020021;
		public static final int button = 0x7f02000a;
		public static final int app_icon = 0x7f020002;
		public static final int welcome = 0x7f020034;
		public static final int bg1 = 0x7f020005;
		public static final int bg2 = 0x7f020006;
		public static final int bg3 = 0x7f020007;
		public static final int bg4 = 0x7f020008;
		public static final int home_icon_add = 0x7f02001e;
		public static final int home_icon_weather = 0x7f02001f;
		public static final int weather = 0x7f020033;
		public static final int top_add_nor = 0x7f020026;
		public static final int top_add_press = 0x7f020027;
		public static final int home_car_bg = 0x7f02001a;
		public static final int home_licence_bg = 0x7f020020;
		public static final int common_icon_car_brand = 0x7f02000f;
		public static final int user_icon_edit = 0x7f020031;
		public static final int common_icon_down = 0x7f020011;
		public static final int common_icon_right = 0x7f020012;
		public static final int common_btn_nor = 0x7f02000d;
		public static final int common_btn_press = 0x7f02000e;
		public static final int user_icon_picture = 0x7f020032;
		public static final int switch_btn = 0x7f020025;
		public static final int common_btn_choose_open = 0x7f02000c;
		public static final int common_btn_choose_close = 0x7f02000b;
		public static final int dot = 0x7f020013;
		public static final int common_icon_car_shadow = 0x7f020010;
		public static final int ball_grey = 0x7f020003;
		public static final int ball_red = 0x7f020004;
		public static final int top_icon_back_nor = 0x7f020029;
		public static final int top_icon_back_press = 0x7f02002b;
		public static final int home_edit_nor = 0x7f02001b;
		public static final int home_edit_press = 0x7f02001c;
		public static final int home_add_bg_nor = 0x7f020018;
		public static final int home_add_bg_press = 0x7f020019;
		public static final int btn_selecter = 0x7f020009;
		public static final int top_btn_selecter = 0x7f020028;
		public static final int add_car_btn_selecter = 0x7f020000;
		public static final int home_edit_selecter = 0x7f02001d;
		public static final int my_selecter = 0x7f020023;
		public static final int had_login_my_selecter = 0x7f020014;
		public static final int top_user_off_nor = 0x7f02002d;
		public static final int top_user_off_press = 0x7f02002e;
		public static final int top_user_on_nor = 0x7f02002f;
		public static final int top_user_on_press = 0x7f020030;
		public static final int add_car_selecter = 0x7f020001;
		public static final int headimageone = 0x7f020015;
		public static final int headimagetwo = 0x7f020017;
		public static final int headimagethree = 0x7f020016;
		public static final int top_icon_back_nor1080 = 0x7f02002a;
		public static final int top_icon_back_press1080 = 0x7f02002c;
		public static final int icon_xxhdpi = 0x7f020022;
		public static final int push = 0x7f020024;

	}

	public static final class id {
		public static final int action_settings = 0x7f0b00f7;
		public static final int ll01 = 0x7f0b0000;
		public static final int backBtn = 0x7f0b0001;
		public static final int imageView1 = 0x7f0b0003;
		public static final int top_name = 0x7f0b0002;
		public static final int textView1 = 0x7f0b0004;
		public static final int textView3 = 0x7f0b0005;
		public static final int textView2 = 0x7f0b0006;
		public static final int scrollView1 = 0x7f0b0007;
		public static final int addCarBackBtn = 0x7f0b0008;
		public static final int addCarSelectProvinceSimple = 0x7f0b0009;
		public static final int addCarSelectProvinceBtn = 0x7f0b000a;
		public static final int addCarBrandNumber = 0x7f0b000b;
		public static final int addCarSelectCity = 0x7f0b000c;
		public static final int addCarSelectCityBtn = 0x7f0b000d;
		public static final int addCarEngineNumber = 0x7f0b000e;
		public static final int addCarFrameNumber = 0x7f0b000f;
		public static final int addCarSelectCarModels = 0x7f0b0010;
		public static final int addCarSelectCarModelsBtn = 0x7f0b0011;
		public static final int addCarRemarks = 0x7f0b0012;
		public static final int mTogBtn = 0x7f0b0013;
		public static final int addCarQueryBtn = 0x7f0b0014;
		public static final int textView13 = 0x7f0b0015;
		public static final int forgetPassWordBackBtn = 0x7f0b0017;
		public static final int forgetPassWordPhoneNumber = 0x7f0b0018;
		public static final int forgetPassWordIdentifyingCode = 0x7f0b0019;
		public static final int forgetPassWordGetIdentifyingCodeBtn = 0x7f0b001a;
		public static final int forgetPassWordNewPassWord = 0x7f0b001b;
		public static final int forgetPassWordTruePassWord = 0x7f0b001c;
		public static final int forgetPassWordFinshBtn = 0x7f0b001d;
		public static final int linearLayout2 = 0x7f0b001f;
		public static final int headBackBtn = 0x7f0b001e;
		public static final int textView11 = 0x7f0b0016;
		public static final int headOne = 0x7f0b0020;
		public static final int headTwo = 0x7f0b0021;
		public static final int headThree = 0x7f0b0022;
		public static final int illegalQueryToMyBtn = 0x7f0b0023;
		public static final int illegalQueryAddCarBtn = 0x7f0b0024;
		public static final int mynew = 0x7f0b0025;
		public static final int homeCity = 0x7f0b0026;
		public static final int homeWeatherIcon = 0x7f0b0027;
		public static final int homeCurrentTemperature = 0x7f0b0028;
		public static final int homeDate = 0x7f0b0029;
		public static final int homeTemperature = 0x7f0b002a;
		public static final int homeWeed = 0x7f0b002b;
		public static final int textView8 = 0x7f0b002c;
		public static final int homeAirQuality = 0x7f0b002d;
		public static final int textView7 = 0x7f0b002e;
		public static final int textView9 = 0x7f0b002f;
		public static final int homePMTwoPointFive = 0x7f0b0030;
		public static final int homeCarListView = 0x7f0b0031;
		public static final int homeAddCarSelectBtn = 0x7f0b0032;
		public static final int queryMessageErrorBackBtn = 0x7f0b0033;
		public static final int queryMessageErrorResult = 0x7f0b0034;
		public static final int queryMessageErrorBtn = 0x7f0b0035;
		public static final int queryResultBackBtn = 0x7f0b0036;
		public static final int queryResultBrandMessage = 0x7f0b0037;
		public static final int illegalMessageList = 0x7f0b0038;
		public static final int loginBackBtn = 0x7f0b0039;
		public static final int loginToRegisterBtn = 0x7f0b003a;
		public static final int loginPhoneNumber = 0x7f0b003b;
		public static final int loginPassWord = 0x7f0b003c;
		public static final int loginBtn = 0x7f0b003d;
		public static final int loginToForgetPassWordBtn = 0x7f0b003e;
		public static final int modifyBackBtn = 0x7f0b003f;
		public static final int modifyCarDelete = 0x7f0b0040;
		public static final int modifyCarSelectProvinceSimple = 0x7f0b0041;
		public static final int modifySelectProvinceBtn = 0x7f0b0042;
		public static final int modifyCarSelectCity = 0x7f0b0044;
		public static final int modifyCarSelectCityBtn = 0x7f0b0045;
		public static final int modifyCarBrandNumber = 0x7f0b0043;
		public static final int modifyCarEngineNumber = 0x7f0b0046;
		public static final int modifyCarFrameNumber = 0x7f0b0047;
		public static final int modifyCarSelectCarModels = 0x7f0b0048;
		public static final int modifyCarSelectCarModelsBtn = 0x7f0b0049;
		public static final int modifyCarRemarks = 0x7f0b004a;
		public static final int modifyCarQueryAndSaveBtn = 0x7f0b004b;
		public static final int myBackBtn = 0x7f0b004c;
		public static final int myHeadImage = 0x7f0b004d;
		public static final int myNiceName = 0x7f0b004e;
		public static final int myEditNiceName = 0x7f0b004f;
		public static final int imageView3 = 0x7f0b0050;
		public static final int cooperation = 0x7f0b0052;
		public static final int responsibility = 0x7f0b0053;
		public static final int update_msg = 0x7f0b00a3;
		public static final int about = 0x7f0b0054;
		public static final int checkupdata = 0x7f0b0051;
		public static final int out_to_login = 0x7f0b0055;
		public static final int myMessageBackBtn = 0x7f0b0056;
		public static final int myMessageList = 0x7f0b0057;
		public static final int queryOutOfTimeBackBtn = 0x7f0b0058;
		public static final int queryOutOfTimeResult = 0x7f0b0059;
		public static final int queryOutOfTimeBtn = 0x7f0b005a;
		public static final int queryNoIllegalBackBtn = 0x7f0b005b;
		public static final int queryNoIllegalResult = 0x7f0b005c;
		public static final int queryNoIllegalBtn = 0x7f0b005d;
		public static final int registerBackBtn = 0x7f0b005e;
		public static final int registerPhoneNumber = 0x7f0b005f;
		public static final int registerIdentifyingCode = 0x7f0b0060;
		public static final int registerGetIdentifyingCode = 0x7f0b0061;
		public static final int registerPassWord = 0x7f0b0062;
		public static final int registerBtn = 0x7f0b0063;
		public static final int textView4 = 0x7f0b0064;
		public static final int textView5 = 0x7f0b0065;
		public static final int textView6 = 0x7f0b0066;
		public static final int textView10 = 0x7f0b0067;
		public static final int textView12 = 0x7f0b0068;
		public static final int textView14 = 0x7f0b0069;
		public static final int textView15 = 0x7f0b006a;
		public static final int textView17 = 0x7f0b006b;
		public static final int textView16 = 0x7f0b006c;
		public static final int textView18 = 0x7f0b006d;
		public static final int textView19 = 0x7f0b006e;
		public static final int selectCityBackBtn = 0x7f0b006f;
		public static final int selectCityList = 0x7f0b0070;
		public static final int selectProvinceBackBtn = 0x7f0b0071;
		public static final int selectProvinceList = 0x7f0b0072;
		public static final int getui_notification_bg = 0x7f0b0073;
		public static final int getui_notification_icon = 0x7f0b0074;
		public static final int getui_notification_date = 0x7f0b0075;
		public static final int getui_notification_icon2 = 0x7f0b0076;
		public static final int getui_notification_style1 = 0x7f0b0077;
		public static final int getui_notification_style1_title = 0x7f0b0078;
		public static final int getui_notification_style1_content = 0x7f0b0079;
		public static final int getui_notification__style2_title = 0x7f0b007b;
		public static final int getui_notification_style2 = 0x7f0b007a;
		public static final int getui_notification_style3_content = 0x7f0b007d;
		public static final int getui_notification_style3 = 0x7f0b007c;
		public static final int getui_notification_style4 = 0x7f0b007e;
		public static final int getui_notification_download_content = 0x7f0b007f;
		public static final int getui_notification_download_progressbar = 0x7f0b0080;
		public static final int getui_bigview_expanded = 0x7f0b0081;
		public static final int getui_bigview_banner = 0x7f0b0082;
		public static final int getui_headsup_banner = 0x7f0b0084;
		public static final int getui_notification_headsup = 0x7f0b0083;
		public static final int getui_big_imageView_headsup2 = 0x7f0b0085;
		public static final int getui_icon_headsup = 0x7f0b0086;
		public static final int getui_title_headsup = 0x7f0b0087;
		public static final int getui_time_headsup = 0x7f0b0088;
		public static final int getui_message_headsup = 0x7f0b0089;
		public static final int getui_big_imageView_headsup = 0x7f0b008a;
		public static final int getui_big_text_headsup = 0x7f0b008b;
		public static final int getui_big_default_Content = 0x7f0b008c;
		public static final int getui_big_defaultView = 0x7f0b008d;
		public static final int getui_big_notification = 0x7f0b0091;
		public static final int getui_big_notification_icon = 0x7f0b008e;
		public static final int getui_big_bigview_defaultView = 0x7f0b0095;
		public static final int getui_big_bigtext_defaultView = 0x7f0b0096;
		public static final int getui_big_notification_date = 0x7f0b008f;
		public static final int getui_big_notification_icon2 = 0x7f0b0090;
		public static final int getui_big_notification_title = 0x7f0b0092;
		public static final int getui_big_notification_title_center = 0x7f0b0093;
		public static final int getui_big_notification_content = 0x7f0b0094;
		public static final int app_name_title = 0x7f0b0098;
		public static final int app_logo = 0x7f0b0099;
		public static final int app_logo_province = 0x7f0b009a;
		public static final int app_name = 0x7f0b009b;
		public static final int app_version = 0x7f0b009c;
		public static final int app_size = 0x7f0b009d;
		public static final int app_need_size = 0x7f0b009e;
		public static final int app_progress = 0x7f0b009f;
		public static final int m_background = 0x7f0b0097;
		public static final int upload_status = 0x7f0b00a1;
		public static final int click_upload = 0x7f0b00a0;
		public static final int update = 0x7f0b00a2;
		public static final int update_msg1 = 0x7f0b00a4;
		public static final int update_msg2 = 0x7f0b00a5;
		public static final int down_click_linearLayout = 0x7f0b00a6;
		public static final int other_operation = 0x7f0b00a7;
		public static final int manage_app = 0x7f0b00a8;
		public static final int next_time = 0x7f0b00aa;
		public static final int wifi_download = 0x7f0b00a9;
		public static final int click_down = 0x7f0b00ab;
		public static final int click_down_img = 0x7f0b00ac;
		public static final int maybe = 0x7f0b00ad;
		public static final int maybe_list = 0x7f0b00ae;
		public static final int recommend_lin1 = 0x7f0b00af;
		public static final int recommend_logo1 = 0x7f0b00b0;
		public static final int rec_install1 = 0x7f0b00b1;
		public static final int recommend1 = 0x7f0b00b4;
		public static final int recommend_pro1 = 0x7f0b00b2;
		public static final int status1 = 0x7f0b00b3;
		public static final int recommend_lin2 = 0x7f0b00b5;
		public static final int recommend_logo2 = 0x7f0b00b6;
		public static final int rec_install2 = 0x7f0b00b7;
		public static final int recommend2 = 0x7f0b00ba;
		public static final int recommend_pro2 = 0x7f0b00b8;
		public static final int status2 = 0x7f0b00b9;
		public static final int recommend_lin3 = 0x7f0b00bb;
		public static final int recommend_logo3 = 0x7f0b00bc;
		public static final int rec_install3 = 0x7f0b00bd;
		public static final int recommend3 = 0x7f0b00c0;
		public static final int recommend_pro3 = 0x7f0b00be;
		public static final int status3 = 0x7f0b00bf;
		public static final int recommend_lin4 = 0x7f0b00c1;
		public static final int recommend_logo4 = 0x7f0b00c2;
		public static final int rec_install4 = 0x7f0b00c3;
		public static final int recommend4 = 0x7f0b00c6;
		public static final int recommend_pro4 = 0x7f0b00c4;
		public static final int status4 = 0x7f0b00c5;
		public static final int close = 0x7f0b00c7;
		public static final int layout = 0x7f0b00c8;
		public static final int imgUserPhoto = 0x7f0b00c9;
		public static final int carNameNumber = 0x7f0b00ca;
		public static final int editBtn = 0x7f0b00cb;
		public static final int carName = 0x7f0b00cc;
		public static final int beizhu = 0x7f0b00cd;
		public static final int totalscore = 0x7f0b00ce;
		public static final int totalfee = 0x7f0b00cf;
		public static final int times = 0x7f0b00d0;
		public static final int whereIllegal = 0x7f0b00d1;
		public static final int illegalContent = 0x7f0b00d2;
		public static final int illegalTime = 0x7f0b00d3;
		public static final int illegalMoney = 0x7f0b00d4;
		public static final int illegalScore = 0x7f0b00d5;
		public static final int viewflipper = 0x7f0b00d6;
		public static final int ll_dot = 0x7f0b00d7;
		public static final int iv_1 = 0x7f0b00d8;
		public static final int iv_2 = 0x7f0b00d9;
		public static final int iv_3 = 0x7f0b00da;
		public static final int iv_4 = 0x7f0b00db;
		public static final int notification_background = 0x7f0b00dc;
		public static final int notification_layout = 0x7f0b00dd;
		public static final int notification_icon = 0x7f0b00de;
		public static final int notification_right = 0x7f0b00df;
		public static final int notification_right_left = 0x7f0b00e0;
		public static final int notification_right_top_left = 0x7f0b00e1;
		public static final int notification_name = 0x7f0b00e2;
		public static final int notification_version = 0x7f0b00e3;
		public static final int notification_right_under_left = 0x7f0b00e4;
		public static final int notification_fullsize = 0x7f0b00e5;
		public static final int notification_diffsize = 0x7f0b00e6;
		public static final int notification_update_icon = 0x7f0b00e7;
		public static final int notification_update_text = 0x7f0b00e8;
		public static final int download_layout = 0x7f0b00e9;
		public static final int status = 0x7f0b00ea;
		public static final int status_img = 0x7f0b00eb;
		public static final int status_txt = 0x7f0b00ec;
		public static final int download_app_name = 0x7f0b00ed;
		public static final int download_app_version = 0x7f0b00ee;
		public static final int downlaod_progress_horizontal = 0x7f0b00ef;
		public static final int setup_layout = 0x7f0b00f0;
		public static final int setup_app_name = 0x7f0b00f1;
		public static final int setup_app_version = 0x7f0b00f2;
		public static final int setup_message = 0x7f0b00f3;
		public static final int setup_icon = 0x7f0b00f4;
		public static final int setup_text = 0x7f0b00f5;
		public static final int update_progress = 0x7f0b00f6;
	}

	public static final class layout {
		public static final int activity_welcome = 0x7f030012;
		public static final int activity_home = 0x7f030005;
		public static final int main = 0x7f030017;
		public static final int activity_headselect = 0x7f030004;
		public static final int activity_login = 0x7f030008;
		public static final int activity_add_car_query = 0x7f030001;
		public static final int activity_my = 0x7f03000a;
		public static final int activity_cooperation = 0x7f030002;
		public static final int activity_responsibility = 0x7f03000f;
		public static final int activity_about = 0x7f030000;
		public static final int activity_my_message = 0x7f03000b;
		public static final int activity_outof_query_time = 0x7f03000c;
		public static final int activity_register = 0x7f03000e;
		public static final int activity_select_city = 0x7f030010;
		public static final int activity_select_province = 0x7f030011;
		public static final int getui_notification = 0x7f030013;
		public static final int activity_illegal_query_meaasge_error = 0x7f030006;
		public static final int item_home = 0x7f030015;
		public static final int activity_illegal_query_result = 0x7f030007;
		public static final int activity_modify_car = 0x7f030009;
		public static final int item_illegal_result = 0x7f030016;
		public static final int activity_forgetpassword = 0x7f030003;
		public static final int activity_query_no_illegal = 0x7f03000d;
        public static final int notification_inc = 0x7f030018;
        public static final int increment_popup_dialog=0x7f030014;
        public static final int softupdate_progress=0x7f030019;
	}

	public static final class menu {
		public static final int welcome = 0x7f0a0000;
	}

	public static final class string {
		public static final int app_name = 0x7f070000;
		public static final int hello_world = 0x7f070002;
		public static final int action_settings = 0x7f070001;
		public static final int app_version = 0x7f070003;
		public static final int dot = 0x7f070004;
		public static final int app_update_url = 0x7f070005;
		public static final int test_app_host = 0x7f070006;
		public static final int app_host = 0x7f070007;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090000;
		public static final int AppTheme = 0x7f090001;

	}
	public static final class anim{
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
	}
}
