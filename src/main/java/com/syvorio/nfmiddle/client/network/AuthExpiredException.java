/*
 * Signals expired login credentials with a fixed user-facing message asking the user to log in
 * again.
 */
package com.syvorio.nfmiddle.client.network;

/**
 * 로그인 정보가 만료
 */
public final class AuthExpiredException extends Exception {

    public AuthExpiredException() {
        super("인증정보가 만료되었습니다.\n다시 로그인 해주세요.");
    }

}
