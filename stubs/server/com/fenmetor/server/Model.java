// Stand-in for the company's HTTP server (test-only): the in-memory records it keeps and a tiny JSON writer.
package com.fenmetor.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Model {
	private Model() {
	}

	static class User {
		int uid;
		String phone, password, token = "", deviceNo, realname = "", cardId = "", avatar = "";
		List<String> oldTokens = new ArrayList<>();
		long tokenTime, regTime = now();
		char[] flags = {'0', '0', '0'}; // [0] account opened, [1] trade password set, [2] card bound
		double useMoney, earnInterest, lastInterest;
		Card card;
		User inviter;
		int unread;
		Map<String, Object> auto; // auto-tender setting

		String biz() {
			return new String(flags);
		}
	}

	static class Card {
		String bankNo, cardNo, phone, bankAccount;
	}

	static class Bank {
		String no, name;
		int one, day, month;

		Bank(String no, String name, int one, int day, int month) {
			this.no = no;
			this.name = name;
			this.one = one;
			this.day = day;
			this.month = month;
		}
	}

	static class Project {
		int id, type, isTiyan, isday, days, months;
		String name, activityFlag = "", activityUrl = "";
		double apr, addapr, amount, raised, lowest, bonusBase, bonusCap;
		long addTime = now(), fullTime, receiveTime;
		int borrowStatus; // 0 raising, 1 repaying, 2 repaid

		double scales() {
			return amount <= 0 ? 0 : Math.min(100, r2(raised * 100 / amount));
		}
	}

	static class Tender {
		int id, status = 1, assignId; // status 1 holding, 2 transferring, 3 transferred, 5 bought by transfer
		User user;
		Project p;
		double account, interest, rate, zrMoney, zrFee, zrSellInterest, zrInterest, cash;
		long addTime = now(), zrTime;
		boolean paid, cancelled;
		String orderId = "", redIds = "";
	}

	static class Assign {
		int id, state; // 0 listed, 1 sold, 2 cancelled
		Tender t;
		double sellAccount, sellInterest, buyInterest, creditPrice, sellFee;
		long buyEndTime;
	}

	static class Packet {
		int id, minAmount, useType, gather = 1;
		User user;
		String type, memo, start, end; // type 00 cash, 01 voucher, 02 experience gold, 03 rate coupon
		double amount;
		boolean used, expired, locked;
	}

	static class Order {
		String orderId, seqNo, txDate, txTime, kind, msg = "订单未支付";
		User user;
		double amount;
		int ref, status; // 0 unpaid, 1 paid, 2 failed, 9 cancelled
		Map<String, String> data = new LinkedHashMap<>();
	}

	static class Log {
		String type, name, flag, time;
		double money;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String fmt(String pattern, long sec) {
		return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(sec * 1000));
	}

	static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String m2(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static <T> T find(List<T> list, Predicate<T> test) {
		for (T x : list) {
			if (test.test(x)) return x;
		}
		return null;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object x : (List<?>) o) {
				sb.append(sep);
				write(sb, x);
				sep = ",";
			}
			sb.append(']');
		} else if (o instanceof Double) {
			double d = r2((Double) o);
			sb.append(d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			sb.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
