/*
 * Uploads a list of UploadBean files to OBS object storage and returns one list of the resulting
 * object URLs. Each call first fetches temporary OBS credentials through CoreDao.getObsInfo, then
 * runs one UploadTask per bean in sequence and gathers their URLs with buffer. The upload type,
 * sub-directory, file-name prefix, progress flag and progress listener live in this instance and
 * are read by each UploadTask while it runs, so they should be set before the returned Observable
 * is subscribed. For bulk static-image uploads, the credential request is zipped with
 * UploadApi.upload, and the nested result is flattened through UploadResultMapper.
 */
package app.upload;

import android.annotation.SuppressLint;

import com.valmevik.box.corelibrary.bean.BaseResponse;
import com.valmevik.box.corelibrary.bean.ObsInfoBean;
import com.valmevik.box.corelibrary.bean.ObsInfoResultBean;
import com.valmevik.box.corelibrary.bean.UploadBean;

import com.blankj.utilcode.util.Utils;
import app.cache.TokenStore;
import app.net.dao.CoreDao;
import app.upload.api.UploadApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 上传管理类
 *
 */
public class UploadManager {

    /**
     * The upload type picks the directory part of the object key in UploadTask; any other value
     * leaves the key as name plus suffix with no directory.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_STATIC_IMAGE = 2;

    public static final String CIRCLE_DIR = "images/mobile/circle/";//圈子
    public static final String FIND_TA_DIR = "images/mobile/findTa/";//寻他风格

    public static final String AVATAR_DIR = "images/mobile/avatar";//头像
    public static final String WALLPAPER_DIR = "images/mobile/wallpaper";//壁纸
    public static final String EMOTICON_DIR = "images/mobile/emoticons";//表情
    public static final String SENTENCE_DIR = "images/mobile/sentence";//句子
    public static final String NETNAME_DIR = "images/mobile/netname";//网名
    public static final String LIVE_WALLPAPER_DIR = "images/mobile/liveWallpaper";//动态壁纸
    public static final String COUPLE_LIVE_WALLPAPER_DIR = "images/mobile/coupleliveWallpaper";//情侣动态壁纸
    public static final String IOS_POST_DIR = "images/mobile/iOSPost";

    public static final String ARTICLE_DIR = "images/article";//文章图片
    public static final String SUPPORT_DIR = "images/support";
    public static final int CAPACITY_SMALL = 100;
    public static final int CAPACITY_LARGE = 200;

    public static final String TAG = "UploadFileToObs";
    private final int uploadType;
    private String subDir;
    private String fileNamePrefix;
    private ProgressListener progressListener;
    private boolean progressEnabled = false;

    public UploadManager(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getUploadType() {
        return uploadType;
    }

    public String getSubDir() {
        return subDir;
    }

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public boolean isProgressEnabled() {
        return progressEnabled;
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    public void setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    public void setSubDir(String subDir) {
        this.subDir = subDir;
    }

    /**
     * Emits a single list of URLs in the same order as the uploaded beans, because concatMap keeps
     * order. It errors with an empty-message Throwable when the credential response carries no
     * info or, on the bulk path, when UploadApi returns an empty list.
     */
    @SuppressLint("CheckResult")
    public Observable<List<String>> uploadFiles(List<UploadBean> uploadBeans, boolean isBulkUpload) {
        final Observable<BaseResponse<ObsInfoResultBean>> obsInfoBean =
                CoreDao.INSTANCE.getObsInfo();
        if (uploadType == TYPE_STATIC_IMAGE && isBulkUpload) {
            // Only the bulk static-image path calls UploadApi. Zip pairs the first credential
            // response with the first request list, and the combiner returns an Observable rather
            // than a list. The following concatMap with UploadResultMapper subscribes to that
            // inner Observable so that downstream receives the list itself.
            return Observable.zip(
                            obsInfoBean,
                            UploadApi.create(Utils.getApp()).upload(uploadBeans),
                            (result, uploadRequests) -> {
                                if (result != null) {
                                    final ObsInfoBean obsInfo = result.getData().getInfo();
                                    if (obsInfo != null && uploadRequests.size() > 0) {
                                        // The beans uploaded here are the ones returned by
                                        // UploadApi, not the caller's uploadBeans.
                                        return UploadManager.this.uploadToObs(uploadRequests, obsInfo);
                                    }
                                }
                                return Observable.<List<String>>error(new Throwable(""));
                            })
                    .concatMap(UploadResultMapper.INSTANCE);
        }

        // On every other path the caller's beans are uploaded as they are, once credentials
        // arrive.
        return obsInfoBean.concatMap(result -> {
            final ObsInfoBean obsInfo = result.getData().getInfo();
            if (obsInfo != null) {
                return UploadManager.this.uploadToObs(uploadBeans, obsInfo);
            }

            return Observable.error(new Throwable(""));
        });
    }

    /**
     * 上传到OBS中
     */
    private Observable<List<String>> uploadToObs(List<UploadBean> uploadBeans, ObsInfoBean obsInfo) {
        // Work starts on the io scheduler, and concatMap subscribes to each UploadTask only after
        // the previous one completes, so files upload one at a time. buffer(size) releases one
        // list once all of them have emitted. For example, three beans give one list of three URLs
        // after the third upload. If any task errors, the stream errors and no list is emitted. An
        // empty list makes buffer(0) throw IllegalArgumentException; the bulk path avoids this
        // with its size check.
        return Observable.fromIterable(uploadBeans)
                .subscribeOn(Schedulers.io())
                .concatMap(uploadBean -> Observable.create(new UploadTask(this, uploadBean, obsInfo, uploadBeans)))
                .buffer(uploadBeans.size());
    }

    /**
     * Returns the given Observable unchanged, with raw types; UploadResultMapper uses it as its
     * flattening function.
     */
    public static ObservableSource passThrough(Observable observable) throws Exception {
        return observable;
    }

    /**
     * Receives the OBS transfer percentage, but only for uploads whose list holds exactly one
     * bean.
     */
    public interface ProgressListener {
        void onProgress(int percentage);
    }

    /**
     * Builds "android_<userId>_<timestamp>" with the timestamp formatted to milliseconds, so a
     * user id of 42 gives "android_42_" followed by 17 digits. UploadTask uses it as the file name
     * when no prefix is set, and two calls within the same millisecond give the same name.
     */
    public static String buildDirName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        String datetime = sdf.format(new Date(System.currentTimeMillis()));
        return String.format(Locale.CHINA, "android_%s_%s",
                TokenStore.instance.getUserId(), datetime);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

}
