// Stand-in for AndroidAsync's AsyncHttpPost under its obfuscated name: hands on to com.koushikdutta.async.
// The system property "backend.url" (e.g. http://127.0.0.1:8080) replaces the scheme and host of every
// request, so that the hosts the app names reach the stand-in backend on this machine.
package c.e.a.c0;

import com.koushikdutta.async.http.AsyncHttpPost;

public class c_2 extends d_2 {
    public c_2(String url) {
        super(new AsyncHttpPost(rebase(url)));
    }

    static String rebase(String url) {
        String base = System.getProperty("backend.url");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
