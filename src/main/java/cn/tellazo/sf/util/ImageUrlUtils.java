/*
 * Image helpers that prefix relative picture paths with the debug or release host and
 * Base64-encode a local file or a downloaded picture. getImgStrByRemote chains getBitmap, which
 * downloads and decodes, with bitmapToBase64, which re-encodes to JPEG and then to Base64.
 */
package cn.tellazo.sf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.tellazo.sf.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.codec.binary.Base64;

public class ImageUrlUtils {

    public static final String BASE64_HEADER = "data:image/jpeg;base64,";

    public static String addImagePrefix(String urlSuffix) {
        String url = urlSuffix;
        // Empty input and any string containing "http" come back unchanged; e.g. "a/b.jpg" gets
        // the host chosen by MyApplication.isDebug.
        if (!TextUtils.isEmpty(urlSuffix) && !urlSuffix.contains("http")) {
            if (MyApplication.isDebug) {
                url = "http://pictures-test.example/" + urlSuffix;
            } else {
                url = "https://pictures.example/" + urlSuffix;
            }

        }
        return url;
    }

    /**
     * @param imgFile 传入的图片路径
     * @return 返回图片的base64编码字符串
     */
    public static String getImgStr(String imgFile) {
        //将图片文件转化为字节数组字符串，并对其进行Base64编码处理
        // A file that can't be read gives empty text.
        byte[] data = new byte[0];
        //读取图片字节数组
        try (InputStream in = new FileInputStream(imgFile)) {
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //对字节数组Base64编码
        return new String(org.apache.commons.codec.binary.Base64.encodeBase64(data));//返回Base64编码过的字节数组字符串

    }


    /**
     * 根据远程图片路径获取base64字符串
     */
    public static String getImgStrByRemote(String imgUrl) {
        // If the download or decode fails, bitmapToBase64 gets null and returns null, and the
        // concatenation yields the header followed by the text "null". getBitmap opens a blocking
        // connection, so this must run off the Android main thread.
        return BASE64_HEADER + bitmapToBase64(getBitmap(imgUrl));
    }

    /**
     * A null bitmap gives null. The bitmap is recycled after encoding, so the caller must not draw
     * or reuse it afterward.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 re-encodes at maximum JPEG quality; the DEFAULT Base64 flag inserts
                // line breaks in the output.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = android.util.Base64.encodeToString(bitmapBytes, android.util.Base64.DEFAULT);

                //结束时主动释放图片
                bitmap.recycle();
                System.gc();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据url获取bitmap
     *
     * @param urlpath 图片路径
     */
    public static Bitmap getBitmap(String urlpath) {
        // Returns null when the URL is malformed (MalformedURLException is an IOException), the
        // connection fails, or the stream can't be decoded as an image.
        Bitmap map = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            try (InputStream in = conn.getInputStream()) {
                map = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }
}
