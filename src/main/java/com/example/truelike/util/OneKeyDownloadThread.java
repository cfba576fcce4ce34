/*
 * Downloads, on its own thread, the device images picked by a one-key request into the local image
 * folder. run takes the one-key response and the SD file list either from the constructor strings
 * or from fresh GETs through HttpUtils. It parses both with ParseXml and keeps image entries whose
 * path contains the returned path. It then copies up to the first 50, skipping keys already in the
 * shared ingFiles list or in the queryOneKey result. Each saved file is recorded through
 * TableDownloadFileInfoUtil and sets Commend.fresh_Local_Image.
 */
package com.example.truelike.util;

import android.content.Context;
import android.util.Log;

import com.example.truelike.vo.SDCardFileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import x1.Studio.Xml.ParseXml;

public class OneKeyDownloadThread extends Thread {
    private Context context;
    private boolean isOpenVideo = false;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Holds keys (name followed by time) of files any instance has started on. Because it is
     * static, later threads in the process skip those files, and this class only adds to it, so a
     * failed file is not tried again.
     */
    public static List<String> ingFiles = new ArrayList<String>();
	/**
	 * These two hold pre-fetched responses; when either is null, run requests it from the device.
	 */
	private String fileListStr = null;
	private String fileContains = null; 
	public OneKeyDownloadThread(Context context,boolean isOpenVideo){
	    this.context = context;
	    this.isOpenVideo = isOpenVideo;
	}
	
	public OneKeyDownloadThread(Context context,boolean isOpenVideo,String fileContains,String fileListStr){
	    this.context = context;
	    this.isOpenVideo = isOpenVideo;
	    this.fileListStr = fileListStr;
	    this.fileContains = fileContains;
	}
	
	@Override
	public void run(){
	    // With isOpenVideo set, recording is stopped before the two queries and started again
	    // right after them, before any parsing or download.
	    if(isOpenVideo){
	        HttpUtils.submitGetData(HttpUtils.RecordStop);
	    }
	    String result = fileContains;
	    if(result == null){
	        result = HttpUtils.submitGetData(HttpUtils.oneKeyFile);
	    }
	    String str = fileListStr;
	    if(str == null ){
	        str = HttpUtils.submitGetData(HttpUtils.FileList);
	    }
	    if(isOpenVideo){
	        HttpUtils.submitGetData(HttpUtils.RecordStart);
	    }
	    ParseXml p = new ParseXml();
	    String path = p.readStringXmlOutString(result);
	    ArrayList<SDCardFileEntity> files = new ArrayList<SDCardFileEntity>();
	    ParseXml xml = new ParseXml();
	    Map<String,ArrayList<SDCardFileEntity>> map = xml.readDownLoadFileFromXml(str);
	    ArrayList<SDCardFileEntity> fileEntitys = map.get("imageList");
	    // A failed list request gives no lists, so nothing is downloaded.
	    if(fileEntitys == null){
	        return;
	    }
	    for(int i = 0;i < fileEntitys.size();i++){
            SDCardFileEntity fileEntity = fileEntitys.get(i);
            if(fileEntity.getPath().contains(path)){
                files.add(fileEntity);
            }
        }
	    String IMAGE_FILE_PATH = FileUtil.IMAGE_FILE_PATH;
        TableDownloadFileInfoUtil util = new TableDownloadFileInfoUtil(context);
        List<String> list = util.queryOneKey();
        Log.i("OneKeyDownloadThread","download \ufffd\u0739\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd:" + files.size());
        // The cap of 50 counts filtered entries, not downloads: entries skipped as in progress or
        // already recorded still use up slots. With 60 matches where the first 10 are known, at
        // most 40 are fetched.
        for(int i = 0;i < files.size() && i < 50;i++){
            SDCardFileEntity file = files.get(i);
            String url_temp;
            String name = file.getName();
            String time = file.getTime();
            if(!ingFiles .contains(name + time)){
                ingFiles.add(name+time);
                if(list.contains(name+time)){
                    Log.i("OneKeyDownloadThread",name + "\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                } else {
                    String oldPath = file.getPath();
                    // Drops the first three characters and turns backslashes into slashes, e.g.
                    // A:\DIR\F.JPG becomes DIR/F.JPG. This step and the extension step run outside
                    // the try, so a path under three characters or a name without a dot throws and
                    // ends the whole run.
                    oldPath = oldPath.substring(3,oldPath.length());
                    oldPath = oldPath.replace("\\", "/");
                    String url = HttpUtils.downLoadImageFile.replace("FileNameXXX", oldPath);
                    InputStream inputStream = HttpUtils.getInptStream(url);
                    File roots = new File(IMAGE_FILE_PATH);
                    if(!roots.exists()){
                        roots.mkdirs();
                    }
                    String ends = file.getName().substring(file.getName().indexOf("."));
                    Random rn = new Random();
                    // nextInt(8999) + 1000 gives 1000 to 9998. With randInt 4827, i = 3 and ends
                    // .JPG, the name is the 14-digit timestamp followed by _48273.JPG.
                    int randInt = rn.nextInt(8999) + 1000;
                    String localname = sdf.format(new Date()) + "_" + randInt + i + ends;
                    Log.i("OneKeyDownloadThread","\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0635\ufffd" + (i+1) + "\ufffd\ufffd\ufffd\u013c\ufffd name:" + name + ",input:" + inputStream);
                    if(inputStream == null){
                        // retry the download stream up to two more times
                        url_temp = HttpUtils.downLoadImageFile.replace("FileNameXXX", oldPath);
                        inputStream = HttpUtils.getInptStream(url_temp);
                        if(inputStream == null){
                            inputStream = HttpUtils.getInptStream(url_temp);
                        }
                        Log.i("OneKeyDownloadThread","\ufffd\ufffd\ufffd\u00bb\ufffd\u0221Input name:" + name + ",input:" + inputStream);
                    }
                    File newFile = new File(IMAGE_FILE_PATH + localname);
                    OutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(newFile);
                        byte[] buffer = new byte[8 * 1024];
                        int rc = 0;
                        int lenth = 0;
                        // If all three attempts gave null, this read throws NullPointerException.
                        // The catch below then deletes the empty file that FileOutputStream
                        // already created.
                        while ((rc = inputStream.read(buffer, 0, buffer.length)) != -1) {
                            outputStream.write(buffer, 0, rc);
                            lenth = lenth + rc;
                        }
                        outputStream.close();
                        inputStream.close();
                        // The row is inserted only after the whole copy has finished, so a file
                        // that failed midway is never recorded.
                        TableDownloadFileInfoUtil dutil = new TableDownloadFileInfoUtil(context);
                        dutil.insertOnKeyDownloadFile(file.getName(), file.getTime(), file.getSize(),localname);
                        Commend.fresh_Local_Image = true;
                        Thread.sleep(100);
                    } catch (Exception e) {
                        try {
                            if(outputStream != null) outputStream.close();
                            if(inputStream != null) inputStream.close();
                        } catch (Exception closeFailed) {
                        }
                        if(!newFile.delete()){
                            newFile.delete();
                        }
                        Log.i("OneKeyDownloadThread","\ufffd\ucce3\ufffd\ufffd\u03e2 :" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
	}
}
