/*
 * Holds the web page addresses the app opens, each built by prefixing a relative path with
 * AppState.baseUrl. The concatenation runs once, when WebUrls is first initialized, so
 * AppState.baseUrl must be assigned before any field here is first read. Assigning it later leaves
 * every field with the old prefix, and with the initial empty value each field is a bare relative
 * path.
 */
package com.fenmetor.config;

public class WebUrls {
    public static String activityListUrl = (AppState.baseUrl + "app3/h5/activitylist.html");
    public static String alipayTransferUrl = (AppState.baseUrl + "app3/h5/cgAlipayTranster.html");
    public static String bankProtocol001Url = (AppState.baseUrl + "app3/h5/bankProtocol001.html");
    public static String bankProtocol002Url = (AppState.baseUrl + "app3/h5/bankProtocol002.html");
    public static String bankProtocol003Url = (AppState.baseUrl + "app3/h5/bankProtocol003.html");
    public static String bankTransferUrl = (AppState.baseUrl + "app3/h5/cgBankTransfer.html");
    public static String chuangkeBabyIntroUrl = (AppState.baseUrl + "app3/h5/chuangkeBabyIntroduce.html");
    public static String chuangkeBabyUrl = (AppState.baseUrl + "app3/h5/chuangkeBaby.html");
    public static String chuangkeUrl = (AppState.baseUrl + "app3/h5/aboutChuangke.html");
    /**
     * The literal {1}, {2} and {3} markers in the contract, take-agreement and transfer-agreement
     * URLs are not filled in here; whoever uses them must substitute tender_id, uid and borrow_id.
     */
    public static String contractUrl = (AppState.baseUrl + "app3/h5/contract.html?tender_id={1}&uid={2}&borrow_id={3}");
    public static String cunGuanUrl = (AppState.baseUrl + "app3/h5/aboutCunGuan.html");
    public static String inviteListUrl = (AppState.baseUrl + "app3/h5/invetelist.html");
    /**
     * Unlike most entries, this page and rrbUrl sit outside the app3/h5/ directory.
     */
    public static String inviteRedirectUrl = (AppState.baseUrl + "redirect_app_new_yqhy.html");
    public static String kkNumberUrl = (AppState.baseUrl + "app3/h5/aboutKkNumber.html");
    public static String legalProtectionUrl = (AppState.baseUrl + "app3/h5/legalProtection.html");
    public static String limitIntroUrl = (AppState.baseUrl + "app3/h5/limitIntroduce.html");
    public static String mallIntroUrl = (AppState.baseUrl + "app3/h5/mallIntroduce.html");
    public static String mallUrl = (AppState.baseUrl + "app3/h5/mall.html");
    public static String messageListUrl = (AppState.baseUrl + "app3/h5/messagelist.html");
    public static String planUrl = (AppState.baseUrl + "app3/h5/aboutPlan.html");
    public static String projectProtocolUrl = (AppState.baseUrl + "app3/h5/projectProtocol.html");
    /**
     * Ends with an empty borrowId= parameter, so a value appended to the string becomes the borrow
     * id.
     */
    public static String projectUrl = (AppState.baseUrl + "app3/h5/aboutProject.html?borrowId=");
    public static String questionUrl = (AppState.baseUrl + "app3/h5/question.html");
    public static String redPacketUrl = (AppState.baseUrl + "app3/h5/myRedpacket.html");
    public static String registerProtocolUrl = (AppState.baseUrl + "app3/h5/registerProtocol.html");
    public static String rrbUrl = (AppState.baseUrl + "activity3/wap_rrb.html");
    public static String ruleUrl = (AppState.baseUrl + "app3/h5/zrRule.html");
    /**
     * safetyPageUrl and safetyUrl build the same address.
     */
    public static String safetyPageUrl = (AppState.baseUrl + "app3/h5/safty.html");
    public static String safetyUrl = (AppState.baseUrl + "app3/h5/safty.html");
    public static String takeAgreementUrl = (AppState.baseUrl + "app3/h5/takeAgreement.html?tender_id={1}&uid={2}&borrow_id={3}");
    public static String teamUrl = (AppState.baseUrl + "app3/h5/aboutTeam.html");
    public static String transferAgreementUrl = (AppState.baseUrl + "app3/h5/transferAgreement.html?tender_id={1}&uid={2}&borrow_id={3}");
    public static String treasureProtocolUrl = (AppState.baseUrl + "app3/h5/treasureProtocol.html");
    public static String treasureUrl = (AppState.baseUrl + "app3/h5/aboutTreasure.html");
}
