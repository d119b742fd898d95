package com.fenmetor.context;

/**
 * String IDs use type 6, so every value here is 0x7F06xxxx. For example,
 * abc_action_bar_home_description = 2131099648 = 0x7F060000. Unlike R$layout, fields here are
 * ordered by name, not by ID, so the numbers jump around. Never infer an ID from the field next to
 * it; always refer to the named constant.
 */
public final class R$string {
    /**
     * The capitalised names sort first, but their IDs start at entry 0x15 (IDNameWrong =
     * 2131099669 = 0x7F060015). Entries 0x00 to 0x14 belong to the abc_ strings,
     * status_bar_notification_info_overflow and the com_sina_weibo_sdk_ strings.
     */
    public static final int IDNameWrong = 2131099669;
    public static final int IDNumberNullHint = 2131099670;
    public static final int IDNumberWrong = 2131099671;
    public static final int KMa = 2131099672;
    public static final int KMaIntroduce = 2131099673;
    /**
     * NetError and netError are two distinct fields because Java names are case sensitive.
     * NetError is 2131099674 (entry 0x1A) and netError is 2131099791 (entry 0x8F). Using one in
     * place of the other still compiles and shows whatever text that other resource holds.
     */
    public static final int NetError = 2131099674;
    public static final int abc_action_bar_home_description = 2131099648;
    public static final int abc_action_bar_home_description_format = 2131099649;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
    public static final int abc_action_bar_up_description = 2131099651;
    public static final int abc_action_menu_overflow_description = 2131099652;
    public static final int abc_action_mode_done = 2131099653;
    public static final int abc_activity_chooser_view_see_all = 2131099654;
    public static final int abc_activitychooserview_choose_application = 2131099655;
    public static final int abc_search_hint = 2131099656;
    public static final int abc_searchview_description_clear = 2131099657;
    public static final int abc_searchview_description_query = 2131099658;
    public static final int abc_searchview_description_search = 2131099659;
    public static final int abc_searchview_description_submit = 2131099660;
    public static final int abc_searchview_description_voice = 2131099661;
    public static final int abc_shareactionprovider_share_with = 2131099662;
    public static final int abc_shareactionprovider_share_with_application = 2131099663;
    public static final int abc_toolbar_collapse_description = 2131099664;
    public static final int aboutUs = 2131099675;
    public static final int action_settings = 2131099676;
    public static final int active = 2131099677;
    public static final int activityRule = 2131099678;
    public static final int addBankCard = 2131099679;
    public static final int addBankCardFirst = 2131099680;
    public static final int all = 2131099681;
    /**
     * app_name is entry 0xE7 (2131099879 - 2131099648 = 231), which comes after zq_apply at 0xE5,
     * the last field in name order. normalTextSize (0xE6), hello (0xE8) and settings (0xE9) share
     * this tail range, so they too are out of step with their neighbours.
     */
    public static final int app_name = 2131099879;
    public static final int appkey = 2131099682;
    public static final int appkeyError = 2131099683;
    public static final int applyCancel = 2131099684;
    public static final int applySuccess = 2131099685;
    public static final int applyTransfer = 2131099686;
    public static final int autoVote = 2131099687;
    public static final int autoVoteRule = 2131099688;
    public static final int autoVoteTip = 2131099689;
    public static final int awardDetail = 2131099690;
    public static final int back = 2131099691;
    public static final int bankCardIDNullHint = 2131099692;
    public static final int bankCardsureTure = 2131099693;
    public static final int bankLimitDetail = 2131099694;
    public static final int bankManager = 2131099695;
    public static final int bindBankCard = 2131099696;
    public static final int cancel = 2131099697;
    public static final int cancelSuccess = 2131099698;
    public static final int cancelTransfer = 2131099699;
    public static final int cantBeEmpty = 2131099700;
    public static final int cash = 2131099701;
    public static final int cashFailed = 2131099702;
    public static final int cashMoneyNullHint = 2131099703;
    public static final int cashRecord = 2131099704;
    public static final int cashSuccess = 2131099705;
    public static final int chooseBankNull = 2131099706;
    public static final int chooseHeadPhoto = 2131099707;
    public static final int chooseSupportBank = 2131099708;
    public static final int chuangkebao = 2131099709;
    public static final int ckab = 2131099710;
    public static final int ckabIntroduce = 2131099711;
    public static final int ckbAgreement = 2131099712;
    public static final int ckbSettings = 2131099713;
    public static final int clickLoadNextPage = 2131099714;
    public static final int closeAutoVote = 2131099715;
    public static final int code = 2131099716;
    public static final int codeNullHint = 2131099717;
    /**
     * These three have entries 0x12 to 0x14, below every app-specific string, which is why their
     * values break the ascending run of the fields around them.
     */
    public static final int com_sina_weibo_sdk_login = 2131099666;
    public static final int com_sina_weibo_sdk_login_with_weibo_account = 2131099667;
    public static final int com_sina_weibo_sdk_logout = 2131099668;
    public static final int complete = 2131099718;
    public static final int copy = 2131099719;
    public static final int databaseError = 2131099720;
    public static final int de_AliPay = 2131099721;
    public static final int de_AliPayInfo = 2131099722;
    public static final int de_InterBank = 2131099723;
    public static final int delBankCard = 2131099724;
    public static final int delBankFail = 2131099725;
    public static final int delBankMsg = 2131099726;
    public static final int dialogText = 2131099727;
    public static final int dontTipNext = 2131099728;
    public static final int downloadError = 2131099729;
    public static final int dpiTest = 2131099730;
    public static final int dpstAgreement = 2131099731;
    public static final int dpstAgreement01 = 2131099732;
    public static final int dpstAgreement02 = 2131099733;
    public static final int dpstAgreement03 = 2131099734;
    public static final int dpst_kaihu = 2131099735;
    public static final int editBankCard = 2131099736;
    public static final int editLoginPassword = 2131099737;
    public static final int editTradePassword = 2131099738;
    public static final int findBackTradePassword = 2131099739;
    public static final int fingerprint_description = 2131099740;
    public static final int fingerprint_hint = 2131099741;
    public static final int fingerprint_not_recognized = 2131099742;
    public static final int fingerprint_success = 2131099743;
    public static final int fuckBack = 2131099744;
    public static final int ges_again = 2131099745;
    public static final int ges_error = 2131099746;
    public static final int ges_error_count = 2131099747;
    public static final int ges_set_again = 2131099748;
    public static final int ges_set_success = 2131099749;
    public static final int ges_setting = 2131099750;
    public static final int gesturelock = 2131099751;
    public static final int getCode = 2131099752;
    public static final int gonglue = 2131099753;
    /**
     * hello sits at entry 0xE8 (2131099880 - 2131099648 = 232), far from the neighbouring help at
     * 0x6A.
     */
    public static final int hello = 2131099880;
    public static final int help = 2131099754;
    public static final int historyVote = 2131099755;
    public static final int homePage = 2131099756;
    public static final int hongbao = 2131099757;
    public static final int hqbResult = 2131099758;
    public static final int i_want = 2131099759;
    public static final int iknow = 2131099760;
    public static final int inMoneyNullHint = 2131099761;
    public static final int inputGeslock = 2131099762;
    public static final int inputGeslockToDecode = 2131099763;
    public static final int inputLoginPassword = 2131099764;
    public static final int inputOldGeslock = 2131099765;
    public static final int inputSixPswd = 2131099766;
    public static final int inviteForPresent = 2131099767;
    public static final int inviteRecord = 2131099768;
    public static final int item_description = 2131099769;
    public static final int jsonError = 2131099770;
    public static final int key1 = 2131099771;
    public static final int key2 = 2131099772;
    public static final int key3 = 2131099773;
    public static final int knowCk = 2131099774;
    public static final int kown = 2131099775;
    public static final int ljqg = 2131099776;
    public static final int ljtz = 2131099777;
    public static final int loading = 2131099778;
    public static final int login = 2131099779;
    public static final int loginFirst = 2131099780;
    public static final int loginPassword = 2131099781;
    public static final int loginSuccess = 2131099782;
    public static final int loginTimeOut = 2131099783;
    public static final int message = 2131099784;
    public static final int minpwError = 2131099785;
    public static final int more = 2131099786;
    public static final int myBenBen = 2131099787;
    public static final int myvote = 2131099788;
    public static final int mywallet = 2131099789;
    public static final int nameNullHint = 2131099790;
    public static final int netError = 2131099791;
    public static final int new_fingerprint_enrolled_description = 2131099792;
    public static final int nextStep = 2131099793;
    public static final int noneDpstBank = 2131099794;
    public static final int noneDpstPassword = 2131099795;
    public static final int noneResult = 2131099796;
    public static final int normalProblem = 2131099797;
    /**
     * normalTextSize is 2131099878, entry 0xE6. It is a string resource even though its name
     * suggests a size, so it must be read with string lookups.
     */
    public static final int normalTextSize = 2131099878;
    public static final int numberFormatError = 2131099798;
    public static final int ok = 2131099799;
    public static final int oldTradePasswordNullHint = 2131099800;
    public static final int openAutoVote = 2131099801;
    public static final int openBankNullHint = 2131099802;
    public static final int openDpst = 2131099803;
    public static final int openDpstMsg = 2131099804;
    public static final int password = 2131099805;
    public static final int passwordLengthShort = 2131099806;
    public static final int password_description = 2131099807;
    public static final int payStatus = 2131099808;
    public static final int personalInfomation = 2131099809;
    public static final int phoneNum = 2131099810;
    public static final int phoneNumError = 2131099811;
    public static final int phoneNumNull = 2131099812;
    public static final int pressAgainExit = 2131099813;
    public static final int projectDetail = 2131099814;
    public static final int projectList = 2131099815;
    public static final int purchase_done = 2131099816;
    public static final int recharge = 2131099817;
    public static final int rechargeFailed = 2131099818;
    public static final int rechargeMoney = 2131099819;
    public static final int rechargeMoneyNullHint = 2131099820;
    public static final int rechargeRecord = 2131099821;
    public static final int rechargeSuccess = 2131099822;
    public static final int registeAgreement = 2131099823;
    public static final int register = 2131099824;
    public static final int reviseGesturelock = 2131099825;
    public static final int rootTip = 2131099826;
    public static final int setLoginPassword = 2131099827;
    public static final int setPassword = 2131099828;
    public static final int setTradePassword = 2131099829;
    /**
     * setting (2131099830, entry 0xB6) and settings (2131099881, entry 0xE9) are separate
     * resources that differ only by a trailing letter. Each can hold different text, so check
     * which one a caller means.
     */
    public static final int setting = 2131099830;
    public static final int settings = 2131099881;
    public static final int shareContents = 2131099831;
    public static final int shareException = 2131099832;
    public static final int shareImageUrl = 2131099833;
    public static final int shareSuccess = 2131099834;
    public static final int shareTitle = 2131099835;
    public static final int shareWxException = 2131099836;
    public static final int share_qq = 2131099837;
    public static final int share_qzone = 2131099838;
    public static final int share_weibo = 2131099839;
    public static final int share_wx = 2131099840;
    public static final int share_wxp = 2131099841;
    public static final int shopCenter = 2131099842;
    public static final int shopIntroduce = 2131099843;
    public static final int soldProduct = 2131099844;
    /**
     * status_bar_notification_info_overflow is 2131099665, entry 0x11. It sits in the low block
     * with the abc_ strings rather than near its alphabetical neighbours.
     */
    public static final int status_bar_notification_info_overflow = 2131099665;
    public static final int submit = 2131099845;
    public static final int sure = 2131099846;
    public static final int sureToExitLogin = 2131099847;
    public static final int sureToRevise = 2131099848;
    public static final int tel = 2131099849;
    public static final int telNumber = 2131099850;
    public static final int tip = 2131099851;
    public static final int totalAssets = 2131099852;
    public static final int tradeMoneyNull = 2131099853;
    public static final int tradePasswordNotSame = 2131099854;
    public static final int transfer = 2131099855;
    public static final int transferDetail = 2131099856;
    public static final int transferRule = 2131099857;
    public static final int transferSuccess = 2131099858;
    public static final int transfer_agreement = 2131099859;
    public static final int umengKey = 2131099860;
    public static final int updateError = 2131099861;
    public static final int usable = 2131099862;
    public static final int use_fingerprint_in_future = 2131099863;
    public static final int use_fingerprint_to_authenticate_key = 2131099864;
    public static final int use_fingerprint_to_authenticate_title = 2131099865;
    public static final int use_password = 2131099866;
    public static final int userNotExist = 2131099867;
    public static final int voteDetail = 2131099868;
    public static final int voteMoneyRecord = 2131099869;
    public static final int voteMoneyTooMuch = 2131099870;
    public static final int watchDetail = 2131099871;
    public static final int watchSoldProduct = 2131099872;
    public static final int wifiError = 2131099873;
    public static final int wxNotInstalled = 2131099874;
    public static final int xievxin = 2131099875;
    public static final int zqTransfer = 2131099876;
    public static final int zq_apply = 2131099877;

    /**
     * Holds no state; every member is a static constant, so an instance carries nothing.
     */
    public R$string() {
    }
}
