// Replacement for the TagView library (cuneyt.example.com.tagview): told which tag of a TagView was tapped.
package cuneyt.example.com.tagview.Tag;

public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
