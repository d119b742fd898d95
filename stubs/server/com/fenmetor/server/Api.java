// Stand-in for the company's HTTP server (test-only): the JSON endpoints under app3/, answered from StubServer's state.
package com.fenmetor.server;

import static com.fenmetor.server.Model.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Api {
	static final double MIN_RECHARGE = 100, MIN_CASH = 100, MAX_CASH = 500000, CKB_RATE = 4.5, CKB_MIN = 100, CKB_STEP = 100;

	/** A finished reply thrown from anywhere inside a handler (failures, login-state codes). */
	static final class Reply extends RuntimeException {
		final Map<String, Object> body;

		Reply(Map<String, Object> body) {
			super(null, null, false, false);
			this.body = body;
		}
	}

	private final StubServer s;

	Api(StubServer s) {
		this.s = s;
	}

	static void no(boolean bad, String msg) {
		if (bad) throw fail(0, msg);
	}

	static Reply fail(int code, String msg) {
		return new Reply(map("res_code", code, "res_msg", msg));
	}

	static Map<String, Object> ok(String msg, Object... kv) {
		Map<String, Object> m = map("res_code", 1, "res_msg", msg);
		m.putAll(map(kv));
		return m;
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	static double num(Map<String, String> p, String key) {
		try {
			return Double.parseDouble(p.get(key).trim());
		} catch (RuntimeException e) {
			throw fail(0, "金额格式不正确");
		}
	}

	static int intOf(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String first(Map<String, String> p, String... keys) {
		for (String k : keys) {
			if (!empty(p.get(k))) return p.get(k).trim();
		}
		return "";
	}

	User me(Map<String, String> p) {
		String uid = p.get("uid"), tok = p.get("oauth_token");
		if (empty(uid) || empty(tok)) throw fail(3, "请先登录");
		User u = s.byUid(uid);
		if (u != null && tok.equals(u.token)) {
			if (now() - u.tokenTime > s.tokenTtl) throw fail(3, "登录已过期，请重新登录");
			return u;
		}
		if (u != null && u.oldTokens.contains(tok)) throw fail(4, "此帐号已在其他设备登录");
		throw fail(3, "登录已失效，请重新登录");
	}

	User opt(Map<String, String> p) {
		return empty(p.get("uid")) || empty(p.get("oauth_token")) ? null : me(p);
	}

	static List<Object> page(List<?> all, Map<String, String> p) {
		int page = Math.max(1, intOf(p.getOrDefault("page", "1"))), from = (page - 1) * 10;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + 10)));
	}

	static void phoneOk(String phone) {
		no(phone == null || !phone.matches("1\\d{10}"), "手机号格式不正确");
	}

	static void ready(User u) {
		no(!"111".equals(u.biz()), u.flags[0] != '1' ? "请先开通存管账户" : u.flags[2] != '1' ? "请先绑定银行卡" : "请先设置交易密码");
	}

	Map<String, Object> call(String path, Map<String, String> p) {
		try {
			return route(path.substring(5), p);
		} catch (Reply r) {
			return r.body;
		}
	}

	private Map<String, Object> route(String path, Map<String, String> p) {
		User u;
		switch (path) {
		case "user/login.html": {
			u = s.users.get(p.get("phone"));
			no(u == null, "用户不存在");
			no(!u.password.equals(p.get("password")), "密码错误");
			return session(u, "登录成功");
		}
		case "user/checkRegister.html":
			phoneOk(p.get("phone"));
			return ok("", "res_op", s.users.containsKey(p.get("phone")) ? 1 : 2);
		case "user/sendMsg.html": {
			String phone = p.get("phone"), op = p.get("opType");
			phoneOk(phone);
			no("register".equals(op) && s.users.containsKey(phone), "该手机号已注册");
			no("modifyPassword".equals(op) && !s.users.containsKey(phone), "该手机号未注册");
			no(!"register".equals(op) && !"modifyPassword".equals(op), "opType错误");
			s.sendSms(phone, op);
			return ok("验证码已发送");
		}
		case "user/register.html": {
			String phone = p.get("phone"), pw = p.get("password");
			phoneOk(phone);
			no(s.users.containsKey(phone), "该手机号已注册");
			no(!s.takeCode(phone, "register", p.get("phoneMsg")), "验证码错误或已过期");
			no(pw == null || pw.length() < 6, "密码至少6位");
			u = s.addUser(phone, pw, p.get("device_no"));
			s.packet(u, "02", 8888, 0, "体验金，适用：体验标");
			return session(u, "恭喜您注册成功，获得8888元体验金");
		}
		case "user/modifyPassword.html": {
			if ("2".equals(p.get("opType"))) {
				u = me(p);
				no(!u.password.equals(p.get("orgPassword")), "原密码错误");
			} else {
				u = s.users.get(p.get("phone"));
				no(u == null, "该手机号未注册");
				no(!s.takeCode(u.phone, "modifyPassword", p.get("phoneMsg")), "验证码错误或已过期");
			}
			no(empty(p.get("password")) || p.get("password").length() < 6, "密码至少6位");
			u.password = p.get("password");
			return ok("密码修改成功");
		}
		case "user/registerYindao.html":
			no(!empty(p.get("phone")) && s.users.containsKey(p.get("phone").trim()), "该手机号已注册");
			return ok("", "amount", 8888);
		case "user/userAccountInfo.html":
			u = me(p);
			return ok("", "bizStatus", u.biz(), "account", s.account(u), "realname", u.realname, "card_id", u.cardId,
					"avatar", u.avatar, "phone", u.phone, "uid", String.valueOf(u.uid));
		case "account/bankList.html":
			u = me(p);
			return withBank(u, ok("", "realname", u.realname, "card_id", u.cardId, "totalMoney", (int) Math.ceil(s.total(u)),
					"min_recharge", (int) MIN_RECHARGE, "max_recharge", u.card == null ? 0 : s.banks.get(u.card.bankNo).one));
		case "account/bankLimitList.html": {
			List<Object> list = new ArrayList<>();
			for (Bank b : s.banks.values()) {
				list.add(map("bankLogo", s.img("bank_" + b.no), "bankName", b.name, "bankNo", b.no, "oneLimit", b.one,
						"dayLimit", b.day, "monthLimit", b.month));
			}
			return ok("", "bankList", list);
		}
		case "account/addBank.html": {
			u = me(p);
			no(u.flags[0] != '1', "请先开通存管账户");
			no(u.card != null, "您已绑定银行卡");
			Order o = s.order(u, "cardBind", 0, 0, cardData(p, first(p, "bankNo"), u.realname, u.cardId));
			return ok("", "cardBindRequestParam", s.param(o));
		}
		case "account/delBank.html":
			u = me(p);
			no(u.card == null, "您还未绑定银行卡");
			no(s.total(u) > 0, "账户尚有资金，不能删除银行卡");
			u.card = null;
			u.flags[2] = '0';
			return ok("成功删除银行卡");
		case "account/openAccount.html": {
			u = me(p);
			no(u.flags[0] == '1', "您已开通存管账户");
			String name = first(p, "realname", "name"), id = first(p, "cardId", "idCard");
			no(name.isEmpty(), "请输入真实姓名");
			no(!id.matches("[0-9]{17}[0-9Xx]"), "身份证号不正确");
			Order o = s.order(u, "openAccount", 0, 0, cardData(p, first(p, "bankNo", "bankCode"), name, id));
			return ok("", "openAccountRequestParam", s.param(o));
		}
		case "account/setTradePassword.html": {
			u = me(p);
			no(u.flags[0] != '1', "请先开通存管账户");
			return ok("", "bankRequestParam", s.param(s.order(u, "tradePassword", 0, 0, map("phone", u.phone))));
		}
		case "account/recharge.html": {
			u = me(p);
			no(u.flags[0] != '1' || u.card == null, "请先开通存管账户并绑定银行卡");
			double money = num(p, "money");
			Bank b = s.banks.get(u.card.bankNo);
			no(money < MIN_RECHARGE, "充值金额不能低于" + (int) MIN_RECHARGE + "元");
			no(b.one > 0 && money > b.one, "超过银行单笔限额" + b.one + "元");
			return ok("", "bankRequestParam", s.param(s.order(u, "recharge", money, 0, map())));
		}
		case "account/queryStatusBySeqNo.html":
		case "account/queryStatusByOrderNo.html":
		case "treasure/treasureStatus.html": {
			u = me(p);
			Order o = s.findOrder(first(p, "orderNo"));
			o = o != null ? o : s.findOrder(first(p, "seqNo"));
			no(o == null || o.user != u, "订单不存在");
			return ok(o.msg, "status", o.status, "orderNo", o.orderId, "seqNo", o.seqNo,
					"opType", o.kind, "amount", o.amount);
		}
		case "account/cashInfo.html":
			u = me(p);
			return withBank(u, ok("", "cash_rule", "单笔提现不低于" + (int) MIN_CASH + "元，不超过" + (int) MAX_CASH + "元；提现资金T+1日到账。",
					"min_cash", (int) MIN_CASH, "max_cash", (int) Math.min(MAX_CASH, Math.floor(u.useMoney)), "usemoney", u.useMoney));
		case "account/cash.html": {
			u = me(p);
			no(u.card == null, "请先绑定银行卡");
			double money = num(p, "money");
			no(money < MIN_CASH || money > MAX_CASH, "提现金额须在" + (int) MIN_CASH + "至" + (int) MAX_CASH + "元之间");
			no(money > u.useMoney, "提现金额超过可用余额");
			Map<String, Object> r = ok("");
			r.putAll(s.param(s.order(u, "cash", money, 0, map("cardNo", u.card.cardNo))));
			return r;
		}
		case "account/userRedpacketList.html": {
			u = me(p);
			boolean usable = "2".equals(p.get("status"));
			List<Object> list = new ArrayList<>();
			for (Packet k : s.packets) {
				if (k.user == u && !k.locked && usable == !(k.used || k.expired)) {
					list.add(packetMap(k));
				}
			}
			Collections.reverse(list);
			return ok("", "redpacketList", page(list, p), "pernum", 10);
		}
		case "account/allAccountLog.html": {
			u = me(p);
			String type = p.getOrDefault("type", "");
			List<Object> list = new ArrayList<>();
			for (Log l : s.logs(u)) {
				if (type.isEmpty() || type.equals(l.type)) {
					list.add(0, map("type", l.type, "typename", l.name, "flag", l.flag, "money", l.money, "addtime", l.time));
				}
			}
			return ok("", "accountLogList", page(list, p), "pernum", 10);
		}
		case "account/cancelOrder.html": {
			u = me(p);
			Order o = s.findOrder(first(p, "orderNo", "orderId"));
			o = o != null ? o : s.findOrder(myTender(u, first(p, "id", "tenderId")).orderId);
			no(o == null || o.user != u || !"tender".equals(o.kind) || o.status != 0, "订单不存在或不能取消");
			o.status = 9;
			o.msg = "订单已取消";
			s.release(s.tender(o.ref));
			return ok("订单已取消");
		}
		case "borrow/index.html": {
			List<Object> list = new ArrayList<>();
			for (Project pr : s.projects) {
				if (pr.borrowStatus == 0 && list.size() < 4) {
					if (pr.type == 100) {
						list.add(0, item(pr));
					} else {
						list.add(item(pr));
					}
				}
			}
			double trade = 0, interest = 0;
			for (Tender t : s.tenders) {
				trade += t.paid && t.status != 5 ? t.account : 0;
				interest += t.paid && t.p.borrowStatus == 2 ? t.interest : 0;
			}
			return ok("", "adImageArray", Arrays.asList(s.img("banner1"), s.img("banner2")),
					"adUrlArray", Arrays.asList(s.base + "app3/h5/activitylist.html", ""), "borrowList", list,
					"main_active_status", 1, "main_active_title", "新手福利", "main_active_subtitle", "注册即送8888元体验金",
					"tradeTotal", (int) (125000000 + trade), "interestTotal", (int) (8600000 + interest),
					"registerTotal", 52000 + s.users.size());
		}
		case "borrow/borrowList.html": {
			boolean sold = "1".equals(p.get("type"));
			List<Object> list = new ArrayList<>();
			for (Project pr : s.projects) {
				if (sold == (pr.borrowStatus != 0)) {
					list.add(sold ? 0 : list.size(), item(pr));
				}
			}
			return ok("", "borrowList", list, "treasureBean", map("name", "创客宝", "interestRate", CKB_RATE, "minStartMoney", (int) CKB_MIN,
					"apr", CKB_RATE, "isday", 1, "timeLimitDay", 1));
		}
		case "borrow/borrowDetail.html": {
			Project pr = project(p.get("bid"));
			u = opt(p);
			int count = 0;
			for (Tender t : s.tenders) {
				count += t.p == pr && t.paid && t.status != 5 ? 1 : 0;
			}
			List<Object> packets = new ArrayList<>();
			double gold = 0; // a trial project's "available" money is the experience gold
			for (Packet k : s.packets) {
				if (k.user == u && u != null && !k.used && !k.expired && !k.locked) {
					packets.add(packetMap(k));
					gold += "02".equals(k.type) ? k.amount : 0;
				}
			}
			return ok("", "borrow", item(pr), "tendercount", count, "useMoney", u == null ? 0.0 : pr.isTiyan == 1 ? gold : u.useMoney,
					"redpacketList", packets);
		}
		case "tender/borrowTenderList.html": {
			Project pr = project(p.get("bid"));
			List<Object> list = new ArrayList<>();
			Tender firstT = null, top = null;
			for (Tender t : s.tenders) {
				if (t.p == pr && t.paid && t.status != 5) {
					list.add(0, map("userName", t.user.phone, "addTime", t.addTime, "account", t.account));
					firstT = firstT == null ? t : firstT;
					top = top == null || t.account > top.account ? t : top;
				}
			}
			Map<String, Object> r = ok("", "tenderList", page(list, p), "pernum", 10);
			if (firstT != null && pr.isTiyan != 1 && "1".equals(p.getOrDefault("page", "1"))) {
				r.put("heroList", Arrays.asList(map("type", 2, "remark", "投资英雄榜"), map("type", 3, "remark", "首投与单笔最高各得奖励"),
						map("type", 1, "remark", "首投 ${0} 投资${1}元 奖励${2}元", "reserve1", firstT.user.phone, "tenderAmt", firstT.account, "reward", 10.0),
						map("type", 1, "remark", "最高 ${0} 投资${1}元 奖励${2}元", "reserve1", top.user.phone, "tenderAmt", top.account, "reward", 20.0)));
			}
			return r;
		}
		case "tender/tender.html":
			return tender(me(p), p);
		case "tender/userTenderList.html": {
			u = me(p);
			String st = p.getOrDefault("status", "investing");
			List<Object> list = new ArrayList<>();
			double capital = 0, interest = 0;
			for (Tender t : s.tenders) {
				if (t.user != u || t.cancelled) continue;
				boolean holding = t.paid && t.status != 3 && t.p.borrowStatus < 2;
				if (holding) {
					capital += t.p.isTiyan == 1 ? 0 : t.account;
					interest += t.interest;
				}
				if ("waitpay".equals(st) ? !t.paid : "done".equals(st) ? t.paid && !holding : holding) {
					Map<String, Object> row = tenderMap(t);
					if (!t.paid) {
						row.put("investParam", s.param(s.findOrder(t.orderId)));
					}
					list.add(0, row);
				}
			}
			List<Object> rows = page(list, p);
			return ok("", "tenderList", rows, "list", rows, "borrowMoney", capital, "waitInterest", interest, "pernum", 10);
		}
		case "tender/userTenderDetail.html": {
			Tender t = myTender(me(p), first(p, "tenderId"));
			return ok("", "tenderList", Collections.singletonList(tenderMap(t)));
		}
		case "tender/tenderAssignList.html": {
			List<Object> list = new ArrayList<>();
			for (Assign a : s.assigns) {
				if (a.state == 0) {
					list.add(0, assignMap(a));
				}
			}
			return ok("", "tenderAssignList", page(list, p), "pernum", 10);
		}
		case "tender/tenderAssignOp.html":
			return assignOp(me(p), p);
		case "tender/buyAssign.html": {
			u = me(p);
			ready(u);
			Assign a = find(s.assigns, x -> String.valueOf(x.id).equals(p.get("creId")));
			no(a == null || a.state != 0, "该债权已售出或已撤销");
			no(a.t.user == u, "不能购买自己转让的债权");
			if (a.creditPrice > u.useMoney) throw fail(300, "您当前账户余额不足");
			return ok("", "assignParam", s.param(s.order(u, "assign", a.creditPrice, a.id, map("creId", String.valueOf(a.id)))));
		}
		case "tender/autoTender.html":
			u = me(p);
			return ok("", "dayLimit", Arrays.asList(7, 30, 90, 180, 360), "autotender", u.auto);
		case "tender/addAutoTender.html":
		case "tender/modAutoTender.html": {
			u = me(p);
			boolean add = path.startsWith("tender/add");
			if (add) {
				ready(u);
			}
			no(add && u.auto != null && "1".equals(u.auto.get("status")), "自动投标已开启");
			no(!add && (u.auto == null || !String.valueOf(u.auto.get("id")).equals(p.get("id"))), "自动投标设置不存在");
			int single = intOf(first(p, "maxSingleAccount")), max = intOf(first(p, "maxAccount"));
			int minDay = intOf(first(p, "minTimelimitDay")), maxDay = intOf(first(p, "maxTimelimitDay"));
			no(single <= 0 || single % 100 != 0 || max % 100 != 0 || max > 200000 || max < single, "金额须为100的整数倍，单笔不超过总额，总额不超过200000元");
			no(minDay < 0 || maxDay < minDay, "投资期限不正确");
			Map<String, Object> a = map("id", add ? s.nextId() : u.auto.get("id"), "status", add ? "0" : u.auto.get("status"),
					"maxSingleAccount", String.valueOf(single), "maxAccount", String.valueOf(max), "minTimelimitDay", minDay, "maxTimelimitDay", maxDay);
			u.auto = a;
			return add ? ok("", "autoTenderParam", s.param(s.order(u, "autoTender", max, 0, map("maxAmount", String.valueOf(max))))) : ok("修改成功");
		}
		case "tender/delAutoTender.html":
			u = me(p);
			no(u.auto == null || !"1".equals(u.auto.get("status")), "自动投标未开启");
			u.auto.put("status", "0");
			return ok("自动投标已关闭");
		case "user/awardReceive.html": {
			u = me(p);
			Packet code = s.kcodes.get(first(p, "kNumber").toUpperCase());
			no(code == null, "K码无效");
			no(code.used, "该K码已被兑换");
			code.used = true;
			s.packet(u, code.type, code.amount, code.minAmount, code.memo);
			return ok("兑换成功", "award", code.memo);
		}
		case "user/userInvite.html": {
			u = me(p);
			double total = 0;
			for (Object[] a : s.awards) {
				total += a[0] == u ? (Double) a[2] : 0;
			}
			return ok("", "totalAward", total, "invite_rule_url", s.base + "app3/h5/inviteRule.html",
					"invite_url", s.base + "app3/h5/redirect_app_new_yqhy.html?inviter=" + u.uid);
		}
		case "user/inviteRecord.html": {
			u = me(p);
			List<Object> list = new ArrayList<>();
			for (User x : s.users.values()) {
				if (x.inviter == u) {
					list.add(0, map("realname", x.realname, "phone", x.phone, "addtime", x.regTime));
				}
			}
			return ok("", "inviteList", page(list, p), "pernum", 10);
		}
		case "user/inviteAwardRecord.html": {
			u = me(p);
			List<Object> list = new ArrayList<>();
			for (Object[] a : s.awards) {
				if (a[0] == u) {
					list.add(0, map("realname", ((User) a[1]).realname, "addtime", a[3], "rewardAmt", a[2]));
				}
			}
			return ok("", "inviteAwardList", page(list, p), "pernum", 10);
		}
		case "user/userMessage.html":
			return ok("", "messagenum", me(p).unread);
		case "user/userAvatar.html":
			u = me(p);
			no(empty(p.get("avatar")), "请选择头像");
			u.avatar = p.get("avatar").trim();
			return ok("头像修改成功", "avatar", u.avatar);
		case "extend/useradvice.html":
			u = me(p);
			no(empty(p.get("contact")) || empty(p.get("content")), "请填写反馈内容和联系方式");
			s.feedback.add(u.phone + "|" + p.get("contact") + "|" + p.get("content"));
			return ok("谢谢您为我们产品提升作出的贡献");
		case "extend/errorLog.html":
			no(empty(p.get("content")), "内容为空");
			s.errorLogs.add(p.get("content"));
			return ok("");
		case "check/device.html":
			s.devices.add(p);
			return ok("");
		case "check/appupdate.html": {
			boolean update = StubServer.compareVersion(s.latestVersion, p.getOrDefault("versionCode", "")) > 0;
			return ok("", "update", update ? 1 : 0, "force", 0, "versionName", s.latestVersion, "url", s.base + "download/app.apk",
					"updateMsg", update ? "发现新版本" + s.latestVersion + "：修复已知问题，优化体验" : "", "splash_url", s.splashUrl,
					"my_reward", "我的奖励", "invite_friend", "邀请好友赚奖励", "my_km", "K码兑换", "active_area", "活动专区", "gift_mall", "积分商城",
					"kefu_tel", "400-800-8888", "work_time", "工作日 9:00-18:00", "active_status", 1, "active_url", s.base + "app3/h5/activitylist.html",
					"btn_middle", map("url", s.img("btn_middle")), "btn_status", 1,
					"btn_zzyy", map("url", s.base + "download/btn_zzyy.zip", "imageName", "btn_zzyy_1"));
		}
		case "treasure/treasureinfo.html": {
			u = opt(p);
			Map<String, Object> days = new java.util.LinkedHashMap<>();
			for (int i = 7; i >= 1; i--) {
				days.put(fmt("yyyyMMdd", now() - i * 86400L), r2(CKB_RATE - 0.1 * (i % 3)));
			}
			return ok("", "useMoney", u == null ? 0.0 : u.useMoney, "interestRate", CKB_RATE, "minStartMoney", (int) CKB_MIN,
					"baseMoney", (int) CKB_STEP, "rate7days", days, "lastInterest", u == null ? 0.0 : u.lastInterest,
					"totalMoney", u == null ? 0.0 : s.ckbTotal(u), "per10000Interest", r2(10000 * CKB_RATE / 100 / 360));
		}
		case "treasure/treasureApply.html": {
			u = me(p);
			no(u.flags[0] != '1', "请先开通存管账户");
			double money = num(p, "strMoney");
			no(money < CKB_MIN || (money - CKB_MIN) % CKB_STEP != 0, "转入金额不低于" + (int) CKB_MIN + "元且为" + (int) CKB_STEP + "的整数倍");
			if (money > u.useMoney) throw fail(300, "您当前账户余额不足");
			Order o = s.order(u, "treasure", money, 0, map());
			Map<String, Object> r = ok("", "orderNo", o.orderId);
			r.putAll(s.param(o));
			return r;
		}
		case "treasure/applyLog.html": {
			u = me(p);
			List<Object> list = new ArrayList<>();
			for (Object[] lot : s.lots) {
				if (lot[1] == u && lot[5] == null) {
					list.add(0, map("id", lot[0], "orderNo", lot[2], "money", lot[3], "addtime", lot[4], "status", 0));
				}
			}
			return ok("", "list", list);
		}
		case "treasure/treasureBuyback.html": {
			u = me(p);
			for (Object[] lot : s.lots) {
				if (lot[1] == u && lot[5] == null && String.valueOf(lot[0]).equals(p.get("id"))) {
					lot[5] = now();
					u.useMoney = r2(u.useMoney + (Double) lot[3]);
					s.log(u, "treasure_buyback", "创客宝转出", "+", (Double) lot[3]);
					return ok("转出成功", "money", lot[3]);
				}
			}
			throw fail(0, "转出记录不存在");
		}
		case "treasure/persondetail.html": {
			u = me(p);
			List<Object> list = new ArrayList<>();
			for (Object[] lot : s.lots) {
				if (lot[1] == u) {
					list.add(0, map("status", 0, "money", lot[3], "addtime", lot[4]));
					if (lot[5] != null) {
						list.add(0, map("status", 1, "money", lot[3], "addtime", lot[5]));
					}
				}
			}
			return ok("", "detailList", map("list", page(list, p)), "pernum", 10);
		}
		default:
			return null;
		}
	}

	private Map<String, Object> session(User u, String msg) {
		if (!u.token.isEmpty()) {
			u.oldTokens.add(u.token);
		}
		u.token = Long.toHexString(s.rnd.nextLong()) + Long.toHexString(System.nanoTime());
		u.tokenTime = now();
		return ok(msg, "oauth_token", u.token, "uid", String.valueOf(u.uid), "bizStatus", u.biz(), "phone", u.phone,
				"realname", u.realname, "card_id", u.cardId, "avatar", u.avatar);
	}

	private Map<String, Object> cardData(Map<String, String> p, String bankNo, String name, String id) {
		String cardNo = first(p, "cardNo").replace(" ", ""), phone = first(p, "phone");
		no(!s.banks.containsKey(bankNo), "请选择开户银行");
		no(!cardNo.matches("\\d{16,19}"), "银行卡号不正确");
		phoneOk(phone);
		return map("bankNo", bankNo, "cardNo", cardNo, "phone", phone, "realname", name, "cardId", id);
	}

	private Map<String, Object> withBank(User u, Map<String, Object> r) {
		if (u.card != null) {
			Bank b = s.banks.get(u.card.bankNo);
			r.put("bank", map("id", u.uid, "status", 1, "bankNo", b.no, "bank_name", b.name, "bankName", b.name,
					"bank_account", u.card.cardNo, "cardNo", u.card.cardNo, "bankAccount", u.card.bankAccount, "appBankLogo", s.img("bank_" + b.no),
					"provinceCode", "110000", "cityCode", "110100", "brabankName", b.name + "北京分行", "one_limit", b.one, "day_limit", b.day,
					"month_limit", b.month, "rechargeOneLimit", b.one, "rechargeDayLimit", b.day, "rechargeMonthLimit", b.month));
		}
		return r;
	}

	private Project project(String id) {
		Project pr = find(s.projects, x -> String.valueOf(x.id).equals(id));
		no(pr == null, "项目不存在");
		return pr;
	}

	private Map<String, Object> item(Project pr) {
		return map("id", pr.id, "name", pr.name, "apr", pr.apr, "addapr", pr.addapr, "isday", pr.isday, "timeLimitDay", pr.days,
				"time_limit", pr.months, "type", pr.type, "activityFlag", pr.activityFlag, "activityUrl", pr.activityUrl,
				"scales", pr.scales(), "is_tiyan", pr.isTiyan, "isTiyan", pr.isTiyan, "account", pr.amount, "accountYes", pr.raised,
				"surplus", r2(pr.amount - pr.raised), "lowestAccount", pr.lowest, "bonusBase", pr.bonusBase, "bonusCap", pr.bonusCap,
				"borrowStatus", pr.borrowStatus, "fullVerifyTime", pr.fullTime, "receiveTime", pr.receiveTime);
	}

	static Map<String, Object> packetMap(Packet k) {
		return map("id", k.id, "packetType", k.type, "amount", k.amount, "minAmount", k.minAmount, "useType", k.useType,
				"gather", k.gather, "memo", k.memo, "startTime", k.start, "endTime", k.end, "status", k.used ? 3 : k.expired ? 4 : 2);
	}

	private Map<String, Object> tender(User u, Map<String, String> p) {
		ready(u);
		Project pr = project(first(p, "proId"));
		double amount = num(p, "tenderMoney"), bonus = 0, gold = 0, rate = 0;
		no(pr.borrowStatus != 0, "项目已满标");
		no(amount <= 0 || amount > pr.amount - pr.raised, "投资金额须大于0且不超过剩余可投" + m2(pr.amount - pr.raised) + "元");
		no(pr.isTiyan != 1 && (amount < pr.lowest || amount % pr.lowest != 0), "投资金额须为" + (int) pr.lowest + "元的整数倍");
		List<Packet> use = new ArrayList<>();
		for (String id : first(p, "redpacketIds").split("\\|")) {
			if (id.trim().isEmpty()) continue;
			Packet k = find(s.packets, x -> String.valueOf(x.id).equals(id.trim()));
			no(k == null || k.user != u || k.used || k.expired || k.locked || ("02".equals(k.type) != (pr.isTiyan == 1)), "红包不可用");
			no(amount < k.minAmount, "投资金额未达到红包使用条件");
			use.add(k);
			gold += "02".equals(k.type) ? k.amount : 0;
			rate += "03".equals(k.type) ? k.amount : 0;
			bonus += "00".equals(k.type) || "01".equals(k.type) ? k.amount : 0;
		}
		for (Packet k : s.packets) { // no gold chosen (the trial guide): the account's experience gold is used
			if (pr.isTiyan == 1 && use.isEmpty() && k.user == u && "02".equals(k.type) && !k.used && !k.expired && !k.locked) {
				use.add(k);
				gold += k.amount;
			}
		}
		no(pr.isTiyan == 1 && amount > gold, "体验金不足");
		double need = pr.isTiyan == 1 ? 0 : r2(Math.max(0, amount - bonus));
		if (need > u.useMoney) throw fail(300, "您当前账户余额不足");
		Tender t = s.newTender(u, pr, amount, rate);
		t.cash = need;
		StringBuilder ids = new StringBuilder();
		for (Packet k : use) {
			k.locked = true;
			ids.append(ids.length() > 0 ? "|" : "").append(k.id);
		}
		t.redIds = ids.toString();
		Order o = s.order(u, "tender", need, t.id, map("proId", String.valueOf(pr.id), "tenderMoney", m2(amount),
				"packetAmount", first(p, "packetAmount"), "redpacketIds", t.redIds));
		t.orderId = o.orderId;
		return ok("", "investParam", s.param(o));
	}

	private Tender myTender(User u, String id) {
		Tender t = find(s.tenders, x -> x.user == u && String.valueOf(x.id).equals(id));
		no(t == null, "投资记录不存在");
		return t;
	}

	static int lastDays(Project pr) {
		return (int) Math.max(0, (pr.receiveTime - now() + 86399) / 86400);
	}

	static boolean transferable(Tender t) {
		return t.paid && (t.status == 1 || t.status == 5) && t.p.borrowStatus == 1 && t.p.isTiyan != 1 && lastDays(t.p) > 1;
	}

	private Map<String, Object> tenderMap(Tender t) {
		Project pr = t.p;
		Assign sale = t.status == 2 ? find(s.assigns, x -> x.id == t.assignId) : null; // on sale: its asking price and fee
		double zrMoney = sale != null ? sale.creditPrice : t.zrMoney, zrFee = sale != null ? sale.sellFee : t.zrFee;
		return map("id", t.id, "borrowId", pr.id, "borrowName", pr.name, "account", t.account, "interest", t.interest,
				"repaymentAccount", r2(t.account + t.interest), "borrowApr", r2(pr.apr + pr.addapr + t.rate), "timeLimitDay", pr.days,
				"addTime", t.addTime, "receiveTime", pr.receiveTime, "fullVerifyTime", pr.fullTime, "borrowStatus", pr.borrowStatus == 2 ? 2 : 1,
				"tenderStatus", t.status, "isZr", transferable(t) ? 1 : 0, "zrMoney", zrMoney, "zrFee", zrFee,
				"zrRepaymentMoney", r2(zrMoney - zrFee), "zrTime", t.zrTime, "zrSellInterest", t.zrSellInterest, "zrInterest", t.zrInterest,
				"borrowType", pr.isTiyan == 1 ? "体验标" : "普通标", "orderId", t.orderId,
				"investDetail", t.redIds.isEmpty() ? "" : "使用红包/体验金：" + t.redIds + "；实付" + m2(t.cash) + "元");
	}

	static Map<String, Object> assignMap(Assign a) {
		Project pr = a.t.p;
		return map("id", a.id, "relatedTenderId", a.t.id, "relatedBorrowId", pr.id, "sellUserId", String.valueOf(a.t.user.uid),
				"borrowName", pr.name, "name", pr.name, "creditorApr", r2(pr.apr + pr.addapr), "lastDays", lastDays(pr),
				"sellAccount", a.sellAccount, "sellInterest", a.sellInterest, "sellJxqInterest", 0.0, "buyInterest", a.buyInterest,
				"buyJxqInterest", 0.0, "creditPrice", a.creditPrice, "sellFee", a.sellFee, "canTradeAgain", 1, "buyEndTime", a.buyEndTime);
	}

	private Map<String, Object> assignOp(User u, Map<String, String> p) {
		String op = p.get("opType");
		if ("cancel".equals(op)) {
			for (Assign a : s.assigns) {
				if (a.state == 0 && a.t.user == u && (String.valueOf(a.t.id).equals(p.get("id")) || String.valueOf(a.id).equals(p.get("creId")))) {
					a.state = 2;
					a.t.status = a.t.zrInterest > 0 ? 5 : 1;
					return ok("已撤销转让");
				}
			}
			throw fail(0, "转让记录不存在");
		}
		no(!"check".equals(op) && !"apply".equals(op), "opType错误");
		Tender t = myTender(u, first(p, "tenderId", "proId"));
		no(!transferable(t), "该投资暂不能转让");
		Assign a = s.newAssign(t);
		Map<String, Object> am = assignMap(a);
		if ("check".equals(op)) {
			return ok("", "tenderAssign", am, "feeRule", "转让手续费为转让价格的0.5%，成交后收取。",
					"applyFeeDescrible", "转让价格=剩余本金+持有期间利息；转让成功后，扣除手续费的款项转入您的可用余额。",
					"feeDescribe", "手续费" + m2(a.sellFee) + "元，预计到账" + m2(a.creditPrice - a.sellFee) + "元");
		}
		a.id = s.nextId();
		s.assigns.add(a);
		t.status = 2;
		t.assignId = a.id;
		Map<String, Object> r = ok("转让申请已提交", "tenderAssign", am);
		am.put("id", a.id);
		r.putAll(am);
		return r;
	}
}
