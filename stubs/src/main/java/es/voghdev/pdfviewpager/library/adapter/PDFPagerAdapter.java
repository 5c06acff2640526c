// Stand-in for pdfviewpager's PDFPagerAdapter (es.voghdev.pdfviewpager.library.adapter): one ViewPager page per
// page of a PDF file, each rendered with android.graphics.pdf.PdfRenderer into an ImageView. A file that cannot
// be opened gives no pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {
    private final Context context;
    private PdfRenderer renderer;

    private PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException e) {
            Log.e("PDFPagerAdapter", "Cannot open " + pdfPath, e);
        }
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try (PdfRenderer.Page page = renderer.openPage(position)) {
            float scale = context.getResources().getDisplayMetrics().densityDpi / 72f;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)),
                    Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            view.setImageBitmap(bitmap);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Closes the PDF file. */
    public void close() {
        if (renderer != null) renderer.close();
        renderer = null;
    }

    public static class Builder {
        private final Context context;
        private String pdfPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPdfPath(String pdfPath) {
            this.pdfPath = pdfPath;
            return this;
        }

        public PDFPagerAdapter create() {
            return new PDFPagerAdapter(context, pdfPath);
        }
    }
}
