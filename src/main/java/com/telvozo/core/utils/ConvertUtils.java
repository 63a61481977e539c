/*
 * Converts between primitive values, byte arrays, hex text and ASCII text for binary frames, and
 * scales dp values to pixels. Most byte-order methods come in pairs: one takes a ByteOrder, and
 * the other delegates with the little-endian DEFAULT_BYTEORDER, which also makes hexToBytes read
 * its string from the end. The only shared state is the two constants, so calls are independent.
 * In the text helpers, a 0xFF byte ends a string, and several helpers store or read characters in
 * reverse.
 */
package com.telvozo.core.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ConvertUtils {
	/**
	 * Used by every overload that takes no ByteOrder, by getLongAddressByType, and as the test for
	 * reverse parsing in hexToBytes.
	 */
	public static final ByteOrder DEFAULT_BYTEORDER = ByteOrder.LITTLE_ENDIAN;

	/**
	 * Rounds half up through Math.round, e.g. 3 dp at density 1.5 gives 4.5, which becomes 5.
	 */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round((float) dp * density);
	}

	/**
	 * Adds 0.5 and truncates, which matches dpToPx for positive values, e.g. 3 * 1.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Reads only the first 2 bytes and ignores the rest; a shorter array throws
	 * BufferUnderflowException. Little-endian {0x34, 0x12} gives 0x1234.
	 */
	public static short toShort(byte[] buf, ByteOrder byteorder) {
		ByteBuffer bb = ByteBuffer.wrap(buf);
		bb.order(byteorder);
		return bb.getShort();
	}

	public static short toShort(byte[] buf) {
		return toShort(buf, DEFAULT_BYTEORDER);
	}

	/**
	 * Reads the first 4 bytes; fewer than 4 throws BufferUnderflowException.
	 */
	public static int toInt(byte[] buf, ByteOrder byteorder) {
		ByteBuffer bb = ByteBuffer.wrap(buf);
		bb.order(byteorder);
		return bb.getInt();
	}

	public static int toInt(byte[] buf) {
		return toInt(buf, DEFAULT_BYTEORDER);
	}

	/**
	 * Reads the first 8 bytes; fewer than 8 throws BufferUnderflowException.
	 */
	public static long toLong(byte[] buf, ByteOrder byteorder) {
		ByteBuffer bb = ByteBuffer.wrap(buf);
		bb.order(byteorder);
		return bb.getLong();
	}

	public static long toLong(byte[] buf) {
		return toLong(buf, DEFAULT_BYTEORDER);
	}

	/**
	 * Returns the fresh buffer's backing array, e.g. 0x1234 little-endian gives {0x34, 0x12}.
	 */
	public static byte[] toBytes(short value, ByteOrder byteorder) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(byteorder);
		buffer.putShort(value);
		return buffer.array();
	}

	public static byte[] toBytes(short value) {
		return toBytes(value, DEFAULT_BYTEORDER);
	}

	public static byte[] toBytes(int value, ByteOrder byteorder) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(byteorder);
		buffer.putInt(value);
		return buffer.array();
	}

	public static byte[] toBytes(int value) {
		return toBytes(value, DEFAULT_BYTEORDER);
	}

	public static byte[] toBytes(long value, ByteOrder byteorder) {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(byteorder);
		buffer.putLong(value);
		return buffer.array();
	}

	public static byte[] toBytes(long value) {
		return toBytes(value, DEFAULT_BYTEORDER);
	}

	/**
	 * 显示帧数组
	 */
	public static String byteToPrintHex(byte[] bs) {
		return byteToPrintHex(bs, true);
	}

	/**
	 * dataType: 4位十六进制设备类型(0000~FFFF)
	 */
	public static byte[] getAddressByType(String dataType, long id) {
		return getAddressByType(dataType, id, DEFAULT_BYTEORDER);
	}

	/**
	 * 添加设备类型地址
	 *
	 * @param dataType  数据类型
	 * @param id        设备ID
	 * @param byteOrder 字节序类型
	 * @return 8字节ID数组
	 */
	public static byte[] getAddressByType(String dataType, long id, ByteOrder byteOrder) {
		// Exactly 4 characters are required; parseInt with radix 16 still throws
		// NumberFormatException on non-hex characters.
		if (dataType == null || dataType.length() != 4) {
			throw new IllegalArgumentException("parameter 'deviceType' invalid.");
		}

		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(byteOrder);
		buffer.putLong(id);
		// Writes the whole id, then overwrites bytes 6 and 7 with the type. In little-endian only
		// the low 6 bytes of id survive, e.g. id 1 with "ABCD" gives {01,00,00,00,00,00,CD,AB}.
		buffer.position(6);
		// "FFFF" parses to 65535 and the short cast keeps its low 16 bits, so it is stored as -1,
		// i.e. bytes FF FF.
		buffer.putShort((short) Integer.parseInt(dataType, 16));
		// flip only moves position and limit; array() still returns all 8 bytes.
		buffer.flip();
		return buffer.array();
	}

	/**
	 * 添加2字节设备类型地址（默认字节序）
	 *
	 * @param deviceType 2字节设备类型
	 * @param id         设备ID
	 * @return 8字节ID数组
	 */
	public static byte[] getLongAddressByType(byte[] deviceType, long id) {
		if (deviceType == null || deviceType.length != 2) {
			throw new IllegalArgumentException("parameter 'deviceType' invalid.");
		}

		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(DEFAULT_BYTEORDER);
		buffer.putLong(id);
		buffer.position(6);
		// The two type bytes are copied as given, with no byte-order swap, over the top bytes of
		// the little-endian id.
		buffer.put(deviceType);
		buffer.flip();
		return buffer.array();
	}

	/**
	 * 字节型数据转为hex打印格式数组字符串
	 */
	public static String byteToPrintHex(byte b) {
		return byteToPrintHex(new byte[]{b}, true);
	}

	/**
	 * 字节型数据转为hexString打印格式数组字符串
	 */
	public static String byteToPrintHex(byte[] bs, boolean space) {
		// Null or empty input returns null rather than an empty string.
		if (bs == null || bs.length == 0) {
			return null;
		}
		StringBuilder builder = new StringBuilder("");
		for (int i = 0; i < bs.length; i++) {
			// Masking with 0xf0 before shifting gives the high nibble as an index from 0 to 15
			// even for negative bytes, e.g. 0xA5 prints "A5".
			builder.append(DIGITS_UPPER[(bs[i] & 0xf0) >> 4]);
			builder.append(DIGITS_UPPER[bs[i] & 0x0f]);
			if (space) {
				builder.append(' ');
			}
		}

		// trim drops the trailing space, so {0x01, 0xFF} gives "01 FF".
		return builder.toString().trim();
	}

	/**
	 * 数组输出字符 中间不留空格
	 */
	public static String bytesToHex(byte[] bytes) {

		StringBuffer sb = new StringBuffer();
		for (int i = 0, len = bytes.length; i < len; i++) {
			byte b = bytes[i];
			// Two uppercase digits per byte with no separator, e.g. {0x01, 0xAB} gives "01AB";
			// null input throws NullPointerException.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/**
	 * 显示帧数组
	 */
	public static void printByteArr(String tag, String tip, byte[] ba) {
		// Logs the byte count and lowercase hex, each byte followed by a space.
		LogUtils.d(tag, tip + "(" + ba.length + ") " + bytesToHex(ba, ' '));
	}

	/**
	 * 完整输出字符
	 *
	 * @param separator 分割字符
	 */
	public static String bytesToHex(byte[] bytes, char separator) {

		StringBuffer buffer = new StringBuffer();
		for (byte item : bytes) {
			// Lowercase, and the separator follows every byte including the last, so {0x01, 0xAB}
			// with ' ' gives "01 ab ".
			buffer.append(String.format("%02x", item));
			buffer.append(separator);
		}
		return buffer.toString();
	}

	/**
	 * 字符串转为hex数组
	 *
	 * @param hexStr "55aa0102...."
	 * @return hex数组
	 */
	public static byte[] hexToBytes(String hexStr) {
		return hexToBytes(hexStr, DEFAULT_BYTEORDER);
	}

	/**
	 * 字符串转化为16进制数组
	 *
	 * @param hexStr    hexString字符串
	 * @param byteOrder 字节序，小端序时逆向解析
	 * @return 长度为奇数时返回null
	 */
	public static byte[] hexToBytes(String hexStr, ByteOrder byteOrder) {
		// An odd length returns null; null input throws NullPointerException.
		if (hexStr.length() % 2 == 1) {
			return null;
		}
		ByteBuffer buffer = ByteBuffer.allocate(hexStr.length() / 2);
		// With little-endian order, pairs are taken from the end, so "1234" gives {0x34, 0x12};
		// any other order keeps them in order, giving {0x12, 0x34}.
		if (DEFAULT_BYTEORDER.equals(byteOrder)) // 逆向
		{
			for (int i = 0; i < hexStr.length() / 2; i++) {
				String temp = hexStr.substring(hexStr.length() - 2 * i - 2, hexStr.length() - 2 * i);
				// The byte cast keeps the low 8 bits, so "FF" becomes -1; non-hex pairs throw
				// NumberFormatException.
				buffer.put((byte) Integer.parseInt(temp, 16));
			}
		} else // 正向
		{
			for (int i = 0; i < hexStr.length() / 2; i++) {
				String temp = hexStr.substring(i * 2, i * 2 + 2);
				buffer.put((byte) Integer.parseInt(temp, 16));
			}
		}
		return buffer.array();
	}

	/**
	 * 字节数组反转
	 */
	public static byte[] reverse(byte[] array) {
		// Builds a new array and leaves the input unchanged.
		byte[] result = new byte[array.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = array[result.length - i - 1];
		}
		return result;
	}

	/**
	 * Indexed by a nibble value from 0 to 15 in byteToPrintHex.
	 */
	public static final char[] DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
			'C', 'D', 'E', 'F'};

	/** 将字符串字节逆序存放 */
	public static byte[] putAscii(String str) {
		// getBytes uses the platform default charset, so the byte count can differ from the
		// character count.
		byte[] orig = str.getBytes();
		byte[] target = new byte[orig.length];
		int index = 0;
		// Fills from the last slot with the first byte, so "AB" becomes {'B', 'A'}.
		for (int i = target.length; i > 0; i--) {
			if (i <= target.length - orig.length) {
				target[i - 1] = (byte) 0xFF;
			} else {
				target[i - 1] = orig[index++];
			}
		}
		return target;
	}

	/**
	 * ascii码转字符串 满足固件格式化输出要求
	 * @param positiveSequence true 正序 否则逆序
	 */
	public static String asciiToString(byte[] datas, boolean positiveSequence){
		StringBuilder stringBuilder = new StringBuilder();
		if (positiveSequence){
			for (int i = 0; i < datas.length; i++) {
				/** 遇到0xFF结束 */
				if (datas[i] == (byte) 0xff){
					break;
				}
				stringBuilder.append((char) datas[i]);
			}
			return stringBuilder.toString();
		} else {
			// Reads from the end, so {0xFF, 'B', 'A'} gives "AB", but a trailing 0xFF stops at
			// once and yields "".
			for (int i = datas.length - 1; i >= 0; i--) {
				/** 遇到0xFF结束 */
				if (datas[i] == (byte) 0xff){
					break;
				}
				stringBuilder.append((char) datas[i]);
			}
		}
		return stringBuilder.toString();
	}

	/** 字节数组按ISO-8859-1转字符串，失败返回空串 */
	public static String byteArrayToIsoString(byte[] bytes) {
		String result;
		try {
			// ISO-8859-1 and UTF-8 are charsets every Java platform must support, so the
			// empty-string branches only run if that support is missing.
			result = new String(bytes, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/** 字节数组按UTF-8转字符串，失败返回空串 */
	public static String byteArrayToUtf8String(byte[] bytes) {
		String result;
		try {
			result = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/** 将小端序数据转为正序字符串 */
	public static String LittleBytesToString(byte[] value, int offset, int maxLength) {
		int length = 0;
		// Counts bytes from offset until the first 0xFF or maxLength. If no 0xFF appears before
		// the array ends, it throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < maxLength; i++) {
			if (value[offset + i] != (byte) 0xFF) {
				length++;
			} else {
				break;
			}
		}
		byte[] bytes = new byte[length];
		System.arraycopy(value, offset, bytes, 0, length);
		// Reverses, then decodes with the default charset, e.g. {'B', 'A', 0xFF} with maxLength 3
		// gives "AB".
		return new String(reverse(bytes));
	}

	/** 将两个字节转成一个无符号整型 */
	public static int _2_bytesToInt(byte[] bs, int offset) {
		int i = 0;
		// Little-endian and unsigned: {0xFF, 0xFF} gives 65535 because each byte is masked before
		// shifting.
		i |= (bs[offset] & 0xff);
		i |= (bs[offset + 1] & 0xff) << 8;
		return i;
	}
	
	/**
	 * 将两个字节转成一个无符号整型
	 * @param bs 含2个数据的字节数组
	 * @return 无符号整型数据
	 */
	public static int _2_bytesToInt(byte[] bs) {
		return _2_bytesToInt(bs, 0);
	}

	/** 将四个小端序字节转成一个整型 */
	public static int _4_bytesToInt(byte[] bs, int offset) {
		int i = 0;
		// Little-endian but signed, since the top byte fills bit 31: four 0xFF bytes give -1.
		i |= (bs[offset] & 0xff);
		i |= (bs[offset + 1] & 0xff) << 8;
		i |= (bs[offset + 2] & 0xff) << 16;
		i |= (bs[offset + 3] & 0xff) << 24;
		return i;
	}

	/** 字符串整型转字符数组 */
	public static byte[] getIntStringBytes(String intStr) {

		ByteBuffer buffer = ByteBuffer.allocate(intStr.length());
		buffer.order(DEFAULT_BYTEORDER);

		for (int i = 0; i < intStr.length(); i++) {
			char c = intStr.charAt(i);
			// Keeps each char's low 8 bits, so "12" gives {0x31, 0x32}; the order set above has no
			// effect on single-byte puts.
			buffer.put(Integer.valueOf(c).byteValue());
		}
		return buffer.array();
	}

	/**
	 * 字符串是否为纯数字
	 */
	public static boolean isNumeric(String str) {
		// Null, empty and whitespace-only strings are not numeric.
		if (null == str || "".equals(str.trim()))
			return false;
		for (int i = 0, len = str.length(); i < len; i++) {
			char c = str.charAt(i);
			// Character.isDigit accepts Unicode digits beyond 0 to 9, and any space makes the
			// result false.
			if (!Character.isDigit(c)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 短整型转小端字节数组
	 */
	public static byte[] shortToLittleByteArray(short s){
		byte[] buf=new byte[2];
		for(int i=0;i < buf.length ;i++){
			// i = 0 stores the low byte and i = 1 the high byte, matching toBytes(short) in
			// little-endian.
			buf[i]=(byte)((s >> (8*i)) & 0xff);
		}
		return buf;
	}

	/**
	 * 无符号short的实现方式：通过Java虚拟机的相关运算实现。方法通过bit变换，
	 * 把本身的有符号short值变换成整型，从而打到消除最高位的符号位的作用
	 */
	public static int getUnsignedShort(int s) {
		// Keeps the low 16 bits, e.g. -1 becomes 65535.
		return s & 0xFFFF;
	}

	public static int toUnsignedShort(byte[] buf, ByteOrder byteorder) {
		ByteBuffer bb = ByteBuffer.wrap(buf);
		bb.order(byteorder);
		// {0xFF, 0xFF} reads as short -1, and the mask turns it into 65535.
		return bb.getShort() & 0xffff;//获取short取低16位即可。高16位为符号扩展。
	}
	
	public static int toUnsignedShort(byte[] buf) {
		return toUnsignedShort(buf, DEFAULT_BYTEORDER);
	}
}
