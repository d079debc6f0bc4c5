package com.raldanor.core.tools;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class TextShorts {

	/**
	 * Gets a value and scaler of the text and their seized relative to bytes
	 * 
	 * <p>
	 * For example: 123456 - 123 KBs
	 * 
	 * @param size
	 * @return Size as Text
	 */
	public static String SizeToText(long size) {
		// Steps are decimal (1000). Integer division truncates, for example 123456 gives "123
		// KBs". Exactly 1000 stays "1000 Bytes".
		String scaler = " Bytes";

		if (size > 1000) {
			size = Math.round(size / 1000);
			scaler = " KBs";
			if (size > 1000) {
				size = Math.round(size / 1000);
				scaler = " MBs";
				if (size > 1000) {
					size = Math.round(size / 1000);
					scaler = " GBs";
				}
			}
		}

		return size + scaler;
	}

	/**
	 * Gets a value and scaler of the text and there seized relative to bytes with a
	 * extra decimal place for displaying decimals
	 * 
	 * <p>
	 * For example: 12.4 MBs
	 * 
	 * @param size
	 * @return Size as fraction Text
	 */
	public static String SizeToTextFrac(double size) {
		String scaler = " Bytes";

		if (size > 1000) {
			// Dividing by 100, rounding and dividing by 10 keeps one decimal. For example, 12,345
			// gives 123, then "12.3 KBs".
			size = Math.round(size / 100) / 10.0;
			scaler = " KBs";
			if (size > 1000) {
				size = Math.round(size / 100) / 10.0;
				scaler = " MBs";
				if (size > 1000) {
					size = Math.round(size / 100) / 10.0;
					scaler = " GBs";
				}
			}
		}

		String text = String.valueOf(size);

		// Drops ".0" so whole values show as "12 MBs".
		if (text.endsWith(".0"))
			text = text.substring(0, text.length() - 2);

		return text + scaler;
	}

	/**
	 * Converts the upper letters of words to uppercase and everything to lowercase.
	 * 
	 * @param dat
	 * @return A upper-case words string
	 */
	public static String UCFWords(String dat) {
		String built = "";
		// Splits on single spaces, so runs of spaces keep their empty words. Trailing spaces are
		// lost because split drops trailing empty entries.
		for (String word : dat.split(" "))
			built += UCFWord(word) + " ";
		// Removes the single space added after the last word. Empty or all-space input gives "".
		return built.substring(0, Math.max(0, built.length() - 1));
	}

	/**
	 * Converts the upper letters of the word to uppercase and everything to
	 * lowercase.
	 * 
	 * @param dat
	 * @return A upper-case word string
	 */
	public static String UCFWord(String dat) {
		if (!dat.equals("")) {
			if (dat.length() > 1) {
				String letter = dat.substring(0, 1).toUpperCase();
				String rest = dat.substring(1).toLowerCase();
				return letter + rest;
			} else
				return dat.toUpperCase();
		} else
			return dat;
	}

	/**
	 * Converts milliseconds to a date string with the pattern MM-dd-yyyy.
	 * 
	 * @param ms Millisecond value to be converted
	 * @return Millisecond as a formated date string
	 */
	public static String MSToDate(long ms) {
		return MSToDate(ms, "MM-dd-yyyy");
	}

	/**
	 * Converts milliseconds to a date string with a specified pattern.
	 * 
	 * @param ms      Millisecond value to be converted
	 * @param pattern Output pattern
	 * @return Millisecond as a formated date string with pattern
	 */
	public static String MSToDate(long ms, String pattern) {
		// Uses the system default time zone, so the same ms can give a different date on another
		// machine.
		LocalDate date = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
		DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern);
		return date.format(format);
	}
}
