/*
 * Turns an image source into a Bitmap. An http(s) address is downloaded and downscaled, any other
 * string is read as a local file path, and base64ToBitmap decodes Base64 text. For URLs,
 * getBitmapFormUrl hands off to decodeSampledBitmap, which fetches the image twice: first for its
 * bounds only, then for the pixels, after calculateInSampleSize picks an integer shrink factor.
 * Failures are printed and come back as null, so callers must check for null.
 */
package com.ralvifen.ulife.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.net.HttpURLConnection;
import java.net.URL;

public class IconLoader {

    /**
     * Milliseconds, applied separately to connecting and to reading on each of the two
     * connections.
     */
    private static final int TIMEOUT=10000;

    /**
     * 获取服务器或手机本地图片，图片宽高可以定，横竖屏不做适配
     * @param pathOrUrl 图片路径
     * @param reqWidth 图片宽度，建议不小于控件宽度
     * @param reqHeight 图片高度，建议不小于控件高度
     */
    public static Bitmap getBitmapFormUrl(String pathOrUrl, int reqWidth,int reqHeight) {
        Bitmap bitmap=null;
        // The prefix test also accepts "https". Anything else falls to the file branch.
        if (pathOrUrl.startsWith("http")) {
            try {
                URL url = new URL(pathOrUrl);
                bitmap = decodeSampledBitmap(url, reqWidth, reqHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Local files are decoded at full size, and reqWidth and reqHeight are not used
                // here.
                bitmap = BitmapFactory.decodeFile(pathOrUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 计算网络图片大小
     * @param options 配置图片属性
     * @param reqWidth 所需宽度
     * @param reqHeight 所需高度
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // A zero requested side leaves the factor at 1, meaning no downscaling.
        if (reqWidth != 0 && reqHeight != 0) {
            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        }
        return inSampleSize;
    }

    /**
     * 获取网络图片，图片宽高可以定，横竖屏不做适配
     */
    private static Bitmap decodeSampledBitmap(URL url, int reqWidth,
                                        int reqHeight){
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小

        final BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap=null;
        HttpURLConnection con =null;
        try {
            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // returns no pixels.
            options.inJustDecodeBounds = true;
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            BitmapFactory.decodeStream(con.getInputStream(), null, options);
        }catch (Exception e){
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }finally {
            if(con!=null){
                con.disconnect();
            }
        }

        // The first stream has been consumed, so the image is requested again over a fresh
        // connection. This step runs even if the bounds pass failed.
        try {
            // 调用上面定义的方法计算inSampleSize值
            options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);
            // 使用获取到的inSampleSize值再次解析图片
            options.inJustDecodeBounds = false;
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            bitmap = BitmapFactory.decodeStream(con.getInputStream(), null, options);
        }catch (Exception e){
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }finally {
            if(con!=null){
                con.disconnect();
            }
        }

        return bitmap;
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        try{
            // Malformed Base64 raises IllegalArgumentException, caught below as a
            // RuntimeException. Bytes that are not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        return null;
    }
}
