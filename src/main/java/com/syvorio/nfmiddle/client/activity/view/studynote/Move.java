/*
 * A step that starts a new contour at (x, y). It replays onto a Path as moveTo, or is written as
 * text such as "M10.0,20.0".
 */
package com.syvorio.nfmiddle.client.activity.view.studynote;

import android.graphics.Path;

import java.io.IOException;
import java.io.Writer;

import kotlin.jvm.internal.Intrinsics;

public final class Move implements Action {
    private final float x;
    private final float y;

    public Move(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    @Override
    public void perform(Path path) {
        Intrinsics.checkNotNullParameter(path, "path");
        path.moveTo(this.x, this.y);
    }

    @Override
    public void perform(Writer writer) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Emits "M", then x and y split by a comma, with no trailing separator; float appending
        // renders 3 as "3.0".
        StringBuilder sb = new StringBuilder("M");
        sb.append(this.x);
        sb.append(',');
        sb.append(this.y);
        writer.write(sb.toString());
    }
}
