package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

// Orders lock packages by app date, newest first
internal class LockPackageAppDateComparator<T>() : Comparator<T> {
    /**
     * o2 is compared first, giving newest-first order; any element that is not a LockPackage makes
     * the cast throw.
     */
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o2 as LockPackage).appDateMill, (o1 as LockPackage).appDateMill
    )
}
