// Stand-in for Picasso under its obfuscated name: hands on to com.squareup.picasso.
package c.g.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class t {
    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** with. */
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /** load a URL. */
    public x a(String path) {
        return new x(picasso.load(path));
    }

    /** load a resource. */
    public x a(int resourceId) {
        return new x(picasso.load(resourceId));
    }
}
