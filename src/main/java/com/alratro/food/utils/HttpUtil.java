/*
 * Builds a SOAP envelope by hand, POSTs it with HttpURLConnection and pulls the return element out
 * of the reply with a regex. Both public request methods go through call, which first rewrites the
 * URL to the configured server and strips any ?wsdl suffix. Every failure, whether a connect
 * error, a non-200 status, a missing return element or a malformed entity, comes back as the
 * single string Net_Error. Callers must compare against that string rather than catch exceptions.
 */
package com.alratro.food.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * SOAP 1.1 calls to the backend web services, the server setting and WeChat's web API setting.
 * The argument goes as arg0, the answer is the text of the return element.
 */
public class HttpUtil {

	/**
	 * Prefix that toServer swaps for the address set in the hhj.server property.
	 */
	public static final String DEFAULT_SERVER = "http://203.0.113.10:8079";

	public static final String DEFAULT_WX_SERVER = "https://api.weixin.qq.com";

	private static final String NET_ERROR = "Net_Error";

	/**
	 * Matches a return element with any namespace prefix and attributes; DOTALL and the lazy group
	 * let the value span lines and stop at the first closing tag.
	 */
	private static final Pattern RETURN = Pattern.compile(
			"<(?:[\\w.-]+:)?return(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?return>",
			Pattern.DOTALL);

	/** 服务器地址：系统属性 hhj.server，默认 DEFAULT_SERVER */
	public static String server() {
		// Read on every call, so changing the property takes effect with the next request.
		return System.getProperty("hhj.server", DEFAULT_SERVER);
	}

	/** 微信接口地址：系统属性 hhj.wx.server，默认 DEFAULT_WX_SERVER */
	public static String wxServer() {
		return System.getProperty("hhj.wx.server", DEFAULT_WX_SERVER);
	}

	/** 把以 DEFAULT_SERVER 开头的地址换成当前设置的服务器 */
	public static String toServer(String url) {
		// Only the exact prefix is replaced: with hhj.server set to S, DEFAULT_SERVER plus
		// /ws?wsdl becomes S/ws?wsdl. Other URLs pass through unchanged, and null returns null.
		if (url != null && url.startsWith(DEFAULT_SERVER)) {
			return server() + url.substring(DEFAULT_SERVER.length());
		}
		return url;
	}

	public static String RequestWebService(String wsdlUrl, String namespace,
			String method, JSONObject json) {
		return call(wsdlUrl, namespace, method,
				json == null ? null : json.toString());
	}

	public static String RequestWebServiceByString(String wsdlUrl,
			String namespace, String method, String arg) {
		return call(wsdlUrl, namespace, method, arg);
	}

	private static String call(String wsdlUrl, String namespace,
			String method, String arg) {
		HttpURLConnection conn = null;
		try {
			// A null wsdlUrl survives toServer and fails on toLowerCase, which the catch turns
			// into Net_Error.
			String url = toServer(wsdlUrl);
			// The endpoint is the WSDL address without its query, and the search ignores case so
			// ?WSDL is stripped too.
			int q = url.toLowerCase().indexOf("?wsdl");
			if (q >= 0) {
				url = url.substring(0, q);
			}
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
			// The method name is written into the tag as given, while the namespace is escaped for
			// the attribute.
			sb.append("<ns:").append(method).append(" xmlns:ns=\"")
					.append(escape(namespace)).append("\">");
			// A null argument sends an empty method element with no arg0 child.
			if (arg != null) {
				// Escaping keeps quotes and angle brackets in JSON text from breaking the XML;
				// unescape reverses this on the reply.
				sb.append("<arg0>").append(escape(arg)).append("</arg0>");
			}
			sb.append("</ns:").append(method).append(">");
			sb.append("</soap:Body></soap:Envelope>");
			// Encoded once, so the byte count can fix the request length.
			byte[] body = sb.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// SOAP 1.1 expects the SOAPAction header to be present, and an empty quoted value
			// satisfies that.
			conn.setRequestProperty("SOAPAction", "\"\"");
			// Streams the body with a known length instead of buffering it inside the connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any other status, including the 500 that SOAP 1.1 uses for faults, is reported as
			// Net_Error without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return NET_ERROR;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			// Only the first return element in the reply is used.
			Matcher m = RETURN.matcher(new String(buf.toByteArray(), "UTF-8"));
			if (!m.find()) {
				return NET_ERROR;
			}
			// group(1) is the raw inner text, still escaped or wrapped in CDATA.
			return unescape(m.group(1));
		} catch (Exception e) {
			e.printStackTrace();
			return NET_ERROR;
		} finally {
			if (conn != null) {
				// Runs in finally, so every path, including the early returns, releases the
				// connection.
				conn.disconnect();
			}
		}
	}

	private static String escape(String s) {
		// & must be replaced first, or the & of the new entities would be escaped a second time.
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unescape(String s) {
		// A value wrapped wholly in CDATA is returned as is, without entity decoding; 9 is the
		// length of the opening marker.
		if (s.startsWith("<![CDATA[") && s.endsWith("]]>")) {
			return s.substring(9, s.length() - 3);
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			// Only an & with a later ; can start an entity; any other character is copied as it
			// is.
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			if (semi < 0) {
				sb.append(c);
				i++;
				continue;
			}
			// Example: &#x41; gives the name #x41 and appends code point hex 41, and &amp;lt;
			// decodes once to &lt;.
			String ent = s.substring(i + 1, semi);
			if (ent.equals("lt")) {
				sb.append('<');
			} else if (ent.equals("gt")) {
				sb.append('>');
			} else if (ent.equals("amp")) {
				sb.append('&');
			} else if (ent.equals("quot")) {
				sb.append('"');
			} else if (ent.equals("apos")) {
				sb.append('\'');
			} else if (ent.startsWith("#x") || ent.startsWith("#X")) {
				// A body that is not a number throws NumberFormatException, which reaches the
				// catch in call and yields Net_Error.
				sb.appendCodePoint(Integer.parseInt(ent.substring(2), 16));
			} else if (ent.startsWith("#")) {
				sb.appendCodePoint(Integer.parseInt(ent.substring(1)));
			} else {
				// An unknown name keeps the & and resumes scanning at the next character, so the
				// name text is copied unchanged.
				sb.append(c);
				i++;
				continue;
			}
			i = semi + 1;
		}
		return sb.toString();
	}
}
