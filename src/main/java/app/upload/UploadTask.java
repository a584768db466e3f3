package app.upload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.valmevik.box.corelibrary.bean.ObsInfoBean;
import com.valmevik.box.corelibrary.bean.UploadBean;
import com.valmevik.box.corelibrary.utils.ExtKt;
import com.youth.banner.util.LogUtils;

import f.y.b.l_2;
import f.y.b.o.a;
import f.y.b.q.a2;
import f.y.b.q.n2;
import f.y.b.q.o2;
import f.y.b.q.r2;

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
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
        String datetime = sdf.format(new Date(System.currentTimeMillis()));
        String fileName = String.format(Locale.CHINA, "",
                TextUtils.isEmpty(owner.getFileNamePrefix())
                        ? owner.buildDirName()
                        : owner.getFileNamePrefix(),
                suffix);
        LogUtils.d("UploadFileToObs fileName = " + fileName);

        switch (owner.getUploadType()) {
            case UploadManager.TYPE_VIDEO:
                if (TextUtils.isEmpty(owner.getSubDir())) {
                    fileName = String.format(Locale.CHINA, "video/%s/%s",
                            datetime, fileName);
                } else {
                    fileName = String.format(Locale.CHINA, "",
                            owner.getSubDir(), fileName);
                }
                break;
            case UploadManager.TYPE_STATIC_IMAGE:
                if (TextUtils.isEmpty(owner.getSubDir())) {
                    fileName = String.format(Locale.CHINA, "images/static/%s", fileName);
                } else {
                    fileName = String.format(Locale.CHINA, "",
                            owner.getSubDir(), fileName);
                }
                break;
            default:
                break;
        }

        l_2 obsClient = null;
        try {
            obsClient = new l_2(obsInfo.getAccess(), obsInfo.getSecret(), obsInfo.getSecuritytoken(), obsInfo.getEndpoint());
            r2 request = new r2(obsInfo.getBucket_name(), fileName);
            request.a(new File(path));
            request.a(new n2() {
                @Override
                public void a(o2 transferStatus) {
                    LogUtils.d("UploadFileToObsAverageSpeed:" + transferStatus.b());
                    LogUtils.d("UploadFileToObsTransferPercentage:" + transferStatus.e());

                    if (uploadBeans.size() == 1) {
                        if (owner.getProgressListener() != null) {
                            owner.getProgressListener().onProgress(transferStatus.e());
                        }
                    }

                    if (owner.isProgressEnabled()) {
                        if (owner.getUploadType() == UploadManager.TYPE_VIDEO) {
                            int percentage = transferStatus.e();
                        }
                    }
                }
            });

            request.b(102400L);
            if (!TextUtils.isEmpty(mimeType)) {
                a2 metadata = new a2();
                metadata.e(mimeType);
                request.a(metadata);
            }
            if (obsClient.a(request).c() == 200) {
                emitter.onNext((obsInfo.getObs_url() + File.separator + fileName));
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable(""));
            }
        } catch (a ex) {
            ex.printStackTrace();
            emitter.onError(ex);
        } finally {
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
