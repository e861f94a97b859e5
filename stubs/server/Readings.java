/*
 * Stands in for the app's server (MyNetApiConfig.ServerAddr): the wristband's readings that the
 * server would have received from the device, read from a plain text file given to IcareServer.
 *
 * File format (UTF-8): one reading a line, fields separated by spaces or tabs; blank lines and
 * lines starting with # are skipped.
 *   steps    <day> <HH:mm> <count> <calorie>    steps and kilocalories counted at that time
 *   heart    <day> <HH:mm> <bpm>                a heart-rate measurement
 *   sleep    <day> <HH:mm> <state>              the sleep state from that time on: 0 深睡,
 *                                               1 浅睡, 2 醒来, 3 在床上, 4 离床. It lasts until the
 *                                               day's next sleep line; the day's last sleep line
 *                                               only ends the night (its state is not shown).
 *   location <day> <HH:mm> <lat> <lon> [tumble] a GPS fix in degrees; tumble 1 marks a fall
 *                                               (0 or left out: none)
 * <day> is a date yyyy-MM-dd or a day offset from the server's today (0 today, -1 yesterday, ...).
 * Offsets are resolved at each request, so a file written with them always has data for today.
 * Times are local (the JVM's default time zone); "now" is System.currentTimeMillis(), which is
 * Robolectric's clock when this class runs inside its sandbox, the same clock the app reads.
 */
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

final class Readings {

	/** One reading with its time resolved for the current request. */
	static final class Item {
		long time;
		int minute;     // minute of the day, 0..1439
		double[] v;     // the numbers after <HH:mm>
	}

	private static final class Line {
		String kind;
		int year, month, day;   // a date, or year 0 and day = the offset from today
		int minute;
		double[] v;
	}

	private final List<Line> lines = new ArrayList<Line>();

	Readings(Path file) throws IOException {
		int n = 0;
		for (String s : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			n++;
			s = s.trim();
			if (s.length() == 0 || s.startsWith("#")) {
				continue;
			}
			try {
				lines.add(parse(s.split("\\s+")));
			} catch (RuntimeException e) {
				throw new IOException(file + ":" + n + ": " + e.getMessage(), e);
			}
		}
	}

	private static Line parse(String[] f) {
		Line l = new Line();
		l.kind = f[0];
		int count;
		if ("steps".equals(l.kind)) {
			count = 2;
		} else if ("heart".equals(l.kind) || "sleep".equals(l.kind)) {
			count = 1;
		} else if ("location".equals(l.kind)) {
			count = f.length == 6 ? 3 : 2;
		} else {
			throw new IllegalArgumentException("unknown reading: " + l.kind);
		}
		if (f.length != 3 + count) {
			throw new IllegalArgumentException(l.kind + " takes " + count + " numbers after <day> <HH:mm>");
		}
		String d = f[1];
		if (d.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			String[] p = d.split("-");
			l.year = Integer.parseInt(p[0]);
			l.month = Integer.parseInt(p[1]) - 1;
			l.day = Integer.parseInt(p[2]);
		} else {
			l.day = Integer.parseInt(d.startsWith("+") ? d.substring(1) : d);
		}
		String[] hm = f[2].split(":");
		if (hm.length != 2) {
			throw new IllegalArgumentException("bad time: " + f[2]);
		}
		int h = Integer.parseInt(hm[0]);
		int m = Integer.parseInt(hm[1]);
		if (h < 0 || h > 23 || m < 0 || m > 59) {
			throw new IllegalArgumentException("bad time: " + f[2]);
		}
		l.minute = h * 60 + m;
		l.v = new double[count];
		for (int i = 0; i < count; i++) {
			l.v[i] = Double.parseDouble(f[3 + i]);
		}
		if ("sleep".equals(l.kind) && (l.v[0] != (int) l.v[0] || l.v[0] < 0 || l.v[0] > 4)) {
			throw new IllegalArgumentException("sleep state must be 0..4");
		}
		return l;
	}

	/** Midnight of the local day that holds t. */
	static Calendar day(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Readings of one kind whose time lies in [from, to], in time order. */
	List<Item> select(String kind, long from, long to) {
		long today = day(System.currentTimeMillis()).getTimeInMillis();
		List<Item> list = new ArrayList<Item>();
		for (Line l : lines) {
			if (!l.kind.equals(kind)) {
				continue;
			}
			Calendar c = day(today);
			if (l.year == 0) {
				c.add(Calendar.DAY_OF_YEAR, l.day);
			} else {
				c.set(l.year, l.month, l.day);
			}
			c.set(Calendar.HOUR_OF_DAY, l.minute / 60);
			c.set(Calendar.MINUTE, l.minute % 60);
			Item it = new Item();
			it.time = c.getTimeInMillis();
			if (it.time < from || it.time > to) {
				continue;
			}
			it.minute = l.minute;
			it.v = l.v;
			list.add(it);
		}
		// Stable: readings at the same time keep the file's order.
		list.sort(Comparator.comparingLong(item -> item.time));
		return list;
	}
}
