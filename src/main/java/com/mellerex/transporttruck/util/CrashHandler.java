/*
 * Replaces the thread default uncaught-exception handler with a lazily created singleton that
 * writes a crash report and then kills the process. init must run first so that context and the
 * previous handler are set. On a crash, handleException stores app and device details in
 * deviceInfo, and saveCrashInfo combines them with the stack trace into a log file under
 * StorageUtil's "jkyl/crash" folder. uncaughtException then waits and ends the process.
 */
package com.mellerex.transporttruck.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.mellerex.transporttruck.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于捕获没有捕捉的异常
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static CrashHandler instance = null;
    /**
     * Shared between handleException, which fills it, and saveCrashInfo, which writes each entry
     * as a key=value line; only the "appInfo" key is ever set.
     */
    private Map<String,String> deviceInfo = new HashMap<String,String>();
    @SuppressLint("SimpleDateFormat") 
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");  
    
    private Thread.UncaughtExceptionHandler defaultHandler;//系统默认的UncaughtException处理类 
    private Context context;
    private CrashHandler(){
    	
    } 
    /** 获取CrashHandler实例 ,单例模式 */  
    public static CrashHandler getInstance() {  
        if(instance == null){
        	instance = new CrashHandler();
        }
        return instance;  
    } 
    /** 
     * 初始化 
     * @param ctx 
     */  
    public void init(Context ctx) {  
        context = ctx;  
        // The previous default is saved before this instance takes over, so uncaughtException can
        // still call it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获取系统默认的UncaughtException处理器 
        Thread.setDefaultUncaughtExceptionHandler(this);//设置该CrashHandler为程序的默认处理器  
    } 
    /** 
     * 当UncaughtException发生时会转入该函数来处理 
     */  
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {  	
        // handleException returns false only for a null throwable, so the earlier handler runs
        // only then; every other crash takes the report-and-kill branch.
        if (!handleException(ex) && defaultHandler != null) {  
            //如果用户没有处理则让系统默认的异常处理器来处理  
            defaultHandler.uncaughtException(thread, ex);  
        } else {  
            StringWriter info = new StringWriter();  
            PrintWriter printWriter = new PrintWriter(info);  
            ex.printStackTrace(printWriter);  
            info.toString();  
            printWriter.close();
            
            try {  
		      	getAppInfo(MyApplication.instance);
		      } catch (PackageManager.NameNotFoundException e1) {
		      	e1.printStackTrace();
		      } 
            
            //使异常程序结束  
            try {  
                // Waits 2000 ms, then kills its own process; System.exit(1) is a second way out if
                // the kill returns.
                Thread.sleep(2000);  
            } catch (InterruptedException e) {  
                Log.e("CrashHandler", "error : ", e);  
            }  
            android.os.Process.killProcess(android.os.Process.myPid());  
            System.exit(1);  
        }
    }
    
    /** 
     * 自定义异常处理,保存错误信息 
     * @param ex 
     * @return 
     */  
    private boolean handleException(Throwable ex) {  
        if (ex == null) {  
            return false;  
        }  
        // Starts a thread that prepares its own Looper and loops until the process ends.
        new Thread() {  
            @Override
            public void run() {  
                Looper.prepare();  
                Looper.loop();  
            }  
        }.start();  
        try {
            // A lookup failure is only logged; the report is still saved, just without a fresh
            // appInfo line.
            deviceInfo.put("appInfo", getAppInfo(context));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "error : ", e);
        }
        //保存日志文件  
        saveCrashInfo(ex);
        return true;  
    }  
    /** 
     * 保存错误信息到文件中 
     * @param ex 
     * @return    返回文件名称 
     */  
    @SuppressWarnings("deprecation")
	private String saveCrashInfo(Throwable ex) {  
        StringBuffer sb = new StringBuffer();  
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {  
            String key = entry.getKey();  
            String value = entry.getValue();  
            sb.append(key + "=" + value + "\n");  
        }  
          
        StringWriter writer = new StringWriter();  
        PrintWriter printWriter = new PrintWriter(writer);  
        ex.printStackTrace(printWriter);  

        // printStackTrace already prints the "Caused by" chain, so this loop writes each cause's
        // trace once more.
        Throwable cause = ex.getCause();  
        while (cause != null) {  
            cause.printStackTrace(printWriter);  
            cause = cause.getCause();  
        }  
        printWriter.close();  
        String result = writer.toString();  
        sb.append(result);//将错误信息写入StringBuffer 
        
        Log.e("error", sb.toString());
        
        String fileName = null;  
        FileOutputStream fos = null;  
        try {  
            long timestamp = System.currentTimeMillis();  
            String time = dateFormat.format(new Date());  
            // Names follow crash-yyyy-MM-dd-HH-mm-ss-millis.log; the millisecond timestamp
            // separates two crashes within the same second.
            fileName = "crash-" + time + "-" + timestamp + ".log";  
            // Without mounted external storage nothing is written, yet the name is still returned;
            // null comes back only when writing throws.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
            	
			File path=StorageUtil.getDiskDirectory(context, "jkyl/crash");
			if (!path.exists()) path.mkdirs();
            	
                File themePath = new File(path, fileName);  
                fos = new FileOutputStream(themePath);  
                fos.write(sb.toString().getBytes());                  
                fos.close();  
            }  
            return fileName;  
        } catch (Exception e) {  
            Log.e("CrashHandler", "an error occured while writing file...", e);  
        }  
        return null;  
    }

    /**
     * Builds one line such as "App Version: name_code; OS Version: release_sdk; Vendor: ...;
     * Model: ...; CPU ABI: ..."; it throws if the package manager cannot find this package.
     */
    public static String getAppInfo(Context context) throws PackageManager.NameNotFoundException {  
        StringBuffer buf=new StringBuffer();  
        PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(),  
                PackageManager.GET_ACTIVITIES);  
        buf.append("App Version: ").append(pi.versionName).append('_').append(pi.versionCode).append("; OS Version: ").append(Build.VERSION.RELEASE)  
                .append("_").append(Build.VERSION.SDK_INT).append("; Vendor: ").append(Build.MANUFACTURER)  
                .append("; Model: ").append(Build.MODEL).append("; CPU ABI: ").append(Build.CPU_ABI);  
        return buf.toString();  
    }
}
