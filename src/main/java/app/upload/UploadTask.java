/*
 * Uploads one file to OBS when subscribed, emits the object's URL once and then completes. It
 * builds the object key from the manager's prefix or a generated name, a suffix chosen by MIME
 * type and a directory chosen by upload type. It then opens an ObsClient with the temporary
 * credentials, sends a PutObjectRequest and always closes the client. The manager's settings are
 * read at subscription time, not at construction.
 */
package app.upload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.valmevik.box.corelibrary.bean.ObsInfoBean;
import com.valmevik.box.corelibrary.bean.UploadBean;
import com.valmevik.box.corelibrary.utils.ExtKt;
import com.youth.banner.util.LogUtils;

import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UploadTask implements ObservableOnSubscribe<String> {
     private final UploadBean uploadBean;
    private final ObsInfoBean obsInfo;
    /**
     * Only the list's size is used, to decide whether progress goes to the manager's listener.
     */
    private final List uploadBeans;
    final private UploadManager owner;
    public UploadTask(UploadManager owner, UploadBean uploadBean, ObsInfoBean obsInfo, List uploadBeans) {
        this.owner = owner;
        this.uploadBean = uploadBean;
        this.obsInfo = obsInfo;
        this.uploadBeans = uploadBeans;
    }

    @Override
    public void subscribe( ObservableEmitter<String> emitter) throws Exception {
        LogUtils.e("jdoe + thread " + Thread.currentThread().getName());
        final String path = uploadBean.getPath();

        // A null MIME type becomes "", because a switch on a null String would throw
        // NullPointerException.
        final String mimeType = uploadBean.getMimeType() == null ? "" : uploadBean.getMimeType();
        String suffix;
        switch (mimeType) {
            case "video/mp4":
                suffix = "";
                break;
            case "audio/*":
                suffix = "";
                break;
            default:
                suffix = ExtKt.getFileSuffix(path);
        }

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // This day-level date is used only in the default video directory.
        String datetime = sdf.format(new Date(System.currentTimeMillis()));
        // The name is the manager's prefix when one is set, otherwise a fresh buildDirName result,
        // followed by the suffix; for example, prefix "cover" with suffix ".jpg" gives
        // "cover.jpg".
        String fileName = String.format(Locale.CHINA, "%s%s",
                TextUtils.isEmpty(owner.getFileNamePrefix())
                        ? owner.buildDirName()
                        : owner.getFileNamePrefix(),
                suffix);
        LogUtils.d("UploadFileToObs fileName = " + fileName);

        // Video without a sub-directory gives "video/<yyyyMMdd>/<name>"; static image without one
        // gives "images/static/<name>". Either type with a sub-directory gives "<subDir>/<name>",
        // e.g. "images/mobile/avatar/cover.jpg". Any other type keeps the bare name.
        switch (owner.getUploadType()) {
            case UploadManager.TYPE_VIDEO:
                if (TextUtils.isEmpty(owner.getSubDir())) {
                    fileName = String.format(Locale.CHINA, "video/%s/%s",
                            datetime, fileName);
                } else {
                    fileName = String.format(Locale.CHINA, "%s/%s",
                            owner.getSubDir(), fileName);
                }
                break;
            case UploadManager.TYPE_STATIC_IMAGE:
                if (TextUtils.isEmpty(owner.getSubDir())) {
                    fileName = String.format(Locale.CHINA, "images/static/%s", fileName);
                } else {
                    fileName = String.format(Locale.CHINA, "%s/%s",
                            owner.getSubDir(), fileName);
                }
                break;
            default:
                break;
        }

        // Declared outside the try so the finally block can close a client that was created even
        // if a later step throws.
        ObsClient obsClient = null;
        try {
            obsClient = new ObsClient(obsInfo.getAccess(), obsInfo.getSecret(), obsInfo.getSecuritytoken(), obsInfo.getEndpoint());
            PutObjectRequest request = new PutObjectRequest(obsInfo.getBucket_name(), fileName);
            request.setFile(new File(path));
            request.setProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressStatus transferStatus) {
                    LogUtils.d("UploadFileToObsAverageSpeed:" + transferStatus.getAverageSpeed());
                    LogUtils.d("UploadFileToObsTransferPercentage:" + transferStatus.getTransferPercentage());

                    // Progress is forwarded only when the list holds exactly one bean; in
                    // multi-file uploads the manager's listener is never called.
                    if (uploadBeans.size() == 1) {
                        if (owner.getProgressListener() != null) {
                            owner.getProgressListener().onProgress(transferStatus.getTransferPercentage());
                        }
                    }

                    if (owner.isProgressEnabled()) {
                        if (owner.getUploadType() == UploadManager.TYPE_VIDEO) {
                            int percentage = transferStatus.getTransferPercentage();
                        }
                    }
                }
            });

            // Per the OBS SDK the interval is in bytes, so progress is reported about every 100
            // KiB transferred.
            request.setProgressInterval(102400L);
            // The content type is set only for a known MIME type; otherwise the request keeps its
            // default metadata.
            if (!TextUtils.isEmpty(mimeType)) {
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentType(mimeType);
                request.setMetadata(metadata);
            }
            // A 200 status emits the URL as the credentials' obs_url, a separator and the key
            // (e.g. "U/images/static/cover.jpg" for obs_url "U"). Any other status errors with an
            // empty message.
            if (obsClient.putObject(request).getStatusCode() == 200) {
                emitter.onNext((obsInfo.getObs_url() + File.separator + fileName));
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable(""));
            }
        } catch (ObsException ex) {
            // Only ObsException is caught here; Observable.create passes any other exception
            // thrown from subscribe to onError.
            ex.printStackTrace();
            emitter.onError(ex);
        } finally {
            // An IOException from close is only printed, so it cannot replace the result already
            // emitted.
            if (obsClient != null) {
                try {
                    obsClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
