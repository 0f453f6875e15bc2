package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.f0_2;

/**
 * These paths start with a slash, so when resolved against a base URL they replace its path
 * instead of appending to it.
 */
public interface PadLockApi {
    @k7.f_2("/membership/v1.0/samid/checkPadLock/{MMBR_SEQ}")
    t5.f_2<ResModelBase<ResSimpleModel>> checkPadLock(@k7.s_2("MMBR_SEQ") int userSeq);

    @k7.o_2("/membership/v1.0/samid/setPadLock/{MMBR_SEQ}")
    t5.f_2<ResModelBase<ResSimpleModel>> setPadLock(@k7.s_2("MMBR_SEQ") int userSeq, @k7.a_2 f0_2 body);

    @k7.o_2("/membership/v1.0/samid/verifyPadLock/{MMBR_SEQ}")
    t5.f_2<ResModelBase<ResSimpleModel>> verifyPadLock(@k7.s_2("MMBR_SEQ") int userSeq, @k7.a_2 f0_2 body);
}
