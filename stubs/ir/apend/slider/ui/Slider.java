// Stand-in for the image slider library (not served): a row of the slides' pictures, loaded through the
// image loader; a tap reports the slide's position to the item click listener.
package ir.apend.slider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import d.a.a.b.a_2;

public class Slider extends LinearLayout {
    private AdapterView.OnItemClickListener listener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Adds the slides. */
    public void a(List<a_2> slides) {
        for (final a_2 slide : slides) {
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(slide.url);
            final int position = getChildCount();
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            if (slide.url != null && !slide.url.isEmpty()) {
                c.g.a.t.a(getContext()).a(slide.url).a(image);
            }
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(null, v, position, slide.id);
                }
            });
        }
    }
}
