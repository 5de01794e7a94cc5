package com.zalravia.coursedetails.view

import android.webkit.WebChromeClient

/**
 * Chrome client of the course details web page; the page needs no more than the platform's
 * default handling.
 */
class YQCourseDetailWebChromeClient : WebChromeClient()
