/*
 * Tests for how IpuTsUtils turns text into typed values and into tablet parameter maps. Single
 * values are converted by a type name, in any letter case, or by a TSDataType, and the tests cover
 * the fallbacks for unknown or null names. The tablet tests pull the time field out of each row
 * wherever the header places it. When the header has no time column, the time comes from an extra
 * last field or from the clock. Blank or null type, encoding and compressor lists leave their keys
 * out, and the last argument gives the default value type.
 */
package com.ai.ipu.ts.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.iotdb.tsfile.file.metadata.enums.CompressionType;
import org.apache.iotdb.tsfile.file.metadata.enums.TSDataType;
import org.apache.iotdb.tsfile.file.metadata.enums.TSEncoding;
import org.junit.Test;

public class IpuTsUtilsTest {

	@Test
	public void transStrToObjectByTypeNameIgnoresCase() {
		assertEquals(42, IpuTsUtils.transStrToObject("42", "integer"));
		assertEquals(42L, IpuTsUtils.transStrToObject("42", "LONG"));
		assertEquals(1.5f, IpuTsUtils.transStrToObject("1.5", "Float"));
		assertEquals(2.5d, IpuTsUtils.transStrToObject("2.5", "double"));
		assertEquals(Boolean.TRUE, IpuTsUtils.transStrToObject("TRUE", "boolean"));
		Date date = (Date) IpuTsUtils.transStrToObject("2024-01-02 03:04:05", "date");
		assertEquals("2024-01-02 03:04:05", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
	}

	@Test
	public void transStrToObjectByTypeNameFallbacks() {
		// Any text other than a true value becomes FALSE rather than failing, while a date not in
		// yyyy-MM-dd HH:mm:ss form throws IllegalArgumentException.
		assertEquals(Boolean.FALSE, IpuTsUtils.transStrToObject("yes", "Boolean"));
		try {
			IpuTsUtils.transStrToObject("2024/01/02", "Date");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals("abc", IpuTsUtils.transStrToObject("abc", "Text"));
		// The cast to String selects the type-name overload; both an unknown name and a null name
		// return the text unchanged.
		assertEquals("abc", IpuTsUtils.transStrToObject("abc", (String) null));
	}

	@Test
	public void transStrToObjectByTsDataType() {
		assertEquals(Boolean.TRUE, IpuTsUtils.transStrToObject("true", TSDataType.BOOLEAN));
		assertEquals(7, IpuTsUtils.transStrToObject("7", TSDataType.INT32));
		assertEquals(7L, IpuTsUtils.transStrToObject("7", TSDataType.INT64));
		assertEquals(0.5f, IpuTsUtils.transStrToObject("0.5", TSDataType.FLOAT));
		assertEquals(0.5d, IpuTsUtils.transStrToObject("0.5", TSDataType.DOUBLE));
		assertEquals("7", IpuTsUtils.transStrToObject("7", TSDataType.TEXT));
	}

	@Test
	public void tabletParamsWithTimeColumnInMiddle() {
		Map<String, Object> params = IpuTsUtils.transToTabletParams("s1,time,s2", "INT32,FLOAT", "RLE,GORILLA",
				"SNAPPY,GZIP", new String[] { "1,100,2.5", "3,200,4.5" }, null);
		// In "1,100,2.5" the middle field matches the header's time column, so it becomes the Long
		// 100, and 1 and 2.5 take INT32 and FLOAT in order.
		assertEquals(Arrays.asList(100L, 200L), params.get("time"));
		assertEquals(Arrays.asList(Arrays.asList(1, 2.5f), Arrays.asList(3, 4.5f)), params.get("value"));
		assertEquals(Arrays.asList(TSDataType.INT32, TSDataType.FLOAT), params.get("type"));
		assertEquals(Arrays.asList(TSEncoding.RLE, TSEncoding.GORILLA), params.get("encoding"));
		assertEquals(Arrays.asList(CompressionType.SNAPPY, CompressionType.GZIP), params.get("compressor"));
	}

	@Test
	public void tabletParamsWithTrailingTimeDefaultTypeAndBlankKeysLeftOut() {
		Map<String, Object> params = IpuTsUtils.transToTabletParams("s1,s2", " ", "", null,
				new String[] { "1,2,100" }, "Long");
		assertEquals(Arrays.asList(100L), params.get("time"));
		// The header lacks a time column and the row has one field more than the header, so the
		// last field, 100, is the time; the blank type list leaves "Long" as the value type.
		assertEquals(Arrays.asList(Arrays.asList(1L, 2L)), params.get("value"));
		assertFalse(params.containsKey("type"));
		assertFalse(params.containsKey("encoding"));
		assertFalse(params.containsKey("compressor"));
	}

	@Test
	public void tabletParamsRowFittingNoLayoutGetsCurrentTime() {
		long before = System.currentTimeMillis();
		Map<String, Object> params = IpuTsUtils.transToTabletParams("s1,s2", null, null, null,
				new String[] { "1,2" }, "Integer");
		long time = (Long) ((List<?>) params.get("time")).get(0);
		// The row has exactly as many fields as the header, so the time is read from the clock and
		// must fall between the readings taken before and after the call.
		assertTrue(time >= before && time <= System.currentTimeMillis());
		assertEquals(Arrays.asList(Arrays.asList(1, 2)), params.get("value"));
	}

	/**
	 * INT is not a TSDataType constant, and the test expects that unknown type name to raise
	 * IllegalArgumentException.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void tabletParamsUnknownTypeNameThrows() {
		IpuTsUtils.transToTabletParams("s1", "INT", null, null, new String[] { "1,100" }, null);
	}
}
