/*
 * Builds request payloads from string maps. It can produce a SOAP envelope whose body holds an
 * operation element wrapping one child element per entry, a JSON object via fastjson, or just the
 * bare child-element fragment. Elements follow the map's iteration order, so a LinkedHashMap keeps
 * insertion order while a HashMap does not.
 */
package midelix.android.com.midelix.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import midelix.android.com.midelix.base.Constants;

import java.util.Map;

import okhttp3.RequestBody;

public class Node {

	/**
	 * Entity-escaped tags: toStart2("a") gives &lt;a&gt;, which an XML parser reads back as the
	 * text <a>, so markup can be nested inside another element's text.
	 */
	public static String toStart2(String key) {
		return "&lt;" + key + "&gt;";
	}

	public static String toEnd2(String key) {
		return "&lt;/" + key + "&gt;";
	}

	public static String toStart(String key) {
		return "<" + key + ">";
	}

	public static String toEnd(String key) {
		return "</" + key + ">";
	}

	/**
	 * 组装xml
	 */
	public static RequestBody getParameter(String key, Map<String, String> map) {
		StringBuffer str = new StringBuffer();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			str.append(toStart(entry.getKey()));
			str.append(entry.getValue());
			str.append(toEnd(entry.getKey()));
		}
		// key becomes the element name inside Body, so a prefixed key such as ser:op binds to one
		// of the namespaces declared here.
		String strParameter = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:ser=\"http://service.app/\" " + "xmlns:web=\"http://webService.taiji.com/\">" + "<soapenv:Header/>"
				+ "  <soapenv:Body>"
				+ "    <" + key + ">"
				+ str.toString()
				+ "    </" + key + ">"
				+ "  </soapenv:Body>"
				+ "</soapenv:Envelope>";
		return RequestBody.create(Constants.MEDIA_TYPE_XML, strParameter);
	}


	/**
	 * 组装json
	 */
	public static RequestBody getParameter(Map<String, String> map) {
		Log.i("JSON.toJSONString(map)", "JSON.toJSONString(map)" + JSON.toJSONString(map));
		return RequestBody.create(Constants.MEDIA_TYPE_JSON, JSON.toJSONString(map));
	}

	/**
	 * 组装xml数据
	 */
	public static String getSubParameter(Map<String, String> map) {
		StringBuffer str = new StringBuffer();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			str.append(toStart(entry.getKey()));
			str.append(entry.getValue());
			str.append(toEnd(entry.getKey()));
		}
		return str.toString();
	}
}
