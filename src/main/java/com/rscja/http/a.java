/*
 * Synchronous HTTP helpers built on HttpURLConnection: a plain GET and a form POST that return the
 * response body, a download that writes the body to a file while also keeping it in memory, and a
 * multipart file upload. Each method returns a b holding a success flag, a message and the bytes,
 * and maps most failures to a message instead of throwing. The volatile stop flag is the only
 * shared state. a() raises it from any thread, and the download and upload loops clear it when
 * they begin and check it after every chunk, so a() only cancels a transfer already in progress.
 */
package com.rscja.http;

import com.rscja.utility.LogUtility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.UUID;

public class a {
    private final String logTag = "HttpUtils";
    /**
     * Volatile so that a raise from another thread is seen by a running loop without locking.
     */
    private volatile boolean stopRequested = false;

    public a() {
    }

    /**
     * Raises the stop flag that the download and upload loops check. Each new download or upload
     * clears it when it starts.
     */
    public void a() {
        this.stopRequested = true;
    }

    /**
     * GET with a 5000 ms connect timeout and a 5000 ms read timeout.
     */
    public b a(String url) {
        return this.a(url, 5000);
    }

    /**
     * Returns b(true, "success", body) for status 200; for any other status the message is the
     * code as text, such as "404", with no body.
     */
    public b a(String url, int timeout) {
        boolean retSucc = false;
        String retmsg = "";
        byte[] ret = null;

        b result;
        try {
            URL mURL = new URL(url);
            HttpURLConnection mHttpURLConnection = (HttpURLConnection)mURL.openConnection();
            mHttpURLConnection.setConnectTimeout(timeout);
            mHttpURLConnection.setReadTimeout(timeout);
            mHttpURLConnection.setRequestMethod("GET");
            // Automatic redirects are off for this first request so that a 302 can be handled
            // below.
            mHttpURLConnection.setInstanceFollowRedirects(false);
            mHttpURLConnection.connect();
            int responseCode = mHttpURLConnection.getResponseCode();
            mHttpURLConnection.getResponseMessage();
            // follow a single redirect by hand
            if (responseCode == 302) {
                // A missing Location header makes new URL throw MalformedURLException, which is
                // reported as such. Only a 302 is followed, and only once; other redirect codes
                // fall through as a failed status.
                String newUrl = mHttpURLConnection.getHeaderField("Location");
                mURL = new URL(newUrl);
                mHttpURLConnection = (HttpURLConnection)mURL.openConnection();
                mHttpURLConnection.setConnectTimeout(timeout);
                mHttpURLConnection.setReadTimeout(timeout);
                mHttpURLConnection.setRequestMethod("GET");
                mHttpURLConnection.connect();
                responseCode = mHttpURLConnection.getResponseCode();
                mHttpURLConnection.getResponseMessage();
            }

            if (responseCode == 200) {
                InputStream is = mHttpURLConnection.getInputStream();
                // The body is read until the stream ends; an empty body gives an empty array.
                byte[] buff = new byte[4194304];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len;
                while ((len = is.read(buff)) != -1) {
                    bos.write(buff, 0, len);
                }
                is.close();
                return new b(true, "success", bos.toByteArray());
            }

            if (responseCode == 0) {
                // A status of 0 is reported as the message "-10".
                responseCode = -10;
            }

            retmsg = "" + responseCode;
            result = new b(retSucc, retmsg, ret);
        } catch (MalformedURLException e) {
            retmsg = "MalformedURLException";
            return new b(retSucc, retmsg, ret);
        } catch (ConnectException e) {
            retmsg = "连接服务器失败";
            return new b(retSucc, retmsg, ret);
        } catch (SocketTimeoutException e) {
            retmsg = "服务器响应超时";
            return new b(retSucc, retmsg, ret);
        } catch (IOException e) {
            retmsg = "IOException";
            return new b(retSucc, retmsg, ret);
        }

        return result;
    }

    /**
     * Form POST with 30 s timeouts; returns the body on 200, otherwise the server's reason phrase
     * as the message with no body. A null or empty body sends no request body and no
     * Content-Length.
     */
    public b a(String url, byte[] body) {
        boolean retSucc = false;
        String retmsg = "";
        byte[] ret = null;

        b result;
        try {
            URL mURL = new URL(url);
            HttpURLConnection mHttpURLConnection = (HttpURLConnection)mURL.openConnection();
            mHttpURLConnection.setConnectTimeout(30000);
            mHttpURLConnection.setReadTimeout(30000);
            mHttpURLConnection.setDoInput(true);
            mHttpURLConnection.setDoOutput(true);
            mHttpURLConnection.setRequestMethod("POST");
            mHttpURLConnection.setUseCaches(false);
            mHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (body != null && body.length > 0) {
                mHttpURLConnection.setRequestProperty("Content-Length", String.valueOf(body.length));
                OutputStream os = mHttpURLConnection.getOutputStream();
                // getOutputStream opens the connection, so the later connect() has no effect when
                // a body was written.
                os.write(body);
            }

            mHttpURLConnection.connect();
            int responseCode = mHttpURLConnection.getResponseCode();
            String responseMessage = mHttpURLConnection.getResponseMessage();
            if (responseCode == 200) {
                BufferedInputStream bis = new BufferedInputStream(mHttpURLConnection.getInputStream());
                byte[] buff = new byte[1024];
                // available() only sets a starting size; the output stream grows as reads arrive.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(bis.available());

                int len;
                while((len = bis.read(buff)) != -1) {
                    bos.write(buff, 0, len);
                }

                byte[] data = bos.toByteArray();
                bis.close();
                bos.close();
                return new b(true, "success", data);
            }

            result = new b(retSucc, responseMessage, ret);
        } catch (MalformedURLException e) {
            retmsg = "MalformedURLException";
            return new b(retSucc, retmsg, ret);
        } catch (ConnectException e) {
            retmsg = "连接服务器失败";
            return new b(retSucc, retmsg, ret);
        } catch (SocketTimeoutException e) {
            retmsg = "服务器响应超时";
            return new b(retSucc, retmsg, ret);
        } catch (IOException e) {
            retmsg = "IOException";
            return new b(retSucc, retmsg, ret);
        }

        return result;
    }

