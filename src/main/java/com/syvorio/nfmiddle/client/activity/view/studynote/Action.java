/*
 * A serializable drawing step that can replay itself onto a Path or write itself out as text.
 */
package com.syvorio.nfmiddle.client.activity.view.studynote;

import android.graphics.Path;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;

public interface Action extends Serializable {
    void perform(Path path);

    void perform(Writer writer) throws IOException;
}
