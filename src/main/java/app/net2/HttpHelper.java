package app.net2;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import util.FileUtil;

public final class HttpHelper {

	public enum NetworkType {
		NET_WORK_TYPE_GET, 
		NET_WORK_TYPE_POST, 
		NET_WORK_TYPE_PUT;
	}
	
	public static HttpHelper instance;
	
	/**
	 * Entries are never removed here, so a host keeps its first IPv4 address for the life of the
	 * process.
	 */
	public static HashMap<String, String> dnsCache = new HashMap(5);
	
	public static HttpHelper getInstance() {
		synchronized (HttpHelper.class) {
			if(null == instance){
				synchronized (HttpHelper.class) {
					if(null == instance) {
						instance = new HttpHelper();
					}
				}
			}
			return instance;
		}
	}
	
	public final String replaceHostWithIp(String url, String host) {
		try {
			/*** 1. 获取IP地址 */
			String ip = dnsCache.get(host);
			if(ip == null) {
				InetAddress[] addresses = InetAddress.getAllByName(host);
				for(InetAddress address : addresses) {
					// Only IPv4 is taken, so an IPv6-only host is never cached and is resolved
					// again on every call.
					if (address instanceof Inet4Address) {
						ip = address.getHostAddress();
						dnsCache.put(host, ip);
						break;
					}
				}
			}
			/*** 2. 没有找到IP,那么访问原来的url,否则,替换url里面的host为IP */
			if(ip == null) {
				return url;
			} else {
				return url.replace(host, ip);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	public final HttpURLConnection openConnection(NetworkType networkType, ArrayMap<String, String> networkParams, String url) throws IOException, JSONException {
		/*** 1. 将url里面的host替换为返回的IP */
		String host = new URL(url).getHost();
	    String urlIP = replaceHostWithIp(url, host);
	    
	    /*** 2. 设定Host头，也就是最外层是Host */
		HttpURLConnection conn = (HttpURLConnection) new URL(urlIP).openConnection();
		if(host != null) {
			// The URL now names the IP, so the Host header carries the original name the server
			// expects.
			conn.setRequestProperty("Host", host);
		}
		if (networkType.equals(NetworkType.NET_WORK_TYPE_GET)) {
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setRequestMethod("GET");
		} else if (networkType.equals(NetworkType.NET_WORK_TYPE_POST)) {
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
		} else if (networkType.equals(NetworkType.NET_WORK_TYPE_PUT)) {
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
		} else {
			return null;
		}
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn = setJsonHeaders(conn);
		// getOutputStream starts the request, so the Host header, method, timeouts and JSON
		// headers must all be set before this point. A body is written only for POST or PUT with
		// at least one parameter, and every value is sent as a JSON string.
		if (networkParams != null && networkParams.size() > 0
				&& !networkType.equals(NetworkType.NET_WORK_TYPE_GET)) {
			OutputStream out = conn.getOutputStream();
			JSONObject obj = new JSONObject();
			final int count = networkParams.size();
			for (int i = 0; i < count; i++) {
				obj.put(networkParams.keyAt(i), networkParams.valueAt(i));
			}
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			out.write(obj.toString().getBytes());
		}

		return conn;
	}
	
	/**
	 * Unlike openConnection, the URL is used as given, with no IP substitution. POST and PUT get
	 * 20 s timeouts, GET gets 10 s.
	 */
	public final HttpURLConnection openSecureConnection(NetworkType networkType,
												   ArrayMap<String, String> networkParams, String url)
			throws IOException, JSONException {
		HttpsURLConnection conn = (HttpsURLConnection) new URL(url)
				.openConnection();
		if(networkType.equals(NetworkType.NET_WORK_TYPE_GET)) {
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setRequestMethod("GET");
		} else if(networkType.equals(NetworkType.NET_WORK_TYPE_POST)) {
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
		} else if(networkType.equals(NetworkType.NET_WORK_TYPE_PUT)) {
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
		} else {
			return null;
		}
		if(networkType.equals(NetworkType.NET_WORK_TYPE_GET)) {
			conn.setConnectTimeout(10000);// 连接超时
			conn.setReadTimeout(10000);// 读取数据的超时
		} else {
			conn.setConnectTimeout(20000);// 连接超时
			conn.setReadTimeout(20000);// 读取数据的超时
		}
		conn = (HttpsURLConnection) setJsonHeaders(conn);
		if(networkParams != null && networkParams.size() > 0 && !networkType.equals(NetworkType.NET_WORK_TYPE_GET)) {
			OutputStream out = conn.getOutputStream();
			JSONObject obj = new JSONObject();
			final int count = networkParams.size();
			for(int i = 0; i < count; i++) {
				obj.put(networkParams.keyAt(i), networkParams.valueAt(i));
			}
			out.write(obj.toString().getBytes());
		}
		return conn;
	}
	
	public final HttpURLConnection openUploadConnection(String url) throws IOException {
		/*** 1. 将url里面的host替换为返回的IP */
		String host = new URL(url).getHost();
		String replaceUrl = replaceHostWithIp(url, host);
		/*** 2. 设定Host头，也就是最外层是Host */
		HttpURLConnection connection = (HttpURLConnection) new URL(replaceUrl).openConnection();
		if(host != null) {
			connection.setRequestProperty("Host", host);
		}
		
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The body delimiter is "--" plus this boundary, so the boundary string in uploadFile must
        // stay two dashes longer than the one declared here.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----MyFormBoundarySMFEtUYQG6r5B920");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
	}
	
	public final HttpURLConnection openSecureUploadConnection(String path) throws IOException {
        URL url = new URL(path);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----MyFormBoundarySMFEtUYQG6r5B920");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }
	
	/**
	 * Returns code -1 on any exception. text is set only on HTTP 200.
	 */
	public final StringResponse uploadFile(File file, String requestUrl) {
        InputStream is = null;
        try {
            HttpURLConnection connection;
            // Case-sensitive prefix check, so "https" URLs go out without IP substitution.
            if(requestUrl.startsWith("https")) {
            	connection = openSecureUploadConnection(requestUrl);
            } else {
            	connection = openUploadConnection(requestUrl);
            }
            // The whole file is held in memory before sending.
            byte[] fileBytes = FileUtil.readBytes(file.getAbsolutePath());
            DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
            String boundary = "------MyFormBoundarySMFEtUYQG6r5B920";
            writer.writeBytes(boundary + "\r\n");
            // ".png" is always appended, so "photo.jpg" is sent as "photo.jpg.png".
            writer.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + ".png\"\r\n");
            writer.writeBytes("Content-Type: multipart/form-data\r\n");
            writer.writeBytes("\r\n");
            writer.write(fileBytes);
            writer.writeBytes("\r\n");
            // The closing delimiter is the boundary followed by "--".
            writer.writeBytes(boundary + "--");

            writer.flush();
            int respCode = connection.getResponseCode();
            StringResponse response = new StringResponse(respCode);
            if (respCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                response.text = readStream(is);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return new StringResponse(-1);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * bitmap stays unset unless the code is 200. decodeStream gives null for data it cannot
	 * decode.
	 */
	public final BitmapResponse fetchBitmap(NetworkType networkType, String url) {
		HttpURLConnection conn;
		InputStream is = null;
		if(url.startsWith("https")) {
			try {
				conn = openSecureConnection(networkType, null, url);
			} catch (Exception e) {
				e.printStackTrace();
				return new BitmapResponse(-1);
			}
		} else {
			try {
				conn = openConnection(networkType, null, url);
			} catch (Exception e) {
				e.printStackTrace();
				return new BitmapResponse(-1);
			}
		}
		try {
			int responseCode = conn.getResponseCode();
			BitmapResponse response = new BitmapResponse(responseCode);
			if(responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				response.bitmap = BitmapFactory.decodeStream(is);
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return new BitmapResponse(-1);
		} finally {
			try {
				if(is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * GET and POST go through HttpClientManager. Only PUT reaches the HttpURLConnection path at
	 * the end. Any configured system HTTP proxy makes the call fail with code -1 and a message.
	 */
	public final StringResponse request(NetworkType networkType, ArrayMap<String, String> networkParams, String url) {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		// A non-numeric http.proxyPort throws NumberFormatException out of this method.
		int portValue = Integer.parseInt(port != null?port:"-1");
		boolean hasProxy = !TextUtils.isEmpty(host) && portValue != -1;
		
		if(hasProxy) {
			StringResponse response = new StringResponse(-1);
			response.text = "使用网络代理无法连接应用";
			return response;
		}
		
		if(networkType.equals(NetworkType.NET_WORK_TYPE_GET)) {
			HttpClientManager manager = HttpClientManager.getInstance();
			Request okRequest = null;
			
			Request.Builder builder = new Request.Builder();
			builder.url(url);
			okRequest = builder.build();
			
			// Stays -1 if the call throws IOException.
			StringResponse response = new StringResponse(-1);
			try {
				System.currentTimeMillis();
				Response okResponse = manager.client.newCall(okRequest).execute();
				String text = okResponse.body().string();
				response = new StringResponse(okResponse.code());
				if(response.isSuccess()) {
					response.text = text;
				}
				System.currentTimeMillis();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return response;
		}
		
		if(networkType.equals(NetworkType.NET_WORK_TYPE_POST)) {
			HttpClientManager manager = HttpClientManager.getInstance();
			Request okRequest = null;
			
			FormBody.Builder form = new FormBody.Builder();
			
			// Null params give an empty form body.
			final int count = networkParams != null ? networkParams.size() : 0;
			for(int i = 0; i < count; i++) {
				String name = networkParams.keyAt(i);
				String value = networkParams.valueAt(i);
				// form-encode names and values before adding them to the body
				form.add(name, value);
			}
			
			Request.Builder builder = new Request.Builder();
			builder.url(url);
			builder.method("POST", form.build());
			okRequest = builder.build();
			
			StringResponse response = new StringResponse(-1);
			try {
				System.currentTimeMillis();
				Response okResponse = manager.client.newCall(okRequest).execute();
				String text = okResponse.body().string();
				response = new StringResponse(okResponse.code());
				if(response.isSuccess()) {
					response.text = text;
				}
				System.currentTimeMillis();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return response;
		}
		
		
		HttpURLConnection conn;
		InputStream is = null;
		StringResponse response;
		
		StringBuilder logBuilder = new StringBuilder();
		long timeStart = System.currentTimeMillis();
		if(url.startsWith("https")) {
			try {
				conn = openSecureConnection(networkType, networkParams, url);
			} catch (Exception e) {
				e.printStackTrace();
				return new StringResponse(-1);
			}
		} else {
			try {
			    conn = openConnection(networkType, networkParams, url);
			} catch (Exception e) {
				e.printStackTrace();
				return new StringResponse(-1);
			}
		}
		try {
			int respCode = conn.getResponseCode();
		    response = new StringResponse(respCode);
			// Non-200 codes return with text unset.
			if(respCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				response.text = readStream(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = new StringResponse(-1);
		} finally {
			logBuilder.append("TIME:").append((System.currentTimeMillis() - timeStart));
			try {
				if(is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public final HttpURLConnection setJsonHeaders(HttpURLConnection conn) {
		conn.setRequestProperty("content-type", "application/json");
		conn.setRequestProperty("connection", "keep-alive");
		
		return conn;
	}
	
	/**
	 * Reads the whole stream into memory and decodes it with the platform default charset. Returns
	 * null if a read fails.
	 */
	public final String readStream(InputStream is) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while((len = is.read(buffer, 0, buffer.length)) != -1) {
				os.write(buffer, 0, len);
			}
			return new String(os.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
