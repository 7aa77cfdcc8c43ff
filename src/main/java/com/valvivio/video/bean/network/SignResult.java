package com.valvivio.video.bean.network;

/**
 * A signed request: the body to send and the EL-* headers that carry the signature. Made by
 * NetworkInitializer.sign, which describes the scheme.
 */
public class SignResult {

    private final String body;
    private final String contentType;
    private final String elAuth;
    private final String elEct;
    private final String elNs;
    private final String elSign;
    private final String elVer;

    public SignResult(String body, String contentType, String elAuth, String elEct, String elNs,
                      String elSign, String elVer) {
        this.body = body;
        this.contentType = contentType;
        this.elAuth = elAuth;
        this.elEct = elEct;
        this.elNs = elNs;
        this.elSign = elSign;
        this.elVer = elVer;
    }

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    /** EL-AUTH: the id of the key the request is signed with. */
    public String getELAUTH() {
        return elAuth;
    }

    /** EL-ECT: the client's time, in seconds since the epoch. */
    public String getELECT() {
        return elEct;
    }

    /** EL-NS: a one-time random nonce. */
    public String getELNS() {
        return elNs;
    }

    /** EL-SIGN: the signature, lower-case hex. */
    public String getELSIGN() {
        return elSign;
    }

    /** EL-VER: the signing scheme's version. */
    public String getELVER() {
        return elVer;
    }
}
