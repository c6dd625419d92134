package com.game.good.common;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Static helpers for the data strings: joining and splitting values, and the line encoding of
 * the network protocol.
 */
public class Common
{
	public static String joinStringArray(String[] s, String delim)
	{
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < s.length; i++)
		{
			if(i > 0)
			{
				sb.append(delim);
			}
			sb.append(s[i]);
		}
		return sb.toString();
	}

	/**
	 * Splits at the first n delimiters into n + 1 parts; missing parts are "". For example
	 * ("a=b=c", "=", 1) gives {"a", "b=c"} and ("a", "=", 1) gives {"a", ""}.
	 */
	public static String[] splitString(String s, String delim, int n)
	{
		String[] parts = s.split(Pattern.quote(delim), n + 1);
		String[] ret = new String[n + 1];

		for(int i = 0; i < ret.length; i++)
		{
			ret[i] = (i < parts.length) ? parts[i] : "";
		}
		return ret;
	}

	public static String joinIntegerArray(int[] a, String delim)
	{
		String[] s = new String[a.length];

		for(int i = 0; i < a.length; i++)
		{
			s[i] = String.valueOf(a[i]);
		}
		return joinStringArray(s, delim);
	}

	public static int[] splitToIntegerArray(String s, String delim)
	{
		String[] parts = s.split(Pattern.quote(delim), -1);
		int[] ret = new int[parts.length];

		for(int i = 0; i < parts.length; i++)
		{
			ret[i] = Integer.parseInt(parts[i]);
		}
		return ret;
	}

	public static String joinBooleanArray(boolean[] a, String delim)
	{
		String[] s = new String[a.length];

		for(int i = 0; i < a.length; i++)
		{
			s[i] = convertBooleanToString(a[i]);
		}
		return joinStringArray(s, delim);
	}

	public static boolean[] splitToBooleanArray(String s, String delim)
	{
		String[] parts = s.split(Pattern.quote(delim), -1);
		boolean[] ret = new boolean[parts.length];

		for(int i = 0; i < parts.length; i++)
		{
			ret[i] = convertStringToBoolean(parts[i]);
		}
		return ret;
	}

	/**
	 * "true" or "false".
	 */
	public static String convertBooleanToString(boolean b)
	{
		return String.valueOf(b);
	}

	public static boolean convertStringToBoolean(String s)
	{
		return Boolean.parseBoolean(s);
	}

	/**
	 * The UTF-8 bytes of s, each XORed with the key's bytes in turn, written as lower-case hex:
	 * one line of printable text. This is an encoding, not a protection.
	 */
	public static String encrypt(String s, String key)
	{
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < b.length; i++)
		{
			int v = (b[i] ^ k[i % k.length]) & 0xff;

			sb.append(Character.forDigit(v >> 4, 16)).append(Character.forDigit(v & 0x0f, 16));
		}
		return sb.toString();
	}

	/**
	 * Reverses encrypt with the same key.
	 */
	public static String decrypt(String s, String key)
	{
		byte[] b = new byte[s.length() / 2];
		byte[] k = key.getBytes(StandardCharsets.UTF_8);

		for(int i = 0; i < b.length; i++)
		{
			b[i] = (byte)(Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16) ^ k[i % k.length]);
		}
		return new String(b, StandardCharsets.UTF_8);
	}

	/**
	 * The current local date and time, e.g. "2024/05/01 18:30".
	 */
	public static String getDateTimeString()
	{
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
	}

	/**
	 * The decimal digits of n (n >= 0), most significant first: 507 gives {5, 0, 7}.
	 */
	public static int[] getNumberArray(int n)
	{
		String s = String.valueOf(n);
		int[] ret = new int[s.length()];

		for(int i = 0; i < ret.length; i++)
		{
			ret[i] = s.charAt(i) - '0';
		}
		return ret;
	}
}
