/*
 * Turns comma-separated text into typed values and builds the argument map for a batch insert of
 * time series. transToTabletParams splits the series names and the optional type, encoding and
 * compressor lists, then finds each value row's timestamp and converts its other fields through
 * one of the two transStrToObject overloads. Each field uses the parsed type list when types is
 * given, otherwise the defaultType name. The result holds "value" and "time", plus "type",
 * "encoding" and "compressor" only when those inputs were not blank.
 */
package com.ai.ipu.ts.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.iotdb.tsfile.file.metadata.enums.CompressionType;
import org.apache.iotdb.tsfile.file.metadata.enums.TSDataType;
import org.apache.iotdb.tsfile.file.metadata.enums.TSEncoding;
import org.jsoup.helper.StringUtil;

public class IpuTsUtils {

	/**
	 * 对象转换辅助方法
	 * @param str
	 * @param objectType:Date,Long,Integer,Float,Double,Boolean,其他按字符串处理
	 * @return
	 */
	public static Object transStrToObject(String str,String objectType) {
		// Type names match case-insensitively; a null or unknown objectType returns str unchanged,
		// so text is the fallback.
		Object result = null;
		if("Boolean".equalsIgnoreCase(objectType)) {
			result = Boolean.valueOf(str);
		}else if("Integer".equalsIgnoreCase(objectType)) {
			result = Integer.valueOf(str);
		}else if("Long".equalsIgnoreCase(objectType)) {
			result = Long.valueOf(str);
		}else if("Float".equalsIgnoreCase(objectType)) {
			result = Float.valueOf(str);
		}else if("Double".equalsIgnoreCase(objectType)) {
			result = Double.valueOf(str);
		}else if("Date".equalsIgnoreCase(objectType)) {
			try {
				// On a parse failure an IllegalArgumentException is thrown, as for the number types.
				result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
			} catch (ParseException e) {
				throw new IllegalArgumentException(e);
			}
		}else {
			result = str;
		}
		return result;
		
	}
	/**
	 * 对象转换辅助方法
	 * @param str
	 * @param objectType :BOOLEAN,INT32，INT64，FLOAT,DOUBLE，TEXT
	 * @return
	 */
	public static Object transStrToObject(String str,TSDataType objectType) {
		// TEXT, null and any other type all fall through to returning str as is.
		Object result = null;
		if(TSDataType.BOOLEAN.equals(objectType)) {
			result = Boolean.valueOf(str);
		}else if(TSDataType.INT32.equals(objectType)) {
			result = Integer.valueOf(str);
		}else if(TSDataType.INT64.equals(objectType)) {
			result = Long.valueOf(str);
		}else if(TSDataType.FLOAT.equals(objectType)) {
			result = Float.valueOf(str);
		}else if(TSDataType.DOUBLE.equals(objectType)) {
			result = Double.valueOf(str);
		}else {
			result = str;
		}
		return result;
		
	}
	
	
	
	/**
	 * 转换成批量插入的参数列表
	 * @param timeseries	序列
	 * @param types			类型
	 * @param encodings		编码格式
	 * @param compressors	压缩方式
	 * @param values		值，每行以逗号分隔
	 * @param defaultType   默认类型
	 * @return
	 */
	public static Map<String,Object> transToTabletParams(String timeseries,String types,String encodings,String compressors,
			String[] values,String defaultType){
		List<TSDataType> typeList = null;
		List<TSEncoding> encodingList = null;
		List<CompressionType> compressorList = null;
		// 识别是否有time字段
		List<String > timeserieList = Arrays.asList(timeseries.split(","));
		boolean containsTime = false;
		int idxTime = 0;
		if(timeserieList.contains("time")) {
			idxTime = timeserieList.indexOf("time");
			containsTime = true;
		}
		
		if(!StringUtil.isBlank(types)) {
			List<String > strTypes = Arrays.asList(types.split(","));
			typeList = new ArrayList<TSDataType>();
			for (int idx = 0;idx<strTypes.size();idx++) {
				// valueOf needs exact constant names, so "int32" throws IllegalArgumentException.
				typeList.add(TSDataType.valueOf(strTypes.get(idx)));
			}
		}
		
		if(!StringUtil.isBlank(encodings)) {
			List<String > strEncodings = Arrays.asList(encodings.split(","));
			encodingList = new ArrayList<TSEncoding>();
			for (int idx = 0;idx<strEncodings.size();idx++) {
				encodingList.add(TSEncoding.valueOf(strEncodings.get(idx)));
			}
		}
		if(!StringUtil.isBlank(compressors)) {
			List<String > strCompressors = Arrays.asList(compressors.split(","));
			compressorList = new ArrayList<CompressionType>();
			for (int idx = 0;idx<strCompressors.size();idx++) {
				compressorList.add(CompressionType.valueOf(strCompressors.get(idx)));
			}
		}
		
		
		List<Long> times = new ArrayList<>();
		List<List<Object>> valueses = new ArrayList<>();
		for(int i=0;i<values.length;i++) {
			String[]params = values[i].split(",");
			// Two layouts are accepted: with series "a,b" and row "5,7,1000", time is absent, 3
			// fields equal 2+1, so time is 1000.
			if(containsTime &&timeserieList.size() ==params.length) {
				times.add(Long.valueOf(params[idxTime]));
			}else if(!containsTime &&timeserieList.size() ==params.length-1) {
				// 未声明time字段时，末尾一列为时间
				idxTime = params.length-1;
				times.add(Long.valueOf(params[idxTime]));
			}else {
				// A row whose field count fits neither layout gets the current wall-clock
				// milliseconds as its time. Its first timeseries.size() fields are still read as
				// values, and a field that the row lacks is null.
				times.add(new Date().getTime());
			}
		
			List<Object> value = new ArrayList<Object>();
			for(int j=0;j<timeserieList.size();j++) {
				// When time is declared, each value list holds one entry fewer than the series
				// list.
				if(containsTime && j==idxTime) {
				 //donothing	
				}else if(j>=params.length) {
					value.add(null);
				}else {
					// The type is indexed by value.size(), not j, so the time column is skipped:
					// with series "time,a,b" and types "INT32,FLOAT", field a (j=1) uses INT32 and
					// b (j=2) uses FLOAT.
					if(typeList != null) {
						// 类型按列（测点）对应，而非按行
						value.add(transStrToObject(params[j],typeList.get(value.size())));
					}else {
						value.add(transStrToObject(params[j],defaultType));
					}
				}
			}
			valueses.add(value);
		}
		// This map shadows no row data; the earlier params array was local to each loop pass.
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("value", valueses);
		params.put("time", times);
		if(typeList != null) {
			params.put("type", typeList);
		}
		if(encodingList != null) {
			params.put("encoding", encodingList);
		}
		if(compressorList != null) {
			params.put("compressor", compressorList);
		}
		return params;
	}
	
}
