/*
 * Obtains the device OAID through MdidSdkHelper. downloadCertAndInit fetches a certificate file
 * from the CDN into the cache directory, and on completion a new thread passes its path to
 * initDeviceIds. initDeviceIds loads the certificate once, sets a 5000 ms timeout and starts the
 * SDK with this object as listener. Results reach onSupport from the SDK callback, possibly on a
 * worker thread, or directly from the failure branches of initDeviceIds. A supported supplier has
 * its OAID saved to PreferenceStore, followed by three user repository calls.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.zalravia.logicprocessor.model.Injection;

import app.context.AppContext;
import app.download.playback.DownloadInfo;
import app.http.DownloadManager;
import app.net.url.ApiUrls;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidHelper implements IIdentifierListener {
    public static final String TAG = "OAIDHelper";
    public static final String TSINGZONE_CERT_FILE_NAME = "com.tsingzone.questionbank.cert.pem";
    public static final String ZHANGSHANG_CERT_FILE_NAME = "com.calvivo.civilserviceexam.cert.pem";

    // 证书下载路径
    public static final String TSINGZONE_CERT_PATH = ApiUrls.getCdnUrl()+ "androidOaidCertificate/" + TSINGZONE_CERT_FILE_NAME;
    /**
     * This path and the one above are built when the class is first loaded, using whatever
     * ApiUrls.getCdnUrl returns at that moment.
     */
    public static final String ZHANGSHANG_CERT_PATH = ApiUrls.getCdnUrl()+"androidOaidCertificate/" + ZHANGSHANG_CERT_FILE_NAME;

    /**
     * Becomes true only when InitCert succeeds; while it is false, every initDeviceIds call reads
     * the file and tries again.
     */
    private boolean certInitialized = false;
    public boolean certRequired = true;//强制证书检查


    // 初始化证书后调用sdk获取设备标识
    private void initDeviceIds(String certificateAssetsName) {
        //sdk调用
        Context mContext = AppRuntime.getInstance().getContext();
        // Errors thrown by the SDK are caught and logged, leaving certInitialized false, so the
        // warning below is written.
        if (!certInitialized) {
            try {
                String pemContent = readPemFile(certificateAssetsName);//用sd卡路径直接打开
                certInitialized = MdidSdkHelper.InitCert(mContext, pemContent);
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!certInitialized) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }
        // If InitSdk throws, errCode stays 0 and the switch falls to the default branch, which
        // logs code 0 without calling onSupport.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(mContext, certRequired, true, false, false, this);
        } catch (Error e) {
            e.printStackTrace();
        }
        // Each code logged as a failure passes a fresh IdSupplierImpl to onSupport; the two codes
        // logged at info level return without calling it, and for the async one the SDK delivers
        // the result through the listener later.
        IdSupplierImpl readerImpl = new IdSupplierImpl();
        switch (errCode) {
            case 1008616:
                Log.w(TAG, "cert not init or check not pass");
                onSupport(readerImpl);
                break;
            case 1008612:
                Log.w(TAG, "device not supported");
                onSupport(readerImpl);
                break;
            case 1008613:
                Log.w(TAG, "failed to load config file");
                onSupport(readerImpl);
                break;
            case 1008611:
                Log.w(TAG, "manufacturer not supported");
                onSupport(readerImpl);
                break;
            case 1008614:
                // 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
                Log.i(TAG, "result delay (async)");
                break;
            case 1008615:
                Log.w(TAG, "sdk call error");
                onSupport(readerImpl);
                break;
            case 1008610:
                // 获取接口是同步的
                Log.i(TAG, "result ok (sync)");
                break;
            default:
                Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    /**
     * Reads the file at filePath line by line, ending each line with '\n'; an IOException is
     * logged and an empty string is returned.
     */
    private static String readPemFile(String filePath) {
        try {
            File file = new File(filePath);
            InputStream is = new FileInputStream(file);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));

            StringBuilder sb = new StringBuilder();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }

    /*
    下载文件，并初始化
     */
    public void downloadCertAndInit() {

        // The service flag picks which of the two certificate files is downloaded and which name
        // it is saved under.
        boolean isTeacherService = AppContext.getInstance().isTeacherService();
        String cerFileName = isTeacherService ?
                TSINGZONE_CERT_FILE_NAME : ZHANGSHANG_CERT_FILE_NAME;
        String certDownLoadUrl = isTeacherService ? TSINGZONE_CERT_PATH : ZHANGSHANG_CERT_PATH;
        DownloadInfo info = new DownloadInfo();
        info.setLocalPath(FileCacheManager.getCacheDirPath() + "/" + cerFileName);
        info.setDownloadUrl(certDownLoadUrl);
        DownloadManager.getInstance().addListener(new DownloadManager.DownloadListener() {

            @Override
            public void onStarted(final BaseDownloadTask task) {

            }

            @Override
            public void onProgress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {

            }

            @Override
            public void onCompleted(final BaseDownloadTask task) {
                // initDeviceIds runs on a new thread rather than on the download callback's
                // thread, since it reads the file and calls into the SDK.
                new Thread() {
                    @Override
                    public void run() {
                        initDeviceIds(task.getTargetFilePath());
                    }
                }.start();
            }

            @Override
            public void onError(final BaseDownloadTask task, final Throwable e) {
                //不支持oaid
                onSupport(null);
            }

        });
        DownloadManager.getInstance().startDownload(info);
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }

        // A supplier that reports no support saves nothing and triggers no repository call.
        if (idSupplier.isSupported()) {
            String oaid = idSupplier.getOAID();
            //保存oaid
            PreferenceStore.getInstance().putString("PREFERENCE_DEVICE_OAID",oaid);

            // userMetaIDFA runs with false and then true, followed by promotionQuery, all after
            // the OAID has been saved.
            Injection.provideUserRepository().userMetaIDFA(false);
            Injection.provideUserRepository().userMetaIDFA(true);
            Injection.provideUserRepository().promotionQuery();
        }
    }
}
