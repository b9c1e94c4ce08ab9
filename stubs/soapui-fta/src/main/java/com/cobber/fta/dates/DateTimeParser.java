// Stand-in for FTA's DateTimeParser (com.cobber.fta, Fast Text Analyzer), which Maven Central does not serve;
// not part of the product. Only what netocean/main/XMLParserWIthValues calls: determineFormatString gives the
// java.time pattern of one date, time or date-time sample (e.g. "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss"), or null
// when the sample is none. Shapes: numeric dates (yyyy-MM-dd, MM/dd/yyyy, dd.MM.yy, ...), ISO 8601
// (yyyy-MM-dd'T'HH:mm:ss.SSSXXX), month names (dd MMM yyyy, MMMM d, yyyy, EEE, dd MMM yyyy HH:mm:ss z), each
// with or without a time (H:mm[:ss[.S...]] [a] [zone]), and a time alone. A day/month order the sample leaves
// open (01/02/2020) is settled by the DateResolutionMode. A pattern is only given if it parses the sample.
package com.cobber.fta.dates;

import java.text.DateFormatSymbols;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTimeParser {

	public enum DateResolutionMode { DayFirst, MonthFirst }

	// 2020-12-31, 12/31/2020, 31.12.20
	private static final Pattern NUMERIC_DATE = Pattern.compile("(\\d{1,4})([-/.])(\\d{1,2})\\2(\\d{1,4})");
	// [Tue, ]31 Dec 2020, 31-Dec-2020
	private static final Pattern DAY_MONTH_NAME = Pattern.compile("(?:(\\p{L}+)(,?\\s+))?(\\d{1,2})([-/. ])(\\p{L}+)\\4(\\d{4}|\\d{2})");
	// [Thursday, ]December 31, 2020, Dec 31 2020
	private static final Pattern MONTH_NAME_DAY = Pattern.compile("(?:(\\p{L}+)(,?\\s+))?(\\p{L}+)( )(\\d{1,2})(,? )(\\d{4})");
	// 23:59[:59[.999]][ PM][ zone]
	private static final Pattern TIME = Pattern.compile(
			"(\\d{1,2}):(\\d{2})(?::(\\d{2})(?:([.,])(\\d{1,9}))?)?(?:( ?)([AaPp][Mm]))?(?:( ?)(Z|[+-]\\d{2}:\\d{2}|[+-]\\d{4}|[+-]\\d{2}|\\p{Alpha}{3,5}))?");

	private final DateResolutionMode resolutionMode;
	private final Locale locale;
	private final DateFormatSymbols symbols;

	public DateTimeParser(DateResolutionMode resolutionMode, Locale locale) {
		this.resolutionMode = resolutionMode;
		this.locale = locale;
		this.symbols = DateFormatSymbols.getInstance(locale);
	}

	public String determineFormatString(String input) {
		if (input == null || input.trim().isEmpty()) {
			return null;
		}
		String sample = input.trim();
		StringBuilder format = new StringBuilder();
		int end = datePart(sample, format);
		String rest;
		if (end < 0) {
			rest = sample;                                   // a time alone
		} else if (end == sample.length()) {
			return parses(format.toString(), sample) ? format.toString() : null;
		} else if (sample.charAt(end) == 'T' && format.toString().startsWith("yyyy-")) {
			format.append("'T'");                            // ISO 8601
			rest = sample.substring(end + 1);
		} else if (sample.charAt(end) == ' ') {
			format.append(' ');
			rest = sample.substring(end + 1);
		} else {
			return null;
		}
		if (!timePart(rest, format)) {
			return null;
		}
		return parses(format.toString(), sample) ? format.toString() : null;
	}

	// Appends the pattern of the date at the start of the sample; gives where it ends, or -1 when there is none.
	private int datePart(String sample, StringBuilder format) {
		Matcher m = NUMERIC_DATE.matcher(sample);
		if (m.lookingAt()) {
			String a = m.group(1), sep = m.group(2), b = m.group(3), c = m.group(4);
			if (a.length() == 4 && c.length() <= 2) {
				format.append("yyyy").append(sep).append(width("M", b)).append(sep).append(width("d", c));
			} else if (a.length() <= 2 && (c.length() == 4 || c.length() == 2)) {
				int first = Integer.parseInt(a), second = Integer.parseInt(b);
				boolean dayFirst = first > 12 || (second <= 12 && resolutionMode == DateResolutionMode.DayFirst);
				format.append(dayFirst ? width("d", a) : width("M", a)).append(sep)
						.append(dayFirst ? width("M", b) : width("d", b)).append(sep).append(c.length() == 4 ? "yyyy" : "yy");
			} else {
				return -1;
			}
			return m.end();
		}
		m = DAY_MONTH_NAME.matcher(sample);
		if (m.lookingAt()) {
			String month = monthName(m.group(5));
			if (month == null || !dayName(m.group(1), m.group(2), format)) {
				return -1;
			}
			format.append(width("d", m.group(3))).append(m.group(4)).append(month).append(m.group(4))
					.append(m.group(6).length() == 4 ? "yyyy" : "yy");
			return m.end();
		}
		m = MONTH_NAME_DAY.matcher(sample);
		if (m.lookingAt()) {
			String month = monthName(m.group(3));
			if (month == null || !dayName(m.group(1), m.group(2), format)) {
				return -1;
			}
			format.append(month).append(m.group(4)).append(width("d", m.group(5))).append(m.group(6)).append("yyyy");
			return m.end();
		}
		return -1;
	}

	// Appends the pattern of a time that makes up all of text; false when text is no time.
	private boolean timePart(String text, StringBuilder format) {
		Matcher m = TIME.matcher(text);
		if (!m.matches()) {
			return false;
		}
		boolean twelveHour = m.group(7) != null;
		format.append(width(twelveHour ? "h" : "H", m.group(1))).append(":mm");
		if (m.group(3) != null) {
			format.append(":ss");
			if (m.group(5) != null) {
				format.append(m.group(4)).append("S".repeat(m.group(5).length()));
			}
		}
		if (twelveHour) {
			format.append(m.group(6)).append('a');
		}
		String zone = m.group(9);
		if (zone != null) {
			format.append(m.group(8));
			if (zone.equals("Z") || zone.length() == 3 && (zone.charAt(0) == '+' || zone.charAt(0) == '-')) {
				format.append('X');
			} else if (zone.charAt(0) == '+' || zone.charAt(0) == '-') {
				format.append(zone.contains(":") ? "XXX" : "XX");
			} else {
				format.append('z');
			}
		}
		return true;
	}

	// "M" for 1, "MM" for 12: a field written with one digit or two.
	private static String width(String letter, String digits) {
		return digits.length() == 1 ? letter : letter + letter;
	}

	// "MMM" for a short month name of the locale, "MMMM" for a full one, null for any other word.
	private String monthName(String word) {
		return nameWidth(word, symbols.getShortMonths(), symbols.getMonths(), "MMM", "MMMM");
	}

	// Appends "EEE" / "EEEE" and what follows it for a leading day name (none is fine); false when the word is no day name.
	private boolean dayName(String word, String separator, StringBuilder format) {
		if (word == null) {
			return true;
		}
		String day = nameWidth(word, symbols.getShortWeekdays(), symbols.getWeekdays(), "EEE", "EEEE");
		if (day == null) {
			return false;
		}
		format.append(day).append(separator);
		return true;
	}

	private static String nameWidth(String word, String[] shortNames, String[] fullNames, String shortLetters, String fullLetters) {
		for (String name : shortNames) {
			if (!name.isEmpty() && name.equalsIgnoreCase(word)) {
				return shortLetters;
			}
		}
		for (String name : fullNames) {
			if (!name.isEmpty() && name.equalsIgnoreCase(word)) {
				return fullLetters;
			}
		}
		return null;
	}

	// Whether the pattern reads the sample as a real date/time (no 31 April, no hour 25).
	private boolean parses(String format, String sample) {
		try {
			new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(format.replace('y', 'u')).toFormatter(locale)
					.withResolverStyle(ResolverStyle.STRICT).parse(sample);
			return true;
		} catch (DateTimeParseException | IllegalArgumentException e) {
			return false;
		}
	}
}
