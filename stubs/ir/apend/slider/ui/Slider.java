// Stand-in for the image slider library (not served): a row of the slides' pictures, loaded through the
// image loader; a tap reports the slide's position to the item click listener.
package ir.apend.slider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import ir.apend.slider.model.Slide;

public class Slider extends LinearLayout {
    private AdapterView.OnItemClickListener listener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addSlides(List<Slide> slides) {
        for (final Slide slide : slides) {
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(slide.url);
            final int position = getChildCount();
            // All slides sit side by side at equal width, with no paging or indicator as in the
            // library.
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            if (slide.url != null && !slide.url.isEmpty()) {
                Picasso.with(getContext()).load(slide.url).into(image);
            }
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(null, v, position, slide.id);
                }
            });
        }
    }
}
