/*
 * A quadratic curve step with control point (x1, y1) and end point (x2, y2). It replays through
 * quadTo or is written as text.
 */
package com.syvorio.nfmiddle.client.activity.view.studynote;

import android.graphics.Path;

import java.io.IOException;
import java.io.Writer;

import kotlin.jvm.internal.Intrinsics;

public final class Quad implements Action {
    /**
     * The fields are declared grouped by axis, but the constructor and both perform methods take
     * the control point first, then the end point.
     */
    private final float x1;
    private final float x2;
    private final float y1;
    private final float y2;

    public Quad(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public void perform(Path path) {
        Intrinsics.checkNotNullParameter(path, "path");
        path.quadTo(this.x1, this.y1, this.x2, this.y2);
    }

    @Override
    public void perform(Writer writer) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Produces text such as "Q1.0,2.0 3.0,4.0": a space splits the two points and a comma
        // splits each x from its y.
        StringBuilder sb = new StringBuilder("Q");
        sb.append(this.x1);
        sb.append(',');
        sb.append(this.y1);
        sb.append(' ');
        sb.append(this.x2);
        sb.append(',');
        sb.append(this.y2);
        writer.write(sb.toString());
    }
}
