// Stand-in for AndroidAsync's AsyncHttpClient under its obfuscated name: hands on to com.koushikdutta.async.
package c.e.a.c0;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** StringCallback: called once with the error, or with the reply and its body. */
    public abstract static class k {
        public abstract void a(Exception error, e_2 response, String result);
    }

    /** getDefaultInstance. */
    public static a_2 b() {
        return INSTANCE;
    }

    /** executeString. */
    public void a(d_2 request, final k callback) {
        AsyncHttpClient.getDefaultInstance().executeString(request.request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception error, AsyncHttpResponse response, String result) {
                callback.a(error, new e_2(response), result);
            }
        });
    }
}
