package keyboard;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.syvorio.nfmiddle.client.component.KeyboardLayoutListener;

/**
 * Keeps the activity's content view above the soft keyboard: the content view is the first child
 * of android.R.id.content, and KeyboardLayoutListener resizes it through its layout params.
 */
public final class KeyboardHelper {
    public final View contentView;
    public final FrameLayout.LayoutParams contentLayoutParams;
    // The visible height seen on the last layout pass; 0 before the first one.
    public int lastVisibleHeight;

    public KeyboardHelper(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, activity));
        this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }
}
