// Replacement for the TagView library (cuneyt.example.com.tagview): one tag shown as a chip by TagView.
package cuneyt.example.com.tagview.Tag;

import android.graphics.drawable.Drawable;

public class Tag {

    public String text;
    /** Text colour (ARGB). */
    public int tagTextColor = 0xFFFFFFFF;
    /** Text size in sp. */
    public float tagTextSize = 14;
    /** Chip background; when null a grey chip with radius and layoutBorderSize is drawn. */
    public Drawable background;
    /** Corner radius in px. */
    public float radius = 0;
    /** Border width in px. */
    public float layoutBorderSize = 0;

    public Tag(String text) {
        this.text = text;
    }
}
