// Stand-in for the image slider library's slide (not served): an id, a picture URL and a corner radius.
package ir.apend.slider.model;

public class Slide {
    public final int id;
    public final String url;
    public final int corner;

    public Slide(int id, String url, int corner) {
        this.id = id;
        this.url = url;
        this.corner = corner;
    }
}
