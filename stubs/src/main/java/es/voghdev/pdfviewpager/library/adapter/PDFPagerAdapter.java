// Stand-in for pdfviewpager's PDFPagerAdapter (es.voghdev.pdfviewpager.library.adapter): one ViewPager page per
// page of a PDF file. There is no PDF renderer here: the file is read as bytes and its page objects counted (in the
// file's body and in its compressed object streams), and each page is a plain white view. A file that cannot be
// read gives no pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFPagerAdapter extends PagerAdapter {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern STREAM = Pattern.compile("stream\\r?\\n");
    private final Context context;
    private int pageCount;

    private PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        try {
            pageCount = countPages(Files.readAllBytes(Paths.get(pdfPath)));
        } catch (IOException | RuntimeException e) {
            Log.e("PDFPagerAdapter", "Cannot open " + pdfPath, e);
        }
    }

    /** Page objects in the PDF's text, and in each of its streams that inflates (object streams). */
    private static int countPages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        int pages = count(text);
        Matcher stream = STREAM.matcher(text);
        while (stream.find()) {
            int end = text.indexOf("endstream", stream.end());
            if (end < 0) break;
            Inflater inflater = new Inflater();
            inflater.setInput(pdf, stream.end(), end - stream.end());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                while (!inflater.finished() && !inflater.needsInput()) out.write(buffer, 0, inflater.inflate(buffer));
                pages += count(out.toString(StandardCharsets.ISO_8859_1.name()));
            } catch (DataFormatException | IOException e) {
                // not a compressed stream
            } finally {
                inflater.end();
            }
        }
        return pages;
    }

    private static int count(String text) {
        int n = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) n++;
        return n;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = new View(context);
        view.setBackgroundColor(Color.WHITE);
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

    /** Nothing is held open: the file was read whole. */
    public void close() {}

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
