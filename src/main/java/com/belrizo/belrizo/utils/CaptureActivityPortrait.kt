/*
 * Subclasses the barcode scanner's CaptureActivity without adding or changing anything.
 */
package com.belrizo.belrizo.utils

import com.journeyapps.barcodescanner.CaptureActivity

class CaptureActivityPortrait : CaptureActivity()
