/*
 * Stands in for the app's server (MyNetApiConfig.ServerAddr, ".../CS339Service/jaxrs/app"): an
 * HTTP server on 127.0.0.1 that answers every path of MyNetApiConfig. Accounts and each user's
 * binding, alarm phones, function settings, pill times and enclosure are kept in memory; the
 * wristband's readings come from a data file (its format is described in Readings.java, and
 * readings.txt beside this file is a sample).
 *
 *   IcareServer server = new IcareServer(new File("stubs/server/readings.txt"));
 *   String addr = server.start(0);   // 0: a free port; addr is the value for ServerAddr
 *   ...
 *   server.stop();
 *
 * Request: POST with a form-urlencoded UTF-8 body: the common params of MyNetRequest (userID among
 * them) and the call's params of MyNetRequestConfig. Answer: HTTP 200 with
 * {"status":1,"statusDesc":"成功","body":...} (no body for the calls whose parser reads none) or a
 * refusal {"status":0,"statusDesc":"<reason>"}; a path it does not know gets HTTP 404.
 * Settings are kept per userID as the app sends it. An enclosure radius is in km, as the app uses
 * it (EnclosureFragment, BDmap).
 */
package server;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IcareServer {
	public static final String PATH = "/CS339Service/jaxrs/app";
	// 目标步数(每天)
	private static final int TARGET = 10000;
	private static final String[] SWITCHES = { "tumbleWarning", "gps", "enclosure", "pillsTimes",
			"voice", "wristbandClock", "wristbandswitch" };

	private final Readings readings;
	private final Map<String, String[]> accounts = new HashMap<String, String[]>(); // account -> password, userID
	private final Map<String, UserData> users = new HashMap<String, UserData>();
	private int nextUserID = 1;
	private HttpServer http;

	private static class UserData {
		String account;
		JSONObject binding;                    // null until updateBinding
		JSONArray warningCalls = new JSONArray();
		JSONObject setting;                    // null until updateFunctionSetting
		JSONArray pillsTimes = new JSONArray();
		JSONObject enclosure;                  // null until updateEnclosureInfo
	}

	public IcareServer(File readingsFile) throws IOException {
		this(readingsFile.toPath());
	}

	public IcareServer(Path readingsFile) throws IOException {
		readings = new Readings(readingsFile);
	}

	/** Listens on 127.0.0.1:port (0 for a free port); returns the address for ServerAddr. */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(PATH + "/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				IcareServer.this.handle(exchange);
			}
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONObject answer;
			try {
				answer = answer(name, p);
			} catch (JSONException | IllegalArgumentException e) {
				answer = refuse("参数错误");
			}
			byte[] out;
			if (answer == null) {
				out = "Not Found".getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				ex.sendResponseHeaders(404, out.length);
			} else {
				out = answer.toString().getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				ex.sendResponseHeaders(200, out.length);
			}
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> form(String s) {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : s.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return p;
	}

	private synchronized JSONObject answer(String name, Map<String, String> p) throws JSONException {
		UserData u = users.computeIfAbsent(String.valueOf(p.get("userID")), k -> new UserData());
		switch (name) {
		case "register":
			return register(p);
		case "login":
			return login(p);
		case "logOut":
			return ok(null);
		case "getBinding":
			return ok(u.binding != null ? u.binding : new JSONObject().put("binding", 0));
		case "updateBinding":
			return updateBinding(u, p);
		case "getWarningCalls":
			return ok(new JSONObject().put("warningCalls", u.warningCalls));
		case "updateWarningCalls": {
			JSONArray in = new JSONArray(need(p, "warningCalls"));
			JSONArray calls = new JSONArray();
			for (int i = 0; i < in.length(); i++) {
				calls.put(in.getString(i));
			}
			u.warningCalls = calls;
			return ok(null);
		}
		case "getFunctionSetting":
			return ok(u.setting != null ? u.setting : defaultSetting());
		case "updateFunctionSetting":
			return updateFunctionSetting(u, p);
		case "getTakePillsTimes":
			return ok(new JSONObject().put("times", u.pillsTimes));
		case "updateTakePillsTimes": {
			JSONArray in = new JSONArray(need(p, "times"));
			JSONArray times = new JSONArray();
			for (int i = 0; i < in.length(); i++) {
				JSONObject t = in.getJSONObject(i);
				times.put(new JSONObject().put("hour", t.getInt("hour")).put("min", t.getInt("min")));
			}
			u.pillsTimes = times;
			return ok(null);
		}
		case "getEnclosureInfo":
			return ok(u.enclosure != null ? u.enclosure : new JSONObject());
		case "updateEnclosureInfo":
			u.enclosure = new JSONObject()
					.put("radius", Integer.parseInt(need(p, "radius")))
					.put("longitude", Double.parseDouble(need(p, "longitude")))
					.put("latitude", Double.parseDouble(need(p, "latitude")));
			return ok(null);
		case "getMotionInfo":
			return motionInfo(number(p, "fromTime"), number(p, "toTime"));
		case "getStepNumberDetails":
			return stepNumberDetails(number(p, "searchTime"));
		case "getStepNumberHistoryInfo":
			return stepNumberHistory(number(p, "searchTime"));
		case "getHeartRateDetails":
			return heartRateDetails(number(p, "searchTime"));
		case "getSleepDetails":
			return sleepDetails(number(p, "searchTime"));
		case "getLocation":
			return location(u);
		case "readHeartRate":
			return readHeartRate();
		case "updateVersion":
			return ok(new JSONObject().put("isUpdate", 0));
		default:
			return null;
		}
	}

	// ---- envelope and params

	private static JSONObject ok(Object body) throws JSONException {
		JSONObject j = new JSONObject().put("status", 1).put("statusDesc", "成功");
		if (body != null) {
			j.put("body", body);
		}
		return j;
	}

	private static JSONObject refuse(String reason) {
		try {
			return new JSONObject().put("status", 0).put("statusDesc", reason);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	private static String need(Map<String, String> p, String key) {
		String v = p.get(key);
		if (empty(v)) {
			throw new IllegalArgumentException("missing " + key);
		}
		return v.trim();
	}

	private static long number(Map<String, String> p, String key) {
		return Long.parseLong(need(p, key));
	}

	// ---- accounts

	private JSONObject register(Map<String, String> p) throws JSONException {
		String account = p.get("account");
		String password = p.get("password");
		if (empty(account) || empty(password)) {
			return refuse("账号和密码不能为空");
		}
		if (accounts.containsKey(account)) {
			return refuse("该账号已被注册");
		}
		String userID = String.valueOf(nextUserID++);
		accounts.put(account, new String[] { password, userID });
		UserData u = new UserData();
		u.account = account;
		users.put(userID, u);
		return ok(null);
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		String[] a = accounts.get(p.get("account"));
		if (a == null) {
			return refuse("账号不存在");
		}
		if (!a[0].equals(p.get("password"))) {
			return refuse("密码错误");
		}
		UserData u = users.get(a[1]);
		return ok(new JSONObject().put("userID", a[1]).put("account", u.account)
				.put("binding", u.binding != null ? 1 : 0));
	}

	// ---- per user settings

	private static JSONObject updateBinding(UserData u, Map<String, String> p) throws JSONException {
		String deviceID = p.get("deviceID");
		if (empty(deviceID)) {
			return refuse("设备号不能为空");
		}
		JSONObject b = new JSONObject();
		for (String k : new String[] { "deviceID", "alarmPhone", "sex", "birthday", "height", "weight" }) {
			if (!empty(p.get(k))) {
				b.put(k, p.get(k));
			}
		}
		// 监控对象: the one sent, else the account that binds the device.
		String moving = p.get("movingObject");
		if (empty(moving)) {
			moving = u.account != null ? u.account : deviceID;
		}
		b.put("movingObject", moving);
		b.put("binding", 1);
		u.binding = b;
		return ok(new JSONObject().put("binding", 1).put("movingObject", moving));
	}

	private static JSONObject defaultSetting() throws JSONException {
		JSONObject s = new JSONObject();
		for (String k : SWITCHES) {
			s.put(k, 2);
		}
		s.put("clock", new JSONObject().put("hour", 7).put("min", 0).put("repeat", 0));
		return s;
	}

	private static JSONObject updateFunctionSetting(UserData u, Map<String, String> p) throws JSONException {
		JSONObject s = new JSONObject();
		for (String k : SWITCHES) {
			s.put(k, Integer.parseInt(need(p, k)));
		}
		JSONObject clock = empty(p.get("clock"))
				? (u.setting != null ? u.setting : defaultSetting()).getJSONObject("clock")
				: new JSONObject(p.get("clock"));
		s.put("clock", new JSONObject().put("hour", clock.getInt("hour")).put("min", clock.getInt("min"))
				.put("repeat", clock.getInt("repeat")));
		u.setting = s;
		return ok(null);
	}

	// ---- the wristband's readings

	/** {midnight, 23:59:59.999} of the local day that holds t. */
	private static long[] dayRange(long t) {
		Calendar c = Readings.day(t);
		long start = c.getTimeInMillis();
		c.add(Calendar.DAY_OF_YEAR, 1);
		return new long[] { start, c.getTimeInMillis() - 1 };
	}

	/** 1 when the range ended before today (its data is final), else 0. */
	private static int complete(long end) {
		return end < Readings.day(System.currentTimeMillis()).getTimeInMillis() ? 1 : 0;
	}

	/** Puts the target, the sums of the step readings and whether the range ending at end is complete. */
	private static JSONObject putSteps(JSONObject b, List<Readings.Item> steps, long end) throws JSONException {
		int n = 0;
		double calorie = 0;
		for (Readings.Item i : steps) {
			n += (int) i.v[0];
			calorie += i.v[1];
		}
		return b.put("targetMotion", TARGET).put("stepNumber", n).put("targetRate", n * 100 / TARGET)
				.put("calorie", Math.round(calorie)).put("isComplete", complete(end));
	}

	/** Puts the last of the heart readings, if any, as heartRateTime and heartRate. */
	private static JSONObject putLastHeart(JSONObject b, List<Readings.Item> heart) throws JSONException {
		if (!heart.isEmpty()) {
			Readings.Item last = heart.get(heart.size() - 1);
			b.put("heartRateTime", last.time).put("heartRate", (int) last.v[0]);
		}
		return b;
	}

	private JSONObject motionInfo(long from, long to) throws JSONException {
		JSONObject b = putSteps(new JSONObject().put("time", from), readings.select("steps", from, to), to);
		return ok(putLastHeart(b, readings.select("heart", from, to)));
	}

	private JSONObject stepNumberDetails(long t) throws JSONException {
		long[] day = dayRange(t);
		List<Readings.Item> steps = readings.select("steps", day[0], day[1]);
		int[] halfHours = new int[48];
		for (Readings.Item i : steps) {
			halfHours[i.minute / 30] += (int) i.v[0];
		}
		JSONArray a = new JSONArray();
		for (int n : halfHours) {
			a.put(n);
		}
		return ok(putSteps(new JSONObject().put("time", t).put("StepInfo", a), steps, day[1]));
	}

	/**
	 * The year of t: one entry a day from 1/1 up to today (the whole year for a past year), one a
	 * week in 7-day blocks from 1/1, one a month; target is TARGET for each day of the period.
	 */
	private JSONObject stepNumberHistory(long t) throws JSONException {
		Calendar first = Readings.day(t);
		first.set(Calendar.DAY_OF_YEAR, 1);
		long yearStart = first.getTimeInMillis();
		int daysInYear = first.getActualMaximum(Calendar.DAY_OF_YEAR);
		Calendar next = (Calendar) first.clone();
		next.add(Calendar.YEAR, 1);
		long yearEnd = next.getTimeInMillis() - 1;

		Calendar today = Readings.day(System.currentTimeMillis());
		int shown;
		if (today.getTimeInMillis() > yearEnd) {
			shown = daysInYear;
		} else if (today.getTimeInMillis() < yearStart) {
			shown = 0;
		} else {
			shown = today.get(Calendar.DAY_OF_YEAR);
		}

		int[] steps = new int[daysInYear];
		double[] calorie = new double[daysInYear];
		Calendar c = Calendar.getInstance();
		for (Readings.Item i : readings.select("steps", yearStart, yearEnd)) {
			c.setTimeInMillis(i.time);
			int d = c.get(Calendar.DAY_OF_YEAR) - 1;
			steps[d] += (int) i.v[0];
			calorie[d] += i.v[1];
		}

		JSONArray days = new JSONArray();
		JSONArray weeks = new JSONArray();
		JSONArray months = new JSONArray();
		int monthSteps = 0;
		double monthCalorie = 0;
		for (int d = 0; d < shown; d++) {
			c = (Calendar) first.clone();
			c.add(Calendar.DAY_OF_YEAR, d);
			days.put(entry(monthDay(c), steps[d], TARGET, calorie[d]));
			if (d % 7 == 0) {
				int end = Math.min(d + 6, daysInYear - 1);
				Calendar e = (Calendar) first.clone();
				e.add(Calendar.DAY_OF_YEAR, end);
				int s = 0;
				double k = 0;
				for (int w = d; w <= end; w++) {
					s += steps[w];
					k += calorie[w];
				}
				weeks.put(entry(monthDay(c) + "~" + monthDay(e), s, TARGET * (end - d + 1), k));
			}
			monthSteps += steps[d];
			monthCalorie += calorie[d];
			int monthLength = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (c.get(Calendar.DAY_OF_MONTH) == monthLength || d == shown - 1) {
				months.put(entry(String.valueOf(c.get(Calendar.MONTH) + 1), monthSteps, TARGET * monthLength,
						monthCalorie));
				monthSteps = 0;
				monthCalorie = 0;
			}
		}
		return ok(new JSONObject().put("time", t).put("dayStepInfo", days).put("weekStepInfo", weeks)
				.put("monthStepInfo", months).put("isComplete", complete(yearEnd)));
	}

	private static String monthDay(Calendar c) {
		return (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static JSONObject entry(String xText, int yValue, int target, double calorie) throws JSONException {
		return new JSONObject().put("xText", xText).put("yValue", yValue).put("target", target)
				.put("calorie", Math.round(calorie));
	}

	private JSONObject heartRateDetails(long t) throws JSONException {
		long[] day = dayRange(t);
		List<Readings.Item> heart = readings.select("heart", day[0], day[1]);
		JSONArray rates = new JSONArray();
		for (Readings.Item i : heart) {
			rates.put(new JSONObject().put("heartRateTime", i.time).put("heartRate", (int) i.v[0]));
		}
		JSONObject b = putLastHeart(new JSONObject().put("time", t), heart);
		return ok(b.put("heartRates", rates).put("isComplete", complete(day[1])));
	}

	/**
	 * The day's sleep states, each lasting until the next sleep line. Minutes: deepSleep (0),
	 * shallowSleep (1), sober (2), totalSleep = deep + shallow; wakeup counts the 醒来 (2) segments;
	 * quantity is the share of the recorded span spent asleep, in percent.
	 */
	private JSONObject sleepDetails(long t) throws JSONException {
		long[] day = dayRange(t);
		List<Readings.Item> s = readings.select("sleep", day[0], day[1]);
		JSONArray states = new JSONArray();
		int[] minutes = new int[5];
		int wakeup = 0;
		int span = 0;
		for (int i = 0; i + 1 < s.size(); i++) {
			Readings.Item a = s.get(i);
			Readings.Item b = s.get(i + 1);
			int code = (int) a.v[0];
			states.put(new JSONObject().put("stateCode", code).put("startTime", a.time).put("endTime", b.time));
			int m = (int) ((b.time - a.time) / 60000);
			minutes[code] += m;
			span += m;
			if (code == 2) {
				wakeup++;
			}
		}
		int total = minutes[0] + minutes[1];
		JSONObject b = new JSONObject().put("time", t).put("totalSleep", total).put("deepSleep", minutes[0])
				.put("shallowSleep", minutes[1]).put("sober", minutes[2]).put("wakeup", wakeup)
				.put("isComplete", complete(day[1])).put("sleepState", states);
		if (span > 0) {
			b.put("quantity", String.valueOf(total * 100 / span));
		}
		return ok(b);
	}

	/** The latest fix up to the end of today, with the user's enclosure and whether it lies inside. */
	private JSONObject location(UserData u) throws JSONException {
		long end = dayRange(System.currentTimeMillis())[1];
		List<Readings.Item> fixes = readings.select("location", Long.MIN_VALUE, end);
		if (fixes.isEmpty()) {
			return refuse("暂无定位数据");
		}
		Readings.Item last = fixes.get(fixes.size() - 1);
		double lat = last.v[0];
		double lon = last.v[1];
		JSONObject b = new JSONObject().put("locationTime", last.time).put("eventTime", last.time)
				.put("latitude", lat).put("longitude", lon)
				.put("tumbleFlag", last.v.length > 2 ? (int) last.v[2] : 0);
		if (u.enclosure != null) {
			double d = DistanceUtil.getDistance(new LatLng(lat, lon),
					new LatLng(u.enclosure.getDouble("latitude"), u.enclosure.getDouble("longitude")));
			// 围栏状态: 1 围栏内, 2 围栏外 (radius in km)
			b.put("enclosure", d <= u.enclosure.getInt("radius") * 1000.0 ? 1 : 2);
			b.put("enclosureInfo", u.enclosure);
		} else {
			b.put("enclosure", 0);
		}
		return ok(b);
	}

	/** The wristband is asked to measure: answers with its latest measurement up to today. */
	private JSONObject readHeartRate() throws JSONException {
		long end = dayRange(System.currentTimeMillis())[1];
		return ok(putLastHeart(new JSONObject(), readings.select("heart", Long.MIN_VALUE, end)));
	}
}
