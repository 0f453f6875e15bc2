package com.syvorio.nfmiddle.client.activity.view.studynote;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Path that records moveTo, lineTo, quadTo and reset so it can be serialized and rebuilt. Other
 * Path calls are not recorded and are lost.
 */
public final class MyPath extends Path implements Serializable {
    private final LinkedList<Action> actions = new LinkedList<>();

    // Replays the stored actions, since the native path itself is not serialized.
    private final void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        LinkedList<Action> linkedList = this.actions;
        // Iterates a copy because each replayed step calls back into the overrides below, which
        // append it to the emptied actions again while the loop runs.
        ArrayList arrayList = new ArrayList(linkedList.size());
        Iterator<Action> it = linkedList.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        linkedList.clear();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ((Action) it2.next()).perform(this);
        }
    }

    public final LinkedList<Action> getActions() {
        return this.actions;
    }

    @Override
    public void lineTo(float x, float y) {
        this.actions.add(new Line(x, y));
        super.lineTo(x, y);
    }

    @Override
    public void moveTo(float x, float y) {
        this.actions.add(new Move(x, y));
        super.moveTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        this.actions.add(new Quad(x1, y1, x2, y2));
        super.quadTo(x1, y1, x2, y2);
    }

    @Override
    public void reset() {
        // Clears the record together with the native path so the two stay in step.
        this.actions.clear();
        super.reset();
    }
}
