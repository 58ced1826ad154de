/*
 * Turns two comma-separated rows into a tablet parameter map, using the header to find which field
 * is the time, then prints it along with two single-value conversions.
 */
import java.util.Map;

import org.apache.iotdb.tsfile.file.metadata.enums.TSDataType;

import com.ai.ipu.ts.util.IpuTsUtils;

public class Example {

	public static void main(String[] args) {
		// Each row gives device, millisecond time and temperature in header order, so the two
		// non-time fields take INT32 and FLOAT in turn.
		String[] rows = { "1,1700000000000,20.5", "2,1700000001000,21.0" };
		Map<String, Object> params = IpuTsUtils.transToTabletParams("device,time,temperature", "INT32,FLOAT",
				"RLE,GORILLA", "SNAPPY,SNAPPY", rows, null);
		System.out.println(params);
		System.out.println(IpuTsUtils.transStrToObject("2024-01-02 03:04:05", "Date"));
		System.out.println(IpuTsUtils.transStrToObject("42", TSDataType.INT64));
	}
}
