/*
 * Shows a PDF in a page-by-page pager. onCreate reads a path extra from the launching Intent and
 * passes it through FileUtils.getFilePDFPath. It then builds a PDFPagerAdapter on that file's
 * absolute path and attaches it to the pager. onDestroy closes that adapter. When the extra is
 * absent, no adapter is built and the pager is left empty.
 */
package com.belrizo.belrizo.ui.pdf.view

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.pdf.viewmodel.PdfViewerViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.FileUtils

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter

import kotlinx.android.synthetic.main.activity_pdf_viewer.*

const val EXTRA_PDF_PATH = "extra_pdf_path"


class PdfViewerActivity : AppCompatActivity() {

    private val viewModel: PdfViewerViewModel by lazy {
        ViewModelProviders.of(this).get(PdfViewerViewModel::class.java)
    }

    /**
     * Stays null unless onCreate found the path extra; onDestroy relies on that to decide whether
     * there is anything to close.
     */
    private var adapter: PDFPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val themeColor = ThemeColors(this)

        setContentView(R.layout.activity_pdf_viewer)

        val pdfURL = intent.getStringExtra(EXTRA_PDF_PATH)


        // getStringExtra returns null when the launching Intent did not supply EXTRA_PDF_PATH, so
        // the whole pager setup is skipped.
        if (pdfURL != null) {

            adapter = PDFPagerAdapter.Builder(this)
                    .setPdfPath(FileUtils.getFilePDFPath(pdfURL).absolutePath)
                    .create()

            pdfViewPager.setAdapter(adapter)

        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // The ?. call skips closing when no adapter was created.
        adapter?.close()

    }

}
