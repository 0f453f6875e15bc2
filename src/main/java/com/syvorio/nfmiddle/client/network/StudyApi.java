package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelSearch;
import com.syvorio.nfmiddle.client.model.ResModelStudy;
import com.syvorio.nfmiddle.client.model.ResModelStudyBook;
import com.syvorio.nfmiddle.client.model.ResModelStudyStartCorner;
import com.syvorio.nfmiddle.client.model.ResModelWarning;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.f0_2;

/**
 * Path placeholders must match their annotation names exactly, including upper-case codes such as
 * QST_CD.
 */
public interface StudyApi {

    // 강의 정보 조회
    @k7.f_2("midStudy/v1.0/player/class/{classSeq}/lec/{lectureSeq}/users/{userSeq}/player")
    t5.f_2<ResModelBase<ResModelStudy>> getStudyPlayer(
            @k7.s_2("classSeq") int classSeq, @k7.s_2("lectureSeq") int lectureSeq, @k7.s_2("userSeq") int userSeq);

    // 교재 정보 조회
    @k7.f_2("midStudy/v1.0/player/book/{bookSeq}/users/{userSeq}/player")
    t5.f_2<ResModelBase<ResModelStudyBook>> getBookPlayer(
            @k7.s_2("bookSeq") int bookSeq, @k7.s_2("userSeq") int userSeq);

    // 문제 영상 검색
    @k7.f_2("search/v1.0/samid/grads/{grads}/pedic/{pedic}/users/{memberSeq}/courseCodes/{courseCodes}/tcmts/{tcmts}/searchQstVdo")
    t5.f_2<ResModelSearch> searchQstVideo(
            @k7.s_2("grads") String grads,
            @k7.s_2("pedic") String pedic,
            @k7.s_2("memberSeq") int memberSeq,
            @k7.s_2("courseCodes") String courseCodes,
            @k7.s_2("tcmts") int tcmts,
            @k7.t_2("SEARCHWORD") String searchWord,
            @k7.t_2("from") int from,
            @k7.t_2("size") int size
    );

    /**
     * submitSueQst and submitRsbpSueQst take identical arguments and differ only in the final path
     * segment.
     */
    @k7.o_2("midStudy/v1.0/player/qsts/{QST_CD}/users/{MMBR_SEQ}/qstDvsnCd/{QST_DVSN_CD}/sueQstInfo")
    t5.f_2<ResModelBase<ResSimpleModel>> submitSueQst(
            @k7.s_2("QST_CD") String qstCd,
            @k7.s_2("MMBR_SEQ") int memberSeq,
            @k7.s_2("QST_DVSN_CD") String qstDvsnCd,
            @k7.a_2 f0_2 body
    );

    @k7.o_2("midStudy/v1.0/player/qsts/{QST_CD}/users/{MMBR_SEQ}/qstDvsnCd/{QST_DVSN_CD}/rsbpSueQstInfo")
    t5.f_2<ResModelBase<ResSimpleModel>> submitRsbpSueQst(
            @k7.s_2("QST_CD") String qstCd,
            @k7.s_2("MMBR_SEQ") int memberSeq,
            @k7.s_2("QST_DVSN_CD") String qstDvsnCd,
            @k7.a_2 f0_2 body
    );

    // 질문 제한 정보 조회
    @k7.f_2("/midStudy/v1.0/mypage/mmbrLmttInfo/users/{MMBR_SEQ}/reltnDvsnCd/CLAS_QA")
    t5.f_2<ResModelBase<ResModelWarning>> getLimitInfo(
            @k7.s_2("MMBR_SEQ") int memberSeq
    );

    // 실행 플레이어 정보 조회
    @k7.o_2("midStudy/v1.0/player/stdTyDvsnCds/{STD_TY_DVSN_CD}/users/{MMBR_SEQ}/excutePlayerInfo")
    t5.f_2<ResModelBase<ResModelStudyStartCorner>> executePlayerInfo(
            @k7.s_2("STD_TY_DVSN_CD") String stdTyDvsnCd,
            @k7.s_2("MMBR_SEQ") int memberSeq,
            @k7.a_2 f0_2 body
    );

    // 과목 질문하기 제출
    @k7.o_2("midStudy/v1.0/mypage/mmbrClasInq/users/{MMBR_SEQ}")
    t5.f_2<ResModelBase<ResSimpleModel>> submitClassInquiry(
            @k7.s_2("MMBR_SEQ") int memberSeq,
            @k7.a_2 f0_2 body
    );
}
