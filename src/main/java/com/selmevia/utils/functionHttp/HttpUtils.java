package com.selmevia.utils.functionHttp;

import android.annotation.SuppressLint;
import android.util.Log;

import it.tsc.json.Jsonable;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP utilities.
 * 
 * @see it.tsc.json.Jsonable
 */
@SuppressLint("DefaultLocale")
public class HttpUtils {

	private static final String TAG = HttpUtils.class.getSimpleName();
	
	private static final int TIMEOUT_CONNECTION = 15000; // 15s
	private static final int TIMEOUT_SOCKET = 20000; // 20s
	
	/**
	 * Plain client with only the two timeouts. It uses the library's default scheme handling
	 * rather than a custom registry.
	 */
	private static HttpClient getHttpClient() {
	    HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
	    HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
	    // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
	    HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
	    return new DefaultHttpClient(httpParameters);
	}

	public static HttpClient getHttpClient(String url) {

		// The class-level DefaultLocale suppression covers this toLowerCase call, which uses the
		// device locale.
		if (url.toLowerCase().startsWith("https://")) {
			try {
				PlainSocketFactory psf = PlainSocketFactory
						.getSocketFactory();

				SSLSocketFactory sslsf = SSLSocketFactory.getSocketFactory();

				HttpParams httpParameters = new BasicHttpParams();

				HttpProtocolParams.setVersion(httpParameters,
						HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
				
				// Set the timeout in milliseconds until a connection is established.
			    HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			    // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			    HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);

				// With Expect: 100-continue off, POST bodies go out at once instead of waiting for
				// an interim 100 response.
				httpParameters.setBooleanParameter(
						CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
				SchemeRegistry registry = new SchemeRegistry();

				// A scheme's port is its default port, for URLs that give none, and a later
				// registration under the same name replaces an earlier one, so the standard ports
				// go last.
				registry.register(new Scheme("http", psf, 8080));
				registry.register(new Scheme("http", psf, 80));

				// port for SSL/TLS
				registry.register(new Scheme("https", sslsf, 8443));
				registry.register(new Scheme("https", sslsf, 443));

				// The thread-safe manager lets one returned client be shared by several threads.
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(
						httpParameters, registry);
				return new DefaultHttpClient(ccm, httpParameters);

			} catch (Exception ex) {
				// fall back to the plain client below
			}

		}

		return getHttpClient();
	}
	
	 /**
	   * Invocation of web services performing a get type to the url.
	   * 
	   * @param url the target url.
	   * @param request the request {@see Jsonable}; pass null if not needed.
	   * @param response the response {@see Jsonable}.
	   * @throws HttpException in case of error.
	   */
	  public static void get(String url, Jsonable request, Jsonable response) throws HttpException {
	    // The request goes as a single jsonInputData query parameter, URL-encoded in UTF-8. The
	    // url must not already carry a query string, because "?" is always appended.
	    try {
	      if (request != null) {
	        String jsonInputData = request.toJsonText();
	        url += "?jsonInputData=" + URLEncoder.encode(jsonInputData, "UTF-8");
	      }
	      HttpClient httpClient = getHttpClient(url);
	      HttpGet httpGet = new HttpGet(url);
	      HttpResponse httpResponse = httpClient.execute(httpGet);
	      // Only 200 counts as success. Any other status, including other 2xx codes, throws
	      // without reading the body.
	      if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode()) {
	        throw new HttpException("HTTP " + httpResponse.getStatusLine().getStatusCode() + " " + httpResponse.getStatusLine().getReasonPhrase());
	      }
	      // UTF-8 is used only when the response declares no charset of its own.
	      String jsonResponse = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	      response.fromJsonText(jsonResponse);
	    } catch (HttpException he) {
	      throw he;
	    } catch (Exception e) {
	      throw new HttpException(e);
	    }
	  }

  /**
   * Invocation of web services performing a post type to the url.
   * 
   * @param url the target url.
   * @param request the request {@see Jsonable}; pass null if not needed.
   * @param response the response {@see Jsonable}.
   * @throws HttpException in case of error.
   */
  public static void post(String url, Jsonable request, Jsonable response) throws HttpException {
    try {
      HttpClient httpClient = getHttpClient(url);
      HttpPost httpPost = new HttpPost(url);
      // A null request sends a POST with no body.
      if (request != null) {
        String jsonInputData = request.toJsonText();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("jsonInputData", jsonInputData));
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
      }
      else{
    	  Log.d(TAG, "post: url = "+url);
      }
      HttpResponse httpResponse = httpClient.execute(httpPost);
      if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode()) {
        throw new HttpException("HTTP " + httpResponse.getStatusLine().getStatusCode() + " " + httpResponse.getStatusLine().getReasonPhrase());
      }
      String jsonResponse = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
      response.fromJsonText(jsonResponse);
    } catch (HttpException he) {
      throw he;
    } catch (Exception e) {
      throw new HttpException(e);
    }
  }

  /**
   * Invocation of web services performing a post type including a file.
   * 
   * @param url the target url.
   * @param request the request {@see Jsonable}.
   * @param response the response {@see Jsonable}.
   * @param file the file to include.
   * @throws HttpException in case of error.
   */
  public static void post(String url, Jsonable request, Jsonable response, File file) throws HttpException {
    try {
      // request must not be null here, unlike the other post. The file goes in the "profileImg"
      // part.
      String jsonInputData = request.toJsonText();
      HttpClient httpClient = getHttpClient(url);
      HttpPost httpPost = new HttpPost(url);
      MultipartEntity multipartEntity = new MultipartEntity();
      multipartEntity.addPart("jsonInputData", new StringBody(jsonInputData, Charset.forName("UTF-8")));
      multipartEntity.addPart("profileImg", new FileBody(file));
      httpPost.setEntity(multipartEntity);
      HttpResponse httpResponse = httpClient.execute(httpPost);
      if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode()) {
        throw new HttpException("HTTP " + httpResponse.getStatusLine().getStatusCode() + " " + httpResponse.getStatusLine().getReasonPhrase());
      }
      String jsonResponse = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
      response.fromJsonText(jsonResponse);
    } catch (HttpException he) {
      throw he;
    } catch (Exception e) {
      throw new HttpException(e);
    }
  }
  
  /**
   * Writes the body to localFile only on status 200.
   */
  public static void download(String url, File localFile) throws HttpException {
    try {
      HttpClient httpClient = getHttpClient(url);
      HttpGet httpGet = new HttpGet(url);
      HttpResponse httpResponse = httpClient.execute(httpGet);
      if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode()) {
        throw new HttpException("HTTP " + httpResponse.getStatusLine().getStatusCode() + " " + httpResponse.getStatusLine().getReasonPhrase());
      }
      // The file is opened only after the status check, so a non-200 reply never creates or
      // truncates localFile. A failed write leaves a partial file for the caller to remove.
      FileOutputStream out = new FileOutputStream(localFile);
      try {
        HttpEntity httpEntity = httpResponse.getEntity();
        httpEntity.writeTo(out);
      } finally {
        out.close();
      }
    } catch (HttpException he) {
      throw he;
    } catch (Exception e) {
      throw new HttpException(e);
    }
  }

}
