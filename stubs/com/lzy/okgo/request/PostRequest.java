// Stand-in for OkGo (com.lzy.okgo): a POST request; it sends the body given to upRequestBody, else its
// parameters as a form, or as multipart/form-data when it holds a file (the app asks isMultipart(true)
// only for requests with a file).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds a POST from the body given to upRequestBody when there is one, otherwise from its
 * parameters.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    /**
     * The flag is ignored, unlike OkGo, where true makes the body multipart even without a file;
     * here only a File parameter does.
     */
    public PostRequest<T> isMultipart(boolean isMultipart) {
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        params.put(key, file);
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder build() {
        RequestBody body = requestBody;
        if (body == null) {
            boolean hasFile = false;
            for (Object v : params.values()) hasFile |= v instanceof File;
            if (hasFile) {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> p : params.entrySet()) {
                    if (p.getValue() instanceof File) {
                        File f = (File) p.getValue();
                        String type = URLConnection.guessContentTypeFromName(f.getName());
                        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                        mb.addFormDataPart(p.getKey(), f.getName(), RequestBody.create(mediaType, f));
                    } else {
                        mb.addFormDataPart(p.getKey(), String.valueOf(p.getValue()));
                    }
                }
                body = mb.build();
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, Object> p : params.entrySet()) {
                    fb.add(p.getKey(), String.valueOf(p.getValue()));
                }
                body = fb.build();
            }
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
