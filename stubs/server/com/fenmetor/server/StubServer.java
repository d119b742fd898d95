// Stand-in for the company's HTTP server (test-only): a small working replacement on 127.0.0.1, in-memory state.
// It also stands in for the SMS gateway (codes go to System.out and lastSmsCode) and for the bank custody pages
// (bank/<op>.html answers a page that moves on to retpage/returnCommonPage.html; orders stay unpaid until markPaid).
package com.fenmetor.server;

import static com.fenmetor.server.Model.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
	static final List<String> BANK_OPS = Arrays.asList("invest", "assign", "openAccount", "cardBind", "tradePassword",
			"tradePasswordReset", "cash", "recharge", "autoTender");

	final int port;
	String base, latestVersion = "3.1.0", splashUrl = "";
	long tokenTtl = 7 * 86400;
	final Random rnd = new Random();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Bank> banks = new LinkedHashMap<>();
	final List<Project> projects = new ArrayList<>();
	final List<Tender> tenders = new ArrayList<>();
	final List<Assign> assigns = new ArrayList<>();
	final List<Packet> packets = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final Map<User, List<Log>> logs = new HashMap<>();
	final Map<String, Packet> kcodes = new LinkedHashMap<>();
	final Map<String, String[]> sms = new HashMap<>(); // phone|opType -> {code, time}
	final Map<String, String> lastSms = new HashMap<>();
	final List<Object[]> awards = new ArrayList<>(); // {inviter, invitee, Double amount, Long time}
	final List<Object[]> lots = new ArrayList<>(); // CKB turn-ins: {id, user, orderNo, Double money, Long time, Long outTime}
	final List<String> feedback = new ArrayList<>(), errorLogs = new ArrayList<>();
	final List<Map<String, String>> devices = new ArrayList<>();
	private final Api api = new Api(this);
	private int seq = 100, uidSeq = 10086;
	private HttpServer http;
	private ExecutorService pool;
	private byte[] apk, btnZip;

	public StubServer(int port) {
		this.port = port;
		base = "http://127.0.0.1:" + port + "/";
		seed();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		s.start();
		System.out.println("stub server listening at " + s.base + " (seed user 13800138000 / abc123)");
	}

	public void start() throws IOException {
		apk = zip(Collections.singletonList("AndroidManifest.xml"), new byte[4096]);
		btnZip = zip(Arrays.asList("btn/left1_1.png", "btn/left2_1.png", "btn/right1_1.png", "btn/right2_1.png", "btn/left1.png",
				"btn/left2.png", "btn/right1.png", "btn/right2.png"), PNG);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	public String baseUrl() { return base; }

	// ---------------------------------------------------------------- test accessors

	public synchronized String addUser(String phone, String password) { return String.valueOf(addUser(phone, password, null).uid); }
	/** Opens the depository account, binds an ICBC card and sets the trade password (bizStatus "111"). */
	public synchronized void makeReady(String phone, String realname, String cardId) {
		User u = user(phone);
		u.realname = realname;
		u.cardId = cardId;
		bindCard(u, "ICBC", "62220212" + String.format("%011d", u.uid), phone);
		u.flags = "111".toCharArray();
	}

	public synchronized void setBalance(String phone, double money) { user(phone).useMoney = r2(money); }
	public synchronized double balance(String phone) { return user(phone).useMoney; }
	/** {total, useMoney, noUseMoney (frozen), collectCapital, collectInterest, earnInterest} as the app sees them. */
	public synchronized Map<String, Object> accountOf(String phone) { return account(user(phone)); }
	public synchronized String bizStatus(String phone) { return user(phone).biz(); }
	public synchronized String uid(String phone) { return String.valueOf(user(phone).uid); }
	public synchronized String token(String phone) { return user(phone).token; }

	public synchronized String avatar(String phone) { return user(phone).avatar; }
	/** A user registered through the inviter's link, with the inviter's reward for it. */
	public synchronized void addInvitee(String inviter, String phone, String realname, double award) {
		User u = addUser(phone, "abc123", null);
		u.realname = realname;
		u.inviter = user(inviter);
		awards.add(new Object[] {u.inviter, u, award, now()});
	}
	public synchronized int unreadMessages(String phone) { return user(phone).unread; }
	public synchronized void setUnreadMessages(String phone, int n) { user(phone).unread = n; }
	/** Makes the user's current token expired: the next call answers res_code 3. */
	public synchronized void expireToken(String phone) { user(phone).tokenTime = 0; }
	public synchronized String lastSmsCode(String phone) { return lastSms.get(phone); }
	public synchronized String lastOrderId(String phone) {
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (orders.get(i).user.phone.equals(phone)) return orders.get(i).orderId;
		}
		return null;
	}

	/** Every order as "orderId seqNo kind phone amount status" (status 0 unpaid, 1 paid, 2 failed, 9 cancelled). */
	public synchronized List<String> orders() {
		List<String> out = new ArrayList<>();
		for (Order o : orders) {
			out.add(o.orderId + " " + o.seqNo + " " + o.kind + " " + o.user.phone + " " + m2(o.amount) + " " + o.status);
		}
		return out;
	}

	public synchronized int orderStatus(String orderIdOrSeqNo) {
		Order o = findOrder(orderIdOrSeqNo);
		return o == null ? -1 : o.status;
	}

	/** The bank reports the order paid: the money movement or flag is applied once. False if unknown, done or refused. */
	public synchronized boolean markPaid(String orderIdOrSeqNo) {
		Order o = findOrder(orderIdOrSeqNo);
		if (o == null || o.status != 0) return false;
		String err = apply(o);
		o.status = err == null ? 1 : 2;
		o.msg = err == null ? "交易成功" : err;
		o.user.unread++;
		return err == null;
	}

	public synchronized int addProject(String name, double apr, int days, double amount, double lowest) {
		return project(name, apr, 0, days, amount, lowest, 0).id;
	}

	/** Gives the user a usable packet (type 00 cash, 01 voucher, 02 experience gold, 03 rate coupon); returns its id. */
	public synchronized int addPacket(String phone, String type, double amount, int minAmount) {
		return packet(user(phone), type, amount, minAmount, "测试").id;
	}

	public synchronized double projectRaised(int projectId) { return find(projects, p -> p.id == projectId).raised; }

	/** The borrower repays a project that is full: holders get principal and interest, the project reads repaid. */
	public synchronized boolean repay(int projectId) {
		for (Project p : projects) {
			if (p.id == projectId && p.borrowStatus == 1) {
				for (Assign a : assigns) {
					a.state = a.state == 0 && a.t.p == p ? 2 : a.state;
				}
				for (Tender t : tenders) {
					if (t.p == p && t.paid && t.status != 3) {
						if (p.isTiyan != 1) {
							move(t.user, "capital_collect", "还本", t.account, 0);
						}
						move(t.user, "interest", "收益", t.interest, 0);
						t.user.earnInterest = r2(t.user.earnInterest + t.interest);
					}
				}
				p.borrowStatus = 2;
				return true;
			}
		}
		return false;
	}

	public synchronized List<String> feedback() { return new ArrayList<>(feedback); }
	public synchronized List<String> errorLogs() { return new ArrayList<>(errorLogs); }
	public synchronized List<Map<String, String>> devices() { return new ArrayList<>(devices); }
	public synchronized void setLatestVersion(String version) { latestVersion = version; }

	public synchronized String autoTenderStatus(String phone) {
		User u = user(phone);
		return u.auto == null ? null : String.valueOf(u.auto.get("status"));
	}

	/** A new card code (K码) that awards such a packet once. */
	public synchronized void addKCode(String code, String type, double amount, int minAmount, String memo) {
		kcodes.put(code, packet(null, type, amount, minAmount, memo));
	}

	// ---------------------------------------------------------------- state used by Api

	User user(String phone) {
		User u = users.get(phone);
		if (u == null) throw new IllegalArgumentException("no user " + phone);
		return u;
	}

	User byUid(String uid) {
		return find(new ArrayList<>(users.values()), u -> String.valueOf(u.uid).equals(uid == null ? "" : uid.trim()));
	}

	User addUser(String phone, String password, String device) {
		User u = new User();
		u.uid = uidSeq++;
		u.phone = phone;
		u.password = password;
		u.deviceNo = device;
		users.put(phone, u);
		return u;
	}

	int nextId() {
		return ++seq;
	}

	String img(String name) {
		return base + "img/" + name + ".png";
	}

	void sendSms(String phone, String opType) {
		String code = String.format("%06d", rnd.nextInt(1000000));
		sms.put(phone + "|" + opType, new String[] {code, String.valueOf(now())});
		lastSms.put(phone, code);
		System.out.println("[sms] to " + phone + " (" + opType + "): " + code);
	}

	boolean takeCode(String phone, String opType, String code) {
		String[] c = sms.get(phone + "|" + opType);
		if (c == null || code == null || !c[0].equals(code.trim()) || now() - Long.parseLong(c[1]) > 600) return false;
		sms.remove(phone + "|" + opType);
		return true;
	}

	Packet packet(User u, String type, double amount, int minAmount, String memo) {
		Packet k = new Packet();
		k.id = nextId();
		k.user = u;
		k.type = type;
		k.amount = amount;
		k.minAmount = minAmount;
		k.memo = memo;
		k.useType = "02".equals(type) ? 2 : 1;
		k.gather = "03".equals(type) || "02".equals(type) ? 0 : 1;
		k.start = fmt("yyyy-MM-dd", now());
		k.end = fmt("yyyy-MM-dd", now() + 30 * 86400L);
		if (u != null) {
			packets.add(k);
		}
		return k;
	}

	List<Log> logs(User u) {
		return logs.computeIfAbsent(u, k -> new ArrayList<>());
	}

	void log(User u, String type, String name, String flag, double money) {
		Log l = new Log();
		l.type = type;
		l.name = name;
		l.flag = flag;
		l.money = r2(money);
		l.time = fmt("yyyy-MM-dd HH:mm", now());
		logs(u).add(l);
	}

	/** Adds (or with a negative amount subtracts) money to the available balance and writes the money record. */
	private void move(User u, String type, String name, double money, int daysAgo) {
		u.useMoney = r2(u.useMoney + money);
		log(u, type, name, money < 0 ? "-" : "+", Math.abs(money));
		logs(u).get(logs(u).size() - 1).time = fmt("yyyy-MM-dd HH:mm", now() - daysAgo * 86400L);
	}

	Map<String, Object> account(User u) {
		double frozen = 0, capital = 0, interest = 0;
		for (Tender t : tenders) {
			if (t.user == u && t.paid && t.status != 3 && t.p.borrowStatus < 2) {
				frozen += t.p.borrowStatus == 0 && t.p.isTiyan != 1 ? t.account : 0;
				capital += t.p.borrowStatus == 1 && t.p.isTiyan != 1 ? t.account : 0;
				interest += t.interest;
			}
		}
		double total = u.useMoney + frozen + capital + interest + ckbTotal(u);
		return map("total", m2(total), "useMoney", m2(u.useMoney), "noUseMoney", m2(frozen), "collectCapital", m2(capital),
				"collectInterest", m2(interest), "earnInterest", m2(u.earnInterest));
	}

	double total(User u) {
		return Double.parseDouble((String) account(u).get("total"));
	}

	double ckbTotal(User u) {
		double sum = 0;
		for (Object[] lot : lots) {
			sum += lot[1] == u && lot[5] == null ? (Double) lot[3] : 0;
		}
		return r2(sum);
	}

	Order order(User u, String kind, double amount, int ref, Map<String, Object> data) {
		Order o = new Order();
		long t = now();
		int n = nextId();
		o.orderId = "CK" + fmt("yyyyMMddHHmmss", t) + n;
		o.seqNo = String.format("%06d", n);
		o.txDate = fmt("yyyyMMdd", t);
		o.txTime = fmt("HHmmss", t);
		o.user = u;
		o.kind = kind;
		o.amount = r2(amount);
		o.ref = ref;
		for (Map.Entry<String, Object> e : data.entrySet()) {
			o.data.put(e.getKey(), String.valueOf(e.getValue()));
		}
		orders.add(o);
		return o;
	}

	Map<String, Object> param(Order o) {
		Map<String, Object> m = map("orderId", o.orderId, "seqNo", o.seqNo, "txDate", o.txDate, "txTime", o.txTime,
				"txAmount", m2(o.amount), "accountId", o.user.card == null ? "" : o.user.card.bankAccount,
				"retUrl", base + "retpage/returnCommonPage.html");
		m.putAll(o.data);
		return m;
	}

	Order findOrder(String id) {
		return find(orders, o -> o.orderId.equals(id) || o.seqNo.equals(id));
	}

	Tender tender(int id) {
		return find(tenders, t -> t.id == id);
	}

	Tender newTender(User u, Project p, double amount, double rate) {
		Tender t = new Tender();
		t.id = nextId();
		t.user = u;
		t.p = p;
		t.account = r2(amount);
		t.rate = rate;
		t.interest = r2(amount * (p.apr + p.addapr + rate) / 100 * p.days / 360);
		tenders.add(t);
		return t;
	}

	/** A priced (not yet listed) assignment of a holding tender. */
	Assign newAssign(Tender t) {
		Assign a = new Assign();
		a.t = t;
		int left = Api.lastDays(t.p);
		double held = Math.max(0, t.p.days - left);
		a.sellAccount = t.account;
		a.sellInterest = r2(t.interest * held / t.p.days);
		a.buyInterest = r2(t.interest - a.sellInterest);
		a.creditPrice = r2(t.account + a.sellInterest);
		a.sellFee = r2(a.creditPrice * 0.005);
		a.buyEndTime = Math.min(t.p.receiveTime, now() + 3 * 86400L);
		return a;
	}

	void release(Tender t) {
		if (t != null) {
			t.cancelled = true;
			for (Packet k : packets) {
				k.locked = k.locked && !("|" + t.redIds + "|").contains("|" + k.id + "|");
			}
		}
	}

	private String apply(Order o) {
		User u = o.user;
		Map<String, String> d = o.data;
		switch (o.kind) {
		case "openAccount":
			u.realname = d.get("realname");
			u.cardId = d.get("cardId");
			bindCard(u, d.get("bankNo"), d.get("cardNo"), d.get("phone"));
			u.flags[0] = '1';
			return null;
		case "cardBind":
			bindCard(u, d.get("bankNo"), d.get("cardNo"), d.get("phone"));
			return null;
		case "tradePassword":
			u.flags[1] = '1';
			return null;
		case "autoTender":
			if (u.auto != null) {
				u.auto.put("status", "1");
			}
			return null;
		case "recharge":
			move(u, "recharge", "充值", o.amount, 0);
			return null;
		case "cash":
			if (o.amount > u.useMoney) return "可用余额不足";
			move(u, "cash", "提现", -o.amount, 0);
			return null;
		case "treasure":
			if (o.amount > u.useMoney) return "可用余额不足";
			move(u, "treasure_apply", "创客宝转入", -o.amount, 0);
			lots.add(new Object[] {nextId(), u, o.orderId, o.amount, now(), null});
			return null;
		case "tender": {
			Tender t = tender(o.ref);
			Project p = t.p;
			String err = p.borrowStatus != 0 || t.account > p.amount - p.raised ? "项目已满标" : t.cash > u.useMoney ? "可用余额不足" : null;
			if (err != null) {
				release(t);
				return err;
			}
			if (t.cash > 0) {
				move(u, "tender", "投资" + p.name, -t.cash, 0);
			}
			for (Packet k : packets) {
				k.used = k.used || k.locked && ("|" + t.redIds + "|").contains("|" + k.id + "|");
				k.locked = k.locked && !k.used;
			}
			t.paid = true;
			t.addTime = now();
			p.raised = r2(p.raised + t.account);
			if (p.raised >= p.amount) {
				full(p, 0);
			}
			return null;
		}
		case "assign": {
			Assign a = find(assigns, x -> x.id == o.ref);
			if (a == null || a.state != 0) return "该债权已售出或已撤销";
			if (a.creditPrice > u.useMoney) return "可用余额不足";
			Tender t = a.t, b = newTender(u, t.p, a.sellAccount, 0);
			move(u, "tender", "购买债权" + t.p.name, -a.creditPrice, 0);
			move(t.user, "transfer", "债权转让", a.creditPrice - a.sellFee, 0);
			b.paid = true;
			b.status = 5;
			b.interest = a.buyInterest;
			b.zrInterest = a.buyInterest;
			b.zrMoney = a.creditPrice;
			b.cash = a.creditPrice;
			b.zrTime = now();
			t.status = 3;
			t.zrMoney = a.creditPrice;
			t.zrFee = a.sellFee;
			t.zrTime = now();
			t.zrSellInterest = a.sellInterest;
			a.state = 1;
			return null;
		}
		default:
			return "未知订单";
		}
	}

	private void bindCard(User u, String bankNo, String cardNo, String phone) {
		u.card = new Card();
		u.card.bankNo = bankNo;
		u.card.cardNo = cardNo;
		u.card.phone = phone;
		u.card.bankAccount = "6212461" + String.format("%012d", u.uid);
		u.flags[2] = '1';
	}

	private void full(Project p, int daysAgo) {
		p.borrowStatus = 1;
		p.fullTime = now() - daysAgo * 86400L;
		p.receiveTime = p.fullTime + p.days * 86400L;
	}

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? Api.intOf(x[i]) : 0, i < y.length ? Api.intOf(y[i]) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	// ---------------------------------------------------------------- seed data

	private Project project(String name, double apr, double addapr, int days, double amount, double lowest, double raised) {
		Project p = new Project();
		p.id = projects.size() + 1;
		p.name = name;
		p.apr = apr;
		p.addapr = addapr;
		p.isday = 1;
		p.days = days;
		p.months = days / 30;
		p.amount = amount;
		p.lowest = lowest;
		p.raised = raised;
		projects.add(p);
		return p;
	}

	private Tender seedTender(User u, Project p, double amount, int daysAgo) {
		Tender t = newTender(u, p, amount, 0);
		t.paid = true;
		t.cash = amount;
		t.addTime = now() - daysAgo * 86400L;
		move(u, "tender", "投资" + p.name, -amount, daysAgo);
		return t;
	}

	private void seed() {
		for (Bank b : new Bank[] {new Bank("ICBC", "中国工商银行", 50000, 50000, 0), new Bank("CCB", "中国建设银行", 50000, 100000, 0),
				new Bank("ABC", "中国农业银行", 20000, 50000, 0), new Bank("BOC", "中国银行", 50000, 50000, 0), new Bank("CMB", "招商银行", 50000, 0, 0)}) {
			banks.put(b.no, b);
		}
		Project novice = project("新手专享01期", 10, 2, 15, 100000, 100, 35000);
		novice.type = 100;
		novice.activityFlag = "新手";
		novice.activityUrl = "新手首次投资即送10元红包";
		Project p2 = project("稳盈宝A1701", 9.5, 0.5, 90, 500000, 100, 120000);
		p2.activityFlag = "加息";
		p2.activityUrl = "本期项目加息0.5%，满标后计息";
		Project tiyan = project("体验标", 12, 0, 3, 100000000, 1, 2000000);
		tiyan.isTiyan = 1;
		Project p4 = project("月月盈M1612", 10.5, 0, 90, 200000, 100, 200000);
		p4.isday = 0;
		Project p5 = project("稳盈宝A1612", 8, 0, 30, 100000, 100, 100000);

		User a = addUser("13800138000", "abc123", null), b = addUser("13900139000", "abc123", null);
		a.realname = "张三";
		a.cardId = "110101199001011234";
		a.flags = "111".toCharArray();
		bindCard(a, "ICBC", "6222021234567890123", a.phone);
		b.realname = "李四";
		b.cardId = "110101199202021234";
		b.flags = "111".toCharArray();
		bindCard(b, "CCB", "6217001234567890123", b.phone);
		b.inviter = a;
		a.regTime = now() - 60 * 86400L;
		b.regTime = now() - 50 * 86400L;

		move(a, "recharge", "充值", 60000, 45);
		move(b, "recharge", "充值", 40000, 48);
		seedTender(a, p5, 2000, 41);
		full(p5, 40);
		move(a, "invite", "邀请奖励", 20, 30);
		awards.add(new Object[] {a, b, 20.0, now() - 30 * 86400L});
		seedTender(b, p4, 20000, 26);
		seedTender(a, p4, 10000, 25);
		full(p4, 20);
		repay(p5.id);
		for (Log l : logs(a).subList(logs(a).size() - 2, logs(a).size())) {
			l.time = fmt("yyyy-MM-dd HH:mm", p5.receiveTime);
		}
		seedTender(a, p2, 5000, 2);
		Assign listed = newAssign(tenders.get(1));
		listed.id = nextId();
		assigns.add(listed);
		tenders.get(1).status = 2;
		tenders.get(1).assignId = listed.id;

		packet(a, "00", 10, 1000, "现金红包，适用：全部项目");
		packet(a, "01", 20, 5000, "代金券，适用：90天及以上项目");
		packet(a, "03", 1.0, 1000, "加息券，适用：全部项目");
		packet(a, "02", 8888, 0, "体验金，适用：体验标");
		packet(a, "00", 5, 500, "现金红包，适用：全部项目").expired = true;
		packet(a, "01", 10, 1000, "代金券，适用：全部项目").used = true;
		for (Object[] c : new Object[][] {{"KM8H2J9Q", "00", 10.0, 1000, "10元现金红包"}, {"KM5Y7B3X", "03", 1.0, 1000, "1%加息券"},
				{"KM2C4D6F", "01", 50.0, 10000, "50元代金券"}}) {
			kcodes.put((String) c[0], packet(null, (String) c[1], (Double) c[2], (Integer) c[3], (String) c[4]));
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Map<String, String> p = params(ex);
			if (path.startsWith("app3/h5/") || path.startsWith("activity3/") || path.startsWith("retpage/")) {
				synchronized (this) {
					User u = path.endsWith("messagelist.html") ? byUid(p.get("userId")) : null;
					if (u != null) {
						u.unread = 0;
					}
				}
				send(ex, 200, "text/html", page(path, "", "<p>" + path + "</p>"));
			} else if (path.startsWith("bank/") && BANK_OPS.contains(path.substring(5).replace(".html", ""))) {
				String ret = base + "retpage/returnCommonPage.html", auto = path.contains("autoTender") ? "1" : "0";
				send(ex, 200, "text/html", page("银行存管", "<meta http-equiv=\"refresh\" content=\"" + auto + ";url=" + ret + "\">"
						+ "<script>function submitAutoTender(params){location.href='" + ret + "';}</script>", "<p>银行存管页面 " + path
						+ " orderId=" + p.getOrDefault("orderId", "") + "</p>"));
			} else if (path.startsWith("img/")) {
				send(ex, 200, "image/png", PNG);
			} else if (path.equals("download/app.apk") || path.equals("download/btn_zzyy.zip")) {
				download(ex, path.endsWith("apk") ? apk : btnZip);
			} else if (path.startsWith("app3/")) {
				Map<String, Object> r;
				synchronized (this) {
					r = api.call(path, p);
				}
				send(ex, r == null ? 404 : 200, "application/json", json(r == null ? map("res_code", 0, "res_msg", "接口不存在") : r));
			} else {
				send(ex, 404, "text/html", page("404", "", "<p>not found: " + path + "</p>"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json", json(map("res_code", 0, "res_msg", "服务器错误")));
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
		}
		String all = ex.getRequestURI().getRawQuery() + "&" + body.toString("UTF-8");
		for (String kv : all.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return p; // a repeated name (flag/remind/version on a re-login retry) keeps its last value
	}

	private static String page(String title, String head, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>" + head + "</head><body>" + body + "</body></html>";
	}

	private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + (body instanceof byte[] ? "" : ";charset=UTF-8"));
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	/** Plain GET with Content-Length, or 206 for "Range: bytes=from-to" (to may equal the size, as the app sends). */
	private static void download(HttpExchange ex, byte[] data) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.matches("bytes=\\d+-\\d*")) {
			send(ex, 200, "application/octet-stream", data);
			return;
		}
		String[] r = range.substring(6).split("-", -1);
		int from = Integer.parseInt(r[0]), to = r[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(r[1]), data.length - 1);
		if (from >= data.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, "application/octet-stream", new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		send(ex, 206, "application/octet-stream", Arrays.copyOfRange(data, from, to + 1));
	}

	private static byte[] zip(List<String> names, byte[] content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bytes)) {
			for (String n : names) {
				z.putNextEntry(new ZipEntry(n));
				z.write(content);
				z.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
