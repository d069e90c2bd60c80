/*
 * Parses a duration string such as "P9DT10H110S" once, in the constructor, into year, month, day,
 * hour, minute and second counts plus a sign. The getters, compare and toString read those fields.
 * Values stay as written: 110 seconds are not carried into minutes.
 */
package com.drabenix.eag.commons;

/**
 * XML Duration Type Parser and Utility Class
 */
public class XMLDuration {

	private int years;

	private int months;

	private int days;

	private int hours;

	private int min;

	private int sec;

	/**
	 * Set once 'T' is read; after that, 'M' stores minutes instead of months.
	 */
	boolean enableMinFlag = false;

	/**
	 * Holds '-' only when the input starts with '-'; otherwise it keeps the char default and
	 * isNegative returns false.
	 */
	private char sign;

	public XMLDuration(String duration) {
		parseDuration(duration);
	}

	private void parseDuration(String duration) {
		char[] charArray = duration.toCharArray();
		if (!duration.startsWith("-") && !duration.startsWith("P")) {
			throw new RuntimeException("Invalid Duration Format! Char :'P'");
		}

		if (duration.startsWith("-")) {
			this.sign = charArray[0];
		}

		int startIndex = 0;
		int endIndex = 0;
		String currValue = "";
		// Digits are skipped and each letter closes the number begun after the previous letter. If
		// no digits come before a designator other than 'P' or 'T', parseInt throws
		// NumberFormatException.
		for (int i = 1; i < charArray.length; i++) {
			char ch = charArray[i];
			if (Character.isLetter(ch)) {
				// the number between the previous designator and this one
				startIndex = endIndex;
				endIndex = i;
				// For "P9DT10H110S", 'D' at index 2 takes "9", 'T' takes "" and only sets the
				// flag, 'H' at 6 takes "10" and 'S' at 10 takes "110".
				currValue = duration.substring(startIndex + 1, endIndex);
				switch (ch) {
				case 'P':
					break;
				case 'Y':
					this.years = Integer.parseInt(currValue);
					break;
				case 'M':
					if (enableMinFlag) {
						this.min = Integer.parseInt(currValue);
					} else {
						this.months = Integer.parseInt(currValue);
					}
					break;

				case 'D':
					this.days = Integer.parseInt(currValue);
					break;

				case 'T':
					enableMinFlag = true;
					break;
				case 'H':
					this.hours = Integer.parseInt(currValue);
					break;
				case 'S':
					this.sec = Integer.parseInt(currValue);
					break;
				default:
					throw new RuntimeException("Invalid Duration Format! Char :'" + ch + "'");

				}

			}
		}

	}

	public int getDays() {
		return days;
	}

	public int getHours() {
		return hours;
	}

	public int getMin() {
		return min;
	}

	public int getMonths() {
		return months;
	}

	public int getSec() {
		return sec;
	}

	public int getYears() {
		return years;
	}

	public boolean isNegative() {
		if (this.sign == '-') {
			return true;
		}
		return false;
	}

	/**
	 * Returns -1, 0 or 1. Opposite signs decide at once; otherwise the year-month total decides,
	 * then days, then the time total, and no group is converted into another.
	 */
	public int compare(String duration) {
		XMLDuration targetDuration = new XMLDuration(duration);
		// When both durations are negative, the larger magnitude is the smaller duration, so the
		// differences below change sign.
		int order = this.isNegative() ? -1 : 1;
		if (this.isNegative() && !targetDuration.isNegative()) {
			return -1;
		} else if (!this.isNegative() && targetDuration.isNegative()) {
			return 1;
		}
		// compare years and months
		int resultYears = this.years - targetDuration.getYears();
		int resultMonths = this.months - targetDuration.getMonths();

		// Years count as 12 months, so P1Y against P13M gives -1, while P1M against P40D gives 1
		// before days are read.
		int resultYearMonths = (resultYears * 12 + resultMonths) * order;
		if (resultYearMonths < 0) {
			return -1;
		} else if (resultYearMonths > 0) {
			return 1;
		}

		int resultDays = (this.days - targetDuration.getDays()) * order;
		if (resultDays < 0) {
			return -1;
		} else if (resultDays > 0) {
			return 1;
		}

		// compare hours, minutes and seconds
		int resultHours = this.hours - targetDuration.getHours();
		int resultMin = this.min - targetDuration.getMin();
		int resultSec = this.sec - targetDuration.getSec();

		// For main's call, P9DT10H110S against P9DT10H90S, the time totals differ by 20 seconds,
		// so the result is 1.
		long resultTime = (resultHours * 60 * 60 + resultMin * 60 + resultSec) * order;

		if (resultTime < 0) {
			return -1;
		} else if (resultTime > 0) {
			return 1;
		}

		return 0;
	}

	/**
	 * Rebuilt from the fields, so a parsed "P0Y1M" comes back as "P1M".
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		if (this.sign == '-') {
			buff.append(this.sign);
		}
		buff.append('P');
		if (this.years > 0) {
			buff.append(this.years + "Y");
		}

		if (this.months > 0) {
			buff.append(this.months + "M");
		}
		if (this.days > 0) {
			buff.append(this.days + "D");
		}

		// 'T' is written only before a time field; a duration with no field at all is PT0S. Zero
		// fields are omitted.
		if (this.hours > 0 || this.min > 0 || this.sec > 0) {
			buff.append("T");
		} else if (buff.charAt(buff.length() - 1) == 'P') {
			buff.append("T0S");
		}

		if (this.hours > 0) {
			buff.append(this.hours + "H");
		}
		if (this.min > 0) {
			buff.append(this.min + "M");
		}
		if (this.sec > 0) {
			buff.append(this.sec + "S");
		}
		return buff.toString();
	}

	public static void main(String[] args) {
		XMLDuration duration = new XMLDuration("P9DT10H110S");

		System.out.println(" Years " + duration.getYears());
		System.out.println(" Months " + duration.getMonths());
		System.out.println(" Days " + duration.getDays());
		System.out.println(" Hours " + duration.getHours());
		System.out.println(" Min " + duration.getMin());
		System.out.println(" Sec " + duration.getSec());
		System.out.println(" String " + duration.toString());
		System.out.println(" comparevalue " + duration.compare("P9DT10H90S"));
	}
}
