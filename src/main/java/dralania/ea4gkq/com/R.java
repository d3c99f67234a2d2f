package dralania.ea4gkq.com;

public final class R {
    public static final class array {
        public static final int band_array=0x7f070000;
        public static final int estado_array=0x7f070001;
        public static final int mode_array=0x7f070002;
        public static final int provincia_array=0x7f070003;
    }
    public static final class attr {
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int mapType=0x7f010000;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f04000a;
        public static final int common_signin_btn_text_light=0x7f04000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int common_signin_btn_icon_dark=0x7f020000;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020001;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020002;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020003;
        public static final int common_signin_btn_icon_disabled_light=0x7f020004;
        public static final int common_signin_btn_icon_focus_dark=0x7f020005;
        public static final int common_signin_btn_icon_focus_light=0x7f020006;
        public static final int common_signin_btn_icon_light=0x7f020007;
        public static final int common_signin_btn_icon_normal_dark=0x7f020008;
        public static final int common_signin_btn_icon_normal_light=0x7f020009;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000b;
        public static final int common_signin_btn_text_dark=0x7f02000c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02000d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02000e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02000f;
        public static final int common_signin_btn_text_disabled_light=0x7f020010;
        public static final int common_signin_btn_text_focus_dark=0x7f020011;
        public static final int common_signin_btn_text_focus_light=0x7f020012;
        public static final int common_signin_btn_text_light=0x7f020013;
        public static final int common_signin_btn_text_normal_dark=0x7f020014;
        public static final int common_signin_btn_text_normal_light=0x7f020015;
        public static final int common_signin_btn_text_pressed_dark=0x7f020016;
        public static final int common_signin_btn_text_pressed_light=0x7f020017;
        public static final int emo_im_sad=0x7f020018;
        public static final int ic_launcher=0x7f020019;
        public static final int info=0x7f02001a;
        public static final int splash=0x7f02001b;
        public static final int splash_land=0x7f02001c;
        public static final int vgrchlogo=0x7f02001d;
    }
    public static final class id {
        public static final int Latitude=0x7f0a0022;
        public static final int Locartor=0x7f0a0026;
        public static final int LogList=0x7f0a001f;
        public static final int Longitude=0x7f0a0024;
        public static final int ScrollView1=0x7f0a000d;
        public static final int action_settings=0x7f0a0040;
        public static final int anunciar=0x7f0a0042;
        public static final int back=0x7f0a0041;
        public static final int buttAddToLog=0x7f0a001e;
        public static final int buttEA1=0x7f0a0012;
        public static final int buttEA2=0x7f0a0013;
        public static final int buttEA3=0x7f0a0014;
        public static final int buttEA4=0x7f0a0015;
        public static final int buttEA5=0x7f0a0016;
        public static final int buttEA6=0x7f0a0017;
        public static final int buttEA7=0x7f0a0018;
        public static final int buttEA8=0x7f0a0019;
        public static final int buttEA9=0x7f0a001a;
        public static final int buttLogSend=0x7f0a000c;
        public static final int buttPort=0x7f0a0011;
        public static final int buttQRP=0x7f0a001b;
        public static final int buttonCargarActi=0x7f0a0009;
        public static final int buttonCreate=0x7f0a0007;
        public static final int buttonDelete=0x7f0a0008;
        public static final int buttongoLog=0x7f0a000a;
        public static final int downloadData=0x7f0a0045;
        public static final int editCall=0x7f0a001c;
        public static final int editSendRST=0x7f0a001d;
        public static final int editTextDialogUserInput=0x7f0a003f;
        public static final int etCallSign=0x7f0a0034;
        public static final int etDme=0x7f0a003d;
        public static final int etEmail=0x7f0a0035;
        public static final int etOperaName=0x7f0a0038;
        public static final int etOperators=0x7f0a0039;
        public static final int etVertice=0x7f0a003c;
        public static final int help=0x7f0a0046;
        public static final int help_page=0x7f0a000e;
        public static final int hybrid=0x7f0a0000;
        public static final int hybrid_map=0x7f0a004a;
        public static final int imageDelete=0x7f0a0031;
        public static final int labelLat=0x7f0a0021;
        public static final int labelLocator=0x7f0a0025;
        public static final int labelLong=0x7f0a0023;
        public static final int layout_root=0x7f0a003e;
        public static final int log=0x7f0a0043;
        public static final int map=0x7f0a0027;
        public static final int mapType=0x7f0a0047;
        public static final int myWebView=0x7f0a0005;
        public static final int none=0x7f0a0001;
        public static final int normal=0x7f0a0002;
        public static final int normal_map=0x7f0a0048;
        public static final int sat_map=0x7f0a0049;
        public static final int satellite=0x7f0a0003;
        public static final int search=0x7f0a0044;
        public static final int snippet=0x7f0a002a;
        public static final int spinner1=0x7f0a0006;
        public static final int spinner2=0x7f0a0020;
        public static final int spinnerBand=0x7f0a000f;
        public static final int spinnerMode=0x7f0a0010;
        public static final int terrain=0x7f0a0004;
        public static final int terrain_map=0x7f0a004b;
        public static final int textActiDet=0x7f0a000b;
        public static final int textCallSign=0x7f0a0032;
        public static final int textDme=0x7f0a003b;
        public static final int textEmail=0x7f0a0033;
        public static final int textOperaName=0x7f0a0036;
        public static final int textOperators=0x7f0a0037;
        public static final int textVertice=0x7f0a003a;
        public static final int textView1=0x7f0a0028;
        public static final int textViewBand=0x7f0a002d;
        public static final int textViewCall=0x7f0a002c;
        public static final int textViewDate=0x7f0a002f;
        public static final int textViewMode=0x7f0a002e;
        public static final int textViewNumber=0x7f0a002b;
        public static final int textViewTime=0x7f0a0030;
        public static final int title=0x7f0a0029;
        public static final int updateApp=0x7f0a004c;
    }
    public static final class layout {
        public static final int activity_anunciar=0x7f030000;
        public static final int activity_database=0x7f030001;
        public static final int activity_help=0x7f030002;
        public static final int activity_log_contacts=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_splash_screen=0x7f030005;
        public static final int custom_info_contents=0x7f030006;
        public static final int list_item_log=0x7f030007;
        public static final int new_actividad=0x7f030008;
        public static final int search_vertice=0x7f030009;
        public static final int spinner1_text_layout=0x7f03000a;
        public static final int spinner2_text_layout=0x7f03000b;
    }
    public static final class menu {
        public static final int anunciar=0x7f090000;
        public static final int database=0x7f090001;
        public static final int help=0x7f090002;
        public static final int log_contacts=0x7f090003;
        public static final int main=0x7f090004;
        public static final int splash_screen=0x7f090005;
    }
    public static final class string {
        public static final int action_settings=0x7f050030;
        public static final int anunciar=0x7f05001d;
        public static final int app_name=0x7f050015;
        public static final int auth_client_needs_enabling_title=0x7f050010;
        public static final int auth_client_needs_installation_title=0x7f050011;
        public static final int auth_client_needs_update_title=0x7f050012;
        public static final int auth_client_play_services_err_notification_msg=0x7f050013;
        public static final int auth_client_requested_by_msg=0x7f050014;
        public static final int auth_client_using_bad_version_title=0x7f05000f;
        public static final int back=0x7f050016;
        public static final int botonAdd=0x7f05002c;
        public static final int botonBorrar=0x7f050033;
        public static final int botonCargarActi=0x7f05002a;
        public static final int botonCrear=0x7f050032;
        public static final int botongoLog=0x7f05002b;
        public static final int bt59=0x7f050044;
        public static final int btEA1=0x7f050039;
        public static final int btEA2=0x7f05003a;
        public static final int btEA3=0x7f05003b;
        public static final int btEA4=0x7f05003c;
        public static final int btEA5=0x7f05003d;
        public static final int btEA6=0x7f05003e;
        public static final int btEA7=0x7f05003f;
        public static final int btEA8=0x7f050040;
        public static final int btEA9=0x7f050041;
        public static final int btPort=0x7f050042;
        public static final int btQrp=0x7f050043;
        public static final int bttCrearEnviar=0x7f050037;
        public static final int callSign=0x7f050026;
        public static final int common_google_play_services_enable_button=0x7f050006;
        public static final int common_google_play_services_enable_text=0x7f050005;
        public static final int common_google_play_services_enable_title=0x7f050004;
        public static final int common_google_play_services_install_button=0x7f050003;
        public static final int common_google_play_services_install_text_phone=0x7f050001;
        public static final int common_google_play_services_install_text_tablet=0x7f050002;
        public static final int common_google_play_services_install_title=0x7f050000;
        public static final int common_google_play_services_unknown_issue=0x7f050009;
        public static final int common_google_play_services_unsupported_text=0x7f05000b;
        public static final int common_google_play_services_unsupported_title=0x7f05000a;
        public static final int common_google_play_services_update_button=0x7f05000c;
        public static final int common_google_play_services_update_text=0x7f050008;
        public static final int common_google_play_services_update_title=0x7f050007;
        public static final int common_signin_button_text=0x7f05000d;
        public static final int common_signin_button_text_long=0x7f05000e;
        public static final int dme=0x7f050029;
        public static final int downloadData=0x7f05001a;
        public static final int email=0x7f050027;
        public static final int hello_world=0x7f050018;
        public static final int help=0x7f050017;
        public static final int hybrid_map=0x7f050021;
        public static final int log=0x7f050034;
        public static final int mapType=0x7f05001e;
        public static final int normal_map=0x7f05001f;
        public static final int operaName=0x7f050038;
        public static final int operators=0x7f050035;
        public static final int provincia=0x7f05001b;
        public static final int sat_map=0x7f050020;
        public static final int search=0x7f050023;
        public static final int searchIGN=0x7f050024;
        public static final int searchV=0x7f050025;
        public static final int terrain_map=0x7f050022;
        public static final int title_activity_anunciar=0x7f05002f;
        public static final int title_activity_database=0x7f050031;
        public static final int title_activity_help=0x7f05002e;
        public static final int title_activity_log_contacts=0x7f050036;
        public static final int title_activity_splash_screen=0x7f050019;
        public static final int topic_section2=0x7f05002d;
        public static final int updateApp=0x7f05001c;
        public static final int vertice=0x7f050028;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        public static final int[] MapAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002,
            0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
