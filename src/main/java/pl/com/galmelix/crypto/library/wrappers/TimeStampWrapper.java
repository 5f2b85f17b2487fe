/*
 * Keeps a Bouncy Castle time-stamp token together with the verdict of a check made beforehand; the
 * wrapper itself checks nothing.
 */
package pl.com.galmelix.crypto.library.wrappers;

import java.util.Date;

import org.bouncycastle.tsp.TimeStampToken;

/**
 * An RFC 3161 time-stamp token and the result of its check.
 */
public class TimeStampWrapper {

    private final TimeStampToken token;
    private final boolean valid;

    public TimeStampWrapper(TimeStampToken token, boolean valid) {
        this.token = token;
        this.valid = valid;
    }

    /**
     * @return time given by the time-stamp authority
     */
    public Date getTimeStampTime() {
        // Reads the genTime of the token's TSTInfo, the moment the authority gave.
        return token.getTimeStampInfo().getGenTime();
    }

    public TimeStampToken getToken() {
        return token;
    }

    /**
     * @return whether the token is signed correctly and stamps the data it was checked against
     */
    public boolean isValid() {
        return valid;
    }
}
