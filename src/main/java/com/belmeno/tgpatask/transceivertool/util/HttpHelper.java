/*
 * Wraps HttpURLConnection for a GET, a JSON POST, a form POST, a JSON POST that also reports the
 * status code, and a PUT file upload. Each call opens its own connection and applies the
 * instance's connect and read timeouts as they are at that moment. Response bodies are read
 * through readStreamToString. No method throws: failures are printed and logged, and the caller
 * gets null, the map defaults or 0 instead.
 */
package com.belmeno.tgpatask.transceivertool.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class HttpHelper {

  /**
   * Timeouts are in milliseconds and are copied onto each new connection, so a setter call affects
   * only requests started after it.
   */
  int connectTimeout = 3000;
  int readTimeout = 3000;

  /**
   * Reads with the platform default charset, one line at a time, and drops the line terminators,
   * so a body of "a\nb" comes back as "ab". It closes the stream it is given.
   */
  private String readStreamToString(InputStream stream) throws IOException {
    StringBuilder sb = new StringBuilder();
    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    String s = null;

    while ((s = reader.readLine()) != null) {
      sb.append(s);
    }

    stream.close();
    return sb.toString();
  }

  /**
   * Returns the whole body, or null when anything fails. That includes a 4xx or 5xx status,
   * because getInputStream throws for those before any body is read.
   */
  public String httpGet(String url) {
    String resp = null;
    InputStream inputStream = null;
    try {
      URL u = new URL(url);
      HttpURLConnection httpURLConnection = (HttpURLConnection) u.openConnection();
      httpURLConnection.setConnectTimeout(connectTimeout);
      httpURLConnection.setReadTimeout(readTimeout);

      inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
      resp = readStreamToString(inputStream);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return resp;
  }

  /**
   * Sends the JSON as UTF-8 bytes and returns the response body, or null on any exception,
   * including an error status.
   */
  public String httpPostJson(String url, String json) {
    String resp = null;
    InputStream inputStream = null;
    try {
      URL u = new URL(url);
      Logger2.info("ENQSDK", String.format("url=%s", url));

      HttpURLConnection httpURLConnection = (HttpURLConnection) u.openConnection();
      httpURLConnection.setConnectTimeout(connectTimeout);
      httpURLConnection.setReadTimeout(readTimeout);

      httpURLConnection.setRequestMethod("POST");
      httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
      httpURLConnection.setRequestProperty("accept", "application/json");
      // Output must be enabled before getOutputStream is called, or the connection refuses to hand
      // out a request stream.
      httpURLConnection.setDoOutput(true);
      httpURLConnection.setDoInput(true);

      // The request body is written and closed first; only then does getInputStream send the
      // request and wait for the reply.
      OutputStream os = httpURLConnection.getOutputStream();
      os.write(json.getBytes("UTF-8"));
      os.flush();
      os.close();

      inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
      resp = readStreamToString(inputStream);
    } catch (Exception e) {
      e.printStackTrace();

      Logger2.error("ENQSDK", e.toString());
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return resp;
  }


  /**
   * The form string is sent as given, so it must already be URL-encoded; its bytes come from the
   * platform default charset.
   */
  public String httpPostForm(String url, String form) {
    String resp = null;
    InputStream inputStream = null;
    try {
      URL u = new URL(url);
      Logger2.info("ENQSDK", String.format("url=%s", url));

      HttpURLConnection httpURLConnection = (HttpURLConnection) u.openConnection();
      httpURLConnection.setConnectTimeout(connectTimeout);
      httpURLConnection.setReadTimeout(readTimeout);

      httpURLConnection.setRequestMethod("POST");
      httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      httpURLConnection.setRequestProperty("accept", "application/json");
      httpURLConnection.setDoOutput(true);
      httpURLConnection.setDoInput(true);

      OutputStream os = httpURLConnection.getOutputStream();
      // Unlike the JSON variants, no charset is passed to getBytes here.
      os.write(form.getBytes());
      os.flush();
      os.close();

      inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
      resp = readStreamToString(inputStream);
    } catch (Exception e) {
      e.printStackTrace();

      Logger2.error("ENQSDK", e.toString());
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return resp;
  }

  /**
   * Returns a map with "httpCode" and "respData". Any failure before the status is read leaves
   * "httpCode" at "-1".
   */
  public HashMap<String, String> httpPostWithCode(String url, String json) {
    HashMap<String, String> map = new HashMap<>();
    map.put("httpCode", "-1");
    map.put("respData", "");

    String resp = null;
    InputStream inputStream = null;
    try {
      URL u = new URL(url);
      Logger2.error("ENQSDK", String.format("url=%s", url));

      HttpURLConnection httpURLConnection = (HttpURLConnection) u.openConnection();
      httpURLConnection.setConnectTimeout(connectTimeout);
      httpURLConnection.setReadTimeout(readTimeout);

      httpURLConnection.setRequestMethod("POST");
      httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
      httpURLConnection.setRequestProperty("accept", "application/json");
      httpURLConnection.setDoOutput(true);
      httpURLConnection.setDoInput(true);

      OutputStream os = httpURLConnection.getOutputStream();
      os.write(json.getBytes("UTF-8"));
      os.flush();
      os.close();

      inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
      // The status is read only after getInputStream succeeds. For an error status such as 404,
      // getInputStream throws first, so "httpCode" stays "-1" rather than "404".
      map.put("httpCode", String.valueOf(httpURLConnection.getResponseCode()));
      resp = readStreamToString(inputStream);

    } catch (Exception e) {
      e.printStackTrace();

      Logger2.error("ENQSDK", e.toString());
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // respData ends up null when the request failed
    map.put("respData", resp);
    return map;
  }

  /**
   * Streams the file at absolutePath as the raw body of a PUT, passing the token unchanged as the
   * Authorization header. Returns the HTTP status, or 0 if an exception comes before the status is
   * read.
   */
  public int uploadFile(String url, String token, String absolutePath) {
    int code = 0;
    HttpURLConnection httpURLConnection = null;

    DataInputStream dataInputStream = null;
    try {
      URL u = new URL(url);
      httpURLConnection = (HttpURLConnection) u.openConnection();

      httpURLConnection.setConnectTimeout(connectTimeout);
      httpURLConnection.setReadTimeout(readTimeout);

      httpURLConnection.setDoOutput(true);
      httpURLConnection.setDoInput(true);
      httpURLConnection.setUseCaches(false);
      httpURLConnection.setRequestMethod("PUT");

      httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
      httpURLConnection.setRequestProperty("Authorization", token);

      OutputStream outputStream = new DataOutputStream(httpURLConnection.getOutputStream());

      File file = new File(absolutePath);
      dataInputStream = new DataInputStream(new FileInputStream(file));

      byte[] buffer = new byte[1024];
      int length = -1;

      // The file is copied in 1024-byte chunks. For a 2500-byte file the writes are 1024, 1024 and
      // then 452 bytes.
      while ((length = dataInputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, length);
      }

      dataInputStream.close();
      outputStream.flush();
      outputStream.close();

      // getResponseCode does not throw for error statuses, so a 403 or 500 is returned as that
      // number.
      code = httpURLConnection.getResponseCode();
      Logger2.info("ENQSDK", "cos code:" + code);

    } catch (Exception e) {
      Logger2.error("ENQSDK", "ERROR:" + e.toString());
    } finally {
      if (dataInputStream != null) {
        try {
          dataInputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      // Disconnecting in finally releases the connection whether or not the upload succeeded.
      if (httpURLConnection != null) {
        httpURLConnection.disconnect();
      }
    }

    return code;
  }


  public void setConnectTimeout(int ms) {
    connectTimeout = ms;
  }

  public void setReadTimeout(int ms) {
    readTimeout = ms;
  }

}
