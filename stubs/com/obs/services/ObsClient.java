// Stand-in for the Huawei OBS Android SDK (com.huaweicloud:esdk-obs-android), which is not served
// here: only the members the app calls. putObject sends the file with an HTTP PUT to
// <endpoint>/<bucket>/<key> (path style) and answers the HTTP status.
package com.obs.services;

import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ObsClient implements Closeable {
    private final String accessKey;
    private final String securityToken;
    private final String endpoint;

    /**
     * The secret key is dropped here, whereas the OBS SDK uses it to sign every request it sends.
     */
    public ObsClient(String accessKey, String secretKey, String securityToken, String endpoint) {
        this.accessKey = accessKey;
        this.securityToken = securityToken;
        this.endpoint = endpoint;
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        HttpURLConnection connection = null;
        try {
            String base = endpoint.startsWith("http") ? endpoint : "https://" + endpoint;
            URL url = new URL(base + "/" + request.getBucketName() + "/" + request.getObjectKey());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            long total = request.getFile().length();
            connection.setFixedLengthStreamingMode(total);
            // Only the access key is sent, with no signature, unlike OBS, whose Authorization
            // header pairs the access key with a signature computed from the secret key.
            connection.setRequestProperty("Authorization", "OBS " + accessKey);
            connection.setRequestProperty("x-obs-security-token", securityToken);
            if (request.getMetadata() != null && request.getMetadata().getContentType() != null) {
                connection.setRequestProperty("Content-Type", request.getMetadata().getContentType());
            }
            long start = System.currentTimeMillis();
            long sent = 0;
            long reported = 0;
            try (InputStream in = new FileInputStream(request.getFile());
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (sent - reported >= request.getProgressInterval() || sent == total) {
                        reported = sent;
                        report(request, sent, total, start);
                    }
                }
            }
            // Any HTTP status, including an error status, comes back as a result here, whereas the
            // OBS SDK throws ObsException when the server answers with an error.
            return new PutObjectResult(connection.getResponseCode());
        } catch (IOException e) {
            throw new ObsException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void report(PutObjectRequest request, long sent, long total, long start) {
        if (request.getProgressListener() == null) {
            return;
        }
        long millis = Math.max(1, System.currentTimeMillis() - start);
        int percentage = total == 0 ? 100 : (int) (sent * 100 / total);
        request.getProgressListener().progressChanged(new ProgressStatusImpl(sent * 1000.0 / millis, percentage));
    }

    private static class ProgressStatusImpl implements com.obs.services.model.ProgressStatus {
        private final double averageSpeed;
        private final int percentage;

        ProgressStatusImpl(double averageSpeed, int percentage) {
            this.averageSpeed = averageSpeed;
            this.percentage = percentage;
        }

        @Override
        public double getAverageSpeed() {
            return averageSpeed;
        }

        @Override
        public int getTransferPercentage() {
            return percentage;
        }
    }

    @Override
    public void close() throws IOException {
    }
}
