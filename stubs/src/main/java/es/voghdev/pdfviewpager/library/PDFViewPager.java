// Stand-in for pdfviewpager's PDFViewPager (es.voghdev.pdfviewpager.library): the ViewPager that shows a
// PDFPagerAdapter's pages.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
