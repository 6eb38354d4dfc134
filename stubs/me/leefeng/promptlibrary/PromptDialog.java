// Stand-in for PromptLibrary: shows the prompt text as a short Toast.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.widget.Toast;

public class PromptDialog {
    private final Activity activity;
    private long viewAnimDuration;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void setViewAnimDuration(long duration) {
        this.viewAnimDuration = duration;
    }

    public void showError(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void showInfo(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
