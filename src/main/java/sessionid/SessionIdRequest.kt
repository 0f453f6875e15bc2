package sessionid

/** The session-id request under the name SignInActivity uses. */
typealias SessionIdRequest = session.SessionIdRequester
