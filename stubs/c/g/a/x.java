// Stand-in for Picasso's RequestCreator under its obfuscated name: hands on to com.squareup.picasso.
package c.g.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class x {
    private final RequestCreator creator;

    x(RequestCreator creator) {
        this.creator = creator;
    }

    /** placeholder. */
    public x a(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    /** into. */
    public void a(ImageView target) {
        creator.into(target);
    }
}
