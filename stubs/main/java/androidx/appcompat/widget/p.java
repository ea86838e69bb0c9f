// Stand-in for AppCompat's image view, under the shortened name p that AntView extends: a plain
// ImageView.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ImageView;

public class p extends ImageView {
	public p(Context context) {
		super(context);
	}
}
