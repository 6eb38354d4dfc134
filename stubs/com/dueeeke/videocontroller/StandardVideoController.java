// Hands on to dkplayer: the app imports the controller under its old package name (com.dueeeke), served as xyz.doikki.
package com.dueeeke.videocontroller;

import android.content.Context;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {
    public StandardVideoController(Context context) {
        super(context);
    }
}
