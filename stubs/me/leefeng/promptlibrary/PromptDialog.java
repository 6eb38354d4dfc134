// Stand-in for PromptLibrary: shows the prompt text as a short Toast.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.widget.Toast;

public class PromptDialog {
    private final Activity activity;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** A Toast has no animation to time, so the duration is not used. */
    public void setViewAnimDuration(long duration) {
    }

    public void showError(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void showInfo(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
