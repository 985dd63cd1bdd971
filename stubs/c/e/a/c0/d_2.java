// Stand-in for AndroidAsync's AsyncHttpRequest under its obfuscated name: hands on to com.koushikdutta.async.
package c.e.a.c0;

import com.koushikdutta.async.http.AsyncHttpRequest;

public class d_2 {
    final AsyncHttpRequest request;

    d_2(AsyncHttpRequest request) {
        this.request = request;
    }

    /** setTimeout in milliseconds. */
    public void a(int timeout) {
        request.setTimeout(timeout);
    }

    /** setBody: the form fields. */
    public void a(c.e.a.c0.x.b_2 body) {
        request.setBody(body.body);
    }
}
