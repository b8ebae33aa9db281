// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0, JitPack), not served by Maven Central:
// a highlighted value (the index of the entry).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int x;

    public Highlight(int x) {
        this.x = x;
    }

    public int getX() {
        return x;
    }
}
