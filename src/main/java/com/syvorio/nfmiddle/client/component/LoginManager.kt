/*
 * Runs an account request and passes its results to the handlers given to subscribe. It also turns
 * a sign-in response into stored session state, and clears local state on logout. requestSignIn
 * does the network work on the io scheduler, delivers results on the main thread and keeps the
 * subscription in a CompositeDisposable held in a Ref, so the success handler can dispose it.
 * handleSignInResponse stores the sign-in model, refreshes common headers, checks the result and
 * saves the token, member id, auto sign-in flag and user info before reporting a code and a
 * message. logout wipes preferences except the saved id and child management settings.
 */
package com.syvorio.nfmiddle.client.component

import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewCache
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResModelSigIn
import com.syvorio.nfmiddle.client.network.AccountApi
import com.syvorio.nfmiddle.client.network.MessageException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import preference.AppPreferences

/**
 * Login manager
 */
class LoginManager(val context: Context) {

    /**
     * Stays null unless a caller sets it. When a successful response marks a home school account,
     * it gets a study room platform extra.
     */
    var launchIntent: Intent? = null

    fun requestSignIn(callback: (Int, String?, Throwable?) -> Unit) {
        // The container is wrapped in a Ref, so the success handler shares the same holder and can
        // dispose the subscription after add has run.
        val compositeDisposable = Ref.ObjectRef<CompositeDisposable>()
        compositeDisposable.element= CompositeDisposable()

        val call = MiddleApplication.createApiService(AccountApi::class.java,true).logout()

        // The returned Disposable is added to the container. Only the success handler receives the
        // container; the error handler does not.
        call.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                //Success
                SuccessCallbackHandler(this, callback, compositeDisposable)
                ,
                //Fail
                ApiErrorHandlerCallback(callback,this)
                ).let(compositeDisposable.element::add)
    }

    /**
     * Instance form used by the sign-in success handlers; same handling as the companion function.
     */
    fun handleSignInResponse(res: ResModelBase<*>, memberId: String, ty: Int, callback: (Int, String, Throwable?) -> Unit) {
        handleSignInResponse(this, res, memberId, ty, callback)
    }

    companion object {

        /**
         * 로그아웃 처리
         */
        fun logout() {
            WebViewCache.removeWebStorage(MiddleApplication.instance)
            WebViewCache.removeWebViewCache(MiddleApplication.instance)

            // FCM 토큰 삭제
            FirebaseMessaging.getInstance().deleteToken()

            // 아이디 저장 정보가 있는 경우 저장해둔다.
            var saveId: String? = null
            // The saved id is kept only when isSaveId is true; otherwise the clear below drops it.
            if (AppPreferences.getBoolean("isSaveId")) {
                saveId = AppPreferences.prefs.getString("saveId", null)
            }

            // 자녀관리 설정 정보가 있을 경우 저장해둔다.
            val blockPeriod: String? =
                AppPreferences.prefs.getString("setting_child_management_blocks", null)
            // These settings are read before the clear. They are restored further down only when a
            // block period string exists, so a true flag with no period is lost.
            val isBlock: Boolean =
                AppPreferences.getBoolean("setting_child_management")

            // 아이디 저장, 자녀관리 설정 외 다른 설정은 모두 초기화한다.
            AppPreferences.prefs.edit()
                .clear()
                .commit()

            // 권한 요청(허용/거절)으로 인한 다이얼로그 처리 플래그 변수
            AppPreferences.putBoolean("isShowPermission", false)

            // 아이디 저장 정보가 있는 경우 다시 저장한다.
            if (saveId != null) {
                AppPreferences.putBoolean("isSaveId", true)
                AppPreferences.putString("saveId", saveId)
            }

            // 자녀관리 설정 정보가 있는 경우 다시 저장한다.
            if (blockPeriod != null) {
                AppPreferences.putString(
                    "setting_child_management_blocks",
                    blockPeriod
                )
                AppPreferences.putBoolean("setting_child_management", isBlock)
            }

            MiddleApplication.logout()
        }

        /**
         * 로그인 응답값에 따른 처리
         */
        internal fun handleSignInResponse(ref: LoginManager, res: ResModelBase<*>, memberId: String, ty: Int, callback: (Int, String, Throwable?) -> Unit) {
            // The cast throws ClassCastException if resp holds another type. The model is stored,
            // even when null, before the result is checked.
            MiddleApplication.signInModel = res.resp as ResModelSigIn?
            // the sign-in headers (Contract-Number, Customer-Number, PEDC_CD, Auth-Token) go with
            // every later request
            MiddleApplication.instance.setCommonHeaders()

            // A null resp ends here without calling the callback, so the caller gets no result.
            if (res.resp != null) {
                (res.resp as ResModelSigIn).run {
                    // 200 runs the checks below and ends by passing redirectionUrl, or a fixed
                    // fallback address, with code 200. 401 reports a login check failure. Any
                    // other state reports 400 with serviceMsg or a generic server error.
                    when (resultState) {

                        //성공일 경우
                        200 -> {
                            //회원 번호 확인
                            if (memberSeq == 0){
                                //회원 번호가 없다면
                                callback(401, "회원정보를 받아오지 못했습니다. 다시 로그인해주세요. ", null)
                                // Returning here means a response with memberSeq 0 saves no token,
                                // flag or user info.
                                return
                            }
                            //학습 중지 계정 일경우
                            if (pauseYn == "Y") {
                                // Line breaks in popupMsg are converted, so "a<br>b" shows on two
                                // lines. With no popupMsg a fixed pause notice is used, and code
                                // 402 also carries it as a MessageException.
                                var errMsg = popupMsg?.replace("<br>", "\n")
                                    ?: "학습 일시 중지 상태입니다. \n궁금한 부분이 있으시다면 담임 선생님에게 문의해주세요."
                                callback(402, errMsg, MessageException(errMsg))
                                return
                            }

                            if (isHomeSchoolYN == "Y") {
                                ref.launchIntent?.let {
                                    it.putExtra("service_platform", "study_room")
                                    MiddleApplication.platform = MiddleApplication.resolvePlatform(it)
                                }
                            }

                            //로그인 성공시 멤버 토큰 저장
                            val token = this.token
                            // The token and member id are saved together, and only when a token is
                            // present. After this, ty 1 sets autosingin true, 2 leaves it
                            // unchanged, and any other value sets it false.
                            if (token != null) {
                                // loginToken 저장
                                AppPreferences.prefs.edit().putString("accessToken", token).apply()
                                //member Id 저장
                                AppPreferences.prefs.edit().putString("memberId", memberId).apply()
                            }

                            // 자동 로그인 처리한다.
                            if (ty != 2) AppPreferences.prefs.edit()
                                .putBoolean("autosingin", (ty == 1)).apply()

                            //사용자 정보 저장
                            AppPreferences.prefs.edit().putString("userInfo", Gson().toJson(res.resp)).apply()

                            //URL 설정
                            callback(200, redirectionUrl ?: "https://mid-web.example", null)
                        }
                        //인증 실패일 경우
                        401 ->
                            callback(
                                401,
                                serviceMsg
                                    ?: ref.context.getString(R.string.warning_fail_login_check_info),
                                null
                            )

                        //그 외의 로그인 실패일 경우
                        else -> callback(400, serviceMsg ?: ref.context.getString(R.string.error_in_server), null)

                    }

                }

            }
        }

    }
}
