/*
 * Stand-in for DSBridge's DWebView (com.github.wendux:DSBridge-Android, served only by JitPack).
 * The SDK uses it only as a WebView; the JavaScript bridge itself is not called.
 */
package wendu.dsbridge;

import android.content.Context;
import android.webkit.WebView;

public class DWebView extends WebView {

    /**
     * Only this constructor exists; DSBridge's DWebView also takes an AttributeSet for layout
     * inflation.
     */
    public DWebView(Context context) {
        super(context);
    }
}
