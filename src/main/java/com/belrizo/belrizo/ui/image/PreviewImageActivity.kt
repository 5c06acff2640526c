package com.belrizo.belrizo.ui.image

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.ImageUtils
import com.belrizo.belrizo.utils.TypeImage

/**
 * Shows one chat image full screen. PATH_IMAGE_EXTRA holds the message id, the name under which
 * the chat image is kept locally; a tap closes the screen.
 */
class PreviewImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_image)

        val imageView = findViewById<ImageView>(R.id.ivPreviewImage)
        ImageUtils.loadImageByType(intent.getStringExtra(PATH_IMAGE_EXTRA) ?: "", imageView, TypeImage.CHAT)
        imageView.setOnClickListener { finish() }
    }
}
