// Stand-in for the image slider library's slide (not served): an id, a picture URL and a corner radius.
package d.a.a.b;

public class a_2 {
    public final int id;
    public final String url;
    public final int corner;

    public a_2(int id, String url, int corner) {
        this.id = id;
        this.url = url;
        this.corner = corner;
    }
}
