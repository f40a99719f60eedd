/*
 * Turns an uncaught exception into a crash report. It shows a toast, gathers the app version,
 * every declared field of Build and the stack trace into one text, and hands that text and the
 * exception message to a CrashReportTask on a new thread. Call init with a Context on the shared
 * instance before any crash, because appVersion reads the package manager through it; without it
 * the version falls back to the fixed unknown-version text.
 */
package com.brivanix.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private static CrashHandler instance;

    private CrashHandler() {}

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new CrashHandler();
            return instance;
        }
    }

    private String stackTraceToString(Throwable throwable) {
        String exceptionText = null;
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // Printing into a StringWriter captures the full trace, including causes, as text;
            // closing the PrintWriter flushes it.
            throwable.printStackTrace(printWriter);
            printWriter.close();
            exceptionText = stringWriter.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return exceptionText;
    }

    private String deviceInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // An exception while reading a field stops the listing, keeping the lines appended
                // so far.
                sb.append(field.getName() + "=" + field.get(null).toString());
                sb.append("\n");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    private String appVersion() {
        String version = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // For versionName 1.2 and versionCode 5 this gives 1.2.5 followed by a newline.
            version = pi.versionName + "." + pi.versionCode + "\n";
        } catch (Exception e) {
            e.printStackTrace();
            version = "版本号未知";
        }
        return version;
    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String message = "";
        String stack = "";
        AppUtils.showToast("很抱歉,程序出现异常,即将退出.");
        System.out.println("程序挂掉了");
        StringBuffer sb = new StringBuffer();
        sb.append(appVersion());
        sb.append(deviceInfo());
        sb.append(stackTraceToString(throwable));

        stack = sb.toString();
        // The message can be null for throwables created without one.
        message = throwable.getMessage();

        CrashReportTask task = new CrashReportTask(this, message, stack);
        // The handler returns without calling any other handler; the report thread is what ends
        // the process.
        new Thread(task).start();
    }


}
