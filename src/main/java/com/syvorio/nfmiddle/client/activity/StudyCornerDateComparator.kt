/*
 * Orders StudyCornerModel items by descending studyDate; any other element type fails the casts.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.model.StudyCornerModel

class StudyCornerDateComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Swapping the arguments reverses the natural order. compareValues ranks null lowest, so
        // undated items sort last.
        return compareValues((second as StudyCornerModel).studyDate, (first as StudyCornerModel).studyDate)
    }
}
