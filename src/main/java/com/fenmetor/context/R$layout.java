package com.fenmetor.context;

/**
 * Each value is an Android resource ID packed as 0xPPTTEEEE: a package byte, a type byte, then a
 * 16-bit entry index. Every constant here is 0x7F03xxxx, so all of them share type 3. For example,
 * abc_action_bar_title_item = 2130903040 = 0x7F030000 is entry 0 of that type. These IDs must
 * match the resource table packaged with the app. A value that drifts from it makes layout
 * inflation fail or load a different layout.
 */
public final class R$layout {
    /**
     * These are static final int fields with constant initializers, so Java copies each number
     * into every class that references it. If a value changes here, classes compiled against the
     * old number keep using it until they are recompiled.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_popup_menu_item_layout = 2130903056;
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_select_dialog_material = 2130903063;
    /**
     * Entries run without gaps and in field order, one per line, starting at 0x7F030000. For
     * example, aboutus = 2130903064 is entry 24 (0x18). Adding a field in the middle means
     * renumbering every field after it, in step with the resource table.
     */
    public static final int aboutus = 2130903064;
    public static final int active_bindcard = 2130903065;
    public static final int active_chaihongbao = 2130903066;
    public static final int active_phone = 2130903067;
    public static final int active_procity = 2130903068;
    public static final int active_register = 2130903069;
    public static final int autovote = 2130903070;
    public static final int autovote_qixian = 2130903071;
    public static final int bankedit = 2130903072;
    public static final int bankmanager = 2130903073;
    public static final int cash_success = 2130903074;
    public static final int cashactivity = 2130903075;
    public static final int check_sms = 2130903076;
    public static final int chuangkebao = 2130903077;
    public static final int ckb_window = 2130903078;
    public static final int deposit_alipay = 2130903079;
    public static final int deposit_chose_pay = 2130903080;
    public static final int deposit_dialog = 2130903081;
    public static final int deposit_inter_bank_transfer = 2130903082;
    public static final int deposit_noclose_dialog = 2130903083;
    public static final int depository_agreement = 2130903084;
    public static final int dialog_updata = 2130903085;
    public static final int dialogpassword = 2130903086;
    public static final int download_notification = 2130903087;
    public static final int editlogin_password = 2130903088;
    public static final int edittrade_password = 2130903089;
    public static final int fingerprint_dialog_backup = 2130903090;
    public static final int fingerprint_dialog_container = 2130903091;
    public static final int fingerprint_dialog_content = 2130903092;
    public static final int footer_ = 2130903093;
    public static final int geslayout = 2130903094;
    public static final int helpfeedback = 2130903095;
    public static final int hl = 2130903096;
    public static final int home_tjlayout = 2130903097;
    public static final int homepage = 2130903098;
    public static final int investment_details = 2130903099;
    public static final int invite = 2130903100;
    public static final int item_book = 2130903101;
    public static final int item_grid_layout = 2130903102;
    public static final int item_red = 2130903103;
    public static final int item_vote = 2130903104;
    public static final int kma = 2130903105;
    public static final int learnchuangke = 2130903106;
    /**
     * The name login also exists in R$string, with a different ID (2131099779 there versus
     * 2130903107 here). Both are plain ints, so passing the string ID where a layout ID is
     * expected still compiles but resolves to the wrong resource type.
     */
    public static final int login = 2130903107;
    public static final int login_phonefragment = 2130903108;
    public static final int login_pswdfragment = 2130903109;
    public static final int main = 2130903110;
    public static final int market = 2130903111;
    public static final int marketlayout = 2130903112;
    public static final int more = 2130903113;
    public static final int mv_done_model = 2130903114;
    public static final int mv_voting_model = 2130903115;
    public static final int mybook = 2130903116;
    public static final int myred = 2130903117;
    public static final int myvote = 2130903118;
    public static final int myvoterecord = 2130903119;
    public static final int notification_media_action = 2130903120;
    public static final int notification_media_cancel_action = 2130903121;
    public static final int notification_template_big_media = 2130903122;
    public static final int notification_template_big_media_narrow = 2130903123;
    public static final int notification_template_lines = 2130903124;
    public static final int notification_template_media = 2130903125;
    public static final int notification_template_part_chronometer = 2130903126;
    public static final int notification_template_part_time = 2130903127;
    public static final int paysuccess = 2130903128;
    public static final int pdflayout = 2130903129;
    public static final int personal_info = 2130903130;
    public static final int picksuccess = 2130903131;
    public static final int pop_mark = 2130903132;
    public static final int problem_feedback = 2130903133;
    public static final int prolist_item = 2130903134;
    public static final int recharge_success = 2130903135;
    public static final int rechargeactivity = 2130903136;
    public static final int refresh_title = 2130903137;
    public static final int refreshlayout = 2130903138;
    public static final int regist_or_findpswd = 2130903139;
    public static final int select_dialog_item_material = 2130903140;
    public static final int select_dialog_multichoice_material = 2130903141;
    public static final int select_dialog_singlechoice_material = 2130903142;
    public static final int settingactivity = 2130903143;
    public static final int shareicons = 2130903144;
    public static final int support_simple_spinner_dropdown_item = 2130903145;
    public static final int testlayout = 2130903146;
    public static final int testxml = 2130903147;
    public static final int title = 2130903148;
    public static final int tiyanjin = 2130903149;
    public static final int toast = 2130903150;
    public static final int totalassets = 2130903151;
    public static final int totalassets_new = 2130903152;
    public static final int transfer_item = 2130903153;
    public static final int unlogin_wallet = 2130903154;
    public static final int usable = 2130903155;
    public static final int vote = 2130903156;
    public static final int vote_detail = 2130903157;
    public static final int voterecord = 2130903158;
    public static final int wallet = 2130903159;
    public static final int wallet_tip = 2130903160;
    public static final int zp_main = 2130903161;
    public static final int zq_d_s_n = 2130903162;
    public static final int zq_details = 2130903163;
    /**
     * This is the last entry: 2130903164 - 2130903040 = 124, so this type holds 125 layouts,
     * numbered 0x00 through 0x7C.
     */
    public static final int zq_successful = 2130903164;

    /**
     * Holds no state; every member is a static constant, so an instance carries nothing.
     */
    public R$layout() {
    }
}
