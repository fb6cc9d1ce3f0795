package app.ads.http;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a URL into a file, handing on to http-request; a request that fails or does not
 * answer 200 throws.
 */
public class HttpRequest {
    private final com.github.kevinsawicki.http.HttpRequest request;

    private HttpRequest(com.github.kevinsawicki.http.HttpRequest request) {
        this.request = request;
    }

    public static HttpRequest get(CharSequence url) {
        return new HttpRequest(com.github.kevinsawicki.http.HttpRequest.get(url));
    }

    public HttpRequest receive(File file) throws IOException {
        if (!request.ok()) {
            throw new IOException("HTTP " + request.code());
        }
        request.receive(file);
        return this;
    }
}
