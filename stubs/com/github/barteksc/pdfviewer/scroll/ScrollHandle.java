// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer:3.2.0-beta.1), not served by Maven Central:
// the page scroll handle.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