    /**
     * Downloads url into savePath and returns the same bytes in the result, so the whole file is
     * also held in memory. Progress reports pass the total length, the bytes so far and the bytes
     * since the last report, at most about once a second, plus one final report.
     */
    public b a(String url, String savePath, IDownLoadProgress downLoadProgress) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream baos;
        RandomAccessFile tmpAccessFile = null;

        b result;
        // Cleared at the start, so an a() call made before this download begins has no effect on
        // it.
        this.stopRequested = false;
        try {
            conn = (HttpURLConnection)(new URL(url)).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            int responseCode = conn.getResponseCode();
            LogUtility.myLogDebug("HttpUtils", "DownloadThread==> conn.getResponseCode()==" + responseCode);
            if (responseCode != 200) {
                LogUtility.myLogDebug("HttpUtils", "请求下载服务器失败!");

                try {
                    conn.disconnect();
                } catch (Exception ignored) {
                }

                return new b(false, "下载失败,连接服务器出错! conn.getResponseCode():" + responseCode, null);
            }

            // This is -1 when the server sends no length, which matters for the stop check below.
            int contentLength = conn.getContentLength();
            inputStream = conn.getInputStream();
            byte[] buff = new byte[4096];
            LogUtility.myLogDebug("HttpUtils", "---开始下载---");
            baos = new ByteArrayOutputStream(inputStream.available());
            tmpAccessFile = new RandomAccessFile(savePath, "rw");
            // drop the bytes of an older, longer file at this path
            tmpAccessFile.setLength(0);
            long curr = System.currentTimeMillis();
            int len1 = 0;
            int downLen = 0;

            int len;
            while ((len = inputStream.read(buff)) != -1) {
                downLen += len;
                len1 += len;
                LogUtility.myLogDebug("HttpUtils", "总长度:" + contentLength + ",已经完成的文件downLen=" + downLen);
                tmpAccessFile.write(buff, 0, len);
                baos.write(buff, 0, len);
                if (downLoadProgress != null && System.currentTimeMillis() - curr > 1000L) {
                    curr = System.currentTimeMillis();
                    downLoadProgress.getProgress(contentLength, downLen, len1);
                    // len1 counts the bytes since the last report; for example, thirty 4096-byte
                    // reads in one second report 122880 and then restart from 0.
                    len1 = 0;
                }

                if (this.stopRequested) {
                    try {
                        tmpAccessFile.close();
                        inputStream.close();
                        conn.disconnect();
                    } catch (Exception ignored) {
                    }

                    if (downLoadProgress != null) {
                        downLoadProgress.getProgress(contentLength, downLen, len1);
                    }

                    // A stop counts as success only if every announced byte arrived. With 10000
                    // expected and 8192 read it fails, and with an unknown length (-1) it always
                    // fails. In both cases the file keeps whatever was written.
                    if (contentLength == downLen) {
                        return new b(true, "下载完成", baos.toByteArray());
                    }

                    return new b(false, "下载失败", null);
                }
            }

            if (downLoadProgress != null) {
                downLoadProgress.getProgress(contentLength, downLen, len1);
            }

            LogUtility.myLogDebug("HttpUtils", "下载完成 len=" + downLen);
            // Reaching the end of the stream gives success without comparing downLen to
            // contentLength.
            result = new b(true, "下载完成", baos.toByteArray());
        } catch (Exception e) {
            LogUtility.myLogDebug("HttpUtils", "DownloadAPKThread 下载失败!Exception:" + e.getMessage());
            try {
                if (tmpAccessFile != null) tmpAccessFile.close();
                if (inputStream != null) inputStream.close();
                if (conn != null) conn.disconnect();
            } catch (Exception ignored) {
            }
            return new b(false, "DownloadAPKThread 下载失败!Exception:" + e.getMessage(), null);
        }

