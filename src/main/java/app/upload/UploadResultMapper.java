/*
 * Serves as the concatMap function after the bulk-upload zip in UploadManager.uploadFiles. It
 * returns each inner Observable unchanged through UploadManager.passThrough, so the inner lists
 * reach the subscriber directly.
 */
package app.upload;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 解决上传接口返回数据嵌套问题
 */
public final class UploadResultMapper implements Function<Observable<List<String>>, ObservableSource<List<String>>> {

    /**
     * A stateless shared instance; the constructor is private.
     */
    public static final UploadResultMapper INSTANCE = new UploadResultMapper();

    private UploadResultMapper() { }

    @Override
    public ObservableSource<List<String>> apply(Observable<List<String>> observable) throws Exception {
        return UploadManager.passThrough(observable);
    }
}
