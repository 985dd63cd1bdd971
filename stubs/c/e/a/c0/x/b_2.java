// Stand-in for AndroidAsync's MultipartFormDataBody under its obfuscated name: hands on to com.koushikdutta.async.
package c.e.a.c0.x;

import com.koushikdutta.async.http.body.MultipartFormDataBody;

public class b_2 {
    public final MultipartFormDataBody body = new MultipartFormDataBody();

    /** addStringPart. */
    public void a(String name, String value) {
        body.addStringPart(name, value);
    }
}