        // Errors while closing are ignored, and the success result is still returned.
        try {
            baos.close();
            tmpAccessFile.close();
            inputStream.close();
            conn.disconnect();
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Uploads filePath as one multipart part named "file", using the same timeout for connect and
     * read. Success needs status 200 and every byte of the file sent. A missing file returns at
     * once without connecting.
     */
    public b a(String url, String filePath, IUploadProgress uploadProgress, int timeout) {
        boolean retSucc = false;
        String retmsg = "";
        LogUtility.myLogDebug("HttpUtils", "------uploadFile--------");
        this.stopRequested = false;
        File file = new File(filePath);
        if (!file.exists()) {
            return new b(retSucc, "Not found file!", null);
        } else {
            String BOUNDARY = UUID.randomUUID().toString();
            String CONTENT_TYPE = "multipart/form-data";
            int MAX_BUFFER_SIZE = 8192;
            String fileName = file.getName();
            int upTotal = 0;
            int fileLen = (int)file.length();

            // The file stream is closed on every path, failures included.
            try (FileInputStream bis = new FileInputStream(new File(filePath))) {
                URL mURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection)mURL.openConnection();
                // Chunked streaming sends the body in 256 KiB chunks instead of buffering it all,
                // so no Content-Length is needed.
                conn.setChunkedStreamingMode(262144);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setReadTimeout(timeout);
                conn.setConnectTimeout(timeout);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
                OutputStream os = conn.getOutputStream();
                os.write(("--" + BOUNDARY + "\r\n").getBytes());
                os.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + "\r\n").getBytes());
                os.write("Content-Type:application/octet-stream \r\n".getBytes());
                // The blank line ends the part headers, and the file bytes follow directly.
                os.write("\r\n".getBytes());
                byte[] buf = new byte[MAX_BUFFER_SIZE];
                LogUtility.myLogDebug("HttpUtils", "开始上传");
                int curr = 0;
                long beginTime = System.currentTimeMillis();

                int len1;
                while ((len1 = bis.read(buf)) != -1) {
                    os.write(buf, 0, len1);
                    upTotal += len1;
                    curr += len1;
                    LogUtility.myLogDebug("HttpUtils", "fileLen=" + fileLen + " upTotal=" + upTotal + " curr=" + len1);
                    if (System.currentTimeMillis() - beginTime > 1000L) {
                        beginTime = System.currentTimeMillis();
                        if (uploadProgress != null) {
                            // Reports the file length, the bytes sent and the bytes since the last
                            // report; curr is then reset.
                            uploadProgress.getProgress(fileLen, upTotal, curr);
                        }

                        curr = 0;
                    }

                    if (this.stopRequested) {
                        LogUtility.myLogDebug("HttpUtils", "停止上传");
                        // Stopping only ends the read loop. The closing boundary is still written
                        // and the request is still sent, and the result becomes "fail" because
                        // upTotal falls short of fileLen.
                        break;
                    }
                }

                if (uploadProgress != null) {
                    uploadProgress.getProgress(fileLen, upTotal, curr);
                }

                os.write("\r\n".getBytes());
                // A CRLF follows the file data, then the closing boundary with its trailing "--".
                os.write(("--" + BOUNDARY + "--\r\n").getBytes());
                bis.close();
                os.flush();
                os.close();
                byte[] bytes = null;
                // Reading the status sends the request and waits for the server's reply.
                int responseCode = conn.getResponseCode();
                String responseMessage = conn.getResponseMessage();
                LogUtility.myLogDebug("HttpUtils", "上传:" + responseCode + "  msg:" + responseMessage);
                if (responseCode != 200) {
                    // Any status other than 200 returns the server's reason phrase with no body.
                    conn.disconnect();
                    return new b(retSucc, responseMessage, bytes);
                }

                InputStream inputStream = conn.getInputStream();
                BufferedInputStream responseStream = new BufferedInputStream(inputStream);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(inputStream.available());
                byte[] buff = new byte[1024];

                int len2;
                while((len2 = responseStream.read(buff)) != -1) {
                    bos.write(buff, 0, len2);
                }

                bytes = bos.toByteArray();
                bos.close();
                inputStream.close();
                conn.disconnect();
                LogUtility.myLogDebug("HttpUtils", "上传  fileLen=" + fileLen + "  upTotal:" + upTotal);
                // Example: a 20000-byte file stopped after one 8192-byte chunk reaches this check
                // with upTotal 8192 and returns "fail", even on status 200.
                if (fileLen == upTotal) {
                    return new b(true, "success", bytes);
                }

                return new b(retSucc, "fail", null);
            } catch (MalformedURLException e) {
                retmsg = "MalformedURLException";
                return new b(retSucc, retmsg, null);
            } catch (ConnectException e) {
                retmsg = "连接服务器失败";
                return new b(retSucc, retmsg, null);
            } catch (SocketTimeoutException e) {
                retmsg = "服务器响应超时";
                return new b(retSucc, retmsg, null);
            } catch (IOException e) {
                retmsg = "IOException";
                return new b(retSucc, retmsg, null);
            } catch (Exception e) {
                retmsg = "Exception:" + e.getMessage();
                return new b(retSucc, retmsg, null);
            }
        }
    }
}
