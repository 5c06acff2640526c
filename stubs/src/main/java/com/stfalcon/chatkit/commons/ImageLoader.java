// Stand-in for stfalcon ChatKit's ImageLoader (com.stfalcon.chatkit.commons): the app loads message
// pictures into the list's image views.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
