// Stand-in for AndroidAsync's AsyncHttpResponse under its obfuscated name: the reply handed to a callback.
package c.e.a.c0;

import com.koushikdutta.async.http.AsyncHttpResponse;

public class e_2 {
    public final AsyncHttpResponse response;

    e_2(AsyncHttpResponse response) {
        this.response = response;
    }
}
