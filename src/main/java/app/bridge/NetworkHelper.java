/*
 * Fetches text over HTTP and downloads images into a folder on external storage. fetchText blocks
 * the caller and returns the whole body, while downloadImage works on its own new thread and
 * reports back only through log lines. Images are cached under a file name built from the URL's
 * digest, so a later call for the same URL finds the file and stops.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import strings.StringTable;

public class NetworkHelper {

    /**
     * Blocks until the body is read or a 10 second connect or read timeout passes; any exception
     * is printed and an empty string returned, because result is set only after the full body has
     * been read.
     */
    public static String fetchText(String remoteUrl){
        String result="";
        HttpURLConnection conn=null;
        try {
            URL url=new URL(remoteUrl);
            conn=(HttpURLConnection)url.openConnection();
            //设置请求类型
            conn.setRequestMethod(StringTable.decode("", ""));
            // 设置是否使用缓存
            conn.setUseCaches(false);
            //超时时间（毫秒）
            conn.setConnectTimeout(10*1000);
            conn.setReadTimeout(10*1000);

            InputStream is=conn.getInputStream();

            BufferedReader br=new BufferedReader(new InputStreamReader(is, StringTable.decode("", "")));
            StringBuffer sb=new StringBuffer();
            String line="";
            // readLine strips line breaks, so a multi-line body comes back as one joined line.
            while((line=br.readLine())!=null){
                sb.append(line);
            }
            result=sb.toString();
            br.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (conn != null) conn.disconnect();
        }

        return result;
    }

    public static void downloadImage(String imageUrl,String dirName) {
        // Each call starts a fresh thread and the method returns at once, so callers cannot tell
        // when or whether the file appears.
        new Thread(new Runnable() {

            @Override
            public void run() {
                FileOutputStream fos=null;
                InputStream is=null;
                HttpURLConnection conn=null;
                Bitmap bitmap=null;
                File file=null;
                try {
                    /**
                     * 获取到内存卡路径
                     */
                    String filename= CryptoUtils.digestHex(imageUrl)+ StringTable.decode("", "");
                    // The folder sits under the external storage root with dirName used as given,
                    // and mkdirs creates any missing parents.
                    String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+StringTable.decode("", "")+dirName;
                    File dirFile=new File(filePath);
                    //创建文件夹
                    if(!dirFile.exists()){
                        //创建文件夹失败
                        if(!dirFile.mkdirs()){
                            Log.i(StringTable.decode("", ""),StringTable.decode("",""));
                            return;
                        }
                    }
                    /**
                     * 创建文件对应的file对象
                     */

                    filePath+=StringTable.decode("", "")+filename;

                    // The empty file is created before the request, so a concurrent call for the
                    // same URL sees it and returns; every failure path below deletes it so a later
                    // call can try again.
                    file=new File(filePath);
                    //如果文件不存在
                    if (!file.exists()) {
                        Log.i(StringTable.decode("", ""),StringTable.decode("", ""));
                    }else{
                        // The file already exists from an earlier or still running download of the
                        // same URL, so nothing is fetched.
                        return;
                    }


                    /**
                     * 创建文件
                     */
                    if(!file.createNewFile()){
                        Log.i(StringTable.decode("", ""),StringTable.decode("",""));
                        return;
                    }else{
                        Log.i(StringTable.decode("", ""),StringTable.decode("","")+imageUrl);
                        Log.i(StringTable.decode("", ""),StringTable.decode("","")+filePath);
                    }
                    conn=(HttpURLConnection) new URL(imageUrl).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod(StringTable.decode("", ""));
                    // Any status other than 200 removes the placeholder file and ends the thread.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        file.delete();
                        return;
                    }
                    Log.i(StringTable.decode("", ""),StringTable.decode("",""));
                    is = conn.getInputStream(); // 获取输入流

                    // decodeStream returns null when the body is not an image it can read; that
                    // case also removes the placeholder.
                    bitmap = BitmapFactory.decodeStream(is); // 转化为bitmap
                    if (bitmap == null) {
                        file.delete();
                        return;
                    }

                    fos=new FileOutputStream(file);
                    /**
                     * 把位图的压缩信息写入到一个指定的输出流中
                     *
                     * 参数一压缩的格式，究竟是JPEG、PNG或者还是WEBP，
                     *			其中PNG这种格式，它是无损的，所以他会忽略第二个参数，
                     *			然而JPEG会根据你的第二个参数来决定图片质量。
                     * 参数二 这是用来表示图像压缩的质量。
                     * 参数三 文件输出流
                     *
                     */
                    bitmap.compress(Bitmap.CompressFormat.PNG,80, fos);

                    fos.flush();
                    fos.close();
                    Log.i(StringTable.decode("", ""),StringTable.decode("",""));
                } catch (Exception e) {

                    e.printStackTrace();
                    // A failure while writing also deletes the possibly partial file, so a
                    // half-written image is not kept as the cached copy.
                    if (file != null) file.delete();
                }finally{

                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                        if (conn != null) conn.disconnect();
                        // Recycling releases the bitmap's pixel memory; nothing reads it after
                        // this point.
                        if (bitmap != null) bitmap.recycle();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    Log.i(StringTable.decode("", ""),StringTable.decode("", ""));
                }
            }
        }).start();

    }
}
