/*
 * Declares Retrofit endpoints for the study player. They load lecture or book player data, search
 * question videos, submit question reports and class inquiries, read question limit information
 * and fetch execute-player data. Each returns an RxJava Single, and every endpoint except the
 * search wraps its model in ResModelBase.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelSearch;
import com.syvorio.nfmiddle.client.model.ResModelStudy;
import com.syvorio.nfmiddle.client.model.ResModelStudyBook;
import com.syvorio.nfmiddle.client.model.ResModelStudyStartCorner;
import com.syvorio.nfmiddle.client.model.ResModelWarning;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.RequestBody;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface StudyApi {

    // 강의 정보 조회
    @GET("midStudy/v1.0/player/class/{classSeq}/lec/{lectureSeq}/users/{userSeq}/player")
    Single<ResModelBase<ResModelStudy>> getStudyPlayer(
            @Path("classSeq") int classSeq, @Path("lectureSeq") int lectureSeq, @Path("userSeq") int userSeq);

    // 교재 정보 조회
    @GET("midStudy/v1.0/player/book/{bookSeq}/users/{userSeq}/player")
    Single<ResModelBase<ResModelStudyBook>> getBookPlayer(
            @Path("bookSeq") int bookSeq, @Path("userSeq") int userSeq);

    // 문제 영상 검색
    @GET("search/v1.0/samid/grads/{grads}/pedic/{pedic}/users/{memberSeq}/courseCodes/{courseCodes}/tcmts/{tcmts}/searchQstVdo")
    Single<ResModelSearch> searchQstVideo(
            @Path("grads") String grads,
            @Path("pedic") String pedic,
            @Path("memberSeq") int memberSeq,
            @Path("courseCodes") String courseCodes,
            @Path("tcmts") int tcmts,
            @Query("SEARCHWORD") String searchWord,
            @Query("from") int from,
            @Query("size") int size
    );

    /**
     * Posts the request body for the question identified by qstCd and qstDvsnCd on behalf of the
     * member.
     */
    @POST("midStudy/v1.0/player/qsts/{QST_CD}/users/{MMBR_SEQ}/qstDvsnCd/{QST_DVSN_CD}/sueQstInfo")
    Single<ResModelBase<ResSimpleModel>> submitSueQst(
            @Path("QST_CD") String qstCd,
            @Path("MMBR_SEQ") int memberSeq,
            @Path("QST_DVSN_CD") String qstDvsnCd,
            @Body RequestBody body
    );

    /**
     * Uses the same path parameters and body as submitSueQst but posts to the rsbpSueQstInfo path.
     */
    @POST("midStudy/v1.0/player/qsts/{QST_CD}/users/{MMBR_SEQ}/qstDvsnCd/{QST_DVSN_CD}/rsbpSueQstInfo")
    Single<ResModelBase<ResSimpleModel>> submitRsbpSueQst(
            @Path("QST_CD") String qstCd,
            @Path("MMBR_SEQ") int memberSeq,
            @Path("QST_DVSN_CD") String qstDvsnCd,
            @Body RequestBody body
    );

    // 질문 제한 정보 조회
    @GET("/midStudy/v1.0/mypage/mmbrLmttInfo/users/{MMBR_SEQ}/reltnDvsnCd/CLAS_QA")
    Single<ResModelBase<ResModelWarning>> getLimitInfo(
            @Path("MMBR_SEQ") int memberSeq
    );

    // 실행 플레이어 정보 조회
    @POST("midStudy/v1.0/player/stdTyDvsnCds/{STD_TY_DVSN_CD}/users/{MMBR_SEQ}/excutePlayerInfo")
    Single<ResModelBase<ResModelStudyStartCorner>> executePlayerInfo(
            @Path("STD_TY_DVSN_CD") String stdTyDvsnCd,
            @Path("MMBR_SEQ") int memberSeq,
            @Body RequestBody body
    );

    // 과목 질문하기 제출
    @POST("midStudy/v1.0/mypage/mmbrClasInq/users/{MMBR_SEQ}")
    Single<ResModelBase<ResSimpleModel>> submitClassInquiry(
            @Path("MMBR_SEQ") int memberSeq,
            @Body RequestBody body
    );
}
